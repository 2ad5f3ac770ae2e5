/*
 * Binds the activity_login layout, a LinearLayout root with eleven required children, to typed
 * fields. The children are two EditTexts, two TextViews and seven ImageViews. The inflate
 * overloads create the tree and pass it to bind. bind looks up each id in declaration order and
 * returns an instance through the private constructor only when all are found. Otherwise it
 * throws, naming the first missing id.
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

public final class ActivityLoginBinding implements ViewBinding {
    /**
     * Cast from the view given to bind, so the layout's root must be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView backImg;

    @NonNull
    public final EditText accountEt;

    @NonNull
    public final EditText pwdEt;

    @NonNull
    public final ImageView ivPasswordSwitchstate;

    /**
     * submitTv is typed ImageView, so the view with this id must be an ImageView or a subclass, or
     * the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final ImageView submitTv;

    @NonNull
    public final TextView forgetPwdTv;

    @NonNull
    public final TextView registerTv;

    /**
     * weChat, qq, weibo and google are four separate ImageViews, each required by bind. If any is
     * absent from the layout, binding fails even when the others exist.
     */
    @NonNull
    public final ImageView weChat;

    @NonNull
    public final ImageView qq;

    @NonNull
    public final ImageView weibo;

    @NonNull
    public final ImageView google;

    /**
     * Only bind calls this, after all eleven lookups succeeded. The constructor just stores the
     * references.
     */
    private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageView backImg, @NonNull EditText accountEt, @NonNull EditText pwdEt, @NonNull ImageView ivPasswordSwitchstate, @NonNull ImageView submitTv, @NonNull TextView forgetPwdTv, @NonNull TextView registerTv, @NonNull ImageView weChat, @NonNull ImageView qq, @NonNull ImageView weibo, @NonNull ImageView google) {
        this.rootView = rootView;
        this.backImg = backImg;
        this.accountEt = accountEt;
        this.pwdEt = pwdEt;
        this.ivPasswordSwitchstate = ivPasswordSwitchstate;
        this.submitTv = submitTv;
        this.forgetPwdTv = forgetPwdTv;
        this.registerTv = registerTv;
        this.weChat = weChat;
        this.qq = qq;
        this.weibo = weibo;
        this.google = google;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToParent false so LayoutInflater returns the inflated root rather than
     * parent, then adds it by hand. A true attachToParent needs a non-null parent.
     */
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        int id;
        // Eleven lookups run from backImg to google, and each sets id first. For example, if
        // registerTv and qq are both missing, the block is left at registerTv and only that id is
        // reported.
        missingId: {
            id = R.id.backImg;
            ImageView backImg = ViewBindings.findChildViewById(rootView, id);
            if (backImg == null) {
                break missingId;
            }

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

            id = R.id.forgetPwdTv;
            TextView forgetPwdTv = ViewBindings.findChildViewById(rootView, id);
            if (forgetPwdTv == null) {
                break missingId;
            }

            id = R.id.registerTv;
            TextView registerTv = ViewBindings.findChildViewById(rootView, id);
            if (registerTv == null) {
                break missingId;
            }

            id = R.id.weChat;
            ImageView weChat = ViewBindings.findChildViewById(rootView, id);
            if (weChat == null) {
                break missingId;
            }

            id = R.id.qq;
            ImageView qq = ViewBindings.findChildViewById(rootView, id);
            if (qq == null) {
                break missingId;
            }

            id = R.id.weibo;
            ImageView weibo = ViewBindings.findChildViewById(rootView, id);
            if (weibo == null) {
                break missingId;
            }

            id = R.id.google;
            ImageView google = ViewBindings.findChildViewById(rootView, id);
            if (google == null) {
                break missingId;
            }

            // Every argument was checked non-null above, so the new binding has no null view
            // fields.
            return new ActivityLoginBinding((LinearLayout) rootView, backImg, accountEt, pwdEt, ivPasswordSwitchstate, submitTv, forgetPwdTv, registerTv, weChat, qq, weibo, google);
        }
        // Converts the id left by the break into its resource name, which is appended to the
        // decoded message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
