package com.talrovik.presentation.ui.cameras;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;

import ca.quadatec.adamlib.recyclerviewext.widget.EmptyRecyclerView;

import com.talrovik.R;

import java.util.List;

import unnamed.CameraModel;
import unnamed.CameraListAdapter;
import unnamed.Child;
import unnamed.ChildFilter;
import unnamed.ChildListPresenter;
import unnamed.DaycareService;
import unnamed.DividerDecoration;
import unnamed.VisibilityFragment;
import unnamed.ViewHelper;

/**
 * Presents the user with a list of cameras they have access to.
 */
public class CamerasFragment extends VisibilityFragment implements ChildListPresenter.ChildListView {    // Implementation which shows ListView with available cameras

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Interfaces
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called when a camera was selected.
         * @param camera The selected camera.
         */
        void onCameraSelected(CameraModel camera);

        /**
         * Called when the camera list was loaded.
         */
        default void onCameraListLoaded() {
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Creation (Statics)
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Utility method to provide an easy default creation via factory.
     * Implemented with checkable == true.
     * Same as createWithCheckable(true)
     */
    public static CamerasFragment createDefault() {
        // Default: the items are checkable and no camera is selected (-1).
        return CamerasFragment.createWithCheckable(true);
    }

    /**
     * Utility method to provide an easy default creation via factory.
     * Implemented with camera id == -1.
     * @param isCheckable Set if list items are checkable
     * Same as createWithCamera(-1, checkable);
     */
    public static CamerasFragment createWithCheckable(boolean isCheckable) {
        return CamerasFragment.createWithCamera(-1, isCheckable);
    }

    /**
     * Utility method to provide an easy default creation via factory.
     * @param cameraId The current camera ID.
     * @param isCheckable Set if list items are checkable
     */
    public static CamerasFragment createWithCamera(int cameraId, boolean isCheckable) {
        // "CurrentCameraId" and "IsCheckable" are the same keys that restoreState reads and
        // onSaveInstanceState writes. This lets the arguments bundle double as initial state.
        Bundle args = new Bundle();
        args.putInt("CurrentCameraId", cameraId);
        args.putBoolean("IsCheckable", isCheckable);
        CamerasFragment fragment = new CamerasFragment();
        fragment.setArguments(args);
        return fragment;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Members
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public boolean checkable = false;

    public CameraListAdapter adapter;

    public ChildListPresenter presenter;

    public OnFragmentInteractionListener listener;

    public EmptyRecyclerView recyclerView;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Constructor
    ////////////////////////////////////////////////////////////////////////////////////////////////

    // Required empty public constructor
    public CamerasFragment() {
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Utilities
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public final boolean restoreState(Bundle savedInstanceState) {

        // Requires a non-null adapter, so this may only run after onCreateView has created it. A
        // missing key keeps the current value.
        if (savedInstanceState != null) {
            // Restore value of members from saved state
            // Restore Default Camera id
            this.checkable = savedInstanceState.getBoolean("IsCheckable", this.checkable);
            this.adapter.setSelectedCameraId(savedInstanceState.getInt("CurrentCameraId", this.adapter.getSelectedCameraId()));
            // Returning true tells onCreateView that saved state was applied, so the arguments are
            // skipped.
            return true;
        }

        return false;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Presenter and selection
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public void releasePresenter() {
        if (this.presenter != null) this.presenter.destroy();
    }

    public void setCameraId(int cameraId) {
        // Before the view exists there may be no adapter. If building one throws, the id is
        // written into the arguments so that onCreateView's restoreState applies it.
        if (this.adapter == null) {
            // Set as member in Bundle
            try {
                this.adapter = new CameraListAdapter(getLayoutInflater(), cameraId);
            } catch (Exception e) {
                if (this.getArguments() == null) {
                    this.setArguments(new Bundle());
                }
                if (this.getArguments() != null) {
                    this.getArguments().putInt("CurrentCameraId", cameraId);
                }
            }

            // Set adapter
            if (this.recyclerView != null) {
                this.recyclerView.setAdapter(this.adapter);
            }
        } else {
            this.adapter.setSelectedCameraId(cameraId);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the cameras again from the children the repository holds.
     */
    public void refreshCameras() {
        if (this.presenter != null && isInitialized()) {
            this.presenter.loadChildren();
        }
    }

    /**
     * Fetches the children again from the server, e.g. after access to a camera has ended.
     */
    public void reloadCameras() {
        if (this.presenter != null) {
            this.presenter.reloadChildren();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at attach time rather than at the
        // first click.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_cameras, container, false);

        // Init list Adapter
        this.recyclerView = (EmptyRecyclerView)fragmentView.findViewById(R.id.frg_cameras_listview);
        // The adapter starts with the id setCameraId chose before the view existed, else with no
        // selection (-1). restoreState below applies the saved or argument id.
        this.adapter = new CameraListAdapter(inflater, this.adapter != null ? this.adapter.getSelectedCameraId() : -1);

        this.recyclerView.setEmptyView(fragmentView.findViewById(R.id.listview_empty));
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        this.recyclerView.addItemDecoration(
                new DividerDecoration(
                        getContext(),
                        R.drawable.bg_divider)
        );

        // Set listener for item click - also sets selected
        this.adapter.setOnItemClickListener((view, position) -> {
            onItemClick(view, position);
        });

        // Ajust progress bar
        this.setListeners(
                // Progress Bar
                ViewHelper.progressView((ProgressBar)fragmentView.findViewById(R.id.frg_childcameras_progress)),
                // Progress List
                ViewHelper.contentView(recyclerView)
        );



        // Create presenter if needed
        if (this.presenter == null) {
            // The presenter outlives view recreation. It is created only once per fragment
            // instance.
            this.presenter = new ChildListPresenter(this, DaycareService.getInstance(this.getHostActivity()));
        }

        // Restore state
        if (!this.restoreState(savedInstanceState)) {
            this.restoreState(this.getArguments());
        }

        return fragmentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks arriving after detach do not reach the old host.
        // onChildrenLoaded checks for null.
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save the members
        outState.putBoolean("IsCheckable", this.checkable);
        // Requires adapter and presenter to be set, which holds only after onCreateView has run.
        outState.putInt("CurrentCameraId", this.adapter.getSelectedCameraId());
        // Save state of presenter in Bundle
        outState.putBundle("mPresenter", this.presenter.saveState());
    }

    @Override
    public void onChildrenLoaded(List<Child> cameras) {

        // A null list leaves the currently shown items unchanged.
        if (cameras == null) return;

        // Stop progress view from animating
        if (this.listener != null) {
            this.listener.onCameraListLoaded();
        }
        // First do not show - this allows us to refresh without annoying the user
        if (this.adapter != null) {
            // Refresh here
            this.adapter.setItems(null);
            // Add the cameras
            this.adapter.setItems(ChildFilter
                    .from(cameras)
                    .filter(Child.PREDICATE));
        }

    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Implement LazyInit
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onLazyInit(Bundle state) {

        // Do not call restore state here! It is done in onCreateView

        // Restore presenter if bundle is present
        if (state != null) {
            // Restore state of presenter from Bundle
            this.presenter.restoreState(state.getBundle("mPresenter"));
        }
        // start the presenter to get the data
        this.presenter.loadChildren();
    }

    private void onItemClick(View itemView, int position) {

        // Do not forward null item click here
        if (position < 0 || position >= this.adapter.items.size()) {
            return; // No forwarding
        }

            CameraModel currentCam = this.adapter.items.get(position);
            // Selection is only tracked in checkable mode. The listener is notified either way.
            if (this.checkable) {
                this.adapter.setSelectedCameraId(currentCam.getId());
                this.adapter.notifyDataSetChanged();
            }

            listener.onCameraSelected(currentCam);
    }


}
