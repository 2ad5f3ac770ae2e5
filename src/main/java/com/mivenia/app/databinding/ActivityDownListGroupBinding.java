/*
 * Binds the activity_down_list_group layout: a list, an empty-state group with an image and text,
 * and a delete area with select-all and delete controls. inflate builds the tree and hands it to
 * bind, which resolves seven required children in a fixed order. Only when all seven are found
 * does bind build the holder through the private constructor. Callers read the public final fields
 * and attach getRoot where they need it.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActivityDownListGroupBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout emptyCl;

    @NonNull
    public final ImageView noDataImg;

    @NonNull
    public final TextView noDataText;

    @NonNull
    public final RelativeLayout rlDeleteArea;

    @NonNull
    public final TextView tvSelectAll;

    @NonNull
    public final TextView btDelete;

    /**
     * Receives views that bind has already checked to be non-null; nothing here validates them
     * again.
     */
    private ActivityDownListGroupBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull LinearLayout emptyCl, @NonNull ImageView noDataImg, @NonNull TextView noDataText, @NonNull RelativeLayout rlDeleteArea, @NonNull TextView tvSelectAll, @NonNull TextView btDelete) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.emptyCl = emptyCl;
        this.noDataImg = noDataImg;
        this.noDataText = noDataText;
        this.rlDeleteArea = rlDeleteArea;
        this.tvSelectAll = tvSelectAll;
        this.btDelete = btDelete;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * A shortcut with no parent and no attaching, so the inflated root gets no layout params from
     * a parent.
     */
    @NonNull
    public static ActivityDownListGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is always false in the inflate call so that it returns the layout's own root,
     * which bind needs. parent.addView then attaches the root when requested, and for that parent
     * must not be null.
     */
    @NonNull
    public static ActivityDownListGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_down_list_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDownListGroupBinding bind(@NonNull View rootView) {
        int id;
        // Seven lookups run in order, and id is reassigned before each one so that after a break
        // it holds the id that failed. For example, when emptyCl is absent the block exits after
        // two lookups and id is R.id.emptyCl.
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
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

            id = R.id.rlDeleteArea;
            RelativeLayout rlDeleteArea = ViewBindings.findChildViewById(rootView, id);
            if (rlDeleteArea == null) {
                break missingId;
            }

            id = R.id.tvSelectAll;
            TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectAll == null) {
                break missingId;
            }

            id = R.id.btDelete;
            TextView btDelete = ViewBindings.findChildViewById(rootView, id);
            if (btDelete == null) {
                break missingId;
            }

            // The cast requires the bound view to be a LinearLayout, which matches the return type
            // of getRoot.
            return new ActivityDownListGroupBinding((LinearLayout) rootView, recyclerView, emptyCl, noDataImg, noDataText, rlDeleteArea, tvSelectAll, btDelete);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
