// Stands in for ChatKit's MessagesListAdapter (com.stfalcon.chatkit, not served by any registry here): the rows of a
// MessagesList, newest message first (the list lays them out bottom-up). Messages whose user id equals the sender id
// are outgoing (right side, no avatar); the others show the sender's avatar and name.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rows are built in code: incoming ones get a 40dp avatar and the sender's name, and outgoing ones
 * get neither. Unlike ChatKit, no date header rows are inserted between days, so adapter positions
 * and getItemCount match the message list one to one. Older messages are requested through
 * onOldestVisible, which MessagesList calls. The listener gets pages 1, 2, ... and the list size,
 * and only when the size has changed since the last request. Calling clear starts the count over.
 */
public class MessagesListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<MessagesListAdapter.MessageViewHolder> {
    private static final int TYPE_INCOMING = 0;
    private static final int TYPE_OUTGOING = 1;

    private final String senderId;
    private final ImageLoader imageLoader;
    private final List<MESSAGE> items = new ArrayList<>();
    private OnLoadMoreListener loadMoreListener;
    private int loadMoreCount = -1;
    private int page = 0;

    public MessagesListAdapter(String senderId, ImageLoader imageLoader) {
        this.senderId = senderId;
        this.imageLoader = imageLoader;
    }

    /** Adds older messages after the ones shown; with reverse the given (oldest-first) list is turned newest-first. */
    public void addToEnd(List<MESSAGE> messages, boolean reverse) {
        if (messages == null || messages.isEmpty()) return;
        if (reverse) Collections.reverse(messages);
        int start = items.size();
        items.addAll(messages);
        notifyItemRangeInserted(start, messages.size());
    }

    public void clear() {
        int count = items.size();
        items.clear();
        loadMoreCount = -1;
        page = 0;
        notifyItemRangeRemoved(0, count);
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /** Called by MessagesList when the oldest row comes into view; asks once per list size. */
    void onOldestVisible() {
        if (loadMoreListener != null && items.size() != loadMoreCount) {
            loadMoreCount = items.size();
            loadMoreListener.onLoadMore(++page, items.size());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        IMessage message = items.get(position);
        boolean outgoing = message.getUser() != null && senderId != null && senderId.equals(message.getUser().getId());
        return outgoing ? TYPE_OUTGOING : TYPE_INCOMING;
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageViewHolder(parent.getContext(), viewType == TYPE_OUTGOING);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        IMessage message = items.get(position);
        holder.text.setText(message.getText());
        holder.time.setText(message.getCreatedAt() != null ? DateFormat.getTimeFormat(holder.itemView.getContext()).format(message.getCreatedAt()) : "");
        if (!holder.outgoing) {
            holder.name.setText(message.getUser() != null ? message.getUser().getName() : "");
            holder.avatar.setImageDrawable(null);
            if (imageLoader != null && message.getUser() != null) {
                imageLoader.loadImage(holder.avatar, message.getUser().getAvatar(), null);
            }
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalItemsCount);
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        final boolean outgoing;
        final ImageView avatar;
        final TextView name;
        final TextView text;
        final TextView time;

        MessageViewHolder(Context context, boolean outgoing) {
            super(new LinearLayout(context));
            this.outgoing = outgoing;
            int pad = dp(context, 8);
            LinearLayout row = (LinearLayout) itemView;
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(outgoing ? Gravity.END : Gravity.START);
            row.setPadding(pad, pad / 2, pad, pad / 2);

            avatar = new ImageView(context);
            if (!outgoing) row.addView(avatar, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

            LinearLayout bubble = new LinearLayout(context);
            bubble.setOrientation(LinearLayout.VERTICAL);
            bubble.setPadding(pad, pad / 2, pad, pad / 2);
            name = new TextView(context);
            text = new TextView(context);
            time = new TextView(context);
            time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            if (!outgoing) bubble.addView(name);
            bubble.addView(text);
            bubble.addView(time);
            row.addView(bubble, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (outgoing) name.setVisibility(View.GONE);
        }

        private static int dp(Context context, int value) {
            return Math.round(value * context.getResources().getDisplayMetrics().density);
        }
    }
}
