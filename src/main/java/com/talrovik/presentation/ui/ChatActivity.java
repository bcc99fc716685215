/*
 * Shows one chat thread in a ChatKit MessagesList, driven by a ChatThreadPresenter that calls back
 * through ChatThreadView. onCreate creates the presenter, restores it from the saved "mPresenter"
 * bundle or else gives it the thread from the intent extra, then builds the adapter with the
 * thread's user id as sender id and fills it with the current messages. Server events of type "5"
 * for the open thread go to the presenter instead of the general dashboard or notification path.
 * The static helpers are the bodies of the navigation, avatar, load-more and send lambdas.
 */
package com.talrovik.presentation.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import androidx.core.content.IntentCompat;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.talrovik.R;
import com.talrovik.presentation.ui.views.ProfileActionView;
import com.stfalcon.chatkit.messages.MessageInput;
import com.stfalcon.chatkit.messages.MessagesList;
import com.stfalcon.chatkit.messages.MessagesListAdapter;

import java.util.ArrayList;

import org.json.JSONException;

import unnamed.BaseActivity;
import unnamed.ChatThread;
import unnamed.ChatThreadPresenter;
import unnamed.DaycareService;
import unnamed.ImageLoaderProvider;
import unnamed.MessageList;
import unnamed.ServerEvent;
import unnamed.ThreadNotification;

public final class ChatActivity extends BaseActivity implements ChatThreadPresenter.ChatThreadView {
    /**
     * One stateless factory shared by every createIntent call.
     */
    public static final ChatActivity.ChatIntentFactory INTENT_FACTORY = new ChatActivity.ChatIntentFactory();
    public MessagesListAdapter messagesAdapter;
    public ChatThreadPresenter presenter;

    public static final Intent createIntent(Context context, ChatThread chatThread) {
        return INTENT_FACTORY.create(context, chatThread);
    }

