/*
 * Shows a thumbnail grid of one child's pictures, with a spinner for choosing the child,
 * swipe-to-refresh, and a picture screen opened from a thumbnail. Control starts in onLazyInit,
 * which asks the child-list presenter for children. onChildrenLoaded fills the spinner, a settled
 * selection calls loadPictures on the gallery presenter, and albums arrive through setGalleryData,
 * which updates the grid adapter. Pending child and picture ids come from arguments, saved state
 * or setTargets, and applyPendingTargets uses them once the matching spinner item and album exist.
 * The selected position, target ids, grid scroll state and both presenters' state are saved and
 * restored across recreation.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ca.quadatec.adamlib.recyclerviewext.layoutmanager.AutoSpanGridLayoutManager;
import ca.quadatec.adamlib.recyclerviewext.widget.EmptyRecyclerView;

import com.squareup.picasso.Picasso;
import com.talrovik.R;
import com.talrovik.presentation.ui.children.LoadingChildSpinner;
import com.talrovik.presentation.ui.gallery.PictureActivity;

import java.util.List;

public class GalleryFragment extends VisibilityFragment
        implements GalleryView, GalleryPresenter.PresenterListener {

    /**
     * Request code that marks picture-screen results in onActivityResult; results with any other
     * code are ignored there.
     */
    private static final int ACTIVITY_RESULT_CODE_PICTURE = 99;
    /**
     * Index, within the current album, of the picture last opened; it is saved under
     * LatestSelectedPosition and passed to the picture screen.
     */
    public int selectedPosition = 0;
    public ChildSpinnerAdapter childAdapter;

    public LoadingChildSpinner childSpinner;
    public SwipeRefreshLayout refreshLayout;
    public EmptyRecyclerView thumbnailList;
    public PictureGridAdapter gridAdapter;
    public GalleryPresenter presenter;
    /**
     * Current album, null until the first delivery; getPictures returns null while it is unset,
     * and createImageLoader dereferences it, so images can only be loaded after it is set.
     */
    public GalleryData galleryData;
    public ChildListPresenter childListPresenter;
    /**
     * Child and picture ids still waiting to be selected, with null meaning nothing pending; both
     * must be numeric strings because applyPendingTargets parses them.
     */
    public String targetChildId = null;
    public String targetPictureId = null;


    public static GalleryFragment newInstance() {
        return new GalleryFragment();
    }


    /**
     * Reads the position, grid scroll state and pending ids from a bundle, and returns false only
     * for a null bundle, so a bundle without any of these keys still counts as restored.
     * thumbnailList must already have its layout manager, which is why onCreateView calls this
     * after setupRecyclerView.
     */
    public final boolean restoreState(Bundle savedInstanceState) {

        if (savedInstanceState == null)
            return false;

        selectedPosition = savedInstanceState.getInt("LatestSelectedPosition", 0);

        // Absent keys leave the fields as they are, so targets set through setTargets before the
        // view existed survive a bundle that lacks them.
        if (savedInstanceState.containsKey("RecyclerView")) {
            RecyclerView.LayoutManager layoutManager = thumbnailList.getLayoutManager();
            layoutManager.onRestoreInstanceState(savedInstanceState.getParcelable("RecyclerView"));
        }

        if (savedInstanceState.containsKey("mTargetPictureId"))
            targetPictureId = savedInstanceState.getString("mTargetPictureId");

        if (savedInstanceState.containsKey("mTargetChildId"))
            targetChildId = savedInstanceState.getString("mTargetChildId");

        return true;
    }

    /**
     * Opens the picture screen for the selected child's album at selectedPosition, which needs a
     * selected child in the spinner. A non-null sender gets a scene transition from the host
     * activity; a null sender, as from applyPendingTargets, starts the screen plainly.
     */
    public void openPictureActivity(View sender) {

        Intent intent = PictureActivity.createIntent(getContext(), galleryData, ((Child) childSpinner.childSpinner.getSelectedItem()).getId(), selectedPosition);

        if (sender != null) {
            startActivityForResult(intent, ACTIVITY_RESULT_CODE_PICTURE, ActivityOptionsCompat.makeSceneTransitionAnimation(getHostActivity()).toBundle());
            return;
        }
        startActivityForResult(intent, ACTIVITY_RESULT_CODE_PICTURE);
    }

    /**
     * The position is recorded first so the picture screen opens at it.
     */
    public void selectPicture(View sender, int position) {

        selectedPosition = position;
        openPictureActivity(sender);
    }

    private void reloadPictures() {
        loadPictures(true);
    }

    /**
     * Asks the gallery presenter for the selected child's pictures only while the fragment is
     * visible and the spinner, its selection and the presenter all exist; otherwise nothing
     * happens. forceReload is true for swipe refresh and false after a spinner selection.
     */
    public final void loadPictures(boolean forceReload) {

        if (getUserVisibleHint()) {

            if (childSpinner != null && childSpinner.childSpinner.getSelectedItem() != null && presenter != null) {

                int childId = ((Child) childSpinner.childSpinner.getSelectedItem()).getId();
                // Offset 0 and a count of 10000 ask for up to 10000 pictures from the start in one
                // call, passed as strings like the child id.
                String offset = "0";
                String count = "10000";

                presenter.loadPictures(Integer.toString(childId), offset, count, forceReload);

            }

        }
    }

    public void scrollToPosition(int position) {
        thumbnailList.scrollToPosition(position);
    }

    /**
     * Builds a new layout manager sized from the thumbnail dimension and a new adapter, then
     * attaches both. This runs at view creation and again after each settled spinner selection, so
     * the previous adapter and layout manager are replaced each time.
     */
    public final void setupRecyclerView() {
        int imageSize = (int) getResources().getDimension(R.dimen.frg_gallery_imageview_thumbnail_size);

        AutoSpanGridLayoutManager layoutManager =
                new AutoSpanGridLayoutManager(getContext(), imageSize, true, RecyclerView.VERTICAL, false);

        // The adapter takes the span count at construction, so it has to be created after the
        // layout manager.
        this.gridAdapter = new PictureGridAdapter(this, layoutManager.getSpanCount());
        this.gridAdapter.setOnItemClickListener((view, position) -> onThumbnailClicked(view, position));

        thumbnailList.setAdapter(gridAdapter);
        thumbnailList.setLayoutManager(layoutManager);
        thumbnailList.setItemAnimator(new SlideItemAnimator());
    }

    /**
     * Stores both ids and applies them now if the fragment is initialized; otherwise they wait for
     * the next applyPendingTargets call from a selection or an album update.
     */
    public void setTargets(String childId, String pictureId) {
        targetChildId = childId;
        targetPictureId = pictureId;

        if (isInitialized())
            applyPendingTargets();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Initialize Fragment UI
        ViewGroup fragmentView = (ViewGroup) inflater.inflate(R.layout.fragment_gallery, container, false);

        refreshLayout = fragmentView.findViewById(R.id.frg_gallery_swiperefreshlayout);

        childSpinner = fragmentView.findViewById(R.id.frg_gallery_spinner);

        thumbnailList = fragmentView.findViewById(R.id.frg_gallery_recyclerview);

        setListeners(ViewHelper.swipeRefresh(refreshLayout), ViewHelper.contentView(thumbnailList));

        // Initialize
        this.childAdapter = new ChildSpinnerAdapter(getContext());
        childSpinner.childSpinner.setEmptyView(fragmentView.findViewById(R.id.listview_empty));
        childSpinner.childSpinner.setAdapter(childAdapter);
        childSpinner.childSpinner.setOnlyUserSelections(false);
        childSpinner.childSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                gridAdapter.notifyDataSetChanged(); // notify the adapter to redraw Grid views

                // Reload only after the selection has settled
                Runnable callback = this::reloadForSelection;
                // Each selection posts its own callback and none is removed, so rapid changes each
                // run a reload after their own 250 ms delay.
                childSpinner.postDelayed(callback, 250);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

            // The fragment may have been hidden or detached during the delay, hence the check.
            // Pictures are requested first, pending targets applied next, and the grid rebuilt
            // last.
            private void reloadForSelection() {

                if (getUserVisibleHint() && isAdded()) {
                    loadPictures(false);
                    applyPendingTargets();
                    setupRecyclerView();
                }
            }
        });

        // Swipe refresh forces a reload, unlike a spinner selection.
        refreshLayout.setOnRefreshListener(this::reloadPictures);
        refreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.swipe_refresh_colors));

        setupRecyclerView();

        // Presenters are created only when absent, so ones this instance already holds are reused
        // when the view is recreated.
        if(childListPresenter == null)
            childListPresenter = new ChildListPresenter(new ChildListCallbacks(), DaycareService.getInstance(getHostActivity()));

        if(presenter == null)
            presenter = new GalleryPresenter(this, DaycareService.getInstance(getHostActivity()));

        // FIRST check to see if anything was sent into the Fragment instance (Arguments, Etc.)
        if (!restoreState(getArguments()))
            // Next use savedInstanceState
            restoreState(savedInstanceState);


        // Return the result
        return fragmentView;
    }

    /**
     * On RESULT_OK from the picture screen, scrolls the grid to the position it returned under
     * LatestSelectedPosition.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == ACTIVITY_RESULT_CODE_PICTURE && resultCode == Activity.RESULT_OK) {

            Bundle extras = data.getExtras();
            if (extras != null && extras.containsKey("LatestSelectedPosition")) {
                scrollToPosition(data.getExtras().getInt("LatestSelectedPosition"));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the keys that restoreState reads, plus both presenters' bundles, which onLazyInit
        // restores.
        outState.putInt("LatestSelectedPosition", selectedPosition);

        outState.putBundle("mChildListPresenter", childListPresenter.saveState());
        outState.putBundle("mPresenter", presenter.saveState());

        if (thumbnailList != null)
            outState.putParcelable("RecyclerView", thumbnailList.getLayoutManager().onSaveInstanceState());

        // Each pending target is saved on its own: the picture's outlasts the child's.
        if (targetChildId != null)
            outState.putString("mTargetChildId", targetChildId);
        if (targetPictureId != null)
            outState.putString("mTargetPictureId", targetPictureId);

        super.onSaveInstanceState(outState);
    }


/*VisibilityFragment*/


    @Override
    public void onLazyInit(Bundle savedInstanceState) {
        // Presenter state is restored before loadChildren so the load starts from it;
        // onChildrenLoaded then fills the spinner, and the spinner's selection drives the picture
        // load.
        if (savedInstanceState != null) {
            childListPresenter.restoreState(savedInstanceState.getBundle("mChildListPresenter"));
            presenter.restoreState(savedInstanceState.getBundle("mPresenter"));
        }

        childListPresenter.loadChildren();
    }


    /**
     * Each target is cleared after one attempt, whether or not a match was found; the picture's
     * attempt waits for the chosen child's album. Ids must be numeric, or Integer.parseInt throws
     * NumberFormatException.
     */
    public final void applyPendingTargets() {

        // A child target is matched by id against the adapter's items and selects that row; if the
        // spinner is missing, the target stays pending.
        if (targetChildId != null && this.childSpinner != null) {
            int childId = Integer.parseInt(targetChildId);
            for (int i = 0; i < childAdapter.getCount(); i++) {
                Child child = childAdapter.getItem(i);
                if (child != null && childId == child.getId()) {
                    childSpinner.childSpinner.setSelection(i);
                    break;
                }
            }
            targetChildId = null;
        }

        if (this.presenter == null) {
            return;
        }

        // The picture is looked for in the chosen child's album once that album is shown.
        if (targetPictureId != null && this.galleryData != null && presenter.shows((Child) childSpinner.childSpinner.getSelectedItem())) {
            int pictureId = Integer.parseInt(targetPictureId);
            // Example: a target id of 42 found at index 3 opens the picture screen at position 3
            // with no transition, since the sender is null.
            for (int i = 0; i < galleryData.getPictures().size(); i++) {
                if (galleryData.getPictures().get(i).getId() == pictureId) {
                    selectPicture(null, i);
                    break;
                }
            }
            targetPictureId = null;
        }
    }


    /**
     * Returns null, not an empty list, when no album is loaded.
     */
    @Override
    public List<PictureItem> getPictures() {
        return galleryData != null ? galleryData.getPictures() : null;
    }

    /**
     * Builds the image loader with the album's token sent as the GALLERY_TOKEN header.
     */
    @Override
    public Picasso createImageLoader() {

        // Specify Token
        return ImageLoaderProvider.with(this)
                .header("GALLERY_TOKEN", galleryData.getToken())
                .build();
    }


