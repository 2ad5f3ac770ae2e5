/*
 * Binds the fragment_drama layout to typed view fields. inflate builds the view tree and passes
 * its root to bind. bind looks up four child views by id and either wraps them, together with the
 * root, in a new instance or throws naming the first id it could not find. The root must be a
 * FrameLayout, since bind casts it only after every lookup has succeeded.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

/**
 * Instances come only from bind through the private constructor, so each public field holds a view
 * that was actually found, and the final fields keep pointing at those same views for the life of
 * the binding.
 */
public final class FragmentDramaBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView revAds;

    @NonNull
    public final RecyclerView rlv;

    /**
     * Typed here as a LinearLayout, while the IntegralTask binding reads an emptyCl id as a
     * TextView, so code shared between bindings cannot assume one type for this name.
     */
    @NonNull
    public final LinearLayout emptyCl;

    @NonNull
    public final ProgressBar loadingView;

    private FragmentDramaBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView revAds, @NonNull RecyclerView rlv, @NonNull LinearLayout emptyCl, @NonNull ProgressBar loadingView) {
        this.rootView = rootView;
        this.revAds = revAds;
        this.rlv = rlv;
        this.emptyCl = emptyCl;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDramaBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no container to build layout params for the root, so
        // params declared on the root are not applied until the view is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDramaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent lets the inflater build layout params that suit it, while false leaves
        // attaching to the addView below; with attachToParent true, a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.fragment_drama, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDramaBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the last id tried, so after a break it names the view that was missing;
        // lookups run in field order and the first miss is the one reported.
        missingId: {
            id = R.id.revAds;
            RecyclerView revAds = ViewBindings.findChildViewById(rootView, id);
            if (revAds == null) {
                break missingId;
            }

            id = R.id.rlv;
            RecyclerView rlv = ViewBindings.findChildViewById(rootView, id);
            if (rlv == null) {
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

            return new FragmentDramaBinding((FrameLayout) rootView, revAds, rlv, emptyCl, loadingView);
        }
        // The resource name, such as the package-qualified name of revAds, tells which view the
        // inflated layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
