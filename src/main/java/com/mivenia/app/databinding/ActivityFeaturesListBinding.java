/*
 * Binds the activity_features_list layout: a FrameLayout root holding a list and a progress bar.
 * inflate builds the tree, bind checks that both children exist, and the resulting holder exposes
 * them as final fields, with the root available through getRoot.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActivityFeaturesListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView mRecyclerView;

    @NonNull
    public final ProgressBar loadingView;

    private ActivityFeaturesListBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView mRecyclerView, @NonNull ProgressBar loadingView) {
        this.rootView = rootView;
        this.mRecyclerView = mRecyclerView;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFeaturesListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false so the call returns the layout root rather than parent.
     * Attaching happens afterwards, and only with a non-null parent.
     */
    @NonNull
    public static ActivityFeaturesListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_features_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFeaturesListBinding bind(@NonNull View rootView) {
        int id;
        // If mRecyclerView is missing, loadingView is never looked up and id stays
        // R.id.mRecyclerView for the error message. If only loadingView is missing, id is
        // R.id.loadingView.
        missingId: {
            id = R.id.mRecyclerView;
            RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (mRecyclerView == null) {
                break missingId;
            }

            id = R.id.loadingView;
            ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or the cast throws ClassCastException.
            return new ActivityFeaturesListBinding((FrameLayout) rootView, mRecyclerView, loadingView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
