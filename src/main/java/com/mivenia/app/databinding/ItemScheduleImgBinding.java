/*
 * Binds layout item_schedule_img, a FrameLayout root with one ImageView, so callers reach it
 * through the field ivAdBelowSubject. inflate builds the tree, and bind checks that the image view
 * exists before making the binding.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ItemScheduleImgBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivAdBelowSubject;

    private ItemScheduleImgBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivAdBelowSubject) {
        this.rootView = rootView;
        this.ivAdBelowSubject = ivAdBelowSubject;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemScheduleImgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemScheduleImgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_schedule_img, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemScheduleImgBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The lookup uses the id iv_ad_below_subject, not the field name; a layout without
            // that id makes bind throw even if it holds an ImageView.
            id = R.id.iv_ad_below_subject;
            ImageView ivAdBelowSubject = ViewBindings.findChildViewById(rootView, id);
            if (ivAdBelowSubject == null) {
                break missingId;
            }

            // A failure from the null check can only name iv_ad_below_subject; a root that is not
            // a FrameLayout fails at this cast instead.
            return new ItemScheduleImgBinding((FrameLayout) rootView, ivAdBelowSubject);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
