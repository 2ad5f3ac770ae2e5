/*
 * Binds the member limit screen: a LinearLayout root with one EditText found by id. inflate feeds
 * the freshly inflated root into bind, which either wraps it or throws with the missing id's
 * resource name.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActivityChatSetMaxMemberBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etMax;

    private ActivityChatSetMaxMemberBinding(@NonNull LinearLayout rootView, @NonNull EditText etMax) {
        this.rootView = rootView;
        this.etMax = etMax;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChatSetMaxMemberBinding inflate(@NonNull LayoutInflater inflater) {
        // There is no parent here, so the root carries no container layout parameters and stays
        // detached until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChatSetMaxMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_chat_set_max_member, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChatSetMaxMemberBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.etMax;
            // This is null when no view beneath rootView has this id. Control then goes to the
            // error path with id still set to R.id.etMax.
            EditText etMax = ViewBindings.findChildViewById(rootView, id);
            if (etMax == null) {
                break missingId;
            }

            return new ActivityChatSetMaxMemberBinding((LinearLayout) rootView, etMax);
        }
        // getResourceName gives the full name of the failing id, for instance one ending in
        // id/etMax. That name is appended to the decoded message prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
