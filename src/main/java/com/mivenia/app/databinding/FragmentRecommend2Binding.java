/*
 * Wraps the fragment_recommend2 layout, whose root is a FrameLayout, in eleven typed fields. These
 * cover a pull-to-refresh wrapper, a nested scroll area, a banner with its indicator and
 * container, a history section with its more text and list, a further container, and a nested
 * load-view binding. inflate builds the tree and calls bind. bind checks every child in
 * declaration order and returns an instance only when all are found. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class FragmentRecommend2Binding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final LinearLayout sbcontainer;

    @NonNull
    public final FrameLayout bannerContainer;

    @NonNull
    public final Banner bigimgsPager;

    @NonNull
    public final RectangleIndicator hIndicator1;

    @NonNull
    public final LinearLayout viewhistorypart;

    @NonNull
    public final TextView morehistory;

    @NonNull
    public final RecyclerView latestviewd;

    @NonNull
    public final LinearLayout newhomeparent;

    @NonNull
    public final LayoutLoadViewBinding loadView;

    /**
     * The constructor is private, so every instance comes from bind with all eleven views already
     * resolved.
     */
    private FragmentRecommend2Binding(@NonNull FrameLayout rootView, @NonNull SwipeRefreshLayout refreshLayout, @NonNull NestedScrollView scrollView, @NonNull LinearLayout sbcontainer, @NonNull FrameLayout bannerContainer, @NonNull Banner bigimgsPager, @NonNull RectangleIndicator hIndicator1, @NonNull LinearLayout viewhistorypart, @NonNull TextView morehistory, @NonNull RecyclerView latestviewd, @NonNull LinearLayout newhomeparent, @NonNull LayoutLoadViewBinding loadView) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.scrollView = scrollView;
        this.sbcontainer = sbcontainer;
        this.bannerContainer = bannerContainer;
        this.bigimgsPager = bigimgsPager;
        this.hIndicator1 = hIndicator1;
        this.viewhistorypart = viewhistorypart;
        this.morehistory = morehistory;
        this.latestviewd = latestviewd;
        this.newhomeparent = newhomeparent;
        this.loadView = loadView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRecommend2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRecommend2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated without attaching so the parent can provide layout parameters.
        // addView attaches it only on request, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_recommend2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRecommend2Binding bind(@NonNull View rootView) {
        int id;
        // Each lookup overwrites id first, so a break reports the first view missing in this
        // order. For example, with refreshLayout through bannerContainer found and bigimgsPager
        // absent, the error names bigimgsPager, and hIndicator1 and the rest are never looked up.
        missingId: {
            id = R.id.refreshLayout;
            // Each child is searched for below the root, so views nested inside refreshLayout or
            // scrollView are still found by their own ids.
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.sbcontainer;
            LinearLayout sbcontainer = ViewBindings.findChildViewById(rootView, id);
            if (sbcontainer == null) {
                break missingId;
            }

            id = R.id.bannerContainer;
            FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
            if (bannerContainer == null) {
                break missingId;
            }

            id = R.id.bigimgsPager;
            // bigimgsPager is declared as a Banner. The generic lookup does no type check, so a
            // view of another type at this id throws ClassCastException here.
            Banner bigimgsPager = ViewBindings.findChildViewById(rootView, id);
            if (bigimgsPager == null) {
                break missingId;
            }

            id = R.id.hIndicator1;
            RectangleIndicator hIndicator1 = ViewBindings.findChildViewById(rootView, id);
            if (hIndicator1 == null) {
                break missingId;
            }

            id = R.id.viewhistorypart;
            LinearLayout viewhistorypart = ViewBindings.findChildViewById(rootView, id);
            if (viewhistorypart == null) {
                break missingId;
            }

            id = R.id.morehistory;
            TextView morehistory = ViewBindings.findChildViewById(rootView, id);
            if (morehistory == null) {
                break missingId;
            }

            id = R.id.latestviewd;
            RecyclerView latestviewd = ViewBindings.findChildViewById(rootView, id);
            if (latestviewd == null) {
                break missingId;
            }

            id = R.id.newhomeparent;
            LinearLayout newhomeparent = ViewBindings.findChildViewById(rootView, id);
            if (newhomeparent == null) {
                break missingId;
            }

            id = R.id.loadView;
            View loadView_ = ViewBindings.findChildViewById(rootView, id);
            if (loadView_ == null) {
                break missingId;
            }
            // The load view is wrapped in its own LayoutLoadViewBinding, so its inner views are
            // resolved there. Any exception from that call ends this bind.
            LayoutLoadViewBinding loadView = LayoutLoadViewBinding.bind(loadView_);

            // The argument order must match the constructor's twelve parameters. The root must be
            // a FrameLayout for the cast to succeed.
            return new FragmentRecommend2Binding((FrameLayout) rootView, refreshLayout, scrollView, sbcontainer, bannerContainer, bigimgsPager, hIndicator1, viewhistorypart, morehistory, latestviewd, newhomeparent, loadView);
        }
        // Reached only through a break. getResourceName turns the stored id into its
        // package:type/entry name, which is appended to the decoded prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
