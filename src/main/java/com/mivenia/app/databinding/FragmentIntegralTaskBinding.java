/*
 * Binds fragment_integral_task beneath a LinearLayout root: a SwipeRefreshLayout, a
 * LinearLayoutCompat, a ProgressBar, a TextView named emptyCl, a RecyclerView and an ImageView.
 * inflate creates the tree and hands the root to bind, which looks up the six ids in that order
 * and wraps them in one instance, or throws with the name of the first id not found. Lookups cover
 * the whole tree under the root, so views nested inside the refresh layout are found as well.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

/**
 * Holds only final references to views; it keeps no other state and does not listen to anything
 * itself.
 */
public final class FragmentIntegralTaskBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final LinearLayoutCompat llTask;

    @NonNull
    public final ProgressBar loadingView;

    /**
     * Here emptyCl is a TextView, whereas the Drama and History bindings read an emptyCl id as a
     * LinearLayout, so shared code cannot treat the field as one type.
     */
    @NonNull
    public final TextView emptyCl;

    /**
     * Named mRecyclerView in this layout, unlike recyclerView or rvList in the other bindings;
     * helpers shared across bindings cannot rely on one field name.
     */
    @NonNull
    public final RecyclerView mRecyclerView;

    @NonNull
    public final ImageView ivAd;

    /**
     * Parameter order follows field order and the constructor call in bind; all three must change
     * together.
     */
    private FragmentIntegralTaskBinding(@NonNull LinearLayout rootView, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull LinearLayoutCompat llTask, @NonNull ProgressBar loadingView, @NonNull TextView emptyCl, @NonNull RecyclerView mRecyclerView, @NonNull ImageView ivAd) {
        this.rootView = rootView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.llTask = llTask;
        this.loadingView = loadingView;
        this.emptyCl = emptyCl;
        this.mRecyclerView = mRecyclerView;
        this.ivAd = ivAd;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentIntegralTaskBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root gets no layout params from a container until it is added to
        // one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentIntegralTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against parent with false builds layout params for that parent but leaves the
        // adding to the branch below.
        View root = inflater.inflate(R.layout.fragment_integral_task, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentIntegralTaskBinding bind(@NonNull View rootView) {
        int id;
        // After any break, id holds the id that failed, which the lines after the block turn into
        // a name.
        missingId: {
            id = R.id.swipeRefreshLayout;
            // The generic lookup casts to the local's type, so a view with this id that is not a
            // SwipeRefreshLayout throws ClassCastException rather than giving null.
            SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.llTask;
            LinearLayoutCompat llTask = ViewBindings.findChildViewById(rootView, id);
            if (llTask == null) {
                break missingId;
            }

            id = R.id.loadingView;
            ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            // If this id is on a view that is not a TextView, as with the LinearLayout emptyCl of
            // other layouts, the assignment throws ClassCastException.
            id = R.id.emptyCl;
            TextView emptyCl = ViewBindings.findChildViewById(rootView, id);
            if (emptyCl == null) {
                break missingId;
            }

            id = R.id.mRecyclerView;
            RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (mRecyclerView == null) {
                break missingId;
            }

            id = R.id.ivAd;
            ImageView ivAd = ViewBindings.findChildViewById(rootView, id);
            if (ivAd == null) {
                break missingId;
            }

            // Reached only when all six views were found; the root cast fails if the layout root
            // is not a LinearLayout.
            return new FragmentIntegralTaskBinding((LinearLayout) rootView, swipeRefreshLayout, llTask, loadingView, emptyCl, mRecyclerView, ivAd);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message ends with the resource name of the missing id.
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
