/*
 * Binds fragment_invitation_list beneath a LinearLayout root: a ProgressBar, a TextView, a
 * SwipeRefreshLayout and a RecyclerView. inflate produces the tree and bind resolves the four ids
 * in field order, returning them in one instance or throwing with the name of the first one
 * missing. Its field names differ from similar bindings, with llLoadingView for loadingView and
 * clEmpty for emptyCl.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

/**
 * Each public field is non-null and fixed once bind returns.
 */
public final class FragmentInvitationListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ProgressBar llLoadingView;

    /**
     * A TextView under the name clEmpty; other bindings use emptyCl, so code that switches between
     * bindings needs each one's own field.
     */
    @NonNull
    public final TextView clEmpty;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final RecyclerView rvList;

    /**
     * The constructor is private, so bind is the only way to get an instance and the only place
     * where the views are checked.
     */
    private FragmentInvitationListBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar llLoadingView, @NonNull TextView clEmpty, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull RecyclerView rvList) {
        this.rootView = rootView;
        this.llLoadingView = llLoadingView;
        this.clEmpty = clEmpty;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.rvList = rvList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentInvitationListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent or attachment, leaving the caller to add the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentInvitationListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent gives the root suitable layout params; the addView below requires a non-null
        // parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_invitation_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentInvitationListBinding bind(@NonNull View rootView) {
        int id;
        // The label lets every failed check leave through one path while id records which lookup
        // failed.
        missingId: {
            id = R.id.llLoadingView;
            // The lookup is typed by this local, so a view with this id that is not a ProgressBar
            // throws ClassCastException instead of returning null.
            ProgressBar llLoadingView = ViewBindings.findChildViewById(rootView, id);
            if (llLoadingView == null) {
                break missingId;
            }

            id = R.id.clEmpty;
            TextView clEmpty = ViewBindings.findChildViewById(rootView, id);
            if (clEmpty == null) {
                break missingId;
            }

            id = R.id.swipeRefreshLayout;
            SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.rvList;
            // The list is looked up last, so it is reported only when the three views before it
            // are present.
            RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
            if (rvList == null) {
                break missingId;
            }

            // The cast to LinearLayout runs only after all four lookups succeed.
            return new FragmentInvitationListBinding((LinearLayout) rootView, llLoadingView, clEmpty, swipeRefreshLayout, rvList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The resource name of the missing id is appended to the message.
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
