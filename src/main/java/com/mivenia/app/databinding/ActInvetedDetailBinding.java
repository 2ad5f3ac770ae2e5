/*
 * Holds typed references to the views of the act_inveted_detail layout: a back area, a right-hand
 * text, a gift image, the same four score texts as ActAccountFlowBinding, a loading spinner, an
 * empty-state text, two refresh containers, a list and an ad image. inflate builds the layout and
 * hands its root to bind; bind can also wrap a root built elsewhere. bind walks the fourteen ids
 * from rlBack to ivAd in order and stops with an exception at the first one that has no view, so a
 * binding that is returned always has all fields filled. Unlike the account flow binding, it has
 * no week comparison views.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActInvetedDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * rlBack is a RelativeLayout, so it can be used as a click target but not as a TextView.
     */
    @NonNull
    public final RelativeLayout rlBack;

    @NonNull
    public final TextView rightText;

    /**
     * gift and ivAd are the two ImageViews in this layout; both must be present for bind to
     * succeed.
     */
    @NonNull
    public final ImageView gift;

    /**
     * The score ids tvMyScore, todayScore, yestdayScore and weekScore are the same names used by
     * ActAccountFlowBinding, each bound here as a TextView.
     */
    @NonNull
    public final TextView tvMyScore;

    @NonNull
    public final TextView todayScore;

    @NonNull
    public final TextView yestdayScore;

    @NonNull
    public final TextView weekScore;

    /**
     * loadingView is a ProgressBar, so show or hide it through its visibility.
     */
    @NonNull
    public final ProgressBar loadingView;

    /**
     * emptyCl is a TextView here, not a LinearLayout as in ActMessageBinding, so text can be set
     * on it directly.
     */
    @NonNull
    public final TextView emptyCl;

    /**
     * Two refresh containers of different kinds live in one layout, and both are required.
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recycleView;

    /**
     * ivAd is looked up last, so a layout missing both it and an earlier view reports the earlier
     * one.
     */
    @NonNull
    public final ImageView ivAd;

    /**
     * Private: only bind calls it, and only once every view has been found.
     */
    private ActInvetedDetailBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlBack, @NonNull TextView rightText, @NonNull ImageView gift, @NonNull TextView tvMyScore, @NonNull TextView todayScore, @NonNull TextView yestdayScore, @NonNull TextView weekScore, @NonNull ProgressBar loadingView, @NonNull TextView emptyCl, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recycleView, @NonNull ImageView ivAd) {
        this.rootView = rootView;
        this.rlBack = rlBack;
        this.rightText = rightText;
        this.gift = gift;
        this.tvMyScore = tvMyScore;
        this.todayScore = todayScore;
        this.yestdayScore = yestdayScore;
        this.weekScore = weekScore;
        this.loadingView = loadingView;
        this.emptyCl = emptyCl;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.refreshLayout = refreshLayout;
        this.recycleView = recycleView;
        this.ivAd = ivAd;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout root given to bind.
        return rootView;
    }

    @NonNull
    public static ActInvetedDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent and does not attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActInvetedDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is kept false so inflate returns the layout's own root rather than parent;
        // when attachToParent is set, the root is added to parent by hand.
        View root = inflater.inflate(R.layout.act_inveted_detail, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActInvetedDetailBinding bind(@NonNull View rootView) {
        // Always holds the id of the lookup in progress, which is what the throw reports after a
        // break.
        int id;
        // Every lookup that comes back null leaves this block early; reaching its end means all
        // fourteen views were found.
        missingId: {
            id = R.id.rlBack;
            // findChildViewById looks beneath rootView for this id and gives null when there is no
            // match.
            RelativeLayout rlBack = ViewBindings.findChildViewById(rootView, id);
            if (rlBack == null) {
                break missingId;
            }

            id = R.id.rightText;
            TextView rightText = ViewBindings.findChildViewById(rootView, id);
            if (rightText == null) {
                break missingId;
            }

            id = R.id.gift;
            ImageView gift = ViewBindings.findChildViewById(rootView, id);
            if (gift == null) {
                break missingId;
            }

            id = R.id.tvMyScore;
            TextView tvMyScore = ViewBindings.findChildViewById(rootView, id);
            if (tvMyScore == null) {
                break missingId;
            }

            id = R.id.todayScore;
            TextView todayScore = ViewBindings.findChildViewById(rootView, id);
            if (todayScore == null) {
                break missingId;
            }

            id = R.id.yestdayScore;
            TextView yestdayScore = ViewBindings.findChildViewById(rootView, id);
            if (yestdayScore == null) {
                break missingId;
            }

            id = R.id.weekScore;
            TextView weekScore = ViewBindings.findChildViewById(rootView, id);
            if (weekScore == null) {
                break missingId;
            }

            id = R.id.loadingView;
            ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.emptyCl;
            TextView emptyCl = ViewBindings.findChildViewById(rootView, id);
            if (emptyCl == null) {
                break missingId;
            }

            id = R.id.swipeRefreshLayout;
            SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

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

            id = R.id.ivAd;
            ImageView ivAd = ViewBindings.findChildViewById(rootView, id);
            if (ivAd == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast, or a ClassCastException is thrown.
            return new ActInvetedDetailBinding((LinearLayout) rootView, rlBack, rightText, gift, tvMyScore, todayScore, yestdayScore, weekScore, loadingView, emptyCl, swipeRefreshLayout, refreshLayout, recycleView, ivAd);
        }
        // Resolves the id to its full resource name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        // Raises a NullPointerException naming only the first missing view.
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
