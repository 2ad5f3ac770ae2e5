/*
 * Binds the views of the activity_forgot_password layout to typed fields, so screen code can use
 * them without its own lookups. Both inflate overloads end in bind, and bind can also be called on
 * a tree that is already inflated. bind is the only caller of the private constructor. It looks up
 * every required id in a fixed order and either returns an instance with all fields set or throws,
 * naming the first id it could not find, so no field is ever left null.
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

public final class ActivityForgotPasswordBinding implements ViewBinding {
    /**
     * Root of the inflated tree. bind casts the view it receives to LinearLayout, so the layout's
     * top element must be a LinearLayout or bind fails with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final ImageView ivCancel;

    @NonNull
    public final LinearLayout clAccount;

    @NonNull
    public final EditText etPhoneEmail;

    @NonNull
    public final EditText etPassword;

    @NonNull
    public final ImageView ivEye;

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

    @NonNull
    public final View viewReEnterPassword;

    @NonNull
    public final LinearLayout clVerification;

    @NonNull
    public final TextView tvOtpVerificationInfo;

    @NonNull
    public final EditText etCode;

    /**
     * et1 through et6 are six separate inputs, each found by its own id after etCode. If any one
     * of them is missing, the whole bind fails even when the others exist.
     */
    @NonNull
    public final EditText et1;

    @NonNull
    public final EditText et2;

    @NonNull
    public final EditText et3;

    @NonNull
    public final EditText et4;

    @NonNull
    public final EditText et5;

    @NonNull
    public final EditText et6;

    @NonNull
    public final TextView tvIncorrectOtpCode;

    /**
     * btnNext is typed TextView, so the view carrying this id must be a TextView or a subclass.
     * Otherwise the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final TextView btnNext;

    /**
     * cl is not looked up by id. bind assigns it the root view itself, so cl and getRoot() return
     * the same object.
     */
    @NonNull
    public final LinearLayout cl;

    /**
     * Private, so instances only come from bind, which has already checked every argument for
     * null. The constructor stores references and does no checking of its own.
     */
    private ActivityForgotPasswordBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvTitle, @NonNull ImageView ivCancel, @NonNull LinearLayout clAccount, @NonNull EditText etPhoneEmail, @NonNull EditText etPassword, @NonNull ImageView ivEye, @NonNull View viewPassword, @NonNull TextView tvForgotPassword, @NonNull TextView tvPasswordInfo, @NonNull EditText etReEnterPassword, @NonNull ImageView ivEyeReEnter, @NonNull View viewReEnterPassword, @NonNull LinearLayout clVerification, @NonNull TextView tvOtpVerificationInfo, @NonNull EditText etCode, @NonNull EditText et1, @NonNull EditText et2, @NonNull EditText et3, @NonNull EditText et4, @NonNull EditText et5, @NonNull EditText et6, @NonNull TextView tvIncorrectOtpCode, @NonNull TextView btnNext, @NonNull LinearLayout cl) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.ivCancel = ivCancel;
        this.clAccount = clAccount;
        this.etPhoneEmail = etPhoneEmail;
        this.etPassword = etPassword;
        this.ivEye = ivEye;
        this.viewPassword = viewPassword;
        this.tvForgotPassword = tvForgotPassword;
        this.tvPasswordInfo = tvPasswordInfo;
        this.etReEnterPassword = etReEnterPassword;
        this.ivEyeReEnter = ivEyeReEnter;
        this.viewReEnterPassword = viewReEnterPassword;
        this.clVerification = clVerification;
        this.tvOtpVerificationInfo = tvOtpVerificationInfo;
        this.etCode = etCode;
        this.et1 = et1;
        this.et2 = et2;
        this.et3 = et3;
        this.et4 = et4;
        this.et5 = et5;
        this.et6 = et6;
        this.tvIncorrectOtpCode = tvIncorrectOtpCode;
        this.btnNext = btnNext;
        this.cl = cl;
    }

    /**
     * Returns the same view that bind received, as the ViewBinding interface requires.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflate(inflater, null, false): no parent supplies layout params and nothing
     * is attached.
     */
    @NonNull
    public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToParent false, so LayoutInflater uses parent only to build
     * layout params and returns the inflated root rather than the parent. The root is then added
     * by hand. When attachToParent is true, parent must be non-null because addView is called on
     * it.
     */
    @NonNull
    public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after any break it still holds the id whose
        // lookup returned null, which is the id reported in the exception.
        int id;
        // Each step sets id before searching and breaks out of the block on null. For example, if
        // ivBack and tvTitle exist but ivCancel is absent, the break leaves id equal to
        // R.id.ivCancel and the views already found are discarded. Lookups run in declaration
        // order, so only the first missing id is ever reported.
        missingId: {
            id = R.id.ivBack;
            // findChildViewById searches the children of rootView and their subtrees, and its
            // result is cast to the declared type on assignment.
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.ivCancel;
            ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
            if (ivCancel == null) {
                break missingId;
            }

            id = R.id.clAccount;
            LinearLayout clAccount = ViewBindings.findChildViewById(rootView, id);
            if (clAccount == null) {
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

            id = R.id.clVerification;
            LinearLayout clVerification = ViewBindings.findChildViewById(rootView, id);
            if (clVerification == null) {
                break missingId;
            }

            id = R.id.tvOtpVerificationInfo;
            TextView tvOtpVerificationInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvOtpVerificationInfo == null) {
                break missingId;
            }

            id = R.id.etCode;
            EditText etCode = ViewBindings.findChildViewById(rootView, id);
            if (etCode == null) {
                break missingId;
            }

            id = R.id.et1;
            EditText et1 = ViewBindings.findChildViewById(rootView, id);
            if (et1 == null) {
                break missingId;
            }

            id = R.id.et2;
            EditText et2 = ViewBindings.findChildViewById(rootView, id);
            if (et2 == null) {
                break missingId;
            }

            id = R.id.et3;
            EditText et3 = ViewBindings.findChildViewById(rootView, id);
            if (et3 == null) {
                break missingId;
            }

            id = R.id.et4;
            EditText et4 = ViewBindings.findChildViewById(rootView, id);
            if (et4 == null) {
                break missingId;
            }

            id = R.id.et5;
            EditText et5 = ViewBindings.findChildViewById(rootView, id);
            if (et5 == null) {
                break missingId;
            }

            id = R.id.et6;
            EditText et6 = ViewBindings.findChildViewById(rootView, id);
            if (et6 == null) {
                break missingId;
            }

            id = R.id.tvIncorrectOtpCode;
            TextView tvIncorrectOtpCode = ViewBindings.findChildViewById(rootView, id);
            if (tvIncorrectOtpCode == null) {
                break missingId;
            }

            id = R.id.btnNext;
            TextView btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            // No lookup is needed because cl is the root itself. This cast and the one in the
            // constructor call both require the root to be a LinearLayout.
            LinearLayout cl = (LinearLayout) rootView;
            return new ActivityForgotPasswordBinding((LinearLayout) rootView, ivBack, tvTitle, ivCancel, clAccount, etPhoneEmail, etPassword, ivEye, viewPassword, tvForgotPassword, tvPasswordInfo, etReEnterPassword, ivEyeReEnter, viewReEnterPassword, clVerification, tvOtpVerificationInfo, etCode, et1, et2, et3, et4, et5, et6, tvIncorrectOtpCode, btnNext, cl);
        }
        // Reached only through a break. getResourceName turns the numeric id left in id into its
        // resource name, so the message names the missing view instead of a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the result of NPStringFog.decode followed by the resource name. Throwing
        // here makes a layout that lacks a required id fail at bind time instead of later, when a
        // field is used.
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
