/*
 * Binds the fg_video_recommend_new layout, rooted at a FrameLayout, to a ShortVideoView and a
 * nested LayoutEmptyViewBinding. inflate creates the tree and calls bind. bind finds the player,
 * then builds the nested binding from the emptyview child, and throws with the missing id's name
 * if either lookup fails.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.mivenia.app.dkplayer.widget.videoview.ShortVideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class FgVideoRecommendNewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ShortVideoView playerView;

    @NonNull
    public final LayoutEmptyViewBinding emptyview;

    private FgVideoRecommendNewBinding(@NonNull FrameLayout rootView, @NonNull ShortVideoView playerView, @NonNull LayoutEmptyViewBinding emptyview) {
        this.rootView = rootView;
        this.playerView = playerView;
        this.emptyview = emptyview;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FgVideoRecommendNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FgVideoRecommendNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attach set to false and adds the root to parent by hand when asked, so
        // bind always works on this layout's own root.
        View root = inflater.inflate(R.layout.fg_video_recommend_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FgVideoRecommendNewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.playerView;
            // Typed to ShortVideoView, so the view under this id must be of that class, or the
            // assignment fails with a ClassCastException.
            ShortVideoView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.emptyview;
            // Looked up as a plain View because it is only the input for the nested binding.
            View emptyview_ = ViewBindings.findChildViewById(rootView, id);
            if (emptyview_ == null) {
                break missingId;
            }
            // Runs only after the player was found, so a missing player is reported before
            // anything inside the nested layout.
            LayoutEmptyViewBinding emptyview = LayoutEmptyViewBinding.bind(emptyview_);

            // The cast requires the layout's root element to be a FrameLayout.
            return new FgVideoRecommendNewBinding((FrameLayout) rootView, playerView, emptyview);
        }
        // Turns the missing id into its resource name. The NullPointerException message is the
        // NPStringFog.decode result followed by that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
