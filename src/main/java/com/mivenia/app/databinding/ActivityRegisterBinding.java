/*
 * Binds the activity_register layout, exposing tvAccount, codeEt, ivClear, sendTv and submitTv
 * beside the LinearLayout root. Construction goes through bind only, whether reached from an
 * inflate overload or called on a root the caller already has. bind fills the fields one lookup at
 * a time and never returns a partial object: a single absent id aborts it with an exception.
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

public final class ActivityRegisterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvAccount;

    @NonNull
    public final EditText codeEt;

    @NonNull
    public final ImageView ivClear;

    @NonNull
    public final TextView sendTv;

    @NonNull
    public final ImageView submitTv;

    private ActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAccount, @NonNull EditText codeEt, @NonNull ImageView ivClear, @NonNull TextView sendTv, @NonNull ImageView submitTv) {
        this.rootView = rootView;
        this.tvAccount = tvAccount;
        this.codeEt = codeEt;
        this.ivClear = ivClear;
        this.sendTv = sendTv;
        this.submitTv = submitTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent lets the inflater build the root's layout params for that container, even
        // though attachment is left to addView below.
        View root = inflater.inflate(R.layout.activity_register, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRegisterBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets each failed lookup jump past the constructor call with break; the
        // block cannot end any other way, since its last statement returns.
        missingId: {
            id = R.id.tvAccount;
            TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvAccount == null) {
                break missingId;
            }

            id = R.id.codeEt;
            EditText codeEt = ViewBindings.findChildViewById(rootView, id);
            if (codeEt == null) {
                break missingId;
            }

            id = R.id.ivClear;
            ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
            if (ivClear == null) {
                break missingId;
            }

            id = R.id.sendTv;
            TextView sendTv = ViewBindings.findChildViewById(rootView, id);
            if (sendTv == null) {
                break missingId;
            }

            id = R.id.submitTv;
            ImageView submitTv = ViewBindings.findChildViewById(rootView, id);
            if (submitTv == null) {
                break missingId;
            }

            // Argument order must match the constructor's parameters; the two ImageViews, ivClear
            // and submitTv, could be swapped here without a compile error.
            return new ActivityRegisterBinding((LinearLayout) rootView, tvAccount, codeEt, ivClear, sendTv, submitTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
