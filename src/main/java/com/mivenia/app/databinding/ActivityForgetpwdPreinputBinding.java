/*
 * Binds the activity_forgetpwd_preinput layout: an account input and a submit image under a
 * LinearLayout root. bind finds both by id and builds the holder only when neither is missing.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActivityForgetpwdPreinputBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText accountEt;

    /**
     * Typed ImageView, so only ImageView methods are reachable through this field without a cast.
     */
    @NonNull
    public final ImageView submitTv;

    private ActivityForgetpwdPreinputBinding(@NonNull LinearLayout rootView, @NonNull EditText accountEt, @NonNull ImageView submitTv) {
        this.rootView = rootView;
        this.accountEt = accountEt;
        this.submitTv = submitTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityForgetpwdPreinputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is false in the inflater call so that bind receives the layout root; with
     * attachToParent true, parent must not be null.
     */
    @NonNull
    public static ActivityForgetpwdPreinputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_forgetpwd_preinput, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityForgetpwdPreinputBinding bind(@NonNull View rootView) {
        int id;
        // If accountEt is missing, the block exits after one lookup and the exception names
        // R.id.accountEt. submitTv is checked only after accountEt is found.
        missingId: {
            id = R.id.accountEt;
            EditText accountEt = ViewBindings.findChildViewById(rootView, id);
            if (accountEt == null) {
                break missingId;
            }

            id = R.id.submitTv;
            ImageView submitTv = ViewBindings.findChildViewById(rootView, id);
            if (submitTv == null) {
                break missingId;
            }

            return new ActivityForgetpwdPreinputBinding((LinearLayout) rootView, accountEt, submitTv);
        }
        // Runs only after a break; the message ends with the resource name of the id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
