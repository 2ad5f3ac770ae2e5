/*
 * Binds the fg_short_video_find layout, rooted at a LinearLayout, to typed children and to one
 * nested binding. The view with id expendedSelectionHeader is found as a plain View and passed to
 * LayoutSelectionHeaderBinding.bind. The resulting binding is stored as a field. All the other
 * children are looked up directly in a fixed order, and the first missing id stops the bind with
 * an exception.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class FgShortVideoFindBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout filterLy;

    /**
     * Holds a whole nested binding rather than a view. Its child views are reached through it, and
     * it is built from the view with id expendedSelectionHeader.
     */
    @NonNull
    public final LayoutSelectionHeaderBinding expendedSelectionHeader;

    @NonNull
    public final LinearLayout searchResultLy;

    @NonNull
    public final TextView fileterTxt;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recycleView;

    private FgShortVideoFindBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout filterLy, @NonNull LayoutSelectionHeaderBinding expendedSelectionHeader, @NonNull LinearLayout searchResultLy, @NonNull TextView fileterTxt, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recycleView) {
        this.rootView = rootView;
        this.filterLy = filterLy;
        this.expendedSelectionHeader = expendedSelectionHeader;
        this.searchResultLy = searchResultLy;
        this.fileterTxt = fileterTxt;
        this.refreshLayout = refreshLayout;
        this.recycleView = recycleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FgShortVideoFindBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attach set to false and adds the root to parent by hand when asked, so bind
     * works on the layout's root and not on parent.
     */
    @NonNull
    public static FgShortVideoFindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fg_short_video_find, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FgShortVideoFindBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.filterLy;
            LinearLayout filterLy = ViewBindings.findChildViewById(rootView, id);
            if (filterLy == null) {
                break missingId;
            }

            id = R.id.expendedSelectionHeader;
            // Looked up as a plain View because it only feeds the nested bind below. No narrower
            // type is checked at this step.
            View expendedSelectionHeader_ = ViewBindings.findChildViewById(rootView, id);
            if (expendedSelectionHeader_ == null) {
                break missingId;
            }
            // This call runs between lookups, so it happens before searchResultLy and the later
            // ids are checked.
            LayoutSelectionHeaderBinding expendedSelectionHeader = LayoutSelectionHeaderBinding.bind(expendedSelectionHeader_);

            id = R.id.searchResultLy;
            LinearLayout searchResultLy = ViewBindings.findChildViewById(rootView, id);
            if (searchResultLy == null) {
                break missingId;
            }

            id = R.id.fileterTxt;
            TextView fileterTxt = ViewBindings.findChildViewById(rootView, id);
            if (fileterTxt == null) {
                break missingId;
            }

            // These ids use the same names as ids in other layouts, but each lookup searches only
            // under this root. A view with the same id in another layout does not interfere.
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

            // The cast requires fg_short_video_find's root element to be a LinearLayout.
            return new FgShortVideoFindBinding((LinearLayout) rootView, filterLy, expendedSelectionHeader, searchResultLy, fileterTxt, refreshLayout, recycleView);
        }
        // Reached only through a break. The failing id's resource name is appended to the decoded
        // prefix for the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
