/*
 * Binds a LinearLayout screen whose single required child is an EditText for the group name. bind
 * builds the binding from an inflated root and throws an exception naming the id if the EditText
 * is absent.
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

public final class ActivityChatSetGroupNameBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etName;

    private ActivityChatSetGroupNameBinding(@NonNull LinearLayout rootView, @NonNull EditText etName) {
        this.rootView = rootView;
        this.etName = etName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChatSetGroupNameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChatSetGroupNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is told not to attach, so parent, when present, only supplies layout
        // parameters for the root. Attachment, if requested, is done explicitly and needs parent
        // to be non-null.
        View root = inflater.inflate(R.layout.activity_chat_set_group_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChatSetGroupNameBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // With one lookup the labelled block has one exit: a missing etName breaks out, and
            // the error path reports R.id.etName.
            id = R.id.etName;
            EditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }

            // Throws ClassCastException if the inflated root is not a LinearLayout.
            return new ActivityChatSetGroupNameBinding((LinearLayout) rootView, etName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
