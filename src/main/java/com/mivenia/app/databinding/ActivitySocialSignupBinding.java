/*
 * Binds the activity_social_signup layout to typed fields. inflate creates the view tree and
 * passes its root to bind, which finds seven descendants by id in order. bind then reuses the root
 * as cl, and the private constructor stores everything. Since the constructor runs only after
 * every lookup succeeds, each field is non-null for the binding's life. A missing id ends bind
 * with a NullPointerException naming that id.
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

public final class ActivitySocialSignupBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final EditText etPhoneEmail;

    @NonNull
    public final EditText etPassword;

    @NonNull
    public final ImageView ivEye;

    @NonNull
    public final EditText etReenterPassword;

    @NonNull
    public final ImageView ivEyeReEnter;

    @NonNull
    public final TextView btnNext;

    /**
     * The root view itself, identical to what getRoot returns. bind assigns it without a lookup.
     */
    @NonNull
    public final LinearLayout cl;

    private ActivitySocialSignupBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull EditText etPhoneEmail, @NonNull EditText etPassword, @NonNull ImageView ivEye, @NonNull EditText etReenterPassword, @NonNull ImageView ivEyeReEnter, @NonNull TextView btnNext, @NonNull LinearLayout cl) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.etPhoneEmail = etPhoneEmail;
        this.etPassword = etPassword;
        this.ivEye = ivEye;
        this.etReenterPassword = etReenterPassword;
        this.ivEyeReEnter = ivEyeReEnter;
        this.btnNext = btnNext;
        this.cl = cl;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySocialSignupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySocialSignupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach false returns the layout's root instead of parent. The explicit
        // addView below then attaches it, which needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.activity_social_signup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySocialSignupBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this block skips the return with id still holding the failed lookup. For
        // example, a missing ivEyeReEnter leaves id at R.id.ivEyeReEnter, and btnNext is never
        // searched.
        missingId: {
            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.etPhoneEmail;
            EditText etPhoneEmail = ViewBindings.findChildViewById(rootView, id);
            if (etPhoneEmail == null) {
                break missingId;
            }

            id = R.id.etPassword;
            EditText etPassword = ViewBindings.findChildViewById(rootView, id);
            if (etPassword == null) {
                break missingId;
            }

            id = R.id.ivEye;
            ImageView ivEye = ViewBindings.findChildViewById(rootView, id);
            if (ivEye == null) {
                break missingId;
            }

            id = R.id.etReenterPassword;
            EditText etReenterPassword = ViewBindings.findChildViewById(rootView, id);
            if (etReenterPassword == null) {
                break missingId;
            }

            id = R.id.ivEyeReEnter;
            ImageView ivEyeReEnter = ViewBindings.findChildViewById(rootView, id);
            if (ivEyeReEnter == null) {
                break missingId;
            }

            id = R.id.btnNext;
            TextView btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            // cl must come from the root, since findChildViewById only searches descendants and
            // would never return it. The cast requires a LinearLayout root.
            LinearLayout cl = (LinearLayout) rootView;
            return new ActivitySocialSignupBinding((LinearLayout) rootView, ivBack, etPhoneEmail, etPassword, ivEye, etReenterPassword, ivEyeReEnter, btnNext, cl);
        }
        // The missing id is turned into its package:type/entry resource name, which ends the
        // exception message. No partial binding is returned.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
