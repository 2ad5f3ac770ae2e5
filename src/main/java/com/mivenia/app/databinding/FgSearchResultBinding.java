/*
 * Binds the fg_search_result layout, rooted at a LinearLayout, to seven typed children. inflate
 * creates the tree and hands its root to bind. bind looks up the children in declaration order,
 * throws on the first missing id, and otherwise passes them all to the private constructor. Here
 * the refresh layout is a child found by id, not the root.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FgSearchResultBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvSearchResultCount;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView searchRecyclerView;

    @NonNull
    public final LinearLayout emptyCl;

    @NonNull
    public final TextView tvSearchNoDataTip;

    @NonNull
    public final TextView adminTv;

    @NonNull
    public final ProgressBar loadingView;

    /**
     * bind passes its lookups in this parameter order. Adjacent parameters of the same type, such
     * as tvSearchNoDataTip and adminTv, would accept each other without a compile error.
     */
    private FgSearchResultBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSearchResultCount, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView searchRecyclerView, @NonNull LinearLayout emptyCl, @NonNull TextView tvSearchNoDataTip, @NonNull TextView adminTv, @NonNull ProgressBar loadingView) {
        this.rootView = rootView;
        this.tvSearchResultCount = tvSearchResultCount;
        this.refreshLayout = refreshLayout;
        this.searchRecyclerView = searchRecyclerView;
        this.emptyCl = emptyCl;
        this.tvSearchNoDataTip = tvSearchNoDataTip;
        this.adminTv = adminTv;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FgSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FgSearchResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attach set to false and adds the view by hand afterwards, so bind always
        // receives this layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.fg_search_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FgSearchResultBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup breaks out of this block, and id names the view that was missing.
        missingId: {
            id = R.id.tvSearchResultCount;
            TextView tvSearchResultCount = ViewBindings.findChildViewById(rootView, id);
            if (tvSearchResultCount == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            // The lookup searches the whole subtree under the root. The RecyclerView looked up
            // next is therefore found the same way whether or not it sits inside the refresh
            // layout.
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.searchRecyclerView;
            RecyclerView searchRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (searchRecyclerView == null) {
                break missingId;
            }

            id = R.id.emptyCl;
            LinearLayout emptyCl = ViewBindings.findChildViewById(rootView, id);
            if (emptyCl == null) {
                break missingId;
            }

            id = R.id.tvSearchNoDataTip;
            TextView tvSearchNoDataTip = ViewBindings.findChildViewById(rootView, id);
            if (tvSearchNoDataTip == null) {
                break missingId;
            }

            id = R.id.adminTv;
            TextView adminTv = ViewBindings.findChildViewById(rootView, id);
            if (adminTv == null) {
                break missingId;
            }

            id = R.id.loadingView;
            ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            // The cast requires the root element to be a LinearLayout. Otherwise it throws a
            // ClassCastException even though every child was found.
            return new FgSearchResultBinding((LinearLayout) rootView, tvSearchResultCount, refreshLayout, searchRecyclerView, emptyCl, tvSearchNoDataTip, adminTv, loadingView);
        }
        // Converts the failing id to its resource name for the exception message. The message is
        // the string from NPStringFog.decode followed by that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
