/*
 * Inflates or wraps the activity_video_player4 layout and holds typed references to its
 * FrameLayout root and dozens of descendants. These include a custom ExoVideoView, a BarrageView,
 * two MagicIndicator and ViewPager pairs, RecyclerViews and many text and image views. inflate
 * always ends in bind, which searches the root's descendants for each id in a fixed order and only
 * then calls the private constructor. Every public field except playerroot comes from one of these
 * lookups, and playerroot is the root view itself. The first id that is not found stops binding
 * and raises an exception naming it.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.mivenia.app.dkplayer.widget.videoview.ExoVideoView;
import com.tencent.liteav.demo.superplayer.ui.view.BarrageView;
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreViewFullScreen;
import net.lucode.hackware.magicindicator.MagicIndicator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActivityVideoPlayer4Binding implements ViewBinding {
    /**
     * getRoot returns this reference, and bind passes the same object as playerroot.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * ExoVideoView is this app's own player class. The layout must declare it, or a subclass,
     * under detailPlayer for bind's typed assignment to pass.
     */
    @NonNull
    public final ExoVideoView detailPlayer;

    /**
     * Typed as BarrageView from the superplayer UI package. A different class under danmukuView
     * fails bind with ClassCastException.
     */
    @NonNull
    public final BarrageView danmukuView;

    /**
     * Declared as plain View, so any view class under this id binds, but only View methods are
     * available without a cast.
     */
    @NonNull
    public final View topView;

    @NonNull
    public final ImageView playLoadingBack;

    @NonNull
    public final ImageView playLoadingBackFull;

    @NonNull
    public final TextView playLoadingFullTitle;

    @NonNull
    public final LinearLayout llProgressTips;

    @NonNull
    public final TextView tvProgressTips2;

    /**
     * Filled from resource id iv_danmaku_control; the field name is the camel-case form of that
     * id.
     */
    @NonNull
    public final ImageView ivDanmakuControl;

    @NonNull
    public final ImageView ivChange;

    @NonNull
    public final ImageView ivNext;

    @NonNull
    public final ImageView ivFullScreen;

    @NonNull
    public final ImageView playerLock;

    @NonNull
    public final ImageView verticalPlayerLock;

    @NonNull
    public final TextView tvSkipStart;

    @NonNull
    public final LinearLayout superplayerGestureProgress;

    @NonNull
    public final LinearLayout fastForwardLy;

    @NonNull
    public final ImageView fastForwardImg;

    @NonNull
    public final TextView forwardSpeedTxt;

    @NonNull
    public final LinearLayout llSwitchSpeed;

    /**
     * Typed as VodMoreViewFullScreen; the id is vodMoreViewFullscreen, and the two differ only in
     * case.
     */
    @NonNull
    public final VodMoreViewFullScreen vodMoreViewFullscreen;

    @NonNull
    public final TextView onCastingBtn;

    @NonNull
    public final RelativeLayout rlPlayerError;

    @NonNull
    public final ImageView playErrorBack;

    @NonNull
    public final TextView tvErrorDesc;

    @NonNull
    public final LinearLayout llErrorButton;

    @NonNull
    public final TextView tvRefresh;

    @NonNull
    public final TextView tvSwichResource;

    @NonNull
    public final RelativeLayout rlPlayerDLNA;

    @NonNull
    public final ImageView playDLNABack;

    @NonNull
    public final TextView tvTVName;

    @NonNull
    public final TextView tvTVStatus;

    @NonNull
    public final TextView tvExitTV;

    @NonNull
    public final TextView tvSwitchTV;

    @NonNull
    public final RelativeLayout rlPlayerFinishPreview;

    /**
     * Filled from resource id tv_integral_Login, so search the layout under that spelling.
     */
    @NonNull
    public final TextView tvIntegralLogin;

    /**
     * Bound as a LinearLayout, so the view under this id must be a LinearLayout or subclass.
     */
    @NonNull
    public final LinearLayout scrollView;

    /**
     * magicIndicator1 and viewPager1 come from their own ids and are distinct from magicIndicator
     * and viewPager further down; mixing the pairs would wire tabs to the wrong pager.
     */
    @NonNull
    public final MagicIndicator magicIndicator1;

    @NonNull
    public final TextView tvCommentCount;

    @NonNull
    public final ViewPager viewPager1;

    @NonNull
    public final FrameLayout overlay;

    @NonNull
    public final FrameLayout clInfo;

    /**
     * Plain View like topView, viewDownBg, indicator1 and indicator2; any view class satisfies it.
     */
    @NonNull
    public final View viewInfoBg;

    @NonNull
    public final ImageView imgInfoClose;

    @NonNull
    public final TextView tvInfoName;

    @NonNull
    public final LinearLayout llTag;

    @NonNull
    public final TextView tvInfoHot;

    @NonNull
    public final TextView tvInfoDes;

    @NonNull
    public final TextView tvMembers;

    @NonNull
    public final RecyclerView recyclerViewMembers;

    @NonNull
    public final TextView tvInfoContent;

    @NonNull
    public final FrameLayout clDown;

    @NonNull
    public final View viewDownBg;

    @NonNull
    public final LinearLayout clDownBg;

    @NonNull
    public final LinearLayout llEp;

    @NonNull
    public final View indicator1;

    @NonNull
    public final LinearLayout llSource;

    @NonNull
    public final TextView tvDownloadSourceName;

    @NonNull
    public final View indicator2;

    @NonNull
    public final ImageView imgDownClose;

    /**
     * A second MagicIndicator, found under id magicIndicator and separate from magicIndicator1.
     */
    @NonNull
    public final MagicIndicator magicIndicator;

    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public final RecyclerView rvChangeSource;

    @NonNull
    public final LinearLayout emptyCl;

    @NonNull
    public final TextView btnRefresh;

    @NonNull
    public final FrameLayout loadingView;

    /**
     * Not looked up: bind passes the root view itself, so playerroot and getRoot() are the same
     * FrameLayout.
     */
    @NonNull
    public final FrameLayout playerroot;

    /**
     * Only bind calls this. Parameter order must match the argument order in bind's final call;
     * many neighbours share a type, so a swapped pair of TextViews or ImageViews still compiles
     * and silently binds the wrong widget.
     */
    private ActivityVideoPlayer4Binding(@NonNull FrameLayout rootView, @NonNull ExoVideoView detailPlayer, @NonNull BarrageView danmukuView, @NonNull View topView, @NonNull ImageView playLoadingBack, @NonNull ImageView playLoadingBackFull, @NonNull TextView playLoadingFullTitle, @NonNull LinearLayout llProgressTips, @NonNull TextView tvProgressTips2, @NonNull ImageView ivDanmakuControl, @NonNull ImageView ivChange, @NonNull ImageView ivNext, @NonNull ImageView ivFullScreen, @NonNull ImageView playerLock, @NonNull ImageView verticalPlayerLock, @NonNull TextView tvSkipStart, @NonNull LinearLayout superplayerGestureProgress, @NonNull LinearLayout fastForwardLy, @NonNull ImageView fastForwardImg, @NonNull TextView forwardSpeedTxt, @NonNull LinearLayout llSwitchSpeed, @NonNull VodMoreViewFullScreen vodMoreViewFullscreen, @NonNull TextView onCastingBtn, @NonNull RelativeLayout rlPlayerError, @NonNull ImageView playErrorBack, @NonNull TextView tvErrorDesc, @NonNull LinearLayout llErrorButton, @NonNull TextView tvRefresh, @NonNull TextView tvSwichResource, @NonNull RelativeLayout rlPlayerDLNA, @NonNull ImageView playDLNABack, @NonNull TextView tvTVName, @NonNull TextView tvTVStatus, @NonNull TextView tvExitTV, @NonNull TextView tvSwitchTV, @NonNull RelativeLayout rlPlayerFinishPreview, @NonNull TextView tvIntegralLogin, @NonNull LinearLayout scrollView, @NonNull MagicIndicator magicIndicator1, @NonNull TextView tvCommentCount, @NonNull ViewPager viewPager1, @NonNull FrameLayout overlay, @NonNull FrameLayout clInfo, @NonNull View viewInfoBg, @NonNull ImageView imgInfoClose, @NonNull TextView tvInfoName, @NonNull LinearLayout llTag, @NonNull TextView tvInfoHot, @NonNull TextView tvInfoDes, @NonNull TextView tvMembers, @NonNull RecyclerView recyclerViewMembers, @NonNull TextView tvInfoContent, @NonNull FrameLayout clDown, @NonNull View viewDownBg, @NonNull LinearLayout clDownBg, @NonNull LinearLayout llEp, @NonNull View indicator1, @NonNull LinearLayout llSource, @NonNull TextView tvDownloadSourceName, @NonNull View indicator2, @NonNull ImageView imgDownClose, @NonNull MagicIndicator magicIndicator, @NonNull ViewPager viewPager, @NonNull RecyclerView rvChangeSource, @NonNull LinearLayout emptyCl, @NonNull TextView btnRefresh, @NonNull FrameLayout loadingView, @NonNull FrameLayout playerroot) {
        this.rootView = rootView;
        this.detailPlayer = detailPlayer;
        this.danmukuView = danmukuView;
        this.topView = topView;
        this.playLoadingBack = playLoadingBack;
        this.playLoadingBackFull = playLoadingBackFull;
        this.playLoadingFullTitle = playLoadingFullTitle;
        this.llProgressTips = llProgressTips;
        this.tvProgressTips2 = tvProgressTips2;
        this.ivDanmakuControl = ivDanmakuControl;
        this.ivChange = ivChange;
        this.ivNext = ivNext;
        this.ivFullScreen = ivFullScreen;
        this.playerLock = playerLock;
        this.verticalPlayerLock = verticalPlayerLock;
        this.tvSkipStart = tvSkipStart;
        this.superplayerGestureProgress = superplayerGestureProgress;
        this.fastForwardLy = fastForwardLy;
        this.fastForwardImg = fastForwardImg;
        this.forwardSpeedTxt = forwardSpeedTxt;
        this.llSwitchSpeed = llSwitchSpeed;
        this.vodMoreViewFullscreen = vodMoreViewFullscreen;
        this.onCastingBtn = onCastingBtn;
        this.rlPlayerError = rlPlayerError;
        this.playErrorBack = playErrorBack;
        this.tvErrorDesc = tvErrorDesc;
        this.llErrorButton = llErrorButton;
        this.tvRefresh = tvRefresh;
        this.tvSwichResource = tvSwichResource;
        this.rlPlayerDLNA = rlPlayerDLNA;
        this.playDLNABack = playDLNABack;
        this.tvTVName = tvTVName;
        this.tvTVStatus = tvTVStatus;
        this.tvExitTV = tvExitTV;
        this.tvSwitchTV = tvSwitchTV;
        this.rlPlayerFinishPreview = rlPlayerFinishPreview;
        this.tvIntegralLogin = tvIntegralLogin;
        this.scrollView = scrollView;
        this.magicIndicator1 = magicIndicator1;
        this.tvCommentCount = tvCommentCount;
        this.viewPager1 = viewPager1;
        this.overlay = overlay;
        this.clInfo = clInfo;
        this.viewInfoBg = viewInfoBg;
        this.imgInfoClose = imgInfoClose;
        this.tvInfoName = tvInfoName;
        this.llTag = llTag;
        this.tvInfoHot = tvInfoHot;
        this.tvInfoDes = tvInfoDes;
        this.tvMembers = tvMembers;
        this.recyclerViewMembers = recyclerViewMembers;
        this.tvInfoContent = tvInfoContent;
        this.clDown = clDown;
        this.viewDownBg = viewDownBg;
        this.clDownBg = clDownBg;
        this.llEp = llEp;
        this.indicator1 = indicator1;
        this.llSource = llSource;
        this.tvDownloadSourceName = tvDownloadSourceName;
        this.indicator2 = indicator2;
        this.imgDownClose = imgDownClose;
        this.magicIndicator = magicIndicator;
        this.viewPager = viewPager;
        this.rvChangeSource = rvChangeSource;
        this.emptyCl = emptyCl;
        this.btnRefresh = btnRefresh;
        this.loadingView = loadingView;
        this.playerroot = playerroot;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVideoPlayer4Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, leaving the caller to set the returned root as
        // content or add it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVideoPlayer4Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so the FrameLayout root is returned and only parent's layout
        // params apply. With attachToParent true, parent must be non-null because addView is
        // called on it.
        View root = inflater.inflate(R.layout.activity_video_player4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoPlayer4Binding bind(@NonNull View rootView) {
        int id;
        // Every lookup sets id before searching, and a null result breaks straight to the throw.
        // For example, if detailPlayer and danmukuView are found but topView is absent, id is
        // still R.id.topView at the break, the message names topView, and no later lookup runs.
        missingId: {
            id = R.id.detailPlayer;
            // findChildViewById checks each direct child and its subtree but not the root. If an
            // id appears more than once, the match in the earliest child subtree is bound. The
            // typed local makes a wrong view class throw ClassCastException before the null check.
            ExoVideoView detailPlayer = ViewBindings.findChildViewById(rootView, id);
            if (detailPlayer == null) {
                break missingId;
            }

            id = R.id.danmukuView;
            BarrageView danmukuView = ViewBindings.findChildViewById(rootView, id);
            if (danmukuView == null) {
                break missingId;
            }

            id = R.id.topView;
            View topView = ViewBindings.findChildViewById(rootView, id);
            if (topView == null) {
                break missingId;
            }

            id = R.id.playLoadingBack;
            ImageView playLoadingBack = ViewBindings.findChildViewById(rootView, id);
            if (playLoadingBack == null) {
                break missingId;
            }

            id = R.id.playLoadingBackFull;
            ImageView playLoadingBackFull = ViewBindings.findChildViewById(rootView, id);
            if (playLoadingBackFull == null) {
                break missingId;
            }

            id = R.id.playLoadingFullTitle;
            TextView playLoadingFullTitle = ViewBindings.findChildViewById(rootView, id);
            if (playLoadingFullTitle == null) {
                break missingId;
            }

            id = R.id.llProgressTips;
            LinearLayout llProgressTips = ViewBindings.findChildViewById(rootView, id);
            if (llProgressTips == null) {
                break missingId;
            }

            id = R.id.tvProgressTips2;
            TextView tvProgressTips2 = ViewBindings.findChildViewById(rootView, id);
            if (tvProgressTips2 == null) {
                break missingId;
            }

            // Resource id iv_danmaku_control feeds the ivDanmakuControl field.
            id = R.id.iv_danmaku_control;
            ImageView ivDanmakuControl = ViewBindings.findChildViewById(rootView, id);
            if (ivDanmakuControl == null) {
                break missingId;
            }

            id = R.id.ivChange;
            ImageView ivChange = ViewBindings.findChildViewById(rootView, id);
            if (ivChange == null) {
                break missingId;
            }

            id = R.id.ivNext;
            ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
            if (ivNext == null) {
                break missingId;
            }

            id = R.id.ivFullScreen;
            ImageView ivFullScreen = ViewBindings.findChildViewById(rootView, id);
            if (ivFullScreen == null) {
                break missingId;
            }

            id = R.id.playerLock;
            ImageView playerLock = ViewBindings.findChildViewById(rootView, id);
            if (playerLock == null) {
                break missingId;
            }

            id = R.id.verticalPlayerLock;
            ImageView verticalPlayerLock = ViewBindings.findChildViewById(rootView, id);
            if (verticalPlayerLock == null) {
                break missingId;
            }

            id = R.id.tvSkipStart;
            TextView tvSkipStart = ViewBindings.findChildViewById(rootView, id);
            if (tvSkipStart == null) {
                break missingId;
            }

            id = R.id.superplayerGestureProgress;
            LinearLayout superplayerGestureProgress = ViewBindings.findChildViewById(rootView, id);
            if (superplayerGestureProgress == null) {
                break missingId;
            }

            id = R.id.fastForwardLy;
            LinearLayout fastForwardLy = ViewBindings.findChildViewById(rootView, id);
            if (fastForwardLy == null) {
                break missingId;
            }

            id = R.id.fastForwardImg;
            ImageView fastForwardImg = ViewBindings.findChildViewById(rootView, id);
            if (fastForwardImg == null) {
                break missingId;
            }

            id = R.id.forwardSpeedTxt;
            TextView forwardSpeedTxt = ViewBindings.findChildViewById(rootView, id);
            if (forwardSpeedTxt == null) {
                break missingId;
            }

            id = R.id.llSwitchSpeed;
            LinearLayout llSwitchSpeed = ViewBindings.findChildViewById(rootView, id);
            if (llSwitchSpeed == null) {
                break missingId;
            }

            id = R.id.vodMoreViewFullscreen;
            // The local's declared type forces the view under vodMoreViewFullscreen to be a
            // VodMoreViewFullScreen.
            VodMoreViewFullScreen vodMoreViewFullscreen = ViewBindings.findChildViewById(rootView, id);
            if (vodMoreViewFullscreen == null) {
                break missingId;
            }

            id = R.id.onCastingBtn;
            TextView onCastingBtn = ViewBindings.findChildViewById(rootView, id);
            if (onCastingBtn == null) {
                break missingId;
            }

            id = R.id.rlPlayerError;
            // Nested children such as playErrorBack are still searched from the root, so moving
            // them deeper inside this RelativeLayout does not affect binding as long as they stay
            // under the root.
            RelativeLayout rlPlayerError = ViewBindings.findChildViewById(rootView, id);
            if (rlPlayerError == null) {
                break missingId;
            }

            id = R.id.playErrorBack;
            ImageView playErrorBack = ViewBindings.findChildViewById(rootView, id);
            if (playErrorBack == null) {
                break missingId;
            }

            id = R.id.tvErrorDesc;
            TextView tvErrorDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvErrorDesc == null) {
                break missingId;
            }

            id = R.id.llErrorButton;
            LinearLayout llErrorButton = ViewBindings.findChildViewById(rootView, id);
            if (llErrorButton == null) {
                break missingId;
            }

            id = R.id.tvRefresh;
            TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
            if (tvRefresh == null) {
                break missingId;
            }

            id = R.id.tvSwichResource;
            TextView tvSwichResource = ViewBindings.findChildViewById(rootView, id);
            if (tvSwichResource == null) {
                break missingId;
            }

            id = R.id.rlPlayerDLNA;
            RelativeLayout rlPlayerDLNA = ViewBindings.findChildViewById(rootView, id);
            if (rlPlayerDLNA == null) {
                break missingId;
            }

            id = R.id.playDLNABack;
            ImageView playDLNABack = ViewBindings.findChildViewById(rootView, id);
            if (playDLNABack == null) {
                break missingId;
            }

            id = R.id.tvTVName;
            TextView tvTVName = ViewBindings.findChildViewById(rootView, id);
            if (tvTVName == null) {
                break missingId;
            }

            id = R.id.tvTVStatus;
            TextView tvTVStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvTVStatus == null) {
                break missingId;
            }

            id = R.id.tvExitTV;
            TextView tvExitTV = ViewBindings.findChildViewById(rootView, id);
            if (tvExitTV == null) {
                break missingId;
            }

            id = R.id.tvSwitchTV;
            TextView tvSwitchTV = ViewBindings.findChildViewById(rootView, id);
            if (tvSwitchTV == null) {
                break missingId;
            }

            id = R.id.rlPlayerFinishPreview;
            RelativeLayout rlPlayerFinishPreview = ViewBindings.findChildViewById(rootView, id);
            if (rlPlayerFinishPreview == null) {
                break missingId;
            }

            // Resource id tv_integral_Login feeds tvIntegralLogin; renaming the id in the layout
            // requires the same change here.
            id = R.id.tv_integral_Login;
            TextView tvIntegralLogin = ViewBindings.findChildViewById(rootView, id);
            if (tvIntegralLogin == null) {
                break missingId;
            }

            id = R.id.scrollView;
            // The typed local needs a LinearLayout under id scrollView; a scrolling container
            // class that is not a LinearLayout would throw ClassCastException here.
            LinearLayout scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.magicIndicator1;
            // Looked up under magicIndicator1, the first of the two indicator ids.
            MagicIndicator magicIndicator1 = ViewBindings.findChildViewById(rootView, id);
            if (magicIndicator1 == null) {
                break missingId;
            }

            id = R.id.tvCommentCount;
            TextView tvCommentCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCommentCount == null) {
                break missingId;
            }

            id = R.id.viewPager1;
            // viewPager1 is a separate ViewPager from the one bound under viewPager below.
            ViewPager viewPager1 = ViewBindings.findChildViewById(rootView, id);
            if (viewPager1 == null) {
                break missingId;
            }

            id = R.id.overlay;
            FrameLayout overlay = ViewBindings.findChildViewById(rootView, id);
            if (overlay == null) {
                break missingId;
            }

            id = R.id.clInfo;
            FrameLayout clInfo = ViewBindings.findChildViewById(rootView, id);
            if (clInfo == null) {
                break missingId;
            }

            id = R.id.viewInfoBg;
            // View-typed lookups like this one accept any class, so they only fail when the id is
            // absent.
            View viewInfoBg = ViewBindings.findChildViewById(rootView, id);
            if (viewInfoBg == null) {
                break missingId;
            }

            id = R.id.imgInfoClose;
            ImageView imgInfoClose = ViewBindings.findChildViewById(rootView, id);
            if (imgInfoClose == null) {
                break missingId;
            }

            id = R.id.tvInfoName;
            TextView tvInfoName = ViewBindings.findChildViewById(rootView, id);
            if (tvInfoName == null) {
                break missingId;
            }

            id = R.id.llTag;
            LinearLayout llTag = ViewBindings.findChildViewById(rootView, id);
            if (llTag == null) {
                break missingId;
            }

            id = R.id.tvInfoHot;
            TextView tvInfoHot = ViewBindings.findChildViewById(rootView, id);
            if (tvInfoHot == null) {
                break missingId;
            }

            id = R.id.tvInfoDes;
            TextView tvInfoDes = ViewBindings.findChildViewById(rootView, id);
            if (tvInfoDes == null) {
                break missingId;
            }

            id = R.id.tvMembers;
            TextView tvMembers = ViewBindings.findChildViewById(rootView, id);
            if (tvMembers == null) {
                break missingId;
            }

            id = R.id.recyclerViewMembers;
            RecyclerView recyclerViewMembers = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewMembers == null) {
                break missingId;
            }

            id = R.id.tvInfoContent;
            TextView tvInfoContent = ViewBindings.findChildViewById(rootView, id);
            if (tvInfoContent == null) {
                break missingId;
            }

            id = R.id.clDown;
            FrameLayout clDown = ViewBindings.findChildViewById(rootView, id);
            if (clDown == null) {
                break missingId;
            }

            id = R.id.viewDownBg;
            View viewDownBg = ViewBindings.findChildViewById(rootView, id);
            if (viewDownBg == null) {
                break missingId;
            }

            id = R.id.clDownBg;
            LinearLayout clDownBg = ViewBindings.findChildViewById(rootView, id);
            if (clDownBg == null) {
                break missingId;
            }

            id = R.id.llEp;
            LinearLayout llEp = ViewBindings.findChildViewById(rootView, id);
            if (llEp == null) {
                break missingId;
            }

            id = R.id.indicator1;
            View indicator1 = ViewBindings.findChildViewById(rootView, id);
            if (indicator1 == null) {
                break missingId;
            }

            id = R.id.llSource;
            LinearLayout llSource = ViewBindings.findChildViewById(rootView, id);
            if (llSource == null) {
                break missingId;
            }

            id = R.id.tvDownloadSourceName;
            TextView tvDownloadSourceName = ViewBindings.findChildViewById(rootView, id);
            if (tvDownloadSourceName == null) {
                break missingId;
            }

            id = R.id.indicator2;
            View indicator2 = ViewBindings.findChildViewById(rootView, id);
            if (indicator2 == null) {
                break missingId;
            }

            id = R.id.imgDownClose;
            ImageView imgDownClose = ViewBindings.findChildViewById(rootView, id);
            if (imgDownClose == null) {
                break missingId;
            }

            id = R.id.magicIndicator;
            // The second indicator, under id magicIndicator; it pairs by name with viewPager just
            // below, not with viewPager1.
            MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
            if (magicIndicator == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.rvChangeSource;
            RecyclerView rvChangeSource = ViewBindings.findChildViewById(rootView, id);
            if (rvChangeSource == null) {
                break missingId;
            }

            id = R.id.emptyCl;
            LinearLayout emptyCl = ViewBindings.findChildViewById(rootView, id);
            if (emptyCl == null) {
                break missingId;
            }

            id = R.id.btnRefresh;
            TextView btnRefresh = ViewBindings.findChildViewById(rootView, id);
            if (btnRefresh == null) {
                break missingId;
            }

            id = R.id.loadingView;
            // Last lookup. After it succeeds, every searched field is non-null.
            FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            // playerroot is the root cast again rather than a search result, because the lookup
            // helper never matches the root itself.
            FrameLayout playerroot = (FrameLayout) rootView;
            // The cast needs the root to be a FrameLayout. Arguments follow the constructor's
            // parameter order exactly, with rootView first and playerroot last.
            return new ActivityVideoPlayer4Binding((FrameLayout) rootView, detailPlayer, danmukuView, topView, playLoadingBack, playLoadingBackFull, playLoadingFullTitle, llProgressTips, tvProgressTips2, ivDanmakuControl, ivChange, ivNext, ivFullScreen, playerLock, verticalPlayerLock, tvSkipStart, superplayerGestureProgress, fastForwardLy, fastForwardImg, forwardSpeedTxt, llSwitchSpeed, vodMoreViewFullscreen, onCastingBtn, rlPlayerError, playErrorBack, tvErrorDesc, llErrorButton, tvRefresh, tvSwichResource, rlPlayerDLNA, playDLNABack, tvTVName, tvTVStatus, tvExitTV, tvSwitchTV, rlPlayerFinishPreview, tvIntegralLogin, scrollView, magicIndicator1, tvCommentCount, viewPager1, overlay, clInfo, viewInfoBg, imgInfoClose, tvInfoName, llTag, tvInfoHot, tvInfoDes, tvMembers, recyclerViewMembers, tvInfoContent, clDown, viewDownBg, clDownBg, llEp, indicator1, llSource, tvDownloadSourceName, indicator2, imgDownClose, magicIndicator, viewPager, rvChangeSource, emptyCl, btnRefresh, loadingView, playerroot);
        }
        // Reached only through a break. getResourceName converts the failing id into its
        // package:type/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
