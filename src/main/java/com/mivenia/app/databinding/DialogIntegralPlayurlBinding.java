/*
 * Binds the dialog_integral_playurl layout to typed fields: twelve child views found by id, plus
 * the root itself exposed twice. inflate builds the tree and delegates to bind, which looks up the
 * children in a fixed order, stops at the first absent one and reports it by resource name in a
 * NullPointerException. When all twelve are present, bind casts the root to LinearLayout and
 * passes it both as the root and as itemView to the private constructor. All fields are final, so
 * the binding stays fixed to the tree it was made from.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class DialogIntegralPlayurlBinding implements ViewBinding {
    /**
     * Same object as itemView; getRoot returns it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvVideoTitle;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final TextView tvVideoDayLTips;

    @NonNull
    public final TextView tvIntegral;

    @NonNull
    public final ImageView ivSelect;

    @NonNull
    public final TextView tvAutoTips;

    @NonNull
    public final TextView tvHelp;

    @NonNull
    public final ImageView ivHelpRight;

    @NonNull
    public final LinearLayout llHelp;

    @NonNull
    public final TextView tvChangeRes;

    @NonNull
    public final TextView btnSpeed;

    @NonNull
    public final TextView tvPostIntegral;

    /**
     * Not a child lookup: bind sets this to the root view, so it is identical to getRoot() and
     * changes to it affect the whole layout.
     */
    @NonNull
    public final LinearLayout itemView;

    /**
     * Only stores its arguments; the null checks happen in bind before this is reached.
     */
    private DialogIntegralPlayurlBinding(@NonNull LinearLayout rootView, @NonNull TextView tvVideoTitle, @NonNull ImageView ivClose, @NonNull TextView tvVideoDayLTips, @NonNull TextView tvIntegral, @NonNull ImageView ivSelect, @NonNull TextView tvAutoTips, @NonNull TextView tvHelp, @NonNull ImageView ivHelpRight, @NonNull LinearLayout llHelp, @NonNull TextView tvChangeRes, @NonNull TextView btnSpeed, @NonNull TextView tvPostIntegral, @NonNull LinearLayout itemView) {
        this.rootView = rootView;
        this.tvVideoTitle = tvVideoTitle;
        this.ivClose = ivClose;
        this.tvVideoDayLTips = tvVideoDayLTips;
        this.tvIntegral = tvIntegral;
        this.ivSelect = ivSelect;
        this.tvAutoTips = tvAutoTips;
        this.tvHelp = tvHelp;
        this.ivHelpRight = ivHelpRight;
        this.llHelp = llHelp;
        this.tvChangeRes = tvChangeRes;
        this.btnSpeed = btnSpeed;
        this.tvPostIntegral = tvPostIntegral;
        this.itemView = itemView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogIntegralPlayurlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogIntegralPlayurlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is kept from the inflater, which would otherwise return the parent rather
        // than the layout root. Inflating detached and adding by hand lets bind always work on the
        // layout's own root.
        View root = inflater.inflate(R.layout.dialog_integral_playurl, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogIntegralPlayurlBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so after a break it holds the id of the missing view. For
        // example, a layout lacking only ll_help passes eight checks and breaks at the ninth with
        // id = R.id.ll_help.
        missingId: {
            id = R.id.tv_video_title;
            TextView tvVideoTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoTitle == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.tv_video_day_l_tips;
            TextView tvVideoDayLTips = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoDayLTips == null) {
                break missingId;
            }

            id = R.id.tv_integral;
            TextView tvIntegral = ViewBindings.findChildViewById(rootView, id);
            if (tvIntegral == null) {
                break missingId;
            }

            id = R.id.iv_select;
            ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
            if (ivSelect == null) {
                break missingId;
            }

            id = R.id.tv_auto_tips;
            TextView tvAutoTips = ViewBindings.findChildViewById(rootView, id);
            if (tvAutoTips == null) {
                break missingId;
            }

            id = R.id.tv_help;
            TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
            if (tvHelp == null) {
                break missingId;
            }

            id = R.id.iv_help_right;
            ImageView ivHelpRight = ViewBindings.findChildViewById(rootView, id);
            if (ivHelpRight == null) {
                break missingId;
            }

            id = R.id.ll_help;
            LinearLayout llHelp = ViewBindings.findChildViewById(rootView, id);
            if (llHelp == null) {
                break missingId;
            }

            id = R.id.tv_change_res;
            TextView tvChangeRes = ViewBindings.findChildViewById(rootView, id);
            if (tvChangeRes == null) {
                break missingId;
            }

            id = R.id.btn_speed;
            TextView btnSpeed = ViewBindings.findChildViewById(rootView, id);
            if (btnSpeed == null) {
                break missingId;
            }

            id = R.id.tv_post_integral;
            TextView tvPostIntegral = ViewBindings.findChildViewById(rootView, id);
            if (tvPostIntegral == null) {
                break missingId;
            }

            // The root is cast rather than looked up by id. A root that is not a LinearLayout
            // fails here with a ClassCastException, after all twelve child lookups have succeeded.
            LinearLayout itemView = (LinearLayout) rootView;
            return new DialogIntegralPlayurlBinding((LinearLayout) rootView, tvVideoTitle, ivClose, tvVideoDayLTips, tvIntegral, ivSelect, tvAutoTips, tvHelp, ivHelpRight, llHelp, tvChangeRes, btnSpeed, tvPostIntegral, itemView);
        }
        // The message ends with the full resource name of the id left by the break, as returned by
        // getResourceName.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
