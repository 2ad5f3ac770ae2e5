/*
 * Binds the fg_mine_new layout, whose root is a ScrollView, to 28 typed child references plus the
 * root. inflate builds the tree and hands its root to bind. bind looks up each child by id in a
 * fixed order and stops at the first one that is missing. Only a complete set of views reaches the
 * private constructor, which stores each one in a final public field.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class FgMineNewBinding implements ViewBinding {
    /**
     * Private and exposed only through getRoot(), which narrows the return type to ScrollView so
     * callers need no cast.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Each public field below is final and is set once from bind's lookups, so none is null on a
     * constructed binding. Callers read these fields directly instead of calling findViewById.
     */
    @NonNull
    public final ImageView imgSet;

    @NonNull
    public final LinearLayout profileDetail;

    @NonNull
    public final ImageView headImg;

    @NonNull
    public final TextView nickNameTv;

    @NonNull
    public final TextView uidTv;

    @NonNull
    public final ImageView ivTitleLevel;

    @NonNull
    public final ImageView ivProfileRightArrow;

    @NonNull
    public final ImageView loginArrow;

    @NonNull
    public final LinearLayout pointArea;

    @NonNull
    public final TextView scoreDetails;

    @NonNull
    public final LinearLayout referalLL;

    @NonNull
    public final TextView referalCodeTv;

    @NonNull
    public final TextView referalAlertTv;

    /**
     * This is one of three RecyclerViews bound here, along with latestviewd and collectionRv. The
     * binding supplies only the views; no adapter or layout manager is set in this class.
     */
    @NonNull
    public final RecyclerView adImagesRV;

    @NonNull
    public final LinearLayout llHistory;

    @NonNull
    public final RecyclerView latestviewd;

    @NonNull
    public final LinearLayout llSave;

    @NonNull
    public final RecyclerView collectionRv;

    @NonNull
    public final LinearLayout downloadLl;

    /**
     * downloadCount is a TextView while downloadLl above it is a LinearLayout. Each id must
     * resolve to a view of the declared type, or the assignment in bind fails with a
     * ClassCastException.
     */
    @NonNull
    public final TextView downloadCount;

    @NonNull
    public final LinearLayout llPointMall;

    @NonNull
    public final LinearLayout messageLl;

    @NonNull
    public final LinearLayout chatLayout;

    @NonNull
    public final LinearLayout postLL;

    @NonNull
    public final LinearLayout shareCl;

    @NonNull
    public final LinearLayout feedbackLl;

    @NonNull
    public final LinearLayout helplayout;

    @NonNull
    public final LinearLayout clAbout;

    /**
     * The parameter order must match the argument order in bind's return statement. Long runs of
     * neighbouring parameters share a type, for example the LinearLayouts from llPointMall to
     * clAbout, so swapping two of them would still compile and would silently attach the wrong
     * views to the fields.
     */
    private FgMineNewBinding(@NonNull ScrollView rootView, @NonNull ImageView imgSet, @NonNull LinearLayout profileDetail, @NonNull ImageView headImg, @NonNull TextView nickNameTv, @NonNull TextView uidTv, @NonNull ImageView ivTitleLevel, @NonNull ImageView ivProfileRightArrow, @NonNull ImageView loginArrow, @NonNull LinearLayout pointArea, @NonNull TextView scoreDetails, @NonNull LinearLayout referalLL, @NonNull TextView referalCodeTv, @NonNull TextView referalAlertTv, @NonNull RecyclerView adImagesRV, @NonNull LinearLayout llHistory, @NonNull RecyclerView latestviewd, @NonNull LinearLayout llSave, @NonNull RecyclerView collectionRv, @NonNull LinearLayout downloadLl, @NonNull TextView downloadCount, @NonNull LinearLayout llPointMall, @NonNull LinearLayout messageLl, @NonNull LinearLayout chatLayout, @NonNull LinearLayout postLL, @NonNull LinearLayout shareCl, @NonNull LinearLayout feedbackLl, @NonNull LinearLayout helplayout, @NonNull LinearLayout clAbout) {
        this.rootView = rootView;
        this.imgSet = imgSet;
        this.profileDetail = profileDetail;
        this.headImg = headImg;
        this.nickNameTv = nickNameTv;
        this.uidTv = uidTv;
        this.ivTitleLevel = ivTitleLevel;
        this.ivProfileRightArrow = ivProfileRightArrow;
        this.loginArrow = loginArrow;
        this.pointArea = pointArea;
        this.scoreDetails = scoreDetails;
        this.referalLL = referalLL;
        this.referalCodeTv = referalCodeTv;
        this.referalAlertTv = referalAlertTv;
        this.adImagesRV = adImagesRV;
        this.llHistory = llHistory;
        this.latestviewd = latestviewd;
        this.llSave = llSave;
        this.collectionRv = collectionRv;
        this.downloadLl = downloadLl;
        this.downloadCount = downloadCount;
        this.llPointMall = llPointMall;
        this.messageLl = messageLl;
        this.chatLayout = chatLayout;
        this.postLL = postLL;
        this.shareCl = shareCl;
        this.feedbackLl = feedbackLl;
        this.helplayout = helplayout;
        this.clAbout = clAbout;
    }

    /**
     * Returns the same ScrollView instance on every call. No new view is created here.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FgMineNewBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent. With no container to generate them, the root's layout
        // attributes are not turned into layout params until the view is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FgMineNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attach set to false even when attachToParent is true, then adds the root
        // by hand. Inflating with attach set to true would return the parent instead, and bind
        // would then treat the parent as the root.
        View root = inflater.inflate(R.layout.fg_mine_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FgMineNewBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it identifies the view that was
        // missing.
        int id;
        missingId: {
            // Lookups run in the same order as the fields are declared. The first null ends the
            // walk, so when several ids are absent, only the earliest one in this sequence is
            // reported.
            id = R.id.imgSet;
            // findChildViewById is generic, so the cast to the local's declared type happens at
            // this assignment. A view of the wrong class under this id throws here rather than
            // returning null.
            ImageView imgSet = ViewBindings.findChildViewById(rootView, id);
            if (imgSet == null) {
                break missingId;
            }

            id = R.id.profileDetail;
            LinearLayout profileDetail = ViewBindings.findChildViewById(rootView, id);
            if (profileDetail == null) {
                break missingId;
            }

            id = R.id.headImg;
            ImageView headImg = ViewBindings.findChildViewById(rootView, id);
            if (headImg == null) {
                break missingId;
            }

            id = R.id.nickNameTv;
            TextView nickNameTv = ViewBindings.findChildViewById(rootView, id);
            if (nickNameTv == null) {
                break missingId;
            }

            id = R.id.uidTv;
            TextView uidTv = ViewBindings.findChildViewById(rootView, id);
            if (uidTv == null) {
                break missingId;
            }

            id = R.id.ivTitleLevel;
            ImageView ivTitleLevel = ViewBindings.findChildViewById(rootView, id);
            if (ivTitleLevel == null) {
                break missingId;
            }

            id = R.id.ivProfileRightArrow;
            ImageView ivProfileRightArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivProfileRightArrow == null) {
                break missingId;
            }

            id = R.id.loginArrow;
            ImageView loginArrow = ViewBindings.findChildViewById(rootView, id);
            if (loginArrow == null) {
                break missingId;
            }

            id = R.id.pointArea;
            LinearLayout pointArea = ViewBindings.findChildViewById(rootView, id);
            if (pointArea == null) {
                break missingId;
            }

            id = R.id.scoreDetails;
            TextView scoreDetails = ViewBindings.findChildViewById(rootView, id);
            if (scoreDetails == null) {
                break missingId;
            }

            id = R.id.referalLL;
            LinearLayout referalLL = ViewBindings.findChildViewById(rootView, id);
            if (referalLL == null) {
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

            id = R.id.adImagesRV;
            RecyclerView adImagesRV = ViewBindings.findChildViewById(rootView, id);
            if (adImagesRV == null) {
                break missingId;
            }

            id = R.id.llHistory;
            LinearLayout llHistory = ViewBindings.findChildViewById(rootView, id);
            if (llHistory == null) {
                break missingId;
            }

            id = R.id.latestviewd;
            RecyclerView latestviewd = ViewBindings.findChildViewById(rootView, id);
            if (latestviewd == null) {
                break missingId;
            }

            id = R.id.llSave;
            LinearLayout llSave = ViewBindings.findChildViewById(rootView, id);
            if (llSave == null) {
                break missingId;
            }

            id = R.id.collectionRv;
            RecyclerView collectionRv = ViewBindings.findChildViewById(rootView, id);
            if (collectionRv == null) {
                break missingId;
            }

            id = R.id.downloadLl;
            LinearLayout downloadLl = ViewBindings.findChildViewById(rootView, id);
            if (downloadLl == null) {
                break missingId;
            }

            id = R.id.downloadCount;
            TextView downloadCount = ViewBindings.findChildViewById(rootView, id);
            if (downloadCount == null) {
                break missingId;
            }

            id = R.id.llPointMall;
            LinearLayout llPointMall = ViewBindings.findChildViewById(rootView, id);
            if (llPointMall == null) {
                break missingId;
            }

            id = R.id.messageLl;
            LinearLayout messageLl = ViewBindings.findChildViewById(rootView, id);
            if (messageLl == null) {
                break missingId;
            }

            id = R.id.chatLayout;
            LinearLayout chatLayout = ViewBindings.findChildViewById(rootView, id);
            if (chatLayout == null) {
                break missingId;
            }

            id = R.id.postLL;
            LinearLayout postLL = ViewBindings.findChildViewById(rootView, id);
            if (postLL == null) {
                break missingId;
            }

            id = R.id.shareCl;
            LinearLayout shareCl = ViewBindings.findChildViewById(rootView, id);
            if (shareCl == null) {
                break missingId;
            }

            id = R.id.feedbackLl;
            LinearLayout feedbackLl = ViewBindings.findChildViewById(rootView, id);
            if (feedbackLl == null) {
                break missingId;
            }

            id = R.id.helplayout;
            LinearLayout helplayout = ViewBindings.findChildViewById(rootView, id);
            if (helplayout == null) {
                break missingId;
            }

            // This is the last lookup. Reaching the return below means all 28 children were found.
            id = R.id.clAbout;
            LinearLayout clAbout = ViewBindings.findChildViewById(rootView, id);
            if (clAbout == null) {
                break missingId;
            }

            // The cast assumes the root element of fg_mine_new is a ScrollView. A view of another
            // class that happens to contain all these ids passes every lookup and then fails here
            // with a ClassCastException.
            return new FgMineNewBinding((ScrollView) rootView, imgSet, profileDetail, headImg, nickNameTv, uidTv, ivTitleLevel, ivProfileRightArrow, loginArrow, pointArea, scoreDetails, referalLL, referalCodeTv, referalAlertTv, adImagesRV, llHistory, latestviewd, llSave, collectionRv, downloadLl, downloadCount, llPointMall, messageLl, chatLayout, postLL, shareCl, feedbackLl, helplayout, clAbout);
        }
        // Reached only through a break. getResourceName throws Resources.NotFoundException if
        // these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException whose message is the string from
        // NPStringFog.decode followed by the resource name.
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
