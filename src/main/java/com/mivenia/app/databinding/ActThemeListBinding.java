/*
 * Gives typed access to four children of the act_theme_list layout, whose root is a FrameLayout: a
 * SmartRefreshLayout, a RecyclerView, a LinearLayout and a ProgressBar. The inflate overloads
 * inflate the layout and pass the root to bind. bind resolves the four ids in sequence and returns
 * a holder only when every one is present; otherwise it throws with the name of the first missing
 * id. References are final and assigned once by the private constructor.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActThemeListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout emptyCl;

    @NonNull
    public final ProgressBar loadingView;

    /**
     * Only bind calls this, after confirming every child exists.
     */
    private ActThemeListBinding(@NonNull FrameLayout rootView, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView, @NonNull LinearLayout emptyCl, @NonNull ProgressBar loadingView) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.emptyCl = emptyCl;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActThemeListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActThemeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is not forwarded to the inflater; it is applied manually below, and the
        // parent is used only for layout params.
        View root = inflater.inflate(R.layout.act_theme_list, parent, false);
        // A true flag with a null parent throws a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActThemeListBinding bind(@NonNull View rootView) {
        // Holds the id most recently looked up, so a break leaves the id of the missing view.
        int id;
        missingId: {
            // The lookup order fixes which id is reported. A layout missing both emptyCl and
            // loadingView reports emptyCl, because it is checked third.
            id = R.id.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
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

            id = R.id.loadingView;
            ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or this cast throws a ClassCastException.
            return new ActThemeListBinding((FrameLayout) rootView, refreshLayout, recyclerView, emptyCl, loadingView);
        }
        // Reached only by a break from the block above; the resource name makes the failure
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
