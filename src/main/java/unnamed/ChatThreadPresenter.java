/*
 * Drives a chat thread screen: it holds the current ChatThread, asks the Repository to fetch,
 * reload or send messages, and pushes results or errors to the ChatThreadView. Each request kind
 * keeps one Cancelable, and a new request cancels a still running one of its kind before replacing
 * it. Each result replaces currentThread wholesale. saveState records the thread, whether each
 * request was running and the pending text, and restoreState replays those requests. destroy
 * cancels both and nulls view and repository, after which late callbacks skip all UI work.
 */
package unnamed;

import android.os.Bundle;

public class ChatThreadPresenter implements Presenter {
   public ChatThread currentThread;
   /**
    * Shared by loadThread and refreshThread, so starting either cancels a running request of the
    * other.
    */
   public Repository.Cancelable fetchSubscription;
   public Repository.Cancelable sendSubscription;
   public Repository repository;
   public ChatThreadView view;
   /**
    * Text of the last valid sendMessage call. It is kept when the send fails and cleared on send
    * success or on any fetch error.
    */
   public String pendingMessage;

   public ChatThreadPresenter(ChatThreadView view, Repository repository) {
      this.view = view;
      this.repository = repository;
   }

   @Override
   public boolean restoreState(Bundle state) {
      // The assignment inside the condition sets currentThread before it is shown. If the bundle
      // holds no thread, currentThread ends up null and the method returns false.
      if (state != null && (this.currentThread = state.getParcelable("mCurrentChatThread")) != null) {
         this.view.showThread(this.currentThread);
         if (state.getBoolean("isFetching", false)) {
            this.refreshThread();
         }

         // An interrupted send is resent only if its text was saved; sendMessage ignores it again
         // when the text is null or blank.
         if (state.getBoolean("isSending", false)) {
            if (state.containsKey("mStatusText")) {
               this.sendMessage(state.getString("mStatusText"));
            }
         }

         return true;
      } else {
         return false;
      }
   }

   @Override
   public void destroy() {
      if (this.fetchSubscription != null) {
         if (this.fetchSubscription.isRunning()) {
            this.fetchSubscription.cancel();
         }

         this.fetchSubscription = null;
      }

      if (this.sendSubscription != null) {
         if (this.sendSubscription.isRunning()) {
            this.sendSubscription.cancel();
         }

         this.sendSubscription = null;
      }

      // With view null, the result and error handlers below skip all UI calls.
      this.repository = null;
      this.view = null;
      this.currentThread = null;
   }

   @Override
   public Bundle saveState() {
      Bundle outState = new Bundle();
      outState.putParcelable("mCurrentChatThread", this.currentThread);
      // Flags are true only while a request is still running, so finished requests are not
      // repeated by restoreState.
      outState.putBoolean("isFetching", this.fetchSubscription != null && this.fetchSubscription.isRunning());
      outState.putBoolean("isSending", this.sendSubscription != null && this.sendSubscription.isRunning());
      outState.putString("mStatusText", this.pendingMessage);
      return outState;
   }

   public final Repository.ErrorCallback createFetchCallback() {
      return (error, extras) -> onFetchError(this, error, extras);
   }

   public final Repository.ErrorCallback createSendCallback() {
      return (error, extras) -> onSendError(this, error, extras);
   }

   public final void loadThread() {
      if (this.fetchSubscription != null && this.fetchSubscription.isRunning()) {
         this.fetchSubscription.cancel();
      }

      // Fetches onward from the thread's maxFromId, while refreshThread starts from minFromId.
      // Both need currentThread to be non-null.
      this.fetchSubscription = this.repository.fetchMessages(this.currentThread, this.currentThread.maxFromId, true, result -> {
         this.onThreadUpdated(result);
      }, this.createFetchCallback());
   }

   public void refreshThread() {
      if (this.fetchSubscription != null && this.fetchSubscription.isRunning()) {
         this.fetchSubscription.cancel();
      }

      this.fetchSubscription = this.repository.requestThread(this.currentThread, this.currentThread.minFromId, result -> {
         this.onThreadReloaded(result);
      }, this.createFetchCallback());
   }

