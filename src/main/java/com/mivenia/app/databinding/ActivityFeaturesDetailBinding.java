/*
 * Binds the activity_features_detail layout. Its FrameLayout root holds a scrolling detail area
 * with a cover, texts and two lists, plus a top bar, an empty-state group and a progress bar.
 * inflate creates the tree without attaching it, adds it to a parent if asked, and passes it to
 * bind. bind resolves fourteen required children in order and builds the holder only when all are
 * present; the first missing child raises a NullPointerException carrying its resource name. The
 * result exposes each child as a public final field and the root through getRoot.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActivityFeaturesDetailBinding implements ViewBinding {
    /**
     * Root of the inflated layout, typed FrameLayout because bind casts the view to that class.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final NestedScrollView mNestedScrollView;

    @NonNull
    public final ImageView ivCover;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvViewCount;

    @NonNull
    public final TextView tvMovieCount;

    @NonNull
    public final TextView tvContent;

    /**
     * One of two RecyclerViews in this layout; adImagesRV and mRecyclerView are found by different
     * ids and are separate views.
     */
    @NonNull
    public final RecyclerView adImagesRV;

    @NonNull
    public final RecyclerView mRecyclerView;

    @NonNull
    public final RelativeLayout top;

    /**
     * Typed ImageView here, while ActivityDownListBinding's rlBack is a FrameLayout; the same
     * field name can map to different view classes in different layouts.
     */
    @NonNull
    public final ImageView rlBack;

    @NonNull
    public final TextView title;

    @NonNull
    public final LinearLayout emptyCl;

    @NonNull
    public final ProgressBar loadingView;

    /**
     * The fifteen parameters come in the same order bind passes them. Adding a view means changing
     * the fields, this signature and the call in bind together.
     */
    private ActivityFeaturesDetailBinding(@NonNull FrameLayout rootView, @NonNull NestedScrollView mNestedScrollView, @NonNull ImageView ivCover, @NonNull TextView tvTitle, @NonNull TextView tvTime, @NonNull TextView tvViewCount, @NonNull TextView tvMovieCount, @NonNull TextView tvContent, @NonNull RecyclerView adImagesRV, @NonNull RecyclerView mRecyclerView, @NonNull RelativeLayout top, @NonNull ImageView rlBack, @NonNull TextView title, @NonNull LinearLayout emptyCl, @NonNull ProgressBar loadingView) {
        this.rootView = rootView;
        this.mNestedScrollView = mNestedScrollView;
        this.ivCover = ivCover;
        this.tvTitle = tvTitle;
        this.tvTime = tvTime;
        this.tvViewCount = tvViewCount;
        this.tvMovieCount = tvMovieCount;
        this.tvContent = tvContent;
        this.adImagesRV = adImagesRV;
        this.mRecyclerView = mRecyclerView;
        this.top = top;
        this.rlBack = rlBack;
        this.title = title;
        this.emptyCl = emptyCl;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFeaturesDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Returns the binding for the layout's own root. attachToRoot stays false in the inflater
     * call, and the root is added to parent afterwards only when attachToParent is true, which
     * needs a non-null parent.
     */
    @NonNull
    public static ActivityFeaturesDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_features_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFeaturesDetailBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run top to bottom, and each one sets id first; a break jumps past the return to
        // the error code with id on the failing view. For example, with every view present except
        // title, eleven lookups succeed, the twelfth fails, and the exception names R.id.title.
        missingId: {
            id = R.id.mNestedScrollView;
            NestedScrollView mNestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (mNestedScrollView == null) {
                break missingId;
            }

            id = R.id.ivCover;
            ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tvTime;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tvViewCount;
            TextView tvViewCount = ViewBindings.findChildViewById(rootView, id);
            if (tvViewCount == null) {
                break missingId;
            }

            id = R.id.tvMovieCount;
            TextView tvMovieCount = ViewBindings.findChildViewById(rootView, id);
            if (tvMovieCount == null) {
                break missingId;
            }

            id = R.id.tvContent;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.adImagesRV;
            RecyclerView adImagesRV = ViewBindings.findChildViewById(rootView, id);
            if (adImagesRV == null) {
                break missingId;
            }

            id = R.id.mRecyclerView;
            RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (mRecyclerView == null) {
                break missingId;
            }

            id = R.id.top;
            RelativeLayout top = ViewBindings.findChildViewById(rootView, id);
            if (top == null) {
                break missingId;
            }

            id = R.id.rlBack;
            ImageView rlBack = ViewBindings.findChildViewById(rootView, id);
            if (rlBack == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.emptyCl;
            LinearLayout emptyCl = ViewBindings.findChildViewById(rootView, id);
            if (emptyCl == null) {
                break missingId;
            }

            id = R.id.loadingView;
            ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            return new ActivityFeaturesDetailBinding((FrameLayout) rootView, mNestedScrollView, ivCover, tvTitle, tvTime, tvViewCount, tvMovieCount, tvContent, adImagesRV, mRecyclerView, top, rlBack, title, emptyCl, loadingView);
        }
        // Reached only through a break, since the block otherwise returns; the message ends with
        // the full resource name of the missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
