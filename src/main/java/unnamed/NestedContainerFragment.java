/*
 * Hosts a child fragment container with a landing page plus contact, child-management, chat-thread
 * and newsletter screens, swapped in on demand. Each child is created lazily, retained and kept in
 * a field. Children are saved to and restored from the instance state by key, and the one already
 * in the container is picked up again in onViewCreated. Switches are posted to the view and added
 * to the back stack. titleResId records the current title so onResume and onLazyInit can show it
 * again. Opening a chat by id fetches the threads first and starts ChatActivity for a match.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talrovik.R;
import com.talrovik.presentation.ui.ChatActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class NestedContainerFragment extends VisibilityFragment implements ChatThreadListFragment.Listener {
   public DaycareContactFragment contactFragment;
   public ManageChildrenFragment manageChildrenFragment;
   public ChatThreadListFragment chatThreadFragment;
   public NewsletterListFragment newsletterFragment;
   public LandingFragment landingFragment;
   /**
    * Title of the screen in the container. popChildBackStack and resetToRoot set it back to the
    * landing title whatever screen remains.
    */
   public int titleResId = R.string.title_frg_more;

   public static NestedContainerFragment newInstance() {
      return new NestedContainerFragment();
   }

   public Fragment getCurrentFragment() {
      return this.getChildFragmentManager().findFragmentById(R.id.frg_container);
   }

   /**
    * With no view the answer is false; otherwise the container's current child is checked.
    */
   public boolean isChatShowing() {
      boolean showing;
      if (this.getView() != null) {
         showing = this.getCurrentFragment() instanceof ChatThreadListFragment;
      } else {
         showing = false;
      }

      return showing;
   }

   public boolean isNewsletterShowing() {
      boolean showing;
      if (this.getView() != null) {
         showing = this.getCurrentFragment() instanceof NewsletterListFragment;
      } else {
         showing = false;
      }

      return showing;
   }

   /**
    * Calls onResumeVisible before the fetch and onPauseVisible once the result or error arrives.
    * On error, CallbackHelper shows the failure.
    */
   public void openChat(final int chatId) {
      this.onResumeVisible();
      DaycareService.getInstance(this.getHostActivity()).fetchThreads(chatThreads -> this.openChatById(chatId, (ArrayList) chatThreads), (result, extras) -> { this.onPauseVisible(); CallbackHelper.showError(this, result); });
   }

   /**
    * Opens the first thread whose info id equals chatId. If none matches, including an empty list,
    * the thread list is shown instead.
    */
   private void openChatById(int chatId, ArrayList chatThreads) {
      this.onPauseVisible();
      Iterator iterator = chatThreads.iterator();

      while(iterator.hasNext()) {
         ChatThread chatThread = (ChatThread)iterator.next();
         if (chatThread.info.id == chatId) {
            this.openChatThread(chatThread);
            return;
         }
      }

      this.showChatThreads();
   }

   /**
    * showNewsletters creates the list fragment synchronously, so the field is set before the next
    * step, while the switch itself is only posted. Any exception from showNewsletter is ignored.
    */
   public void openNewsletter(int newsletterId) {
      this.showNewsletters();

      try {
         this.newsletterFragment.showNewsletter(newsletterId);
      } catch (Exception ignored) {
      }

   }

   /**
    * Runs the pop later on the view's message queue; without a view nothing happens.
    */
   public void popBackStackDeferred() {
      View view = this.getView();
      if (view != null) {
         view.post(new Runnable() {
            public void run() {
               NestedContainerFragment.this.popChildBackStack();
            }
         });
      }

   }

   private void popChildBackStack() {
      FragmentManager fragmentManager = this.getChildFragmentManager();

      try {
         // popBackStack throws IllegalStateException once state has been saved. It is ignored
         // here, and the title is still reset.
         fragmentManager.popBackStack();
      } catch (IllegalStateException ignored) {
      }

      this.titleResId = R.string.title_frg_more;
   }

   /**
    * Returns to the landing page, dropping every child screen on the back stack (the dashboard
    * calls it when another page is chosen).
    */
   public void resetToRoot() {
      try {
         // A null name with POP_BACK_STACK_INCLUSIVE pops every entry. The landing page that
         // onViewCreated added without a back-stack entry stays.
         this.getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
      } catch (IllegalStateException ignored) {
      }

      this.titleResId = R.string.title_frg_more;
   }

   public void showChatThreads() {
      // Created once and retained; later calls reuse the same instance, as do the other show
      // methods.
      if (this.chatThreadFragment == null) {
         this.chatThreadFragment = ChatThreadListFragment.newInstance(null);
         this.chatThreadFragment.setRetainInstance(true);
      }

      this.showFragmentWithTitle(this.chatThreadFragment, R.string.title_frg_chat);
   }

   public void showContacts() {
      if (this.contactFragment == null) {
         this.contactFragment = DaycareContactFragment.newInstance();
         this.contactFragment.setRetainInstance(true);
      }

      this.showFragmentWithTitle(this.contactFragment, R.string.title_frg_contact);
   }

   private void showFragment(Fragment fragment, int title) {
      FragmentManager fragmentManager = this.getChildFragmentManager();
      // open transition when leaving the landing page, close transition when returning to it
      int transition;
      if (fragment != this.landingFragment) {
         transition = FragmentTransaction.TRANSIT_FRAGMENT_OPEN;
      } else {
         transition = FragmentTransaction.TRANSIT_FRAGMENT_CLOSE;
      }

      // Each switch adds a back-stack entry, so popping returns to the previous child.
      fragmentManager.beginTransaction().setTransition(transition).addToBackStack(null).replace(R.id.frg_container, fragment).commit();
      // The title is kept for onResume and the dashboard, which show titleResId again.
      this.titleResId = title;
      // Without an action bar only the stored title changes.
      ActionBar actionBar = this.getSupportActionBarCompat();
      if (actionBar != null) {
         actionBar.setTitle(title);
         boolean showHomeAsUp;
         // Up navigation is shown on every screen except the landing page.
         if (fragment == this.landingFragment) {
            showHomeAsUp = false;
         } else {
            showHomeAsUp = true;
         }

         actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
      }

   }

   public void showFragmentWithTitle(final Fragment fragment, final int title) {
      // Needs both a view to post to and a fragment; otherwise the call does nothing.
      if (this.getView() != null && fragment != null) {
         this.getView().post(new Runnable() {
            public void run() {
               NestedContainerFragment.this.showFragment(fragment, title);
            }
         });
      }

   }

   public void showManageChildren() {
      if (this.manageChildrenFragment == null) {
         this.manageChildrenFragment = ManageChildrenFragment.newInstance();
         this.manageChildrenFragment.setRetainInstance(true);
      }

      this.showFragmentWithTitle(this.manageChildrenFragment, R.string.title_frg_manage_children);
   }

   public void showNewsletters() {
      if (this.newsletterFragment == null) {
         this.newsletterFragment = NewsletterListFragment.newInstance();
         this.newsletterFragment.setRetainInstance(true);
      }

      this.showFragmentWithTitle(this.newsletterFragment, R.string.title_frg_newsletters);
   }

   @Override
   public void openChatThread(ChatThread chatThread) {
      // Chat threads open in ChatActivity rather than inside the container.
      this.startActivity(ChatActivity.createIntent(this.getContext(), chatThread));
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.setListeners(ViewHelper.createListeners(this));
      // Restores the children saved by onSaveInstanceState under the same keys. A key that was not
      // saved gives null, and that screen is created again on demand.
      if (savedInstanceState != null) {
         FragmentManager fragmentManager = this.getChildFragmentManager();
         this.contactFragment = (DaycareContactFragment)fragmentManager.getFragment(savedInstanceState, "mDaycareContactFragment");
         this.manageChildrenFragment = (ManageChildrenFragment)fragmentManager.getFragment(savedInstanceState, "mManageChildrenFragment");
         this.chatThreadFragment = (ChatThreadListFragment)fragmentManager.getFragment(savedInstanceState, "mChatThreadListFragment");
         this.newsletterFragment = (NewsletterListFragment)fragmentManager.getFragment(savedInstanceState, "mNewsletterListFragment");
         this.landingFragment = (LandingFragment)fragmentManager.getFragment(savedInstanceState, "mLandingFragment");
      }

      // The landing fragment must exist before onViewCreated puts it into an empty container.
      if (this.landingFragment == null) {
         this.landingFragment = LandingFragment.newInstance();
         this.landingFragment.setRetainInstance(true);
      }

      return inflater.inflate(R.layout.fragment_nested_container, container, false);
   }

   @Override
   public void onLazyInit(Bundle savedInstanceState) {
      super.onLazyInit(savedInstanceState);
      this.setActionBarTitle(this.titleResId);
   }

   @Override
   public void onResume() {
      super.onResume();
      // The title is only set while this fragment is visible to the user.
      if (this.getUserVisibleHint()) {
         this.setActionBarTitle(this.titleResId);
      }

   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      FragmentManager fragmentManager = this.getChildFragmentManager();
      // The landing page is saved whenever it exists, the others only while added, because
      // putFragment throws for a fragment that is not in this manager.
      if (this.landingFragment != null) {
         fragmentManager.putFragment(outState, "mLandingFragment", this.landingFragment);
      }

      if (this.contactFragment != null && this.contactFragment.isAdded()) {
         fragmentManager.putFragment(outState, "mDaycareContactFragment", this.contactFragment);
      }

      if (this.manageChildrenFragment != null && this.manageChildrenFragment.isAdded()) {
         fragmentManager.putFragment(outState, "mManageChildrenFragment", this.manageChildrenFragment);
      }

      if (this.chatThreadFragment != null && this.chatThreadFragment.isAdded()) {
         fragmentManager.putFragment(outState, "mChatThreadListFragment", this.chatThreadFragment);
      }

      if (this.newsletterFragment != null && this.newsletterFragment.isAdded()) {
         fragmentManager.putFragment(outState, "mNewsletterListFragment", this.newsletterFragment);
      }

      super.onSaveInstanceState(outState);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      FragmentManager fragmentManager = this.getChildFragmentManager();
      // After recreation the container may already hold a restored child. Its field and title are
      // taken from it so later switches reuse that instance; a landing page found here leaves the
      // title unchanged.
      Fragment current = fragmentManager.findFragmentById(R.id.frg_container);
      if (current == null) {
         // First start: the landing page goes in without a back-stack entry, so popping the stack
         // does not remove it.
         fragmentManager.beginTransaction().replace(R.id.frg_container, this.landingFragment).commit();
         this.titleResId = R.string.title_frg_more;
      } else if (current instanceof ChatThreadListFragment) {
         this.chatThreadFragment = (ChatThreadListFragment)current;
         this.titleResId = R.string.title_frg_chat;
      } else if (current instanceof ManageChildrenFragment) {
         this.manageChildrenFragment = (ManageChildrenFragment)current;
         this.titleResId = R.string.title_frg_manage_children;
      } else if (current instanceof DaycareContactFragment) {
         this.contactFragment = (DaycareContactFragment)current;
         this.titleResId = R.string.title_frg_contact;
      } else if (current instanceof NewsletterListFragment) {
         this.newsletterFragment = (NewsletterListFragment)current;
         this.titleResId = R.string.title_frg_newsletters;
      }

      super.onViewCreated(view, savedInstanceState);
   }
}
