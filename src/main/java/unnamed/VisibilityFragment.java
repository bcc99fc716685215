/*
 * Fragment base that delays its setup until it is both created and visible, and routes view
 * callbacks to its host activity. onViewCreated and setUserVisibleHint both call lazyInit, whose
 * initialized flag runs onLazyInit at most once per view; onDestroyView clears the flag. Show and
 * hide progress go to the registered VisibilityListeners, or to the host BaseActivity when the
 * list is empty. Error and logout calls are forwarded to the activity when it is a BaseView.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.talrovik.core.CoreApplication;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

public class VisibilityFragment extends Fragment implements BaseView {

   /**
    * True once onLazyInit has run for the current view; cleared in onDestroyView so a recreated
    * view initializes again.
    */
   public boolean initialized = false;
   /**
    * Bundle from the latest onViewCreated, passed on to onLazyInit if visibility arrives later.
    */
   public Bundle savedState = null;
   public final LinkedList listeners = new LinkedList();

   public BaseActivity getHostActivity() {
      BaseActivity host;
      // Null when the fragment is detached or hosted by an activity that is not a BaseActivity.
      if(this.getActivity() instanceof BaseActivity) {
         host = (BaseActivity)this.getActivity();
      } else {
         host = null;
      }

      return host;
   }

   public CoreApplication getCoreApplication() {
      Activity activity = this.getActivity();
      CoreApplication application;
      // Prefers the BaseActivity's own accessor. Otherwise it falls back to the activity's
      // Application when that is a CoreApplication, and returns null in every other case.
      if(activity instanceof BaseActivity) {
         application = ((BaseActivity)activity).getCoreApplication();
      } else if(activity != null && activity.getApplication() instanceof CoreApplication) {
         application = (CoreApplication)activity.getApplication();
      } else {
         application = null;
      }

      return application;
   }

   public void onLazyInit(Bundle savedInstanceState) {
   }

   @Override
   public void setLoading(boolean loading) {
      CallbackHelper.setLoading(this, loading);
   }

   /**
    * Passes the status to the host's showError(int) when the host is a BaseView; does nothing
    * otherwise.
    */
   public void onStatusChanged(int status) {
      if(this.getActivity() instanceof BaseView) {
         ((BaseView)this.getActivity()).showError(status);
      }

   }

   @Override
   public void showErrorMessage(String message) {
      CallbackHelper.showErrorMessage(this, message);
   }

   @Override
   public void showErrorCode(int code) {
      CallbackHelper.showErrorCode(this, code);
   }

   public boolean isInitialized() {
      return this.initialized;
   }

   public void setActionBarTitle(int titleRes) {
      Activity activity = this.getActivity();
      if(activity != null) {
         // Tries BaseActivity first, then the AppCompat support bar, then the platform action bar;
         // a missing bar is skipped without error.
         if(activity instanceof BaseActivity) {
            ((BaseActivity)activity).setActionBarTitleRes(titleRes);
         } else if(activity instanceof AppCompatActivity) {
            if(((AppCompatActivity)activity).getSupportActionBar() != null) {
               ((AppCompatActivity)activity).getSupportActionBar().setTitle(titleRes);
            }
         } else if(activity.getActionBar() != null) {
            activity.getActionBar().setTitle(titleRes);
         }
      }

   }

   public ActionBar getSupportActionBarCompat() {
      // Requires the host to be an AppCompatActivity, since any other activity type makes this cast
      // throw. Returns null only when detached.
      AppCompatActivity activity = (AppCompatActivity)this.getActivity();

      return activity != null?activity.getSupportActionBar():null;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.initialized = false;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.savedState = savedInstanceState;
      // If the fragment is already visible it initializes now; otherwise it waits for
      // setUserVisibleHint(true).
      if(this.getUserVisibleHint()) {
         this.lazyInit(this.savedState);
      }

   }

   @Override
   public void setUserVisibleHint(boolean isVisibleToUser) {
      super.setUserVisibleHint(isVisibleToUser);
      // A visible hint that arrives before the view exists is ignored here, and onViewCreated
      // picks it up later. onUserVisibleHint runs on every visible hint, not only the first.
      if(isVisibleToUser && this.getView() != null) {
         this.lazyInit(this.savedState);
         this.onUserVisibleHint();
      }

   }

   public void onUserVisibleHint() {
   }

   // Runs onLazyInit only once per view lifecycle.
   public final void lazyInit(Bundle savedInstanceState) {
      if(!this.initialized) {
         this.initialized = true;
         this.onLazyInit(savedInstanceState);
      }

   }

   public void onResumeVisible() {
      this.notifyListeners(true);
   }

   public void notifyListeners(boolean visible) {
      // When no listeners are set, the host's progress indicator is toggled instead; for example,
      // showProgress with an empty list calls setProgressVisible(true) on a BaseActivity host.
      if(this.listeners != null && this.listeners.size() != 0) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            ((VisibilityListener)iterator.next()).onVisibilityChanged(visible);
         }
      } else {
         BaseActivity host = this.getHostActivity();
         if(host != null) {
            host.setProgressVisible(visible);
         }
      }

   }

   public void onPauseVisible() {
      this.notifyListeners(false);
   }

   /**
    * Replaces the whole list rather than appending; calling it with no arguments empties the list,
    * so the host fallback applies.
    */
   public void setListeners(VisibilityListener... newListeners) {
      this.listeners.clear();
      this.listeners.addAll(Arrays.asList(newListeners));
   }

   public void onMessage(String message) {
      if(this.getActivity() instanceof BaseView) {
         ((BaseView)this.getActivity()).showError(message);
      }

   }

   /**
    * Forwards to logout on a BaseView host; does nothing for other hosts.
    */
   public void onRefresh() {
      if(this.getActivity() instanceof BaseView) {
         ((BaseView)this.getActivity()).logout();
      }

   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // After destroy the list is empty, so any later notification falls back to the host
      // activity.
      this.listeners.clear();
   }

   @Override
   public void showProgress() {
      onResumeVisible();
   }

   @Override
   public void hideProgress() {
      onPauseVisible();
   }

   @Override
   public void showError(int messageRes) {
      onStatusChanged(messageRes);
   }

   @Override
   public void showError(String message) {
      onMessage(message);
   }

   @Override
   public void logout() {
      onRefresh();
   }
}
