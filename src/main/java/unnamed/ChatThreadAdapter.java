/*
 * Binds ChatThread items into list rows. setThreads replaces the contents in one batch, sorted by
 * ChatThread.COMPARATOR, and getView fills a row from the thread's info and its latest message.
 * Each bind sets a new click listener, so a recycled row always opens the thread it now shows.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talrovik.R;

import java.util.Collection;

/**
 * The chat thread list's rows, latest conversation first: the thread's title, its unread count, its last message
 * and when it was sent. A tap on a row goes to the OnChatThreadClickListener.
 */
public class ChatThreadAdapter extends ArrayAdapter<ChatThread> {

    public interface OnChatThreadClickListener {
        void openChat(ChatThread chatThread);
    }

    public final OnChatThreadClickListener listener;

    public ChatThreadAdapter(Context context, OnChatThreadClickListener listener) {
        super(context, R.layout.listrow_chatthread);
        this.listener = listener;
    }

    /** Shows these threads, sorted by ChatThread.COMPARATOR. */
    @SuppressWarnings("unchecked")
    public void setThreads(Collection<ChatThread> threads) {
        // Notifying is turned off so that clear, addAll and sort cause one notifyDataSetChanged at
        // the end instead of one each.
        setNotifyOnChange(false);
        clear();
        if (threads != null) addAll(threads);
        sort(ChatThread.COMPARATOR);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when the list offers one; otherwise inflates the row layout.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.listrow_chatthread, parent, false);
        ChatThread thread = getItem(position);
        ((TextView) row.findViewById(R.id.listrow_chatthread_textview_title)).setText(thread.info.title);
        ChatEvent latest = thread.getLatestMessage();
        TextView messageView = row.findViewById(R.id.listrow_chatthread_textview_message);
        TextView timeView = row.findViewById(R.id.listrow_chatthread_textview_time);
        if (latest != null) {
            String sender = latest.getUser() != null ? latest.getUser().getName() : "";
            // With a sender name the line reads "Name: text", for example "Ann: See you"; with
            // none, only the text is shown.
            messageView.setText(sender == null || sender.isEmpty() ? latest.getText() : sender + ": " + latest.getText());
            // The time is shown relative to now, such as "5 minutes ago".
            timeView.setText(DateUtils.getRelativeTimeSpanString(latest.getCreatedAt().getTime()));
        } else {
            messageView.setText(R.string.chat_no_messages);
            timeView.setText("");
        }
        TextView unreadView = row.findViewById(R.id.listrow_chatthread_textview_unread);
        // The unread badge is hidden at zero, but its text is still set, so a recycled row never
        // keeps an old count.
        unreadView.setVisibility(thread.info.unreadCount > 0 ? View.VISIBLE : View.GONE);
        unreadView.setText(String.valueOf(thread.info.unreadCount));
        row.setOnClickListener(v -> {
            if (listener != null) listener.openChat(thread);
        });
        return row;
    }
}
