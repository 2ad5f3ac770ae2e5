/*
 * Binds the activity_social_detail layout to typed fields, mixing platform widgets, AndroidX
 * containers and three custom view classes. inflate creates the tree and passes its root to bind.
 * bind resolves twenty-seven descendants by id in a fixed order, then takes the root itself as cl,
 * and the private constructor only stores what bind found. Because construction happens only after
 * every lookup succeeds, each field is non-null and fixed for the binding's life. A missing id
 * aborts the whole bind with a NullPointerException naming that id.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.mivenia.app.dkplayer.widget.component.SAudioControlView;
import com.mivenia.app.ui.social.DetailExpandableTextView;
import xyz.doikki.videocontroller.component.SPrepareView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

/**
 * Every view is exposed as a public final field. The root is reachable both through getRoot and
 * through cl.
 */
public final class ActivitySocialDetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final NestedScrollView nestedScrollView;

    @NonNull
    public final LinearLayout clDetail;

    @NonNull
    public final LinearLayout pinnedPostLl;

    @NonNull
    public final ImageView profileImageView;

    @NonNull
    public final TextView userNameTv;

    @NonNull
    public final ImageView ivTitleLevel;

    @NonNull
    public final TextView tvDateTime;

    @NonNull
    public final ImageView followBtn;

    /**
     * Typed as DetailExpandableTextView, so the layout must declare that class, or a subclass, at
     * R.id.postText; otherwise the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final DetailExpandableTextView postText;

    /**
     * Resolved from R.id.single_image_view, not a camel-case id. An error for this view therefore
     * reports the snake-case resource name, not the field name.
     */
    @NonNull
    public final ImageView singleImageView;

    @NonNull
    public final ImageView portraitImageView;

    @NonNull
    public final RecyclerView gridImageRecyclerView;

    @NonNull
    public final FrameLayout playerContainer;

    /**
     * Like audioView below, this custom view is only stored. bind performs no setup on either, so
     * any wiring is up to the code holding the binding.
     */
    @NonNull
    public final SPrepareView prepareView;

    @NonNull
    public final SAudioControlView audioView;

    @NonNull
    public final LinearLayout llLike;

    @NonNull
    public final ImageView likeIv;

    @NonNull
    public final TextView likeCountTv;

    @NonNull
    public final LinearLayout llComment;

    @NonNull
    public final TextView commentCountTv;

    @NonNull
    public final LinearLayout shareContainer;

    @NonNull
    public final LinearLayout clNoComment;

    /**
     * A second RecyclerView besides gridImageRecyclerView. The two are told apart only by their
     * ids, so swapping those ids in the layout would still bind without error.
     */
    @NonNull
    public final RecyclerView rvList;

    @NonNull
    public final LinearLayout clCommentBox;

    @NonNull
    public final EditText etComment;

    @NonNull
    public final TextView tvLogin;

    /**
     * Same object as rootView: set in bind from the root, never from a lookup.
     */
    @NonNull
    public final ConstraintLayout cl;

    /**
     * Takes the root first, then each view in the order bind found it, with cl last. It performs
     * no checks, which is why it is private and only bind calls it.
     */
    private ActivitySocialDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack, @NonNull NestedScrollView nestedScrollView, @NonNull LinearLayout clDetail, @NonNull LinearLayout pinnedPostLl, @NonNull ImageView profileImageView, @NonNull TextView userNameTv, @NonNull ImageView ivTitleLevel, @NonNull TextView tvDateTime, @NonNull ImageView followBtn, @NonNull DetailExpandableTextView postText, @NonNull ImageView singleImageView, @NonNull ImageView portraitImageView, @NonNull RecyclerView gridImageRecyclerView, @NonNull FrameLayout playerContainer, @NonNull SPrepareView prepareView, @NonNull SAudioControlView audioView, @NonNull LinearLayout llLike, @NonNull ImageView likeIv, @NonNull TextView likeCountTv, @NonNull LinearLayout llComment, @NonNull TextView commentCountTv, @NonNull LinearLayout shareContainer, @NonNull LinearLayout clNoComment, @NonNull RecyclerView rvList, @NonNull LinearLayout clCommentBox, @NonNull EditText etComment, @NonNull TextView tvLogin, @NonNull ConstraintLayout cl) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.nestedScrollView = nestedScrollView;
        this.clDetail = clDetail;
        this.pinnedPostLl = pinnedPostLl;
        this.profileImageView = profileImageView;
        this.userNameTv = userNameTv;
        this.ivTitleLevel = ivTitleLevel;
        this.tvDateTime = tvDateTime;
        this.followBtn = followBtn;
        this.postText = postText;
        this.singleImageView = singleImageView;
        this.portraitImageView = portraitImageView;
        this.gridImageRecyclerView = gridImageRecyclerView;
        this.playerContainer = playerContainer;
        this.prepareView = prepareView;
        this.audioView = audioView;
        this.llLike = llLike;
        this.likeIv = likeIv;
        this.likeCountTv = likeCountTv;
        this.llComment = llComment;
        this.commentCountTv = commentCountTv;
        this.shareContainer = shareContainer;
        this.clNoComment = clNoComment;
        this.rvList = rvList;
        this.clCommentBox = clCommentBox;
        this.etComment = etComment;
        this.tvLogin = tvLogin;
        this.cl = cl;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the object bind received, typed as ConstraintLayout; this is identical to cl.
        return rootView;
    }

    @NonNull
    public static ActivitySocialDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout_ attributes are not turned into LayoutParams until
        // the root is added to some container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySocialDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is false even when attaching is wanted, because with true LayoutInflater returns
        // parent and bind would search and cast the wrong view. A non-null parent still supplies
        // the root's LayoutParams.
        View root = inflater.inflate(R.layout.activity_social_detail, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true. The add happens before bind, so
            // a failing bind leaves the root already attached.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySocialDetailBinding bind(@NonNull View rootView) {
        // Tracks the id of the lookup in progress. After a break it names the missing view, for
        // example R.id.llLike when every view before it was found.
        int id;
        // Each break jumps past the return straight to the error path below the block.
        missingId: {
            id = R.id.ivBack;
            // findChildViewById never matches rootView itself, only its descendants. The generic
            // result is cast on assignment, so a wrong widget class throws ClassCastException
            // rather than counting as missing.
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.nestedScrollView;
            NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = R.id.clDetail;
            LinearLayout clDetail = ViewBindings.findChildViewById(rootView, id);
            if (clDetail == null) {
                break missingId;
            }

            id = R.id.pinnedPostLl;
            LinearLayout pinnedPostLl = ViewBindings.findChildViewById(rootView, id);
            if (pinnedPostLl == null) {
                break missingId;
            }

            id = R.id.profileImageView;
            ImageView profileImageView = ViewBindings.findChildViewById(rootView, id);
            if (profileImageView == null) {
                break missingId;
            }

            id = R.id.userNameTv;
            TextView userNameTv = ViewBindings.findChildViewById(rootView, id);
            if (userNameTv == null) {
                break missingId;
            }

            id = R.id.ivTitleLevel;
            ImageView ivTitleLevel = ViewBindings.findChildViewById(rootView, id);
            if (ivTitleLevel == null) {
                break missingId;
            }

            id = R.id.tvDateTime;
            TextView tvDateTime = ViewBindings.findChildViewById(rootView, id);
            if (tvDateTime == null) {
                break missingId;
            }

            id = R.id.followBtn;
            ImageView followBtn = ViewBindings.findChildViewById(rootView, id);
            if (followBtn == null) {
                break missingId;
            }

            id = R.id.postText;
            // If the view at this id is a plain TextView instead of DetailExpandableTextView, bind
            // fails here with ClassCastException, and no resource name is reported.
            DetailExpandableTextView postText = ViewBindings.findChildViewById(rootView, id);
            if (postText == null) {
                break missingId;
            }

            id = R.id.single_image_view;
            ImageView singleImageView = ViewBindings.findChildViewById(rootView, id);
            if (singleImageView == null) {
                break missingId;
            }

            id = R.id.portrait_image_view;
            ImageView portraitImageView = ViewBindings.findChildViewById(rootView, id);
            if (portraitImageView == null) {
                break missingId;
            }

            id = R.id.gridImageRecyclerView;
            RecyclerView gridImageRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (gridImageRecyclerView == null) {
                break missingId;
            }

            id = R.id.playerContainer;
            FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
            if (playerContainer == null) {
                break missingId;
            }

            id = R.id.prepareView;
            // The same cast rule holds for the library SPrepareView and the app's
            // SAudioControlView below: the declared class must match the layout.
            SPrepareView prepareView = ViewBindings.findChildViewById(rootView, id);
            if (prepareView == null) {
                break missingId;
            }

            id = R.id.audioView;
            SAudioControlView audioView = ViewBindings.findChildViewById(rootView, id);
            if (audioView == null) {
                break missingId;
            }

            id = R.id.llLike;
            LinearLayout llLike = ViewBindings.findChildViewById(rootView, id);
            if (llLike == null) {
                break missingId;
            }

            id = R.id.likeIv;
            ImageView likeIv = ViewBindings.findChildViewById(rootView, id);
            if (likeIv == null) {
                break missingId;
            }

            id = R.id.likeCountTv;
            TextView likeCountTv = ViewBindings.findChildViewById(rootView, id);
            if (likeCountTv == null) {
                break missingId;
            }

            id = R.id.llComment;
            LinearLayout llComment = ViewBindings.findChildViewById(rootView, id);
            if (llComment == null) {
                break missingId;
            }

            id = R.id.commentCountTv;
            TextView commentCountTv = ViewBindings.findChildViewById(rootView, id);
            if (commentCountTv == null) {
                break missingId;
            }

            id = R.id.shareContainer;
            LinearLayout shareContainer = ViewBindings.findChildViewById(rootView, id);
            if (shareContainer == null) {
                break missingId;
            }

            id = R.id.clNoComment;
            LinearLayout clNoComment = ViewBindings.findChildViewById(rootView, id);
            if (clNoComment == null) {
                break missingId;
            }

            id = R.id.rvList;
            RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
            if (rvList == null) {
                break missingId;
            }

            id = R.id.clCommentBox;
            LinearLayout clCommentBox = ViewBindings.findChildViewById(rootView, id);
            if (clCommentBox == null) {
                break missingId;
            }

            id = R.id.etComment;
            EditText etComment = ViewBindings.findChildViewById(rootView, id);
            if (etComment == null) {
                break missingId;
            }

            id = R.id.tvLogin;
            TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
            if (tvLogin == null) {
                break missingId;
            }

            // cl comes from the root because findChildViewById skips the root. The cast requires
            // the root to be a ConstraintLayout.
            ConstraintLayout cl = (ConstraintLayout) rootView;
            // Twenty-nine arguments, with rootView and cl as the same object at either end.
            // Reaching this line means all twenty-seven lookups succeeded.
            return new ActivitySocialDetailBinding((ConstraintLayout) rootView, ivBack, nestedScrollView, clDetail, pinnedPostLl, profileImageView, userNameTv, ivTitleLevel, tvDateTime, followBtn, postText, singleImageView, portraitImageView, gridImageRecyclerView, playerContainer, prepareView, audioView, llLike, likeIv, likeCountTv, llComment, commentCountTv, shareContainer, clNoComment, rvList, clCommentBox, etComment, tvLogin, cl);
        }
        // getResourceName yields the package:type/entry form, so a missing portrait_image_view is
        // reported as …:id/portrait_image_view. An id with no name throws
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing view, in lookup order, is named. Later lookups are never
        // attempted.
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
