/*
 * Gives typed access to the root LinearLayout and seventeen child views of the
 * activity_mine_user_info layout: LinearLayouts, TextViews, one ImageView and one ProgressBar. The
 * two inflate overloads inflate that layout and hand the result to bind. bind is the only path to
 * the private constructor; it resolves every id in declaration order and stops at the first one
 * that is not found. A binding therefore exists only when the whole layout matched, and its final
 * fields never change after construction.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActivityMineUserInfoBinding implements ViewBinding {
    /**
     * The view given to bind, exposed through getRoot; it is not looked up by id, so bind cannot
     * fail on it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Like every public field below, non-null once the object exists, because bind checks each
     * lookup before calling the constructor.
     */
    @NonNull
    public final LinearLayout rlBack;

    @NonNull
    public final LinearLayout rlModifyImg;

    /**
     * Typed as ImageView, so the view under this id must be an ImageView or a subclass; any other
     * class fails with a ClassCastException when bind assigns the lookup result.
     */
    @NonNull
    public final ImageView headImg;

    @NonNull
    public final LinearLayout rlModifyNickName;

    @NonNull
    public final TextView nickNameTv;

    @NonNull
    public final LinearLayout rlModifyUserName;

    @NonNull
    public final TextView userName;

    @NonNull
    public final LinearLayout bindPhone;

    @NonNull
    public final TextView phoneNum;

    @NonNull
    public final LinearLayout bindEmail;

    @NonNull
    public final TextView email;

    @NonNull
    public final LinearLayout quickBind;

    @NonNull
    public final LinearLayout rlModifyPassWord;

    @NonNull
    public final LinearLayout rlReferal;

    @NonNull
    public final TextView referalCodeTv;

    @NonNull
    public final TextView referalAlertTv;

    /**
     * Looked up last, so a layout missing it fails only after all sixteen other views have been
     * found.
     */
    @NonNull
    public final ProgressBar loadingView;

    /**
     * Private so that callers must go through bind; the argument order here must match the order
     * bind passes them in.
     */
    private ActivityMineUserInfoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rlBack, @NonNull LinearLayout rlModifyImg, @NonNull ImageView headImg, @NonNull LinearLayout rlModifyNickName, @NonNull TextView nickNameTv, @NonNull LinearLayout rlModifyUserName, @NonNull TextView userName, @NonNull LinearLayout bindPhone, @NonNull TextView phoneNum, @NonNull LinearLayout bindEmail, @NonNull TextView email, @NonNull LinearLayout quickBind, @NonNull LinearLayout rlModifyPassWord, @NonNull LinearLayout rlReferal, @NonNull TextView referalCodeTv, @NonNull TextView referalAlertTv, @NonNull ProgressBar loadingView) {
        this.rootView = rootView;
        this.rlBack = rlBack;
        this.rlModifyImg = rlModifyImg;
        this.headImg = headImg;
        this.rlModifyNickName = rlModifyNickName;
        this.nickNameTv = nickNameTv;
        this.rlModifyUserName = rlModifyUserName;
        this.userName = userName;
        this.bindPhone = bindPhone;
        this.phoneNum = phoneNum;
        this.bindEmail = bindEmail;
        this.email = email;
        this.quickBind = quickBind;
        this.rlModifyPassWord = rlModifyPassWord;
        this.rlReferal = rlReferal;
        this.referalCodeTv = referalCodeTv;
        this.referalAlertTv = referalAlertTv;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout parameters from a container and is not
     * attached anywhere.
     */
    @NonNull
    public static ActivityMineUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMineUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the inflater from attaching, while parent still supplies layout parameters;
        // the addView below does the attaching when asked.
        View root = inflater.inflate(R.layout.activity_mine_user_info, parent, false);
        // attachToParent set to true requires a non-null parent, because addView is called on it
        // without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMineUserInfoBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before every lookup, so a break leaves it holding the id of the view
        // that was not found; for example, if nickNameTv is absent, the five earlier views have
        // been found, id is R.id.nickNameTv, and no later view is looked up.
        missingId: {
            id = R.id.rlBack;
            LinearLayout rlBack = ViewBindings.findChildViewById(rootView, id);
            // A null result means no descendant of rootView carries this id.
            if (rlBack == null) {
                break missingId;
            }

            id = R.id.rlModifyImg;
            LinearLayout rlModifyImg = ViewBindings.findChildViewById(rootView, id);
            if (rlModifyImg == null) {
                break missingId;
            }

            id = R.id.headImg;
            ImageView headImg = ViewBindings.findChildViewById(rootView, id);
            if (headImg == null) {
                break missingId;
            }

            id = R.id.rlModifyNickName;
            LinearLayout rlModifyNickName = ViewBindings.findChildViewById(rootView, id);
            if (rlModifyNickName == null) {
                break missingId;
            }

            id = R.id.nickNameTv;
            TextView nickNameTv = ViewBindings.findChildViewById(rootView, id);
            if (nickNameTv == null) {
                break missingId;
            }

            id = R.id.rlModifyUserName;
            LinearLayout rlModifyUserName = ViewBindings.findChildViewById(rootView, id);
            if (rlModifyUserName == null) {
                break missingId;
            }

            id = R.id.userName;
            TextView userName = ViewBindings.findChildViewById(rootView, id);
            if (userName == null) {
                break missingId;
            }

            id = R.id.bindPhone;
            LinearLayout bindPhone = ViewBindings.findChildViewById(rootView, id);
            if (bindPhone == null) {
                break missingId;
            }

            id = R.id.phoneNum;
            TextView phoneNum = ViewBindings.findChildViewById(rootView, id);
            if (phoneNum == null) {
                break missingId;
            }

            id = R.id.bindEmail;
            LinearLayout bindEmail = ViewBindings.findChildViewById(rootView, id);
            if (bindEmail == null) {
                break missingId;
            }

            id = R.id.email;
            TextView email = ViewBindings.findChildViewById(rootView, id);
            if (email == null) {
                break missingId;
            }

            id = R.id.quickBind;
            LinearLayout quickBind = ViewBindings.findChildViewById(rootView, id);
            if (quickBind == null) {
                break missingId;
            }

            id = R.id.rlModifyPassWord;
            LinearLayout rlModifyPassWord = ViewBindings.findChildViewById(rootView, id);
            if (rlModifyPassWord == null) {
                break missingId;
            }

            id = R.id.rlReferal;
            LinearLayout rlReferal = ViewBindings.findChildViewById(rootView, id);
            if (rlReferal == null) {
                break missingId;
            }

            id = R.id.referalCodeTv;
            TextView referalCodeTv = ViewBindings.findChildViewById(rootView, id);
            if (referalCodeTv == null) {
                break missingId;
            }

            id = R.id.referalAlertTv;
            TextView referalAlertTv = ViewBindings.findChildViewById(rootView, id);
            if (referalAlertTv == null) {
                break missingId;
            }

            id = R.id.loadingView;
            ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            // Reached only when all seventeen lookups succeeded; the cast requires the layout's
            // root to be a LinearLayout.
            return new ActivityMineUserInfoBinding((LinearLayout) rootView, rlBack, rlModifyImg, headImg, rlModifyNickName, nickNameTv, rlModifyUserName, userName, bindPhone, phoneNum, bindEmail, email, quickBind, rlModifyPassWord, rlReferal, referalCodeTv, referalAlertTv, loadingView);
        }
        // Turns the failing id into its resource name, e.g. of the form package:id/loadingView, so
        // the exception names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the decoded prefix followed by the resource name, and the error is raised
        // as a NullPointerException.
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
