/*
 * Shows the user's children in a ListView, each row with a name and a circle-cropped photo, and
 * opens a child's form when a row is tapped. The fragment creates its ChildListPresenter with its
 * first view. On lazy init it asks the presenter to reload the children unless saved presenter
 * state restores them. The list comes back through onChildrenLoaded, which filters it and refills
 * the adapter. The presenter's state is saved under the key mPresenter, and destroying the
 * fragment destroys the presenter and drops it, so a later view builds a fresh one.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrovik.R;
import com.talrovik.presentation.ui.childform.ChildFormActivity;

import java.util.List;

/**
 * The More tab's list of the user's children; a row opens that child's form.
 */
public class ManageChildrenFragment extends VisibilityFragment implements ChildListPresenter.ChildListView {
    public ChildListPresenter presenter;
    public ChildAdapter adapter;

    public static ManageChildrenFragment newInstance() {
        return new ManageChildrenFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_manage_children, container, false);
        View progressBar = root.findViewById(R.id.frg_managechildren_progressbar);
        // The lambda given to setListeners shows the progress bar on true and hides it (GONE) on
        // false.
        setListeners(visible -> progressBar.setVisibility(visible ? View.VISIBLE : View.GONE));

        adapter = new ChildAdapter(inflater.getContext());
        ListView listView = root.findViewById(R.id.frg_managechildren_listview);
        // When the adapter has no rows, the list shows the empty view in its place.
        listView.setEmptyView(root.findViewById(R.id.frg_managechildren_empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> openChild(adapter.getItem(position)));

        // A presenter that survives a recreated view is kept, so its loaded state carries over;
        // one is made only when none exists.
        if (presenter == null) {
            presenter = new ChildListPresenter(this, DaycareService.getInstance(getHostActivity()));
        }
        return root;
    }

    @Override
    public void onLazyInit(Bundle savedInstanceState) {
        // A first start, or saved state the presenter cannot restore, triggers a fresh reload.
        if (savedInstanceState == null || !presenter.restoreState(savedInstanceState.getBundle("mPresenter"))) {
            presenter.reloadChildren();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) outState.putBundle("mPresenter", presenter.saveState());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.destroy();
        presenter = null; // the More tab shows this instance again: its next view gets a new presenter
    }

    @Override
    public void onChildrenLoaded(List<Child> children) {
        // Results that arrive before a view exists are dropped.
        if (adapter == null) return;
        adapter.clear();
        adapter.addAll(ChildFilter.from(children).filter(Child.DEFAULT_FILTER));
    }

    public void openChild(Child child) {
        // Ignores a null child and a fragment that is no longer attached to a context.
        if (child != null && getContext() != null) {
            startActivity(ChildFormActivity.newIntent(getContext(), child.getId()));
        }
    }

    /** A row per child: photo and name. */
    public static class ChildAdapter extends ArrayAdapter<Child> {
        public ChildAdapter(Context context) {
            super(context, R.layout.listrow_child);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when the list offers one, and inflates a new row only
            // otherwise.
            View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.listrow_child, parent, false);
            Child child = getItem(position);
            ((TextView) row.findViewById(R.id.listrow_child_textview_name)).setText(child.getFirstName() + " " + child.getLastName());
            ImageView avatar = row.findViewById(R.id.listrow_child_imageview_avatar);
            // Builds the image path from the child's id and crops the loaded photo to a circle,
            // showing the placeholder meanwhile.
            ImageLoaderProvider.with(getContext()).asBitmap()
                    .load(DaycareApi.ImageUrlBuilder.encode(String.valueOf(child.getId())))
                    .placeholder(R.drawable.ic_child_care_black_24dp)
                    .transform(new ImageLoaderProvider.AvatarTransformation())
                    .into(avatar);
            return row;
        }
    }
}
