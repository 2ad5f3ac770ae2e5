/*
 * Binds the activity_integral_task layout to thirteen typed child views under a LinearLayout root,
 * including a SwipeRefreshLayout, a LinearLayoutCompat, a ProgressBar and a RecyclerView. The
 * inflate overloads create the tree and hand it to bind. bind checks every id in declaration order
 * and either builds the instance through the private constructor or throws naming the first
 * missing id. The fields are final and set once, so they keep pointing at the views of that one
 * inflated tree.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActivityIntegralTaskBinding implements ViewBinding {
    /**
     * Cast from bind's argument, so the layout's root must be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvMyScore;

    @NonNull
    public final TextView todayScore;

    @NonNull
    public final TextView yestdayScore;

    @NonNull
    public final TextView weekScore;

    @NonNull
    public final RelativeLayout rlWeekCompare;

    @NonNull
    public final ImageView ivSymbol;

    @NonNull
    public final TextView tvWeekCompare;

    /**
     * Typed from the androidx swiperefreshlayout library, so the layout must use that class or a
     * subclass for this id.
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final LinearLayoutCompat llTask;

    /**
     * loadingView must be a ProgressBar and emptyCl a TextView. Like every other field here, both
     * are required, so the layout must contain them.
     */
    @NonNull
    public final ProgressBar loadingView;

    @NonNull
    public final TextView emptyCl;

    /**
     * The RecyclerView is required like the rest. A layout without this id fails in bind rather
     * than leaving the field null.
     */
    @NonNull
    public final RecyclerView mRecyclerView;

    @NonNull
    public final ImageView ivAd;

    /**
     * Only bind calls this, after confirming all thirteen views are non-null. The constructor
     * stores the references without further checks.
     */
    private ActivityIntegralTaskBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMyScore, @NonNull TextView todayScore, @NonNull TextView yestdayScore, @NonNull TextView weekScore, @NonNull RelativeLayout rlWeekCompare, @NonNull ImageView ivSymbol, @NonNull TextView tvWeekCompare, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull LinearLayoutCompat llTask, @NonNull ProgressBar loadingView, @NonNull TextView emptyCl, @NonNull RecyclerView mRecyclerView, @NonNull ImageView ivAd) {
        this.rootView = rootView;
        this.tvMyScore = tvMyScore;
        this.todayScore = todayScore;
        this.yestdayScore = yestdayScore;
        this.weekScore = weekScore;
        this.rlWeekCompare = rlWeekCompare;
        this.ivSymbol = ivSymbol;
        this.tvWeekCompare = tvWeekCompare;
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
    public static ActivityIntegralTaskBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToParent false so LayoutInflater returns the inflated root itself, then
     * attaches it by hand. A true attachToParent needs a non-null parent.
     */
    @NonNull
    public static ActivityIntegralTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_integral_task, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityIntegralTaskBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each of the thirteen lookups and the block is left on the first null.
        // For example, if tvWeekCompare is missing, the six views found before it are dropped and
        // id holds R.id.tvWeekCompare.
        missingId: {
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

            id = R.id.rlWeekCompare;
            RelativeLayout rlWeekCompare = ViewBindings.findChildViewById(rootView, id);
            if (rlWeekCompare == null) {
                break missingId;
            }

            id = R.id.ivSymbol;
            ImageView ivSymbol = ViewBindings.findChildViewById(rootView, id);
            if (ivSymbol == null) {
                break missingId;
            }

            id = R.id.tvWeekCompare;
            TextView tvWeekCompare = ViewBindings.findChildViewById(rootView, id);
            if (tvWeekCompare == null) {
                break missingId;
            }

            id = R.id.swipeRefreshLayout;
            // findChildViewById searches every descendant of rootView, not only its direct
            // children, so each id is found however deeply it is nested.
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

            // Reached only when all thirteen lookups returned views.
            return new ActivityIntegralTaskBinding((LinearLayout) rootView, tvMyScore, todayScore, yestdayScore, weekScore, rlWeekCompare, ivSymbol, tvWeekCompare, swipeRefreshLayout, llTask, loadingView, emptyCl, mRecyclerView, ivAd);
        }
        // Converts the id held when the block was left into its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
