/*
 * Gives typed access to the views of the activity_quick_bind layout: two EditTexts, two ImageViews
 * and one TextView under a LinearLayout root. Both inflate overloads end in bind, and bind can
 * also be called directly on a root inflated elsewhere. bind looks up each child by id in a fixed
 * order and throws on the first one absent, so every returned instance has all five fields filled.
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

public final class ActivityQuickBindBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText accountEt;

    @NonNull
    public final EditText pwdEt;

    @NonNull
    public final ImageView ivPasswordSwitchstate;

    @NonNull
    public final ImageView submitTv;

    @NonNull
    public final TextView createAccTv;

    /**
     * Private so that instances come only from bind, after every lookup has succeeded.
     */
    private ActivityQuickBindBinding(@NonNull LinearLayout rootView, @NonNull EditText accountEt, @NonNull EditText pwdEt, @NonNull ImageView ivPasswordSwitchstate, @NonNull ImageView submitTv, @NonNull TextView createAccTv) {
        this.rootView = rootView;
        this.accountEt = accountEt;
        this.pwdEt = pwdEt;
        this.ivPasswordSwitchstate = ivPasswordSwitchstate;
        this.submitTv = submitTv;
        this.createAccTv = createAccTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityQuickBindBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityQuickBindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches the root itself; attaching is done by hand just below, and
        // only when attachToParent is true, in which case parent must be non-null or addView
        // fails.
        View root = inflater.inflate(R.layout.activity_quick_bind, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityQuickBindBinding bind(@NonNull View rootView) {
        int id;
        // Every step writes its id before the lookup, so a break leaves id naming the view that
        // was not found: if accountEt and pwdEt are found but ivPasswordSwitchstate is not, id
        // holds R.id.ivPasswordSwitchstate when control reaches the throw.
        missingId: {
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

            id = R.id.ivPasswordSwitchstate;
            ImageView ivPasswordSwitchstate = ViewBindings.findChildViewById(rootView, id);
            if (ivPasswordSwitchstate == null) {
                break missingId;
            }

            id = R.id.submitTv;
            ImageView submitTv = ViewBindings.findChildViewById(rootView, id);
            if (submitTv == null) {
                break missingId;
            }

            id = R.id.createAccTv;
            TextView createAccTv = ViewBindings.findChildViewById(rootView, id);
            if (createAccTv == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new ActivityQuickBindBinding((LinearLayout) rootView, accountEt, pwdEt, ivPasswordSwitchstate, submitTv, createAccTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