/*GalleryView*/

    @Override
    public void setGalleryData(GalleryData galleryData) {
        // An equal album skips all grid notifications and only retries pending targets, so the
        // same data delivered again leaves the grid as it is.
        if (galleryData != null && galleryData.equals(this.galleryData)) {
            applyPendingTargets();
            return;
        }

        // The old range is reported removed while the old album is still in the field, and the new
        // range is reported inserted after the swap; a missing list on either side falls back to a
        // full refresh. Example: 12 old and 8 new pictures give notifyItemRangeRemoved(0, 12),
        // then notifyItemRangeInserted(0, 8).
        if (gridAdapter != null) {
            if (this.galleryData == null || this.galleryData.getPictures() == null)
                gridAdapter.notifyDataSetChanged();
            else {
                int oldIndex = 0;
                int oldSize = this.galleryData.getPictures().size();
                gridAdapter.notifyItemRangeRemoved(oldIndex, oldSize);
            }
        }

        this.galleryData = galleryData;

        if (gridAdapter != null) {
            if (this.galleryData == null || this.galleryData.getPictures() == null)
                gridAdapter.notifyDataSetChanged();
            else {
                int newIndex = 0;
                int newSize = this.galleryData.getPictures().size();
                gridAdapter.notifyItemRangeInserted(newIndex, newSize);
            }
        }

        // Targets are retried after every new album, since a pending picture id can only match
        // once its child's album has arrived.
        applyPendingTargets();
    }

    /**
     * Clicks without a view are ignored; programmatic opens call selectPicture directly.
     */
    private void onThumbnailClicked(View sender, int position) {
        if (sender != null)
            selectPicture(sender, position);
    }


