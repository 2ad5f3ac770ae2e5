/*
 * Binds the activity_about_me layout, whose root is a FrameLayout, to typed fields for two
 * TextViews, a LinearLayout, an ImageView and a RecyclerView. Callers either inflate through one
 * of the inflate overloads, which end in bind, or call bind directly on an already inflated root.
 * bind searches for each id in turn and constructs the holder only when all five are found. A
 * missing id stops the search and raises an exception naming that id. The fields are final, so the
 * holder is fixed to one view tree.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActivityAboutMeBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView versionLabelTv;

    @NonNull
    public final TextView tvContactUs;

    @NonNull
    public final LinearLayout contactUs;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Private, so every instance passes through bind's null checks first.
     */
    private ActivityAboutMeBinding(@NonNull FrameLayout rootView, @NonNull TextView versionLabelTv, @NonNull TextView tvContactUs, @NonNull LinearLayout contactUs, @NonNull ImageView ivClose, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.versionLabelTv = versionLabelTv;
        this.tvContactUs = tvContactUs;
        this.contactUs = contactUs;
        this.ivClose = ivClose;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAboutMeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAboutMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against the parent without attaching still gives the root layout params suited
        // to that parent's type.
        View root = inflater.inflate(R.layout.activity_about_me, parent, false);
        // If attachToParent is true, parent must not be null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAboutMeBinding bind(@NonNull View rootView) {
        // The current lookup's id is stored before each search, so on a break it names the view
        // that was not found.
        int id;
        missingId: {
            // Searches run in field order. If versionLabelTv is missing, the method fails at once,
            // and the four later ids are never searched.
            id = R.id.versionLabelTv;
            TextView versionLabelTv = ViewBindings.findChildViewById(rootView, id);
            if (versionLabelTv == null) {
                break missingId;
            }

            id = R.id.tvContactUs;
            TextView tvContactUs = ViewBindings.findChildViewById(rootView, id);
            if (tvContactUs == null) {
                break missingId;
            }

            id = R.id.contactUs;
            LinearLayout contactUs = ViewBindings.findChildViewById(rootView, id);
            if (contactUs == null) {
                break missingId;
            }

            id = R.id.ivClose;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // All five lookups returned views. The cast requires the root to be a FrameLayout and
            // throws a ClassCastException otherwise.
            return new ActivityAboutMeBinding((FrameLayout) rootView, versionLabelTv, tvContactUs, contactUs, ivClose, recyclerView);
        }
        // Only reached by a break. getResourceName maps the stored id to its full name, and throws
        // Resources.NotFoundException if the id is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        // The thrown message ends with that resource name.
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
