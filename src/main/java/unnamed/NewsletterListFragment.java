package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talrovik.R;

import java.util.List;

/**
 * The More tab's newsletter list. A tap opens the newsletter through the host activity's
 * NewsletterAdapter.OnNewsletterClickListener; showNewsletter opens one by id, once the list has
 * it.
 */
public class NewsletterListFragment extends VisibilityFragment {
    public NewsletterAdapter adapter;
    public List<Newsletter> newsletters;
    public Repository.Cancelable request;
    /** A newsletter to open as soon as the list is loaded (-1: none). */
    public int pendingNewsletterId = -1;

    public static NewsletterListFragment newInstance() {
        return new NewsletterListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_newsletter_list, container, false);
        View progressBar = root.findViewById(R.id.frg_newsletterlist_progressbar);
        setListeners(visible -> progressBar.setVisibility(visible ? View.VISIBLE : View.GONE));
        adapter = new NewsletterAdapter(inflater.getContext());
        ListView listView = root.findViewById(R.id.frg_newsletterlist_listview);
        listView.setEmptyView(root.findViewById(R.id.frg_newsletterlist_empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> openNewsletter(position));
        if (newsletters != null) showNewsletters(newsletters);
        return root;
    }

    @Override
    public void onLazyInit(Bundle savedInstanceState) {
        if (newsletters == null) load();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null && request.isActive()) request.cancel();
    }

    /** Loads the list from the server again (a push announced a new newsletter). */
    public void refresh() {
        if (getHostActivity() == null) return;
        // The session keeps the list it loaded; dropping it makes the next fetch ask the server.
        SessionModel session = DaycareService.getInstance(getHostActivity()).getSession();
        if (session != null) session.setNewsletters(null);
        load();
    }

    /** The list as the session has it, fetched from the server when it has none. */
    public void load() {
        if (getHostActivity() == null) return;
        if (request != null && request.isActive()) request.cancel();
        showProgress();
        Repository repository = DaycareService.getInstance(getHostActivity());
        request = repository.fetchNewsletters(result -> {
            hideProgress();
            showNewsletters(result);
        }, (result, extras) -> {
            hideProgress();
            CallbackHelper.showError(this, result);
        });
    }

    /** Opens the newsletter with this id now, or once the list holding it has loaded. */
    public void showNewsletter(int newsletterId) {
        pendingNewsletterId = newsletterId;
        if (newsletters == null) {
            if (isAdded()) load();
            return;
        }
        openPending();
    }

    public void showNewsletters(List<Newsletter> list) {
        newsletters = list;
        if (adapter != null) {
            adapter.clear();
            adapter.addAll(list);
            openPending();
        }
    }

    private void openPending() {
        if (pendingNewsletterId < 0 || adapter == null) return;
        int position = adapter.findPosition(pendingNewsletterId);
        pendingNewsletterId = -1;
        if (position >= 0) openNewsletter(position);
    }

    public void openNewsletter(int position) {
        if (getActivity() instanceof NewsletterAdapter.OnNewsletterClickListener) {
            ((NewsletterAdapter.OnNewsletterClickListener) getActivity()).onNewsletterClick(adapter.getItem(position), position);
        }
    }
}
