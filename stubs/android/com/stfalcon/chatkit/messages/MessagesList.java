// Stands in for ChatKit's MessagesList (com.stfalcon.chatkit, not served by any registry here): a RecyclerView that
// shows a MessagesListAdapter newest-at-bottom and asks the adapter for older messages when the top is reached.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MessagesList extends RecyclerView {

    public MessagesList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <MESSAGE extends com.stfalcon.chatkit.commons.models.IMessage> void setAdapter(final MessagesListAdapter<MESSAGE> adapter) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
        setLayoutManager(layoutManager);
        super.setAdapter(adapter);
        clearOnScrollListeners();
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int count = adapter.getItemCount();
                if (count > 0 && layoutManager.findLastVisibleItemPosition() >= count - 1) {
                    adapter.onOldestVisible();
                }
            }
        });
    }
}
