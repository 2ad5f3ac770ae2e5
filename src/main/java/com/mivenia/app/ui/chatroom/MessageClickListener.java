/*
 * Ties one chat message row to a click handler: the constructor captures the fragment, view
 * holder, message, text view and animation drawable, and each click passes them, with the clicked
 * view, to ChatFragment.MAdapter.onMessageClick.
 */
package com.mivenia.app.ui.chatroom;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivenia.app.model.ServerPushNewMessage;

public final class MessageClickListener implements View.OnClickListener {
    public final ChatFragment fragment;
    public final BaseViewHolder holder;
    public final ServerPushNewMessage message;
    public final TextView textView;
    public final AnimationDrawable animationDrawable;

    public MessageClickListener(ChatFragment fragment, BaseViewHolder holder, ServerPushNewMessage message, TextView textView, AnimationDrawable animationDrawable) {
        this.fragment = fragment;
        this.holder = holder;
        this.message = message;
        this.textView = textView;
        this.animationDrawable = animationDrawable;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The arguments are the values captured at construction, not re-read when the click
        // happens, so binding a row to a different message needs a new listener.
        ChatFragment.MAdapter.onMessageClick(this.fragment, this.holder, this.message, this.textView, this.animationDrawable, view);
    }
}
