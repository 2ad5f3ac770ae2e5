/*
 * Binds the fg_video_recommend layout, rooted at a FrameLayout, to an AliyunListPlayerView, a
 * ProgressBar and a nested LayoutEmptyViewBinding. inflate creates the tree and calls bind, which
 * looks up the two views first and then builds the nested binding from the emptyview child. Only
 * when all three steps succeed is the private constructor called.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import com.mivenia.app.videolist.view.AliyunListPlayerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class FgVideoRecommendBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AliyunListPlayerView playerView;

    @NonNull
    public final ProgressBar progressBarPlayer;

    /**
     * This is a nested binding built from the view with id emptyview. Its child views are reached
     * through this object.
     */
    @NonNull
    public final LayoutEmptyViewBinding emptyview;

    private FgVideoRecommendBinding(@NonNull FrameLayout rootView, @NonNull AliyunListPlayerView playerView, @NonNull ProgressBar progressBarPlayer, @NonNull LayoutEmptyViewBinding emptyview) {
        this.rootView = rootView;
        this.playerView = playerView;
        this.progressBarPlayer = progressBarPlayer;
        this.emptyview = emptyview;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FgVideoRecommendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FgVideoRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fg_video_recommend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FgVideoRecommendBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.playerView;
            // Typed to AliyunListPlayerView, so the view under this id must be that class or a
            // subclass, or this assignment throws a ClassCastException.
            AliyunListPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.progressBarPlayer;
            ProgressBar progressBarPlayer = ViewBindings.findChildViewById(rootView, id);
            if (progressBarPlayer == null) {
                break missingId;
            }

            id = R.id.emptyview;
            // Found as a plain View because it is used only as input to the nested bind below.
            View emptyview_ = ViewBindings.findChildViewById(rootView, id);
            if (emptyview_ == null) {
                break missingId;
            }
            // The nested bind runs after the player and progress bar have been found, so failures
            // in those lookups are reported first.
            LayoutEmptyViewBinding emptyview = LayoutEmptyViewBinding.bind(emptyview_);

            // The cast requires fg_video_recommend's root element to be a FrameLayout.
            return new FgVideoRecommendBinding((FrameLayout) rootView, playerView, progressBarPlayer, emptyview);
        }
        // Reached only through a break. The failing id's resource name becomes the end of the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
