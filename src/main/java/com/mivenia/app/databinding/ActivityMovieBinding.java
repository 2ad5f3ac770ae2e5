/*
 * Gives typed access to a CoordinatorLayout root and seven child views of the activity_movie
 * layout, among them a NestedScrollView, two Buttons and a RecyclerView. inflate inflates the
 * layout and calls bind. bind resolves each id in declaration order, and the binding is built only
 * if all seven are present; otherwise the first missing id is named in a NullPointerException. All
 * references are final and fixed at construction.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActivityMovieBinding implements ViewBinding {
    /**
     * Unlike the other bindings, the root here is a CoordinatorLayout, and getRoot returns it with
     * that type.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ImageView imageTopView;

    @NonNull
    public final NestedScrollView scrollParentView;

    @NonNull
    public final LinearLayout segmentDesc;

    @NonNull
    public final TextView movieDesc;

    /**
     * findChildViewById returns whatever type the assignment asks for, so a view under this id
     * that is not a Button fails with a ClassCastException in bind rather than the missing-view
     * error.
     */
    @NonNull
    public final Button btnPlaymovie;

    @NonNull
    public final Button btnSwitchline;

    @NonNull
    public final RecyclerView rvHomeItemView;

    /**
     * Private so that instances are made only by bind, after every argument has been checked for
     * null.
     */
    private ActivityMovieBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView imageTopView, @NonNull NestedScrollView scrollParentView, @NonNull LinearLayout segmentDesc, @NonNull TextView movieDesc, @NonNull Button btnPlaymovie, @NonNull Button btnSwitchline, @NonNull RecyclerView rvHomeItemView) {
        this.rootView = rootView;
        this.imageTopView = imageTopView;
        this.scrollParentView = scrollParentView;
        this.segmentDesc = segmentDesc;
        this.movieDesc = movieDesc;
        this.btnPlaymovie = btnPlaymovie;
        this.btnSwitchline = btnSwitchline;
        this.rvHomeItemView = rvHomeItemView;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMovieBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no container layout parameters and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMovieBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false here means the inflater never attaches the root itself; the addView below
        // attaches it only when the caller asks.
        View root = inflater.inflate(R.layout.activity_movie, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMovieBinding bind(@NonNull View rootView) {
        int id;
        // Each step writes id before its lookup, so a break leaves id holding the failing one; for
        // example, if btnSwitchline is missing, the five earlier views were found, id is
        // R.id.btnSwitchline, and rvHomeItemView is never looked up.
        missingId: {
            id = R.id.imageTopView;
            ImageView imageTopView = ViewBindings.findChildViewById(rootView, id);
            if (imageTopView == null) {
                break missingId;
            }

            id = R.id.scrollParentView;
            NestedScrollView scrollParentView = ViewBindings.findChildViewById(rootView, id);
            if (scrollParentView == null) {
                break missingId;
            }

            id = R.id.segmentDesc;
            LinearLayout segmentDesc = ViewBindings.findChildViewById(rootView, id);
            if (segmentDesc == null) {
                break missingId;
            }

            id = R.id.movieDesc;
            TextView movieDesc = ViewBindings.findChildViewById(rootView, id);
            if (movieDesc == null) {
                break missingId;
            }

            id = R.id.btnPlaymovie;
            Button btnPlaymovie = ViewBindings.findChildViewById(rootView, id);
            if (btnPlaymovie == null) {
                break missingId;
            }

            id = R.id.btnSwitchline;
            Button btnSwitchline = ViewBindings.findChildViewById(rootView, id);
            if (btnSwitchline == null) {
                break missingId;
            }

            id = R.id.rvHomeItemView;
            RecyclerView rvHomeItemView = ViewBindings.findChildViewById(rootView, id);
            if (rvHomeItemView == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeed; the cast needs the layout's root to be
            // a CoordinatorLayout.
            return new ActivityMovieBinding((CoordinatorLayout) rootView, imageTopView, scrollParentView, segmentDesc, movieDesc, btnPlaymovie, btnSwitchline, rvHomeItemView);
        }
        // Maps the failing id to its full resource name so the thrown message names the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
