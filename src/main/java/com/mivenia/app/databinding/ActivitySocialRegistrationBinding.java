/*
 * Binds the activity_social_registration layout to typed fields. inflate builds the tree from that
 * layout, and bind fetches six descendants by id, three EditTexts and three ImageViews, before the
 * private constructor stores them with the LinearLayout root. The root is reachable only through
 * getRoot, since no field refers to it. The first id not found ends bind with a
 * NullPointerException carrying its resource name.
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

public final class ActivitySocialRegistrationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText accountEt;

    @NonNull
    public final EditText pwdEt;

    @NonNull
    public final ImageView ivPasswordSwitchstate;

    @NonNull
    public final EditText pwdConfirmEt;

    @NonNull
    public final ImageView ivPasswordConfirmSwitchstate;

    /**
     * bind casts the view at R.id.submitTv to ImageView, so the layout must declare an ImageView
     * or subclass there, or bind throws ClassCastException.
     */
    @NonNull
    public final ImageView submitTv;

    private ActivitySocialRegistrationBinding(@NonNull LinearLayout rootView, @NonNull EditText accountEt, @NonNull EditText pwdEt, @NonNull ImageView ivPasswordSwitchstate, @NonNull EditText pwdConfirmEt, @NonNull ImageView ivPasswordConfirmSwitchstate, @NonNull ImageView submitTv) {
        this.rootView = rootView;
        this.accountEt = accountEt;
        this.pwdEt = pwdEt;
        this.ivPasswordSwitchstate = ivPasswordSwitchstate;
        this.pwdConfirmEt = pwdConfirmEt;
        this.ivPasswordConfirmSwitchstate = ivPasswordConfirmSwitchstate;
        this.submitTv = submitTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySocialRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySocialRegistrationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is false so the inflater returns the layout's root rather than parent, which is
        // the view bind must search and cast.
        View root = inflater.inflate(R.layout.activity_social_registration, parent, false);
        // Requires a non-null parent when attachToParent is true. The root is attached before bind
        // checks its children.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySocialRegistrationBinding bind(@NonNull View rootView) {
        int id;
        // A break leaves id set to the failed lookup. For example, if pwdConfirmEt is absent, id
        // is R.id.pwdConfirmEt and the two later lookups are skipped.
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

            id = R.id.pwdConfirmEt;
            EditText pwdConfirmEt = ViewBindings.findChildViewById(rootView, id);
            if (pwdConfirmEt == null) {
                break missingId;
            }

            id = R.id.ivPasswordConfirmSwitchstate;
            ImageView ivPasswordConfirmSwitchstate = ViewBindings.findChildViewById(rootView, id);
            if (ivPasswordConfirmSwitchstate == null) {
                break missingId;
            }

            id = R.id.submitTv;
            ImageView submitTv = ViewBindings.findChildViewById(rootView, id);
            if (submitTv == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast to succeed. Reaching here means all
            // six lookups returned non-null.
            return new ActivitySocialRegistrationBinding((LinearLayout) rootView, accountEt, pwdEt, ivPasswordSwitchstate, pwdConfirmEt, ivPasswordConfirmSwitchstate, submitTv);
        }
        // The error message is completed with the resource name of the missing id, resolved
        // through the root's Resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