   private void onThreadUpdated(ChatThread newThread) {
      this.currentThread = newThread;
      ChatThreadView view = this.view;
      // Callbacks can arrive after destroy(), when view is null.
      if (view != null) {
         view.hideProgress();
         this.view.showThread(this.currentThread);
      }

   }

   private void onThreadReloaded(ChatThread newThread) {
      this.currentThread = newThread;
      ChatThreadView view = this.view;
      if (view != null) {
         view.hideProgress();
         this.view.showThread(this.currentThread);
      }

   }

   private void onMessageSent(ChatThread newThread) {
      this.currentThread = newThread;
      this.pendingMessage = null;
      ChatThreadView view = this.view;
      if (view != null) {
         view.hideProgress();
         this.view.showThread(this.currentThread);
      }

   }

   public void onEvent(ChatEvent event) {
      // Any non-null event triggers an incremental load while a thread is set.
      if (event != null && this.currentThread != null) {
         this.loadThread();
      }

   }

   public void sendMessage(String messageText) {
      if (this.isValidMessage(messageText)) {
         this.pendingMessage = messageText;
         // Progress is shown before the request starts, and every success or error handler with a
         // live view hides it again.
         this.view.showProgress();
         if (this.sendSubscription != null && this.sendSubscription.isRunning()) {
            this.sendSubscription.cancel();
         }

         this.sendSubscription = this.repository.sendMessage(this.currentThread, messageText, result -> {
            this.onMessageSent(result);
         }, this.createSendCallback());
      }
   }

   public void setThread(ChatThread thread) {
      if (thread == null) {
         this.currentThread = null;
         if (this.fetchSubscription != null) {
            if (this.fetchSubscription.isRunning()) {
               this.fetchSubscription.cancel();
            }

            this.fetchSubscription = null;
         }

         if (this.sendSubscription != null) {
            if (this.sendSubscription.isRunning()) {
               this.sendSubscription.cancel();
            }

            this.sendSubscription = null;
         }
      } else if (this.currentThread != null && this.currentThread.equals(thread)) {
         // For an equal thread, only a change in message count replaces and refreshes it. An equal
         // thread with the same count is ignored and not even stored.
         if (this.currentThread.messages.size() != thread.messages.size()) {
            this.currentThread = thread;
            this.refreshThread();
         }
      } else {
         this.currentThread = thread;
         this.refreshThread();
      }

   }

   public boolean isValidMessage(String message) {
      return message != null && !message.trim().isEmpty();
   }

   /**
    * Static targets of the lambdas built in createSendCallback and createFetchCallback.
    */
   public static void onSendError(ChatThreadPresenter presenter, ApiResult error, Object[] extras) {
      presenter.handleSendError(error, extras);
   }

   public static void onFetchError(ChatThreadPresenter presenter, ApiResult error, Object[] extras) {
      presenter.handleFetchError(error, extras);
   }

   private void handleSendError(ApiResult error, Object[] extras) {
      if (this.view != null) {
         this.view.hideProgress();
         // CHAT_NOT_FOUND gets its own view state, and any other code goes to
         // CallbackHelper.showError.
         if (error.getCode() == ErrorCode.CHAT_NOT_FOUND) {
            this.view.showChatNotFound();
         } else {
            CallbackHelper.showError(this.view, error);
         }

      }
   }

   private void handleFetchError(ApiResult error, Object[] extras) {
      // A failed fetch also drops the pending text, so a later saveState stores none.
      this.pendingMessage = null;
      if (this.view != null) {
         this.view.hideProgress();
         if (error != null) {
            if (error.getCode() == ErrorCode.CHAT_NOT_FOUND) {
               this.view.showChatNotFound();
            } else {
               CallbackHelper.showError(this.view, error);
            }

         }
      }
   }

   public interface ChatThreadView extends BaseView {
      void showThread(ChatThread chatThread);
      void showChatNotFound();
   }
}
