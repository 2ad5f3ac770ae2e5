/*
 * Gives typed access to the views of the activity_modify_pwd layout: two EditTexts, two ImageViews
 * paired with them, two plain Views, two TextViews, a back ImageView and the root LinearLayout.
 * inflate inflates the layout and passes it to bind. bind looks up ten children by id in order and
 * throws at the first one not found. The root is stored twice, as rootView and as cl, so both
 * always refer to the same object.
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

public final class ActivityModifyPwdBinding implements ViewBinding {
    /**
     * The view passed to bind, returned by getRoot; the same object is also exposed as cl.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final EditText etPassword;

    @NonNull
    public final ImageView ivEye;

    /**
     * Typed as plain View, so bind accepts a view of any class under this id; only its presence is
     * checked.
     */
    @NonNull
    public final View viewPassword;

    @NonNull
    public final TextView tvForgotPassword;

    @NonNull
    public final TextView tvPasswordInfo;

    @NonNull
    public final EditText etReEnterPassword;

    @NonNull
    public final ImageView ivEyeReEnter;

    /**
     * Also a plain View, accepted whatever its class, as long as the id exists in the layout.
     */
    @NonNull
    public final View viewReEnterPassword;

    @NonNull
    public final TextView btnSave;

    /**
     * Not looked up by id: bind assigns rootView itself, so cl == getRoot() always holds and can
     * never be the cause of a missing-view error.
     */
    @NonNull
    public final LinearLayout cl;

    /**
     * Private so that instances come only from bind, which has already null-checked the ten
     * looked-up views.
     */
    private ActivityModifyPwdBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull EditText etPassword, @NonNull ImageView ivEye, @NonNull View viewPassword, @NonNull TextView tvForgotPassword, @NonNull TextView tvPasswordInfo, @NonNull EditText etReEnterPassword, @NonNull ImageView ivEyeReEnter, @NonNull View viewReEnterPassword, @NonNull TextView btnSave, @NonNull LinearLayout cl) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.etPassword = etPassword;
        this.ivEye = ivEye;
        this.viewPassword = viewPassword;
        this.tvForgotPassword = tvForgotPassword;
        this.tvPasswordInfo = tvPasswordInfo;
        this.etReEnterPassword = etReEnterPassword;
        this.ivEyeReEnter = ivEyeReEnter;
        this.viewReEnterPassword = viewReEnterPassword;
        this.btnSave = btnSave;
        this.cl = cl;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityModifyPwdBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent to supply layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityModifyPwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the inflater from attaching the root; parent, when given, is used only for
        // layout parameters, and the optional addView below does the attaching.
        View root = inflater.inflate(R.layout.activity_modify_pwd, parent, false);
        // With attachToParent true, parent must be non-null because addView is called on it
        // without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityModifyPwdBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup so that, after a break, it names the view that was missing;
        // for example, if ivEye is absent, id is R.id.ivEye and viewPassword onward are never
        // looked up.
        missingId: {
            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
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

            id = R.id.viewPassword;
            View viewPassword = ViewBindings.findChildViewById(rootView, id);
            if (viewPassword == null) {
                break missingId;
            }

            id = R.id.tvForgotPassword;
            TextView tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
            if (tvForgotPassword == null) {
                break missingId;
            }

            id = R.id.tvPasswordInfo;
            TextView tvPasswordInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvPasswordInfo == null) {
                break missingId;
            }

            id = R.id.etReEnterPassword;
            EditText etReEnterPassword = ViewBindings.findChildViewById(rootView, id);
            if (etReEnterPassword == null) {
                break missingId;
            }

            id = R.id.ivEyeReEnter;
            ImageView ivEyeReEnter = ViewBindings.findChildViewById(rootView, id);
            if (ivEyeReEnter == null) {
                break missingId;
            }

            id = R.id.viewReEnterPassword;
            View viewReEnterPassword = ViewBindings.findChildViewById(rootView, id);
            if (viewReEnterPassword == null) {
                break missingId;
            }

            id = R.id.btnSave;
            TextView btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            // Needs no null check because it is the root passed in, not a child lookup; the cast
            // fails with a ClassCastException if the root is not a LinearLayout.
            LinearLayout cl = (LinearLayout) rootView;
            return new ActivityModifyPwdBinding((LinearLayout) rootView, ivBack, etPassword, ivEye, viewPassword, tvForgotPassword, tvPasswordInfo, etReEnterPassword, ivEyeReEnter, viewReEnterPassword, btnSave, cl);
        }
        // Converts the missing id into its resource name so the exception message identifies the
        // absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
