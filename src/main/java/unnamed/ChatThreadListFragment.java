package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talrovik.R;

import java.util.List;

/**
 * The More tab's chat threads, one per child. A tap opens the thread through the parent
 * fragment's Listener (or the activity's ChatThreadAdapter.OnChatThreadClickListener); a message
 * pushed while the list is shown reloads it.
 */
public class ChatThreadListFragment extends VisibilityFragment {

    public interface Listener {
        void openChatThread(ChatThread chatThread);
    }

    public ChatThreadAdapter adapter;
    public List<ChatThread> threads;
    public Repository.Cancelable request;

    /** openThreadId: its one caller passes null; a pushed thread opens through NestedContainerFragment.openChat. */
    public static ChatThreadListFragment newInstance(String openThreadId) {
        return new ChatThreadListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_chat_threads, container, false);
        View progressBar = root.findViewById(R.id.frg_chatthreads_progressbar);
        setListeners(visible -> progressBar.setVisibility(visible ? View.VISIBLE : View.GONE));
        adapter = new ChatThreadAdapter(inflater.getContext(), this::openThread);
        ListView listView = root.findViewById(R.id.frg_chatthreads_listview);
        listView.setEmptyView(root.findViewById(R.id.frg_chatthreads_empty));
        listView.setAdapter(adapter);
        if (threads != null) adapter.setThreads(threads);
        return root;
    }

    @Override
    public void onLazyInit(Bundle savedInstanceState) {
        refresh();
    }

    /** Back from a conversation: the server's unread counts again. */
    @Override
    public void onResume() {
        super.onResume();
        if (isInitialized() && (request == null || !request.isActive())) refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null && request.isActive()) request.cancel();
    }

    /** Loads the threads from the server. */
    public void refresh() {
        if (getHostActivity() == null) return;
        if (request != null && request.isActive()) request.cancel();
        showProgress();
        Repository repository = DaycareService.getInstance(getHostActivity());
        request = repository.fetchThreads(result -> {
            hideProgress();
            showThreads(result);
        }, (result, extras) -> {
            hideProgress();
            CallbackHelper.showError(this, result);
        });
    }

    public void showThreads(List<ChatThread> list) {
        threads = list;
        if (adapter != null) adapter.setThreads(list);
    }

    /**
     * A message arrived for a thread while the list is on screen: the list is loaded again, so
     * that thread shows the message and moves to the top.
     */
    public void onMessageReceived(int threadId, String senderName, String body, int senderId, long sentAt) {
        refresh();
    }

    public void openThread(ChatThread thread) {
        if (getParentFragment() instanceof Listener) {
            ((Listener) getParentFragment()).openChatThread(thread);
        } else if (getActivity() instanceof ChatThreadAdapter.OnChatThreadClickListener) {
            ((ChatThreadAdapter.OnChatThreadClickListener) getActivity()).openChat(thread);
        }
    }
}
