/*
 * Binds layout layout_activity_chase_drama, whose root is a NestedScrollView, to thirteen child
 * views: six RecyclerViews, three LinearLayouts, three TextViews and the FrameLayout
 * dramaContainer. inflate builds the tree and calls bind. bind looks the ids up one by one in a
 * fixed order and stops at the first one missing. Only a complete set reaches the private
 * constructor, so a returned binding has no null fields; filling lists and setting adapters is
 * left to the caller.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class LayoutActivityChaseDramaBinding implements ViewBinding {
    /**
     * getRoot returns this with its NestedScrollView type, so callers can use that class's methods
     * without casting.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final LinearLayout layoutSubject;

    /**
     * The field named ivMovieFeaturesMore is a TextView, as are imgChaseDramaMore and
     * imgCollectMore, so only TextView methods are available on them.
     */
    @NonNull
    public final TextView ivMovieFeaturesMore;

    @NonNull
    public final RecyclerView recyclerFeatures;

    @NonNull
    public final TextView imgChaseDramaMore;

    @NonNull
    public final FrameLayout dramaContainer;

    @NonNull
    public final RecyclerView adImagesRV;

    @NonNull
    public final RecyclerView adImagesRVCollect;

    @NonNull
    public final LinearLayout layoutCollect;

    @NonNull
    public final TextView imgCollectMore;

    @NonNull
    public final RecyclerView rlvCollect;

    @NonNull
    public final RecyclerView adImagesRVDrama;

    @NonNull
    public final LinearLayout layoutMayLike;

    @NonNull
    public final RecyclerView rlvMayLike;

    /**
     * Six parameters share the type RecyclerView and three share TextView, so a swapped pair would
     * still compile; bind passes its locals in the same order the fields are declared.
     */
    private LayoutActivityChaseDramaBinding(@NonNull NestedScrollView rootView, @NonNull LinearLayout layoutSubject, @NonNull TextView ivMovieFeaturesMore, @NonNull RecyclerView recyclerFeatures, @NonNull TextView imgChaseDramaMore, @NonNull FrameLayout dramaContainer, @NonNull RecyclerView adImagesRV, @NonNull RecyclerView adImagesRVCollect, @NonNull LinearLayout layoutCollect, @NonNull TextView imgCollectMore, @NonNull RecyclerView rlvCollect, @NonNull RecyclerView adImagesRVDrama, @NonNull LinearLayout layoutMayLike, @NonNull RecyclerView rlvMayLike) {
        this.rootView = rootView;
        this.layoutSubject = layoutSubject;
        this.ivMovieFeaturesMore = ivMovieFeaturesMore;
        this.recyclerFeatures = recyclerFeatures;
        this.imgChaseDramaMore = imgChaseDramaMore;
        this.dramaContainer = dramaContainer;
        this.adImagesRV = adImagesRV;
        this.adImagesRVCollect = adImagesRVCollect;
        this.layoutCollect = layoutCollect;
        this.imgCollectMore = imgCollectMore;
        this.rlvCollect = rlvCollect;
        this.adImagesRVDrama = adImagesRVDrama;
        this.layoutMayLike = layoutMayLike;
        this.rlvMayLike = rlvMayLike;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutActivityChaseDramaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutActivityChaseDramaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // All thirteen lookups in bind run once on this freshly inflated tree, so reading a field
        // later costs no further search.
        View root = inflater.inflate(R.layout.layout_activity_chase_drama, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutActivityChaseDramaBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order below, and the first null ends the block. Example: if
        // layoutCollect and rlvMayLike are both missing, bind reaches layoutCollect eighth and
        // breaks with id set to R.id.layoutCollect, so the message never mentions rlvMayLike.
        missingId: {
            id = R.id.layoutSubject;
            LinearLayout layoutSubject = ViewBindings.findChildViewById(rootView, id);
            if (layoutSubject == null) {
                break missingId;
            }

            id = R.id.ivMovieFeaturesMore;
            TextView ivMovieFeaturesMore = ViewBindings.findChildViewById(rootView, id);
            if (ivMovieFeaturesMore == null) {
                break missingId;
            }

            id = R.id.recyclerFeatures;
            RecyclerView recyclerFeatures = ViewBindings.findChildViewById(rootView, id);
            if (recyclerFeatures == null) {
                break missingId;
            }

            id = R.id.imgChaseDramaMore;
            TextView imgChaseDramaMore = ViewBindings.findChildViewById(rootView, id);
            if (imgChaseDramaMore == null) {
                break missingId;
            }

            id = R.id.dramaContainer;
            FrameLayout dramaContainer = ViewBindings.findChildViewById(rootView, id);
            if (dramaContainer == null) {
                break missingId;
            }

            id = R.id.adImagesRV;
            // adImagesRV, adImagesRVCollect and adImagesRVDrama are separate ids, each checked on
            // its own; all three must exist in the layout.
            RecyclerView adImagesRV = ViewBindings.findChildViewById(rootView, id);
            if (adImagesRV == null) {
                break missingId;
            }

            id = R.id.adImagesRVCollect;
            RecyclerView adImagesRVCollect = ViewBindings.findChildViewById(rootView, id);
            if (adImagesRVCollect == null) {
                break missingId;
            }

            id = R.id.layoutCollect;
            LinearLayout layoutCollect = ViewBindings.findChildViewById(rootView, id);
            if (layoutCollect == null) {
                break missingId;
            }

            id = R.id.imgCollectMore;
            TextView imgCollectMore = ViewBindings.findChildViewById(rootView, id);
            if (imgCollectMore == null) {
                break missingId;
            }

            id = R.id.rlvCollect;
            RecyclerView rlvCollect = ViewBindings.findChildViewById(rootView, id);
            if (rlvCollect == null) {
                break missingId;
            }

            id = R.id.adImagesRVDrama;
            RecyclerView adImagesRVDrama = ViewBindings.findChildViewById(rootView, id);
            if (adImagesRVDrama == null) {
                break missingId;
            }

            id = R.id.layoutMayLike;
            LinearLayout layoutMayLike = ViewBindings.findChildViewById(rootView, id);
            if (layoutMayLike == null) {
                break missingId;
            }

            id = R.id.rlvMayLike;
            RecyclerView rlvMayLike = ViewBindings.findChildViewById(rootView, id);
            if (rlvMayLike == null) {
                break missingId;
            }

            // The NestedScrollView cast throws ClassCastException if bind is given some other
            // root, such as one of the child LinearLayouts.
            return new LayoutActivityChaseDramaBinding((NestedScrollView) rootView, layoutSubject, ivMovieFeaturesMore, recyclerFeatures, imgChaseDramaMore, dramaContainer, adImagesRV, adImagesRVCollect, layoutCollect, imgCollectMore, rlvCollect, adImagesRVDrama, layoutMayLike, rlvMayLike);
        }
        // Names the first id that failed; ids after it were not checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
