/*
 * Binds the bottom_sheet_fragment_login_signup layout, whose root is a LinearLayout, and exposes
 * sixty-two of its descendants as typed public fields. Most are nested LinearLayout groups,
 * EditTexts, TextViews, ImageViews and plain Views. The inflate overloads build the tree and hand
 * it to bind. bind performs sixty-one id lookups in a fixed order and sets the last field, cl, to
 * the root itself. A binding is only constructed when every lookup succeeds; otherwise a
 * NullPointerException names the first missing id, so callers never see a partly filled binding.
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

public final class BottomSheetFragmentLoginSignupBinding implements ViewBinding {
    /**
     * The same object is also stored in the public field cl, so getRoot() and cl always return one
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivBackPhoneEmail;

    @NonNull
    public final TextView tvLoginOrSignup;

    @NonNull
    public final ImageView ivCancelPhoneEmail;

    /**
     * This and the other cl-prefixed fields are nested LinearLayouts. Views inside them are still
     * descendants of the root, which is why bind can find every child directly from the root
     * instead of searching within these containers.
     */
    @NonNull
    public final LinearLayout clLoginSignup;

    @NonNull
    public final LinearLayout clLoginSignupButton;

    @NonNull
    public final LinearLayout clSignupButton;

    @NonNull
    public final LinearLayout clSignupWithEmail;

    @NonNull
    public final LinearLayout clSignupWithPhone;

    @NonNull
    public final LinearLayout clPhoneMail;

    @NonNull
    public final LinearLayout clLoginInput;

    @NonNull
    public final EditText etPhoneEmailForLoginInput;

    @NonNull
    public final EditText etPasswordForLoginInput;

    @NonNull
    public final ImageView ivEyeForLoginInput;

    @NonNull
    public final TextView tvForgotPassword;

    @NonNull
    public final TextView tvRegister;

    @NonNull
    public final LinearLayout clSignupPhoneEmail;

    @NonNull
    public final LinearLayout clSignupInput;

    @NonNull
    public final EditText etPhoneEmailForSignupInput;

    /**
     * Typed as plain View, so only View methods are available without a cast, and bind accepts a
     * view of any class under this id. viewPasswordForSignupInput, viewPassword and
     * viewReEnterPassword are typed the same way.
     */
    @NonNull
    public final View viewPhoneEmailForSignupInput;

    @NonNull
    public final EditText etPasswordForSignupInput;

    @NonNull
    public final ImageView ivEyeForSignupInput;

    @NonNull
    public final View viewPasswordForSignupInput;

    @NonNull
    public final TextView tvPasswordLength;

    @NonNull
    public final TextView tvPasswordInfo;

    @NonNull
    public final EditText etInvitationCode;

    @NonNull
    public final LinearLayout clVerification;

    @NonNull
    public final EditText etCode;

    /**
     * et1 through et6 are six separate fields rather than an array, so code that handles them
     * together must name each one. bind checks them in numeric order, so the lowest-numbered
     * absent one is reported.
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
    public final LinearLayout clSecurityQuestion;

    @NonNull
    public final TextView tvQ;

    @NonNull
    public final TextView tvDropdown;

    @NonNull
    public final TextView tvQuestion;

    @NonNull
    public final EditText etQuestionAnswer;

    @NonNull
    public final ImageView ivEyeAnswer;

    @NonNull
    public final TextView securityHint;

    @NonNull
    public final TextView tvQuestionError;

    @NonNull
    public final LinearLayout clForgetPassword;

    @NonNull
    public final EditText etForgetNamet;

    @NonNull
    public final LinearLayout clResetPassword;

    @NonNull
    public final EditText etPassword;

    @NonNull
    public final ImageView ivEye;

    @NonNull
    public final View viewPassword;

    @NonNull
    public final TextView tvInfo;

    @NonNull
    public final TextView passwordInfo;

    @NonNull
    public final EditText etReEnterPassword;

    @NonNull
    public final ImageView ivEyeReEnter;

    @NonNull
    public final View viewReEnterPassword;

    @NonNull
    public final TextView tvNoUser;

    @NonNull
    public final TextView tvIncorrectOtpCode;

    /**
     * Declared as TextView, so a layout may place any TextView subclass here, such as a Button,
     * and it still binds; only TextView methods are reachable without a cast.
     */
    @NonNull
    public final TextView btnLoginSignup;

    @NonNull
    public final TextView tvOr;

    /**
     * A LinearLayout container. ivWechat, ivQq, ivWeibo and ivGoogle are looked up from the root,
     * not from this field, so they bind wherever they sit under the root.
     */
    @NonNull
    public final LinearLayout buttonSo;

    @NonNull
    public final ImageView ivWechat;

    @NonNull
    public final ImageView ivQq;

    @NonNull
    public final ImageView ivWeibo;

    @NonNull
    public final ImageView ivGoogle;

    /**
     * The only field not found by id lookup; bind assigns it the root view, so it duplicates
     * rootView.
     */
    @NonNull
    public final LinearLayout cl;

    /**
     * Sixty-three parameters, many sharing a type. Swapping two same-typed arguments in the call
     * from bind would still compile and silently bind views to the wrong fields, so the argument
     * order there must match this signature exactly.
     */
    private BottomSheetFragmentLoginSignupBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBackPhoneEmail, @NonNull TextView tvLoginOrSignup, @NonNull ImageView ivCancelPhoneEmail, @NonNull LinearLayout clLoginSignup, @NonNull LinearLayout clLoginSignupButton, @NonNull LinearLayout clSignupButton, @NonNull LinearLayout clSignupWithEmail, @NonNull LinearLayout clSignupWithPhone, @NonNull LinearLayout clPhoneMail, @NonNull LinearLayout clLoginInput, @NonNull EditText etPhoneEmailForLoginInput, @NonNull EditText etPasswordForLoginInput, @NonNull ImageView ivEyeForLoginInput, @NonNull TextView tvForgotPassword, @NonNull TextView tvRegister, @NonNull LinearLayout clSignupPhoneEmail, @NonNull LinearLayout clSignupInput, @NonNull EditText etPhoneEmailForSignupInput, @NonNull View viewPhoneEmailForSignupInput, @NonNull EditText etPasswordForSignupInput, @NonNull ImageView ivEyeForSignupInput, @NonNull View viewPasswordForSignupInput, @NonNull TextView tvPasswordLength, @NonNull TextView tvPasswordInfo, @NonNull EditText etInvitationCode, @NonNull LinearLayout clVerification, @NonNull EditText etCode, @NonNull EditText et1, @NonNull EditText et2, @NonNull EditText et3, @NonNull EditText et4, @NonNull EditText et5, @NonNull EditText et6, @NonNull LinearLayout clSecurityQuestion, @NonNull TextView tvQ, @NonNull TextView tvDropdown, @NonNull TextView tvQuestion, @NonNull EditText etQuestionAnswer, @NonNull ImageView ivEyeAnswer, @NonNull TextView securityHint, @NonNull TextView tvQuestionError, @NonNull LinearLayout clForgetPassword, @NonNull EditText etForgetNamet, @NonNull LinearLayout clResetPassword, @NonNull EditText etPassword, @NonNull ImageView ivEye, @NonNull View viewPassword, @NonNull TextView tvInfo, @NonNull TextView passwordInfo, @NonNull EditText etReEnterPassword, @NonNull ImageView ivEyeReEnter, @NonNull View viewReEnterPassword, @NonNull TextView tvNoUser, @NonNull TextView tvIncorrectOtpCode, @NonNull TextView btnLoginSignup, @NonNull TextView tvOr, @NonNull LinearLayout buttonSo, @NonNull ImageView ivWechat, @NonNull ImageView ivQq, @NonNull ImageView ivWeibo, @NonNull ImageView ivGoogle, @NonNull LinearLayout cl) {
        this.rootView = rootView;
        this.ivBackPhoneEmail = ivBackPhoneEmail;
        this.tvLoginOrSignup = tvLoginOrSignup;
        this.ivCancelPhoneEmail = ivCancelPhoneEmail;
        this.clLoginSignup = clLoginSignup;
        this.clLoginSignupButton = clLoginSignupButton;
        this.clSignupButton = clSignupButton;
        this.clSignupWithEmail = clSignupWithEmail;
        this.clSignupWithPhone = clSignupWithPhone;
        this.clPhoneMail = clPhoneMail;
        this.clLoginInput = clLoginInput;
        this.etPhoneEmailForLoginInput = etPhoneEmailForLoginInput;
        this.etPasswordForLoginInput = etPasswordForLoginInput;
        this.ivEyeForLoginInput = ivEyeForLoginInput;
        this.tvForgotPassword = tvForgotPassword;
        this.tvRegister = tvRegister;
        this.clSignupPhoneEmail = clSignupPhoneEmail;
        this.clSignupInput = clSignupInput;
        this.etPhoneEmailForSignupInput = etPhoneEmailForSignupInput;
        this.viewPhoneEmailForSignupInput = viewPhoneEmailForSignupInput;
        this.etPasswordForSignupInput = etPasswordForSignupInput;
        this.ivEyeForSignupInput = ivEyeForSignupInput;
        this.viewPasswordForSignupInput = viewPasswordForSignupInput;
        this.tvPasswordLength = tvPasswordLength;
        this.tvPasswordInfo = tvPasswordInfo;
        this.etInvitationCode = etInvitationCode;
        this.clVerification = clVerification;
        this.etCode = etCode;
        this.et1 = et1;
        this.et2 = et2;
        this.et3 = et3;
        this.et4 = et4;
        this.et5 = et5;
        this.et6 = et6;
        this.clSecurityQuestion = clSecurityQuestion;
        this.tvQ = tvQ;
        this.tvDropdown = tvDropdown;
        this.tvQuestion = tvQuestion;
        this.etQuestionAnswer = etQuestionAnswer;
        this.ivEyeAnswer = ivEyeAnswer;
        this.securityHint = securityHint;
        this.tvQuestionError = tvQuestionError;
        this.clForgetPassword = clForgetPassword;
        this.etForgetNamet = etForgetNamet;
        this.clResetPassword = clResetPassword;
        this.etPassword = etPassword;
        this.ivEye = ivEye;
        this.viewPassword = viewPassword;
        this.tvInfo = tvInfo;
        this.passwordInfo = passwordInfo;
        this.etReEnterPassword = etReEnterPassword;
        this.ivEyeReEnter = ivEyeReEnter;
        this.viewReEnterPassword = viewReEnterPassword;
        this.tvNoUser = tvNoUser;
        this.tvIncorrectOtpCode = tvIncorrectOtpCode;
        this.btnLoginSignup = btnLoginSignup;
        this.tvOr = tvOr;
        this.buttonSo = buttonSo;
        this.ivWechat = ivWechat;
        this.ivQq = ivQq;
        this.ivWeibo = ivWeibo;
        this.ivGoogle = ivGoogle;
        this.cl = cl;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSheetFragmentLoginSignupBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with no attachment returns a detached tree whose root layout params have
        // no parent to be resolved against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSheetFragmentLoginSignupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates against parent only for layout params and never lets the inflater attach, so
        // the view passed to bind is always the layout root. Attaching happens through addView
        // below, and parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.bottom_sheet_fragment_login_signup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomSheetFragmentLoginSignupBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup currently in progress, so after a break it names exactly the
        // view that was not found.
        int id;
        // Every lookup breaks out of this labeled block on null. Success returns from inside, so
        // the code after the block runs only on a missing view.
        missingId: {
            // The first of sixty-one lookups. They run in declaration order, and only the earliest
            // absent id is reported: if ivBackPhoneEmail and tvLoginOrSignup exist but
            // ivCancelPhoneEmail does not, id ends as R.id.ivCancelPhoneEmail and no later lookup
            // runs.
            id = R.id.ivBackPhoneEmail;
            ImageView ivBackPhoneEmail = ViewBindings.findChildViewById(rootView, id);
            if (ivBackPhoneEmail == null) {
                break missingId;
            }

            id = R.id.tvLoginOrSignup;
            TextView tvLoginOrSignup = ViewBindings.findChildViewById(rootView, id);
            if (tvLoginOrSignup == null) {
                break missingId;
            }

            id = R.id.ivCancelPhoneEmail;
            ImageView ivCancelPhoneEmail = ViewBindings.findChildViewById(rootView, id);
            if (ivCancelPhoneEmail == null) {
                break missingId;
            }

            // findChildViewById returns a generic type that is cast to LinearLayout at this
            // assignment. A view under this id that is not a LinearLayout throws
            // ClassCastException instead of breaking to the missing-id path.
            id = R.id.clLoginSignup;
            LinearLayout clLoginSignup = ViewBindings.findChildViewById(rootView, id);
            if (clLoginSignup == null) {
                break missingId;
            }

            id = R.id.clLoginSignupButton;
            LinearLayout clLoginSignupButton = ViewBindings.findChildViewById(rootView, id);
            if (clLoginSignupButton == null) {
                break missingId;
            }

            id = R.id.clSignupButton;
            LinearLayout clSignupButton = ViewBindings.findChildViewById(rootView, id);
            if (clSignupButton == null) {
                break missingId;
            }

            id = R.id.clSignupWithEmail;
            LinearLayout clSignupWithEmail = ViewBindings.findChildViewById(rootView, id);
            if (clSignupWithEmail == null) {
                break missingId;
            }

            id = R.id.clSignupWithPhone;
            LinearLayout clSignupWithPhone = ViewBindings.findChildViewById(rootView, id);
            if (clSignupWithPhone == null) {
                break missingId;
            }

            id = R.id.clPhoneMail;
            LinearLayout clPhoneMail = ViewBindings.findChildViewById(rootView, id);
            if (clPhoneMail == null) {
                break missingId;
            }

            id = R.id.clLoginInput;
            LinearLayout clLoginInput = ViewBindings.findChildViewById(rootView, id);
            if (clLoginInput == null) {
                break missingId;
            }

            id = R.id.etPhoneEmailForLoginInput;
            EditText etPhoneEmailForLoginInput = ViewBindings.findChildViewById(rootView, id);
            if (etPhoneEmailForLoginInput == null) {
                break missingId;
            }

            id = R.id.etPasswordForLoginInput;
            EditText etPasswordForLoginInput = ViewBindings.findChildViewById(rootView, id);
            if (etPasswordForLoginInput == null) {
                break missingId;
            }

            id = R.id.ivEyeForLoginInput;
            ImageView ivEyeForLoginInput = ViewBindings.findChildViewById(rootView, id);
            if (ivEyeForLoginInput == null) {
                break missingId;
            }

            id = R.id.tvForgotPassword;
            TextView tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
            if (tvForgotPassword == null) {
                break missingId;
            }

            id = R.id.tvRegister;
            TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
            if (tvRegister == null) {
                break missingId;
            }

            id = R.id.clSignupPhoneEmail;
            LinearLayout clSignupPhoneEmail = ViewBindings.findChildViewById(rootView, id);
            if (clSignupPhoneEmail == null) {
                break missingId;
            }

            id = R.id.clSignupInput;
            LinearLayout clSignupInput = ViewBindings.findChildViewById(rootView, id);
            if (clSignupInput == null) {
                break missingId;
            }

            id = R.id.etPhoneEmailForSignupInput;
            EditText etPhoneEmailForSignupInput = ViewBindings.findChildViewById(rootView, id);
            if (etPhoneEmailForSignupInput == null) {
                break missingId;
            }

            // The result is stored as plain View, so no cast can fail here; only a missing id
            // stops the binding.
            id = R.id.viewPhoneEmailForSignupInput;
            View viewPhoneEmailForSignupInput = ViewBindings.findChildViewById(rootView, id);
            if (viewPhoneEmailForSignupInput == null) {
                break missingId;
            }

            id = R.id.etPasswordForSignupInput;
            EditText etPasswordForSignupInput = ViewBindings.findChildViewById(rootView, id);
            if (etPasswordForSignupInput == null) {
                break missingId;
            }

            id = R.id.ivEyeForSignupInput;
            ImageView ivEyeForSignupInput = ViewBindings.findChildViewById(rootView, id);
            if (ivEyeForSignupInput == null) {
                break missingId;
            }

            id = R.id.viewPasswordForSignupInput;
            View viewPasswordForSignupInput = ViewBindings.findChildViewById(rootView, id);
            if (viewPasswordForSignupInput == null) {
                break missingId;
            }

            id = R.id.tvPasswordLength;
            TextView tvPasswordLength = ViewBindings.findChildViewById(rootView, id);
            if (tvPasswordLength == null) {
                break missingId;
            }

            id = R.id.tvPasswordInfo;
            TextView tvPasswordInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvPasswordInfo == null) {
                break missingId;
            }

            id = R.id.etInvitationCode;
            EditText etInvitationCode = ViewBindings.findChildViewById(rootView, id);
            if (etInvitationCode == null) {
                break missingId;
            }

            id = R.id.clVerification;
            LinearLayout clVerification = ViewBindings.findChildViewById(rootView, id);
            if (clVerification == null) {
                break missingId;
            }

            id = R.id.etCode;
            EditText etCode = ViewBindings.findChildViewById(rootView, id);
            if (etCode == null) {
                break missingId;
            }

            // The et1 to et6 lookups form one run. Example: if et1 and et2 exist but et3 is
            // absent, the exception names et3 even if et4 through et6 are also absent.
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

            id = R.id.clSecurityQuestion;
            LinearLayout clSecurityQuestion = ViewBindings.findChildViewById(rootView, id);
            if (clSecurityQuestion == null) {
                break missingId;
            }

            id = R.id.tvQ;
            TextView tvQ = ViewBindings.findChildViewById(rootView, id);
            if (tvQ == null) {
                break missingId;
            }

            id = R.id.tvDropdown;
            TextView tvDropdown = ViewBindings.findChildViewById(rootView, id);
            if (tvDropdown == null) {
                break missingId;
            }

            id = R.id.tvQuestion;
            TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
            if (tvQuestion == null) {
                break missingId;
            }

            id = R.id.etQuestionAnswer;
            EditText etQuestionAnswer = ViewBindings.findChildViewById(rootView, id);
            if (etQuestionAnswer == null) {
                break missingId;
            }

            id = R.id.ivEyeAnswer;
            ImageView ivEyeAnswer = ViewBindings.findChildViewById(rootView, id);
            if (ivEyeAnswer == null) {
                break missingId;
            }

            id = R.id.securityHint;
            TextView securityHint = ViewBindings.findChildViewById(rootView, id);
            if (securityHint == null) {
                break missingId;
            }

            id = R.id.tvQuestionError;
            TextView tvQuestionError = ViewBindings.findChildViewById(rootView, id);
            if (tvQuestionError == null) {
                break missingId;
            }

            id = R.id.clForgetPassword;
            LinearLayout clForgetPassword = ViewBindings.findChildViewById(rootView, id);
            if (clForgetPassword == null) {
                break missingId;
            }

            id = R.id.etForgetNamet;
            EditText etForgetNamet = ViewBindings.findChildViewById(rootView, id);
            if (etForgetNamet == null) {
                break missingId;
            }

            id = R.id.clResetPassword;
            LinearLayout clResetPassword = ViewBindings.findChildViewById(rootView, id);
            if (clResetPassword == null) {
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

            id = R.id.tvInfo;
            TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvInfo == null) {
                break missingId;
            }

            id = R.id.passwordInfo;
            TextView passwordInfo = ViewBindings.findChildViewById(rootView, id);
            if (passwordInfo == null) {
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

            id = R.id.tvNoUser;
            TextView tvNoUser = ViewBindings.findChildViewById(rootView, id);
            if (tvNoUser == null) {
                break missingId;
            }

            id = R.id.tvIncorrectOtpCode;
            TextView tvIncorrectOtpCode = ViewBindings.findChildViewById(rootView, id);
            if (tvIncorrectOtpCode == null) {
                break missingId;
            }

            id = R.id.btnLoginSignup;
            TextView btnLoginSignup = ViewBindings.findChildViewById(rootView, id);
            if (btnLoginSignup == null) {
                break missingId;
            }

            id = R.id.tvOr;
            TextView tvOr = ViewBindings.findChildViewById(rootView, id);
            if (tvOr == null) {
                break missingId;
            }

            // A LinearLayout lookup like the cl-prefixed ones; its absence stops binding before
            // the four image lookups that follow.
            id = R.id.buttonSo;
            LinearLayout buttonSo = ViewBindings.findChildViewById(rootView, id);
            if (buttonSo == null) {
                break missingId;
            }

            id = R.id.ivWechat;
            ImageView ivWechat = ViewBindings.findChildViewById(rootView, id);
            if (ivWechat == null) {
                break missingId;
            }

            id = R.id.ivQq;
            ImageView ivQq = ViewBindings.findChildViewById(rootView, id);
            if (ivQq == null) {
                break missingId;
            }

            id = R.id.ivWeibo;
            ImageView ivWeibo = ViewBindings.findChildViewById(rootView, id);
            if (ivWeibo == null) {
                break missingId;
            }

            // The last lookup. Once it passes, every local view is known to be non-null.
            id = R.id.ivGoogle;
            ImageView ivGoogle = ViewBindings.findChildViewById(rootView, id);
            if (ivGoogle == null) {
                break missingId;
            }

            // cl is not looked up; it is the root cast to LinearLayout. A root of any other class
            // throws ClassCastException here.
            LinearLayout cl = (LinearLayout) rootView;
            // Passes the root twice, as rootView and as cl, so both fields refer to the same
            // object. The argument order mirrors the constructor's parameter list.
            return new BottomSheetFragmentLoginSignupBinding((LinearLayout) rootView, ivBackPhoneEmail, tvLoginOrSignup, ivCancelPhoneEmail, clLoginSignup, clLoginSignupButton, clSignupButton, clSignupWithEmail, clSignupWithPhone, clPhoneMail, clLoginInput, etPhoneEmailForLoginInput, etPasswordForLoginInput, ivEyeForLoginInput, tvForgotPassword, tvRegister, clSignupPhoneEmail, clSignupInput, etPhoneEmailForSignupInput, viewPhoneEmailForSignupInput, etPasswordForSignupInput, ivEyeForSignupInput, viewPasswordForSignupInput, tvPasswordLength, tvPasswordInfo, etInvitationCode, clVerification, etCode, et1, et2, et3, et4, et5, et6, clSecurityQuestion, tvQ, tvDropdown, tvQuestion, etQuestionAnswer, ivEyeAnswer, securityHint, tvQuestionError, clForgetPassword, etForgetNamet, clResetPassword, etPassword, ivEye, viewPassword, tvInfo, passwordInfo, etReEnterPassword, ivEyeReEnter, viewReEnterPassword, tvNoUser, tvIncorrectOtpCode, btnLoginSignup, tvOr, buttonSo, ivWechat, ivQq, ivWeibo, ivGoogle, cl);
        }
        // Reached only after a break. getResourceName turns the stored id into its
        // package:type/entry name, and reusing missingId as a variable name is legal because
        // labels have their own namespace.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws NullPointerException with the decoded prefix followed by the resource name, so a
        // missing view and a wrong-class view fail with different exception types.
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
