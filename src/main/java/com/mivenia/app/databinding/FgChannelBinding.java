/*
 * Binds the fg_channel layout to typed view references. inflate builds the view tree and passes
 * its root to bind, which checks for the one child it needs and then wraps the views. The root is
 * itself a SmartRefreshLayout, so getRoot() and refreshLayout return the same object. The
 * RecyclerView is the only lookup that can be missing.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class FgChannelBinding implements ViewBinding {
    @NonNull
    private final SmartRefreshLayout rootView;

    @NonNull
    public final RecyclerView recycleView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    /**
     * Private, so a binding exists only after bind has found every view.
     */
    private FgChannelBinding(@NonNull SmartRefreshLayout rootView, @NonNull RecyclerView recycleView, @NonNull SmartRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.recycleView = recycleView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public SmartRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FgChannelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FgChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater create layout params from
        // parent without adding the view. The add, if requested, happens next by hand, so bind
        // still receives the layout's own root.
        View root = inflater.inflate(R.layout.fg_channel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FgChannelBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block to the throw below, and id still holds the id
        // that was not found.
        missingId: {
            id = R.id.recycleView;
            RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
            if (recycleView == null) {
                break missingId;
            }

            // No lookup is needed here because the root is the refresh layout. A root of any other
            // class fails this cast with a ClassCastException.
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;
            return new FgChannelBinding((SmartRefreshLayout) rootView, recycleView, refreshLayout);
        }
        // getResourceName turns the numeric id into its resource name, so the message names the
        // view instead of giving a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
