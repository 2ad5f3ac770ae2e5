/*
 * Binds the fragment_download view tree to typed fields for its LinearLayout root and eleven
 * children: two RecyclerViews, three layouts, an ImageView and five TextViews. Both inflate
 * overloads create the tree and hand it to bind. bind resolves the ids in field order and throws
 * at the first one that is absent, so a returned binding always has every field set.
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

public final class FragmentDownloadBinding implements ViewBinding {
    /**
     * bind casts the root to LinearLayout, so the layout's top element must be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * adImagesRV and recyclerView are separate RecyclerViews found by different ids, so each needs
     * its own adapter.
     */
    @NonNull
    public final RecyclerView adImagesRV;

    @NonNull
    public final RelativeLayout rlAll;

    @NonNull
    public final TextView tvPauseAll;

    @NonNull
    public final TextView btStartAll;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * A LinearLayout here, while FragmentAccountFlowBinding types its emptyCl as a TextView, so
     * text cannot be set on this one without going through its children such as noDataText.
     */
    @NonNull
    public final LinearLayout emptyCl;

    /**
     * noDataImg and noDataText are bound separately even though they may sit inside emptyCl, so
     * callers can change each one without searching for it.
     */
    @NonNull
    public final ImageView noDataImg;

    @NonNull
    public final TextView noDataText;

    /**
     * rlDeleteArea is a RelativeLayout that is found by its own id, apart from tvSelectAll and
     * btDelete, which are bound as separate fields.
     */
    @NonNull
    public final RelativeLayout rlDeleteArea;

    @NonNull
    public final TextView tvSelectAll;

    @NonNull
    public final TextView btDelete;

    /**
     * Private, so only bind creates instances, after all eleven lookups have returned non-null;
     * arguments are matched by position.
     */
    private FragmentDownloadBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView adImagesRV, @NonNull RelativeLayout rlAll, @NonNull TextView tvPauseAll, @NonNull TextView btStartAll, @NonNull RecyclerView recyclerView, @NonNull LinearLayout emptyCl, @NonNull ImageView noDataImg, @NonNull TextView noDataText, @NonNull RelativeLayout rlDeleteArea, @NonNull TextView tvSelectAll, @NonNull TextView btDelete) {
        this.rootView = rootView;
        this.adImagesRV = adImagesRV;
        this.rlAll = rlAll;
        this.tvPauseAll = tvPauseAll;
        this.btStartAll = btStartAll;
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

    @NonNull
    public static FragmentDownloadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDownloadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the layout root rather than parent;
        // parent contributes only LayoutParams.
        View root = inflater.inflate(R.layout.fragment_download, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDownloadBinding bind(@NonNull View rootView) {
        // Holds the id last tried, which after a break identifies the missing view.
        int id;
        // Each null lookup breaks out of this block; only when all eleven succeed does the return
        // run, and the earliest missing id in field order is the one reported.
        missingId: {
            id = R.id.adImagesRV;
            // A view under this id that is not a RecyclerView throws ClassCastException at this
            // assignment instead of breaking out.
            RecyclerView adImagesRV = ViewBindings.findChildViewById(rootView, id);
            if (adImagesRV == null) {
                break missingId;
            }

            id = R.id.rlAll;
            RelativeLayout rlAll = ViewBindings.findChildViewById(rootView, id);
            if (rlAll == null) {
                break missingId;
            }

            id = R.id.tvPauseAll;
            TextView tvPauseAll = ViewBindings.findChildViewById(rootView, id);
            if (tvPauseAll == null) {
                break missingId;
            }

            id = R.id.btStartAll;
            TextView btStartAll = ViewBindings.findChildViewById(rootView, id);
            if (btStartAll == null) {
                break missingId;
            }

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

            // A root that is not a LinearLayout throws ClassCastException here.
            return new FragmentDownloadBinding((LinearLayout) rootView, adImagesRV, rlAll, tvPauseAll, btStartAll, recyclerView, emptyCl, noDataImg, noDataText, rlDeleteArea, tvSelectAll, btDelete);
        }
        // Worked case: adImagesRV through noDataText are found but rlDeleteArea is not, so id
        // equals R.id.rlDeleteArea and the name has the form package:id/rlDeleteArea.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception message ends with that resource name, so the crash shows which id the
        // layout lacks.
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
