/*
 * Binds the activity_social_bind layout to typed fields. inflate produces the view tree and hands
 * its root to bind, which looks up seven descendant views by id in order and then builds the
 * binding through the private constructor. The root is held twice, as the private rootView
 * returned by getRoot and as the public field cl, both the same LinearLayout. A missing id aborts
 * bind with a NullPointerException naming it, so a returned binding has every field set.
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

public final class ActivitySocialBindBinding implements ViewBinding {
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
    public final TextView tvForgotPassword;

    @NonNull
    public final TextView btnSubmit;

    @NonNull
    public final TextView tvSignup;

    /**
     * Refers to the root view itself. bind takes it from rootView rather than from a lookup, so cl
     * == getRoot().
     */
    @NonNull
    public final LinearLayout cl;

    private ActivitySocialBindBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull EditText etPhoneEmail, @NonNull EditText etPassword, @NonNull ImageView ivEye, @NonNull TextView tvForgotPassword, @NonNull TextView btnSubmit, @NonNull TextView tvSignup, @NonNull LinearLayout cl) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.etPhoneEmail = etPhoneEmail;
        this.etPassword = etPassword;
        this.ivEye = ivEye;
        this.tvForgotPassword = tvForgotPassword;
        this.btnSubmit = btnSubmit;
        this.tvSignup = tvSignup;
        this.cl = cl;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySocialBindBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySocialBindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attach false so the returned view is the layout root, not parent.
        // Attaching is left to the explicit addView below, which needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_social_bind, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySocialBindBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this block by break skips the return, and id then holds the id whose lookup
        // returned null. For example, it holds R.id.etPassword when that view is absent but ivBack
        // and etPhoneEmail were found.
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

            id = R.id.tvForgotPassword;
            TextView tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
            if (tvForgotPassword == null) {
                break missingId;
            }

            id = R.id.btnSubmit;
            TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.tvSignup;
            TextView tvSignup = ViewBindings.findChildViewById(rootView, id);
            if (tvSignup == null) {
                break missingId;
            }

            // cl is taken from rootView instead of a lookup, because findChildViewById searches
            // only descendants and never returns the root. This cast, like the one in the
            // constructor call, requires the root to be a LinearLayout.
            LinearLayout cl = (LinearLayout) rootView;
            return new ActivitySocialBindBinding((LinearLayout) rootView, ivBack, etPhoneEmail, etPassword, ivEye, tvForgotPassword, btnSubmit, tvSignup, cl);
        }
        // Error path: the unfound id is resolved to its resource name through the root's Resources
        // and appended to the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
