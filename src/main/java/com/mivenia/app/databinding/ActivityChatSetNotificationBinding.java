/*
 * Binds the notification editing screen: a LinearLayout root with an EditText for the content and
 * a TextView, tvTextCount. inflate inflates the layout and delegates to bind. bind looks up the
 * EditText and then the TextView, and throws a NullPointerException naming whichever is missing
 * first.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActivityChatSetNotificationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etContent;

    @NonNull
    public final TextView tvTextCount;

    private ActivityChatSetNotificationBinding(@NonNull LinearLayout rootView, @NonNull EditText etContent, @NonNull TextView tvTextCount) {
        this.rootView = rootView;
        this.etContent = etContent;
        this.tvTextCount = tvTextCount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChatSetNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChatSetNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is not passed to the inflater. The layout is inflated detached and added
        // below only on request, so a null parent with attachToParent true throws.
        View root = inflater.inflate(R.layout.activity_chat_set_notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChatSetNotificationBinding bind(@NonNull View rootView) {
        // Because id is overwritten before each lookup, a failure at tvTextCount reports
        // tvTextCount even though etContent was found.
        int id;
        missingId: {
            id = R.id.etContent;
            EditText etContent = ViewBindings.findChildViewById(rootView, id);
            if (etContent == null) {
                break missingId;
            }

            id = R.id.tvTextCount;
            TextView tvTextCount = ViewBindings.findChildViewById(rootView, id);
            if (tvTextCount == null) {
                break missingId;
            }

            // Both children are known to be non-null here. Only the root cast can still fail, with
            // ClassCastException, if the root is not a LinearLayout.
            return new ActivityChatSetNotificationBinding((LinearLayout) rootView, etContent, tvTextCount);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
