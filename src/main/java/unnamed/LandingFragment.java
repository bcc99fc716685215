/*
 * A fragment that shows a profile header and three navigation lists: account actions, explore
 * sections and logout. Taps on list rows and on the profile view are forwarded to the host
 * activity, which must implement NavigationListener. onAttach captures the host, and onCreateView
 * inflates the layout, wires the lists and creates or reattaches the presenter. onLazyInit
 * restores presenter state and starts the presenter, which reports back through onUserLoaded.
 * Presenter state is saved and restored under the same "mPresenter" key.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talrovik.R;
import com.talrovik.presentation.ui.views.ProfileActionView;

import java.util.ArrayList;

public class LandingFragment extends VisibilityFragment implements LandingPresenter.Callback {

    public LandingPresenter presenter;
    public NavigationListener listener;

    // UI Ref
    public ProfileActionView profileView;

    /**
     * The tapped row is resolved through this list's adapter. A null item is ignored; otherwise
     * its nav id goes to the host.
     */
    private void onItemClicked(NavItemAdapter adapter, AdapterView<?> adapterView, View view, int i, long l) {
        NavItem item = (NavItem) adapter.getItem(i);
        if (item != null) {
            listener.navigateTo(item.getNavId());
        }
    }

    /**
     * Selecting the profile always opens the user-profile destination; the selected profile itself
     * is not used.
     */
    private void onUserSelected(UserProfile up) {
        listener.navigateTo(R.id.nav_user_profile);
    }

    public static LandingFragment newInstance() {
        return new LandingFragment();
    }

    /**
     * Each NavItem pairs a navigation id, a title string and an icon. That navigation id is what
     * onItemClicked later sends to the host.
     */
    public final ArrayList buildExploreItems() {
        ArrayList items = new ArrayList();
        items.add(new NavItem(R.id.nav_manage_children, R.string.title_frg_manage_children, R.drawable.ic_child_care_black_24dp));
        items.add(new NavItem(R.id.nav_chat_threads, R.string.title_frg_chat, R.drawable.ic_message_black_24dp));
        items.add(new NavItem(R.id.nav_newsletters, R.string.title_frg_newsletters, R.drawable.ic_assignment_black_24dp));
        items.add(new NavItem(R.id.nav_contact, R.string.title_frg_contact, R.drawable.ic_help_black_24dp));
        items.add(new NavItem(R.id.nav_settings, R.string.title_frg_settings, R.drawable.ic_settings_black_24dp));
        return items;
    }

    public final ArrayList buildLogoutItems() {
        ArrayList items = new ArrayList();
        items.add(new NavItem(R.id.nav_logout, R.string.title_logout, R.drawable.ic_power_settings_new_black_24dp));
        return items;
    }


    public final ArrayList buildAccountItems() {
        ArrayList items = new ArrayList();

        items.add(new NavItem(R.id.nav_change_pass, R.string.title_frg_changepass, R.drawable.ic_vpn_key_black_24dp));
        items.add(new NavItem(R.id.nav_request_child, R.string.title_act_requestchild, R.drawable.ic_baseline_assignment_ind_black_24dp2));

        return items;
    }

    /**
     * The id must name a ListView inside parent, or the cast fails. The click lambda captures this
     * adapter, so each tap resolves against this list's own items.
     */
    public final void bindList(View parent, int id, final NavItemAdapter adapter) {
        ListView listView = (ListView)parent.findViewById(id);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            onItemClicked(adapter, adapterView, view, i, l);
        });
    }

    /**
     * Called with the loaded user profile.
     *
     * @param userProfile user data
     */
    @Override
    public void onUserLoaded(UserProfile userProfile) {

        //Load the user image if available.
        if (userProfile.isProfilePicture()) {
            // Issues a preload of the user's image, with the URL built from the user id as text.
            // No view is updated by this call.
            ImageLoaderProvider.with(this).asBitmap()
                    .load(DaycareApi.ImageUrlBuilder.buildUserImageUrl(Integer.toString(userProfile.getUserId())))
                    .apply(new ImageLoaderProvider.Options())
                    .preload();
        }
        // profileView is null until onCreateView runs, or if the layout lacks that view, so the
        // model is set only when the view exists.
        if (profileView != null) {
            profileView.setUserModel(userProfile);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host cannot take navigation requests, since every click path calls
        // listener.
        if (context instanceof NavigationListener) {
            listener = (NavigationListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_landing, container, false);

        profileView = (ProfileActionView) root.findViewById(R.id.frg_morelanding_profileview);
        if (profileView != null) {
            profileView.setOnUserModelSelectedListener((up) -> onUserSelected(up));
        }

        // Each list gets its own adapter over a freshly built item list.
        bindList(root, R.id.frg_morelanding_useraction_listview, new NavItemAdapter(root.getContext(), buildAccountItems()));
        bindList(root, R.id.frg_morelanding_explore_listview, new NavItemAdapter(root.getContext(), buildExploreItems()));
        bindList(root, R.id.frg_morelanding_logout_listview, new NavItemAdapter(root.getContext(), buildLogoutItems()));

        // The first view creation builds the presenter. Later view creations reattach the existing
        // presenter, keeping the state it already holds.
        if (presenter == null) {
            presenter = new LandingPresenter(this, DaycareService.getInstance(getHostActivity()));
        } else {
            presenter.attach(this, DaycareService.getInstance(getHostActivity()));
        }

        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so this fragment no longer holds the detached activity.
        listener = null;
        // A reply arriving after this would load images for a detached fragment.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Assumes onCreateView has already run, because presenter is only created there.
        Bundle presenterState = presenter.saveState();
        outState.putBundle("mPresenter", presenterState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onLazyInit(Bundle savedInstanceState) {
        super.onLazyInit(savedInstanceState);

        // savedInstanceState is null on a first start, so the restore is skipped and the presenter
        // starts fresh.
        if (savedInstanceState != null) {
            Bundle presenterState = savedInstanceState.getBundle("mPresenter");
            presenter.restoreState(presenterState);
        }

        // Starting after the restore lets the presenter begin from the saved state.
        presenter.start();
    }

    public interface NavigationListener {
        void navigateTo(int id);
    }
}