    @Override
    public void showThread(ChatThread thread) {
        if (messagesAdapter != null) {
            MessagesListAdapter adapter = messagesAdapter;
            // Clearing first makes the thread's messages replace the list instead of being
            // appended to it.
            adapter.clear();
            // The list is copied, and the second argument is ChatKit's reverse flag, so the
            // messages are added in reverse order.
            adapter.addToEnd(new ArrayList(thread.messages), true);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void openDashboard(ServerEvent notification) {
        // Only type "5" events can be taken over. Other types, a different thread id or a JSON
        // parse failure all fall through to super.openDashboard.
        if ("5".equals(notification.getType())) {
            try {
                ThreadNotification threadNotification = ThreadNotification.from(notification);
                ChatThreadPresenter chatPresenter = presenter;
                // When the event's thread id equals the open thread's id, the event updates this
                // screen and no dashboard opens.
                if (chatPresenter != null && chatPresenter.currentThread.info.id == threadNotification.threadId) {
                    chatPresenter.onEvent(threadNotification.toEvent(chatPresenter.currentThread.users));
                    return;
                }
            } catch (JSONException e) {
                ;
            }
        }

        super.openDashboard(notification);
    }

    @Override
    public boolean loadInstanceState(Bundle savedInstanceState) {
        boolean hasPresenterState = false;
        // Only a bundle holding "mPresenter", as written by onSaveInstanceState, restores the
        // presenter. The presenter must already exist, which is why onCreate creates it first.
        if (savedInstanceState != null && savedInstanceState.containsKey("mPresenter")) {
            hasPresenterState = true;
        }

        boolean restored;
        if (hasPresenterState) {
            ChatThreadPresenter chatPresenter = presenter;
            restored = chatPresenter.restoreState(savedInstanceState.getBundle("mPresenter"));
        } else {
            restored = super.loadInstanceState(savedInstanceState);
        }

        return restored;
    }

    @Override
    public void showNotification(ServerEvent coreNotification) {
        // A matching thread event updates the presenter and plays the alert and vibration;
        // anything else is posted as a regular notification.
        if ("5".equals(coreNotification.getType())) {
            try {
                ThreadNotification threadNotification = ThreadNotification.from(coreNotification);
                ChatThreadPresenter chatPresenter = presenter;
                if (chatPresenter != null && chatPresenter.currentThread.info.id == threadNotification.threadId) {
                    chatPresenter.onEvent(threadNotification.toEvent(chatPresenter.currentThread.users));
                    this.playAlertAndVibrate();
                    return;
                }
            } catch (JSONException e) {
                ;
            }
        }

        this.postNotification(coreNotification);
    }

    @Override
    public void showChatNotFound() {
        // When the presenter cannot find the thread, the screen closes.
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_chat);
        View progressView = this.findViewById(R.id.act_chat_progressbar);
        this.setProgressView(progressView);
        DaycareService service = DaycareService.getInstance(this);
        // Created before loadInstanceState, which dereferences presenter.
        presenter = new ChatThreadPresenter(this, service);
        // The intent's thread is read when the presenter did not restore from saved state and the
        // intent has extras.
        if (!this.loadInstanceState(savedInstanceState) && this.getIntent().getExtras() != null) {
            ChatThreadPresenter chatPresenter = presenter;
            Intent intent = this.getIntent();
            chatPresenter.setThread((ChatThread)IntentCompat.getParcelableExtra(intent, "ChatThread", ChatThread.class));
        }

        Toolbar toolbar = (Toolbar)this.findViewById(R.id.act_chat_toolbar);
        toolbar.setNavigationOnClickListener(view -> onNavigationClick(ChatActivity.this, view));
        ChatThreadPresenter chatPresenter = presenter;
        // By this point currentThread must be set, either from saved state or from the intent
        // extra.
        toolbar.setTitle(chatPresenter.currentThread.info.title);
        this.setupToolbar(toolbar);
        // The thread's user id, as a string, becomes the adapter's sender id.
        String senderId = String.valueOf(chatPresenter.currentThread.info.userId);
        ImageLoader imageLoader = (imageView, url, payload) -> loadAvatar(ChatActivity.this, imageView, url, payload);
        MessagesListAdapter adapter = new MessagesListAdapter(senderId, imageLoader);
        messagesAdapter = adapter;
        // Load-more requests go to onLoadMore; the page and item count are not used there.
        adapter.setLoadMoreListener((page, totalItemsCount) -> onLoadMore(ChatActivity.this, page, totalItemsCount));
        if (chatPresenter.currentThread != null) {
            MessageList messages = chatPresenter.currentThread.messages;
            // Initial fill, with the same reverse flag as showThread.
            messagesAdapter.addToEnd(new ArrayList(messages), true);
        }

        MessagesList messagesList = (MessagesList)this.findViewById(R.id.act_chat_messagesList);
        messagesList.setAdapter(messagesAdapter);
        ((MessageInput)this.findViewById(R.id.act_chat_messageInput)).setInputListener(input -> onMessageSubmit(ChatActivity.this, input));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ChatThreadPresenter chatPresenter = presenter;
        // presenter is set in onCreate, so it is non-null whenever state is saved.
        Bundle state = chatPresenter.saveState();
        // Saved under "mPresenter", the key loadInstanceState checks.
        outState.putBundle("mPresenter", state);
    }

    public static final void onNavigationClick(ChatActivity activity, View view) {
        activity.finish();
    }

    public static final void loadAvatar(ChatActivity activity, ImageView imageView, String url, Object payload) {
        boolean isEmpty;
        // A null or empty url loads nothing, and the view keeps whatever image it had.
        if (url != null && url.length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }

        if (!isEmpty) {
            Resources resources = imageView.getResources();
            // The placeholder shows while loading and again on error, and AvatarTransformation is
            // applied to the bitmap.
            ImageLoaderProvider.with(activity).asBitmap().load(url)
                    .placeholder(ProfileActionView.getPlaceholderDrawable(resources))
                    .error(ProfileActionView.getPlaceholderDrawable(resources))
                    .transform(new ImageLoaderProvider.AvatarTransformation()).into(imageView);
        }

    }

    public static final void onLoadMore(ChatActivity activity, int page, int totalItemsCount) {
        if (activity.presenter != null) {
            ChatThreadPresenter chatPresenter = activity.presenter;
            if (chatPresenter.currentThread != null) {
                // Older messages are asked for only while the thread is not already at its start.
                if (!chatPresenter.currentThread.isAtStart()) {
                    chatPresenter.refreshThread();
                }
            }
        }
    }

    /**
     * ChatKit clears the input only when this returns true, so invalid text stays in the field.
     */
    public static final boolean onMessageSubmit(ChatActivity activity, CharSequence input) {
        String message = input.toString();
        if (activity.presenter != null) {
            ChatThreadPresenter chatPresenter = activity.presenter;
            if (chatPresenter.isValidMessage(message)) {
                chatPresenter.sendMessage(input.toString());
                return true;
            }
        }

        return false;
    }

    public static final class ChatIntentFactory {
        public ChatIntentFactory() {
        }

        public final Intent create(Context context, ChatThread chatThread) {
            // The "ChatThread" key matches the extra read in onCreate.
            Intent intent = (new Intent(context, ChatActivity.class)).putExtra("ChatThread", chatThread);
            return intent;
        }
    }
}
