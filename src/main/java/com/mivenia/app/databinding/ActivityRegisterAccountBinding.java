/*
 * Holds typed references to the five named children of the activity_register_account layout (two
 * TextViews, two EditTexts and an ImageView) plus its LinearLayout root. Callers build it with
 * inflate, which always routes through bind, or with bind on a root they already have. bind
 * resolves the children in declaration order, tvRegisterChannel first and submitTv last, and stops
 * at the first one not found with a NullPointerException.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActivityRegisterAccountBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvRegisterChannel;

    @NonNull
    public final EditText accountEt;

    @NonNull
    public final EditText pwdEt;

    @NonNull
    public final TextView registerEmailTv;

    @NonNull
    public final ImageView submitTv;

    private ActivityRegisterAccountBinding(@NonNull LinearLayout rootView, @NonNull TextView tvRegisterChannel, @NonNull EditText accountEt, @NonNull EditText pwdEt, @NonNull TextView registerEmailTv, @NonNull ImageView submitTv) {
        this.rootView = rootView;
        this.tvRegisterChannel = tvRegisterChannel;
        this.accountEt = accountEt;
        this.pwdEt = pwdEt;
        this.registerEmailTv = registerEmailTv;
        this.submitTv = submitTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRegisterAccountBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attachment, so the root comes back detached and without parent
        // layout params; the caller must place getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRegisterAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_register_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRegisterAccountBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tvRegisterChannel;
            // findChildViewById is generic, so this assignment casts the found view to TextView; a
            // view with this id but another class throws ClassCastException rather than taking the
            // missing-id path.
            TextView tvRegisterChannel = ViewBindings.findChildViewById(rootView, id);
            if (tvRegisterChannel == null) {
                break missingId;
            }

            id = R.id.accountEt;
            EditText accountEt = ViewBindings.findChildViewById(rootView, id);
            if (accountEt == null) {
                break missingId;
            }

            id = R.id.pwdEt;
            EditText pwdEt = ViewBindings.findChildViewById(rootView, id);
            if (pwdEt == null) {
                break missingId;
            }

            id = R.id.registerEmailTv;
            TextView registerEmailTv = ViewBindings.findChildViewById(rootView, id);
            if (registerEmailTv == null) {
                break missingId;
            }

            id = R.id.submitTv;
            ImageView submitTv = ViewBindings.findChildViewById(rootView, id);
            if (submitTv == null) {
                break missingId;
            }

            return new ActivityRegisterAccountBinding((LinearLayout) rootView, tvRegisterChannel, accountEt, pwdEt, registerEmailTv, submitTv);
        }
        // Runs only after a break, with id still set to the lookup that returned null;
        // getResourceName turns it into a full name of the form package:id/registerEmailTv for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
