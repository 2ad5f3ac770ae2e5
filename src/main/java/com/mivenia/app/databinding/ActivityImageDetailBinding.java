/*
 * Binds the activity_image_detail layout, whose root must be a FrameLayout, to five typed child
 * views: a RecyclerView, a FrameLayout, an ImageView and two TextViews. Both inflate overloads
 * pass the new tree to bind. bind is the only path to the private constructor, so an instance
 * exists only when every view was found.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActivityImageDetailBinding implements ViewBinding {
    /**
     * Cast from the view given to bind, so the layout's top element must be a FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView detailImageRv;

    /**
     * vodView is typed FrameLayout, so the view with this id must be a FrameLayout or a subclass,
     * or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final FrameLayout vodView;

    @NonNull
    public final ImageView backBtn;

    @NonNull
    public final TextView currentPosTv;

    /**
     * downloadBtn is typed TextView, so the layout must give this id to a TextView or a subclass.
     */
    @NonNull
    public final TextView downloadBtn;

    private ActivityImageDetailBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView detailImageRv, @NonNull FrameLayout vodView, @NonNull ImageView backBtn, @NonNull TextView currentPosTv, @NonNull TextView downloadBtn) {
        this.rootView = rootView;
        this.detailImageRv = detailImageRv;
        this.vodView = vodView;
        this.backBtn = backBtn;
        this.currentPosTv = currentPosTv;
        this.downloadBtn = downloadBtn;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityImageDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached so the method returns the root rather than parent, and adds it to parent
     * only when attachToParent is true. parent must then be non-null.
     */
    @NonNull
    public static ActivityImageDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_image_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityImageDetailBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run from detailImageRv to downloadBtn. For example, if only currentPosTv and
        // downloadBtn are absent, the break leaves id at currentPosTv and the exception names it.
        missingId: {
            id = R.id.detailImageRv;
            RecyclerView detailImageRv = ViewBindings.findChildViewById(rootView, id);
            if (detailImageRv == null) {
                break missingId;
            }

            id = R.id.vodView;
            FrameLayout vodView = ViewBindings.findChildViewById(rootView, id);
            if (vodView == null) {
                break missingId;
            }

            id = R.id.backBtn;
            ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
            if (backBtn == null) {
                break missingId;
            }

            id = R.id.currentPosTv;
            TextView currentPosTv = ViewBindings.findChildViewById(rootView, id);
            if (currentPosTv == null) {
                break missingId;
            }

            id = R.id.downloadBtn;
            TextView downloadBtn = ViewBindings.findChildViewById(rootView, id);
            if (downloadBtn == null) {
                break missingId;
            }

            return new ActivityImageDetailBinding((FrameLayout) rootView, detailImageRv, vodView, backBtn, currentPosTv, downloadBtn);
        }
        // The failing id is turned into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
