/*
 * Binds the fragment_social_feed layout, rooted in a FrameLayout, to four plain views and two
 * nested holders for included layouts. bind looks up the refresh container, the app bar and two
 * RecyclerViews directly. It then finds the root of each include by id and hands it to that
 * layout's own binding class, so the included children are reached through emptyview and
 * noLoginView. Lookups run in field order, and the first missing id ends binding with an
 * exception.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.appbar.AppBarLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class FragmentSocialFeedBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final AppBarLayout appBarLy;

    @NonNull
    public final RecyclerView revAds;

    @NonNull
    public final RecyclerView socialFeedRecyclerview;

    /**
     * Nested holder: its views are reached as emptyview's own fields, and its root is the view
     * found under R.id.emptyview.
     */
    @NonNull
    public final LayoutSocialEmptyBinding emptyview;

    @NonNull
    public final LayoutSocialNoLoginBinding noLoginView;

    private FragmentSocialFeedBinding(@NonNull FrameLayout rootView, @NonNull SwipeRefreshLayout refreshLayout, @NonNull AppBarLayout appBarLy, @NonNull RecyclerView revAds, @NonNull RecyclerView socialFeedRecyclerview, @NonNull LayoutSocialEmptyBinding emptyview, @NonNull LayoutSocialNoLoginBinding noLoginView) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.appBarLy = appBarLy;
        this.revAds = revAds;
        this.socialFeedRecyclerview = socialFeedRecyclerview;
        this.emptyview = emptyview;
        this.noLoginView = noLoginView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSocialFeedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSocialFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation uses parent only for layout params. A true attachToParent with a null parent
        // throws at addView.
        View root = inflater.inflate(R.layout.fragment_social_feed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSocialFeedBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id of the step in progress, so a break reports the first view that
        // is missing.
        missingId: {
            id = R.id.refreshLayout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.appBarLy;
            AppBarLayout appBarLy = ViewBindings.findChildViewById(rootView, id);
            if (appBarLy == null) {
                break missingId;
            }

            id = R.id.revAds;
            RecyclerView revAds = ViewBindings.findChildViewById(rootView, id);
            if (revAds == null) {
                break missingId;
            }

            id = R.id.socialFeedRecyclerview;
            RecyclerView socialFeedRecyclerview = ViewBindings.findChildViewById(rootView, id);
            if (socialFeedRecyclerview == null) {
                break missingId;
            }

            id = R.id.emptyview;
            // The include is fetched as a plain View because only its root is needed here. Its own
            // children are resolved by LayoutSocialEmptyBinding.bind.
            View emptyview_ = ViewBindings.findChildViewById(rootView, id);
            if (emptyview_ == null) {
                break missingId;
            }
            LayoutSocialEmptyBinding emptyview = LayoutSocialEmptyBinding.bind(emptyview_);

            id = R.id.noLoginView;
            View noLoginView_ = ViewBindings.findChildViewById(rootView, id);
            if (noLoginView_ == null) {
                break missingId;
            }
            // Runs only after noLoginView_ was found, so this method never passes null to the
            // nested bind.
            LayoutSocialNoLoginBinding noLoginView = LayoutSocialNoLoginBinding.bind(noLoginView_);

            // The FrameLayout cast requires the inflated root to be that type.
            return new FragmentSocialFeedBinding((FrameLayout) rootView, refreshLayout, appBarLy, revAds, socialFeedRecyclerview, emptyview, noLoginView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Only ids looked up directly in this method reach this message. What the nested bind
        // calls do with their own children is left to them.
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