/*ChildListView*/

    public class ChildListCallbacks implements ChildListPresenter.ChildListView {

        /**
         * Progress callbacks make the spinner visible and show its loading state, and hideProgress
         * switches back to the spinner itself; both do nothing while the spinner is null.
         */
        @Override
        public void showProgress() {
            if (childSpinner != null) {
                childSpinner.setVisibility(View.VISIBLE);
                childSpinner.showProgress();
            }
        }

        @Override
        public void hideProgress() {
            if (childSpinner != null)
                childSpinner.showSpinner();
        }

        @Override
        public void setLoading(boolean isLoading) {
            // Loading state and error messages go through CallbackHelper with this callbacks
            // object, while error codes, statuses, messages and logout are forwarded to the
            // enclosing fragment.
            CallbackHelper.setLoading(this, isLoading);
        }

        @Override
        public void showErrorCode(int code) {
            GalleryFragment.this.showErrorCode(code);
        }

        @Override
        public void showErrorMessage(String message) {
            CallbackHelper.showErrorMessage(this, message);
        }

        @Override
        public void showError(int currentStatus) {
            GalleryFragment.this.showError(currentStatus);
        }

        @Override
        public void onChildrenLoaded(List<Child> children) {
            // Presenter has loaded a list of children

            if (childAdapter != null) {

                // Children are filtered with Child.FILTER and sorted by last name, and the adapter
                // is then set on the spinner again so that it shows the new list.
                childAdapter.setItems(ChildFilter.from(children).filter(Child.FILTER));

                childAdapter.setSortType(ChildSpinnerAdapter.SORT_BY_LAST_NAME);

                if (childSpinner != null)
                    childSpinner.childSpinner.setAdapter(childAdapter);
            }
        }

        @Override
        public void showError(String message) {
            GalleryFragment.this.onMessage(message);
        }

        @Override
        public void logout() {
            GalleryFragment.this.logout();
        }
    }
}
