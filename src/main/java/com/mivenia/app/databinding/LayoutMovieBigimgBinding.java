/*
 * Binds layout layout_movie_bigimg: a FrameLayout root with the ImageView image and three
 * TextViews, labeTv, title and subtitle. inflate builds the tree, and bind resolves the four ids
 * in that order, creating the binding only when all are found. Nothing is loaded into the views
 * here.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class LayoutMovieBigimgBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView labeTv;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    /**
     * labeTv, title and subtitle share the type TextView, so swapping them in a call would
     * compile; bind passes them in field order.
     */
    private LayoutMovieBigimgBinding(@NonNull FrameLayout rootView, @NonNull ImageView image, @NonNull TextView labeTv, @NonNull TextView title, @NonNull TextView subtitle) {
        this.rootView = rootView;
        this.image = image;
        this.labeTv = labeTv;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMovieBigimgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMovieBigimgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_movie_bigimg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMovieBigimgBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // R.id.image is shared with ItemTopHomeBannerBinding; each bind searches only its own
            // root, so the two layouts do not interfere.
            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.labeTv;
            TextView labeTv = ViewBindings.findChildViewById(rootView, id);
            if (labeTv == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // This is the last check, so a missing subtitle is reported only after image, labeTv
            // and title have all been found.
            id = R.id.subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            return new LayoutMovieBigimgBinding((FrameLayout) rootView, image, labeTv, title, subtitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The thrown NullPointerException carries the resource name of the first missing id at the
        // end of its message.
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
