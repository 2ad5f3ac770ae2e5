/*
 * Holds typed references into the activity_account_connect layout, whose root is a LinearLayout:
 * one ImageView and then four pairs, each a LinearLayout followed by a TextView. The inflate
 * overloads inflate the layout and hand its root to bind. bind checks nine ids in a fixed sequence
 * and builds the holder only if none is missing. Otherwise it throws with the resource name of the
 * first missing id. All references are final and assigned once in the private constructor, so the
 * pairs stay matched as passed in by bind.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActivityAccountConnectBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final LinearLayout clWechat;

    @NonNull
    public final TextView tvWechatStatus;

    @NonNull
    public final LinearLayout clQq;

    @NonNull
    public final TextView tvQqStatus;

    @NonNull
    public final LinearLayout clWeibo;

    @NonNull
    public final TextView tvWeiboStatus;

    @NonNull
    public final LinearLayout clGoogle;

    @NonNull
    public final TextView tvGoogleStatus;

    /**
     * Argument order must match the call in bind. Swapping two parameters of the same type, such
     * as two TextViews, would still compile but would wire the fields to the wrong views.
     */
    private ActivityAccountConnectBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull LinearLayout clWechat, @NonNull TextView tvWechatStatus, @NonNull LinearLayout clQq, @NonNull TextView tvQqStatus, @NonNull LinearLayout clWeibo, @NonNull TextView tvWeiboStatus, @NonNull LinearLayout clGoogle, @NonNull TextView tvGoogleStatus) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.clWechat = clWechat;
        this.tvWechatStatus = tvWechatStatus;
        this.clQq = clQq;
        this.tvQqStatus = tvQqStatus;
        this.clWeibo = clWeibo;
        this.tvWeiboStatus = tvWeiboStatus;
        this.clGoogle = clGoogle;
        this.tvGoogleStatus = tvGoogleStatus;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAccountConnectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAccountConnectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can create matching layout params. Attaching
        // happens in the next step, if requested.
        View root = inflater.inflate(R.layout.activity_account_connect, parent, false);
        // attachToParent true with a null parent throws a NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAccountConnectBinding bind(@NonNull View rootView) {
        // Assigned before every search, so the value left after a break identifies the missing
        // view.
        int id;
        missingId: {
            // Nine lookups run in the order below. For example, if only tvQqStatus is absent, the
            // first four succeed and the fifth breaks with id set to R.id.tvQqStatus.
            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.clWechat;
            // Each pair is looked up as the container first and then its TextView. A missing
            // container is therefore reported even when its TextView is also missing.
            LinearLayout clWechat = ViewBindings.findChildViewById(rootView, id);
            if (clWechat == null) {
                break missingId;
            }

            id = R.id.tvWechatStatus;
            TextView tvWechatStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvWechatStatus == null) {
                break missingId;
            }

            id = R.id.clQq;
            LinearLayout clQq = ViewBindings.findChildViewById(rootView, id);
            if (clQq == null) {
                break missingId;
            }

            id = R.id.tvQqStatus;
            TextView tvQqStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvQqStatus == null) {
                break missingId;
            }

            id = R.id.clWeibo;
            LinearLayout clWeibo = ViewBindings.findChildViewById(rootView, id);
            if (clWeibo == null) {
                break missingId;
            }

            id = R.id.tvWeiboStatus;
            TextView tvWeiboStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvWeiboStatus == null) {
                break missingId;
            }

            id = R.id.clGoogle;
            LinearLayout clGoogle = ViewBindings.findChildViewById(rootView, id);
            if (clGoogle == null) {
                break missingId;
            }

            id = R.id.tvGoogleStatus;
            TextView tvGoogleStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvGoogleStatus == null) {
                break missingId;
            }

            // Every lookup succeeded. The root must be a LinearLayout, or the cast throws a
            // ClassCastException.
            return new ActivityAccountConnectBinding((LinearLayout) rootView, ivBack, clWechat, tvWechatStatus, clQq, tvQqStatus, clWeibo, tvWeiboStatus, clGoogle, tvGoogleStatus);
        }
        // Reached only through a break; turns the stored id into a resource name for the error.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is a decoded prefix followed by the missing id's name.
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
