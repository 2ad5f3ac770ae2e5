/*
 * Binds the activity_forget_pwd layout under a LinearLayout root: labels, account, code and
 * password inputs, a clear icon, and send and commit controls. inflate creates the tree, and bind
 * resolves all eight children in a fixed order before the private constructor stores them in final
 * fields. A missing child stops binding at once with a NullPointerException whose message ends
 * with that child's resource name.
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

public final class ActivityForgetPwdBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView topLabelTv;

    @NonNull
    public final TextView tvAccount;

    @NonNull
    public final EditText codeEt;

    @NonNull
    public final ImageView ivClear;

    @NonNull
    public final TextView sendTv;

    @NonNull
    public final EditText accountEt;

    @NonNull
    public final EditText pwdEt;

    @NonNull
    public final TextView tvCommit;

    /**
     * Only bind calls this, so each argument has already been checked non-null; the fields keep
     * these references for the life of the binding.
     */
    private ActivityForgetPwdBinding(@NonNull LinearLayout rootView, @NonNull TextView topLabelTv, @NonNull TextView tvAccount, @NonNull EditText codeEt, @NonNull ImageView ivClear, @NonNull TextView sendTv, @NonNull EditText accountEt, @NonNull EditText pwdEt, @NonNull TextView tvCommit) {
        this.rootView = rootView;
        this.topLabelTv = topLabelTv;
        this.tvAccount = tvAccount;
        this.codeEt = codeEt;
        this.ivClear = ivClear;
        this.sendTv = sendTv;
        this.accountEt = accountEt;
        this.pwdEt = pwdEt;
        this.tvCommit = tvCommit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityForgetPwdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater call never attaches, so it returns the layout root. The optional addView
     * afterwards requires parent to be non-null when attachToParent is true.
     */
    @NonNull
    public static ActivityForgetPwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_forget_pwd, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityForgetPwdBinding bind(@NonNull View rootView) {
        int id;
        // id is set before every lookup so that after a break it names the view that was not
        // found. For example, if codeEt is missing, topLabelTv and tvAccount were found and the
        // message names R.id.codeEt.
        missingId: {
            id = R.id.topLabelTv;
            TextView topLabelTv = ViewBindings.findChildViewById(rootView, id);
            if (topLabelTv == null) {
                break missingId;
            }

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

            // accountEt is looked up after codeEt, ivClear and sendTv; the order only decides
            // which lookups run and which id is reported first.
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

            id = R.id.tvCommit;
            TextView tvCommit = ViewBindings.findChildViewById(rootView, id);
            if (tvCommit == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout, the type getRoot returns.
            return new ActivityForgetPwdBinding((LinearLayout) rootView, topLabelTv, tvAccount, codeEt, ivClear, sendTv, accountEt, pwdEt, tvCommit);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
