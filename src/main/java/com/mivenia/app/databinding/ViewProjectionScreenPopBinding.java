/*
 * Binds view_projection_screen_pop. inflate produces the LinearLayout-rooted tree, and bind
 * resolves nine required children before building the binding: four TextViews, three ImageViews
 * and two RecyclerViews. Lookups follow the constructor's parameter order. The first missing view
 * ends the search with a NullPointerException naming its id, so a layout that only partly matches
 * never yields a binding with null fields.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ViewProjectionScreenPopBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final ImageView startsearch;

    @NonNull
    public final ImageView ivClose;

    /**
     * One of two separate RecyclerViews in this layout, along with recyclerView. Each needs its
     * own adapter and LayoutManager before it shows items.
     */
    @NonNull
    public final RecyclerView adImagesRV;

    @NonNull
    public final TextView tvNodata;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ImageView pushingImageBg;

    @NonNull
    public final TextView helpText;

    @NonNull
    public final TextView castOffBtn;

    private ViewProjectionScreenPopBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull ImageView startsearch, @NonNull ImageView ivClose, @NonNull RecyclerView adImagesRV, @NonNull TextView tvNodata, @NonNull RecyclerView recyclerView, @NonNull ImageView pushingImageBg, @NonNull TextView helpText, @NonNull TextView castOffBtn) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.startsearch = startsearch;
        this.ivClose = ivClose;
        this.adImagesRV = adImagesRV;
        this.tvNodata = tvNodata;
        this.recyclerView = recyclerView;
        this.pushingImageBg = pushingImageBg;
        this.helpText = helpText;
        this.castOffBtn = castOffBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewProjectionScreenPopBinding inflate(@NonNull LayoutInflater inflater) {
        // Parentless inflate, so the root's layout_* attributes are dropped. Prefer the
        // three-argument form when a container is available.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewProjectionScreenPopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater returns the root detached. addView attaches it only when asked, and bind
        // runs on the layout root either way.
        View root = inflater.inflate(R.layout.view_projection_screen_pop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewProjectionScreenPopBinding bind(@NonNull View rootView) {
        int id;
        // Checks run tvTitle, startsearch, ivClose, adImagesRV, tvNodata, recyclerView,
        // pushingImageBg, helpText, castOffBtn. id always holds the most recent one tried, so
        // after a break it names the first absent view.
        missingId: {
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.startsearch;
            ImageView startsearch = ViewBindings.findChildViewById(rootView, id);
            if (startsearch == null) {
                break missingId;
            }

            id = R.id.ivClose;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.adImagesRV;
            RecyclerView adImagesRV = ViewBindings.findChildViewById(rootView, id);
            if (adImagesRV == null) {
                break missingId;
            }

            id = R.id.tvNodata;
            TextView tvNodata = ViewBindings.findChildViewById(rootView, id);
            if (tvNodata == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.pushingImageBg;
            ImageView pushingImageBg = ViewBindings.findChildViewById(rootView, id);
            if (pushingImageBg == null) {
                break missingId;
            }

            id = R.id.helpText;
            TextView helpText = ViewBindings.findChildViewById(rootView, id);
            if (helpText == null) {
                break missingId;
            }

            id = R.id.castOffBtn;
            TextView castOffBtn = ViewBindings.findChildViewById(rootView, id);
            if (castOffBtn == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root. Fields are passed in the same order they were
            // found.
            return new ViewProjectionScreenPopBinding((LinearLayout) rootView, tvTitle, startsearch, ivClose, adImagesRV, tvNodata, recyclerView, pushingImageBg, helpText, castOffBtn);
        }
        // The break above is the only way to reach this line. The message is built from the
        // failing id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
