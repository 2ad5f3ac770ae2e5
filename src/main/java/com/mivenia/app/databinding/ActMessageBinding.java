/*
 * Holds typed references to the views of the act_message layout: an ad image, a SmartRefreshLayout
 * wrapping a list, an empty-state container with its image and text, and a loading spinner.
 * inflate builds the layout and passes its root to bind, and bind can also wrap an existing root.
 * bind checks the seven ids in a fixed order and throws at the first one it cannot find, so a
 * returned binding never has a null field. The root here is a FrameLayout, unlike the LinearLayout
 * roots of the other bindings.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActMessageBinding implements ViewBinding {
    /**
     * The root is a FrameLayout, so children can overlap, unlike the LinearLayout roots of the
     * other bindings.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView msgAdsImg;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recycleView;

    /**
     * emptyCl is a LinearLayout here, holding noDataImg and noDataText, whereas the account and
     * invite bindings bind the same id as a TextView.
     */
    @NonNull
    public final LinearLayout emptyCl;

    @NonNull
    public final ImageView noDataImg;

    @NonNull
    public final TextView noDataText;

    /**
     * loadingView is checked last, so a layout missing it and an earlier view reports the earlier
     * one.
     */
    @NonNull
    public final ProgressBar loadingView;

    /**
     * Private: instances exist only once bind has found all seven views.
     */
    private ActMessageBinding(@NonNull FrameLayout rootView, @NonNull ImageView msgAdsImg, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recycleView, @NonNull LinearLayout emptyCl, @NonNull ImageView noDataImg, @NonNull TextView noDataText, @NonNull ProgressBar loadingView) {
        this.rootView = rootView;
        this.msgAdsImg = msgAdsImg;
        this.refreshLayout = refreshLayout;
        this.recycleView = recycleView;
        this.emptyCl = emptyCl;
        this.noDataImg = noDataImg;
        this.noDataText = noDataText;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the FrameLayout root given to bind.
        return rootView;
    }

    @NonNull
    public static ActMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachToRoot false so the returned view is the layout root, not parent;
        // attaching is done just after when asked.
        View root = inflater.inflate(R.layout.act_message, parent, false);
        if (attachToParent) {
            // parent must be non-null here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActMessageBinding bind(@NonNull View rootView) {
        // Holds the id being searched so the throw can name it after a break.
        int id;
        // Any failed lookup breaks out of this block; the return at its end is the only way out
        // when all views exist.
        missingId: {
            id = R.id.msgAdsImg;
            ImageView msgAdsImg = ViewBindings.findChildViewById(rootView, id);
            if (msgAdsImg == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.recycleView;
            RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
            if (recycleView == null) {
                break missingId;
            }

            id = R.id.emptyCl;
            LinearLayout emptyCl = ViewBindings.findChildViewById(rootView, id);
            if (emptyCl == null) {
                break missingId;
            }

            id = R.id.noDataImg;
            ImageView noDataImg = ViewBindings.findChildViewById(rootView, id);
            if (noDataImg == null) {
                break missingId;
            }

            id = R.id.noDataText;
            TextView noDataText = ViewBindings.findChildViewById(rootView, id);
            if (noDataText == null) {
                break missingId;
            }

            id = R.id.loadingView;
            ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            // Casting to FrameLayout fails with ClassCastException if the layout root has any
            // other type.
            return new ActMessageBinding((FrameLayout) rootView, msgAdsImg, refreshLayout, recycleView, emptyCl, noDataImg, noDataText, loadingView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Throws a NullPointerException naming the first id with no view.
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
