/*
 * Holds typed references to the views of the act_share_detail layout: a toolbar with back area and
 * title, a ConsecutiveScrollerLayout holding a notice strip with a MarqueeView, a score area, an
 * invited-detail area, several text buttons, rule texts, an invite count, an empty-state text, and
 * a SmartRefreshLayout with a list. inflate builds the layout and hands its root to bind; bind can
 * also wrap a root built elsewhere. bind looks up the twenty-two ids in field order and throws at
 * the first one with no view, so a returned binding has every field set.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sunfusheng.marqueeview.MarqueeView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActShareDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * toolbar and imgBack are both RelativeLayouts; imgBack is looked up from the root, not from
     * inside toolbar.
     */
    @NonNull
    public final RelativeLayout toolbar;

    @NonNull
    public final RelativeLayout imgBack;

    @NonNull
    public final TextView title;

    /**
     * scrollerLayout is a ConsecutiveScrollerLayout, a library container whose children scroll as
     * one.
     */
    @NonNull
    public final ConsecutiveScrollerLayout scrollerLayout;

    @NonNull
    public final RelativeLayout llNotice;

    /**
     * ivNoticeBg is an ImageView and tvNotice a MarqueeView, not a TextView, so scrolling notice
     * text goes through MarqueeView calls.
     */
    @NonNull
    public final ImageView ivNoticeBg;

    @NonNull
    public final MarqueeView tvNotice;

    /**
     * llScoreArea and llInvitedDetail are the only LinearLayouts besides the root.
     */
    @NonNull
    public final LinearLayout llScoreArea;

    @NonNull
    public final TextView scoreDetails;

    @NonNull
    public final LinearLayout llInvitedDetail;

    @NonNull
    public final TextView inviteCount;

    /**
     * llLoginArea is a TextView in this layout, so only TextView calls apply to it.
     */
    @NonNull
    public final TextView llLoginArea;

    /**
     * tvCopyUrl, btCopyUrl and tvExchange are all TextViews, whatever their prefixes.
     */
    @NonNull
    public final TextView tvCopyUrl;

    @NonNull
    public final TextView btCopyUrl;

    @NonNull
    public final TextView tvExchange;

    @NonNull
    public final TextView tvDebugSetH5;

    /**
     * tvRulesCollapsed and tvRulesNormal are two separate TextViews, both required by bind.
     */
    @NonNull
    public final TextView tvRulesCollapsed;

    @NonNull
    public final TextView tvRulesNormal;

    /**
     * tvInviteCount and inviteCount are different ids, each bound to its own TextView.
     */
    @NonNull
    public final TextView tvInviteCount;

    /**
     * emptyCl is a TextView here, the same type as in the account and invite bindings.
     */
    @NonNull
    public final TextView emptyCl;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    /**
     * This layout spells the list id recyclerView, while the other bindings use recycleView.
     */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Private: instances come only from bind, after all twenty-two lookups have succeeded.
     */
    private ActShareDetailBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout toolbar, @NonNull RelativeLayout imgBack, @NonNull TextView title, @NonNull ConsecutiveScrollerLayout scrollerLayout, @NonNull RelativeLayout llNotice, @NonNull ImageView ivNoticeBg, @NonNull MarqueeView tvNotice, @NonNull LinearLayout llScoreArea, @NonNull TextView scoreDetails, @NonNull LinearLayout llInvitedDetail, @NonNull TextView inviteCount, @NonNull TextView llLoginArea, @NonNull TextView tvCopyUrl, @NonNull TextView btCopyUrl, @NonNull TextView tvExchange, @NonNull TextView tvDebugSetH5, @NonNull TextView tvRulesCollapsed, @NonNull TextView tvRulesNormal, @NonNull TextView tvInviteCount, @NonNull TextView emptyCl, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.imgBack = imgBack;
        this.title = title;
        this.scrollerLayout = scrollerLayout;
        this.llNotice = llNotice;
        this.ivNoticeBg = ivNoticeBg;
        this.tvNotice = tvNotice;
        this.llScoreArea = llScoreArea;
        this.scoreDetails = scoreDetails;
        this.llInvitedDetail = llInvitedDetail;
        this.inviteCount = inviteCount;
        this.llLoginArea = llLoginArea;
        this.tvCopyUrl = tvCopyUrl;
        this.btCopyUrl = btCopyUrl;
        this.tvExchange = tvExchange;
        this.tvDebugSetH5 = tvDebugSetH5;
        this.tvRulesCollapsed = tvRulesCollapsed;
        this.tvRulesNormal = tvRulesNormal;
        this.tvInviteCount = tvInviteCount;
        this.emptyCl = emptyCl;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout root given to bind.
        return rootView;
    }

    @NonNull
    public static ActShareDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActShareDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout root rather than parent;
        // attaching happens by hand just after.
        View root = inflater.inflate(R.layout.act_share_detail, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActShareDetailBinding bind(@NonNull View rootView) {
        // Updated before every lookup so the throw below names the view that was missing.
        int id;
        // The first lookup that returns null breaks out to the throw; only the return at the end
        // leaves normally.
        missingId: {
            id = R.id.toolbar;
            // findChildViewById searches the views beneath rootView and gives null when no view
            // has the id.
            RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.imgBack;
            RelativeLayout imgBack = ViewBindings.findChildViewById(rootView, id);
            if (imgBack == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.scrollerLayout;
            ConsecutiveScrollerLayout scrollerLayout = ViewBindings.findChildViewById(rootView, id);
            if (scrollerLayout == null) {
                break missingId;
            }

            id = R.id.llNotice;
            RelativeLayout llNotice = ViewBindings.findChildViewById(rootView, id);
            if (llNotice == null) {
                break missingId;
            }

            id = R.id.ivNoticeBg;
            ImageView ivNoticeBg = ViewBindings.findChildViewById(rootView, id);
            if (ivNoticeBg == null) {
                break missingId;
            }

            id = R.id.tvNotice;
            MarqueeView tvNotice = ViewBindings.findChildViewById(rootView, id);
            if (tvNotice == null) {
                break missingId;
            }

            id = R.id.llScoreArea;
            LinearLayout llScoreArea = ViewBindings.findChildViewById(rootView, id);
            if (llScoreArea == null) {
                break missingId;
            }

            id = R.id.scoreDetails;
            TextView scoreDetails = ViewBindings.findChildViewById(rootView, id);
            if (scoreDetails == null) {
                break missingId;
            }

            id = R.id.llInvitedDetail;
            LinearLayout llInvitedDetail = ViewBindings.findChildViewById(rootView, id);
            if (llInvitedDetail == null) {
                break missingId;
            }

            id = R.id.inviteCount;
            TextView inviteCount = ViewBindings.findChildViewById(rootView, id);
            if (inviteCount == null) {
                break missingId;
            }

            id = R.id.llLoginArea;
            TextView llLoginArea = ViewBindings.findChildViewById(rootView, id);
            if (llLoginArea == null) {
                break missingId;
            }

            id = R.id.tvCopyUrl;
            TextView tvCopyUrl = ViewBindings.findChildViewById(rootView, id);
            if (tvCopyUrl == null) {
                break missingId;
            }

            id = R.id.btCopyUrl;
            TextView btCopyUrl = ViewBindings.findChildViewById(rootView, id);
            if (btCopyUrl == null) {
                break missingId;
            }

            id = R.id.tvExchange;
            TextView tvExchange = ViewBindings.findChildViewById(rootView, id);
            if (tvExchange == null) {
                break missingId;
            }

            id = R.id.tvDebugSetH5;
            TextView tvDebugSetH5 = ViewBindings.findChildViewById(rootView, id);
            if (tvDebugSetH5 == null) {
                break missingId;
            }

            id = R.id.tvRulesCollapsed;
            TextView tvRulesCollapsed = ViewBindings.findChildViewById(rootView, id);
            if (tvRulesCollapsed == null) {
                break missingId;
            }

            id = R.id.tvRulesNormal;
            TextView tvRulesNormal = ViewBindings.findChildViewById(rootView, id);
            if (tvRulesNormal == null) {
                break missingId;
            }

            id = R.id.tvInviteCount;
            TextView tvInviteCount = ViewBindings.findChildViewById(rootView, id);
            if (tvInviteCount == null) {
                break missingId;
            }

            id = R.id.emptyCl;
            TextView emptyCl = ViewBindings.findChildViewById(rootView, id);
            if (emptyCl == null) {
                break missingId;
            }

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

            // The layout root must be a LinearLayout; any other type makes this cast throw
            // ClassCastException.
            return new ActShareDetailBinding((LinearLayout) rootView, toolbar, imgBack, title, scrollerLayout, llNotice, ivNoticeBg, tvNotice, llScoreArea, scoreDetails, llInvitedDetail, inviteCount, llLoginArea, tvCopyUrl, btCopyUrl, tvExchange, tvDebugSetH5, tvRulesCollapsed, tvRulesNormal, tvInviteCount, emptyCl, refreshLayout, recyclerView);
        }
        // Turns the numeric id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Fails at the first missing id with a NullPointerException; ids after it in the order are
        // not reached.
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
