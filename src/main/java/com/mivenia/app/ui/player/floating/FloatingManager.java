/*
 * Keeps the state of one floating cast window in static fields: the current video, its ids, its
 * play position and the computed screen coordinates. initFloating must run first, to store the
 * context and build the window hidden. updatePosition then derives sizes and positions from the
 * screen size, and showDiscountFloating fades the window in as a small bubble and wires its
 * buttons. From there the window expands to a full-width panel, shrinks back or hides depending on
 * whether casting plays, opens the player with the stored ids, or clears the video and posts a
 * disconnect event.
 */
package com.mivenia.app.ui.player.floating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenia.app.R;
import com.mivenia.app.common.CastManager;
import com.mivenia.app.common.utils.DensityUtil;
import com.mivenia.app.model.VideoDetailBean;
import com.mivenia.app.ui.player.VideoPlayerActivity;
import com.sylatro.library.rxbus.RxBus;
import com.sylatro.library.rxbus.RxEvent;
import com.sylatro.library.util.image.GlideUtil;
import com.petterp.floatingx.assist.helper.AppHelper;

import obfuse.NPStringFog;

public class FloatingManager {

    //悬浮窗
    private static AppHelper floatingHelper;
    /**
     * These five values stay zero until updatePosition runs, so showing before that places a
     * zero-sized window at the origin.
     */
    private static float floatingX;
    private static float floatingY;
    private static int floatingSize;
    private static int expandedHeight;
    private static float collapsedY;


    public static void setVideoDetailBean(VideoDetailBean foodBean) {
        videoDetail = foodBean;
    }

    public static void setVodId(String vodId) {
        FloatingManager.vodId = vodId;
    }

    public static void setEpisode_id(String episode_id) {
        FloatingManager.episodeId = episode_id;
    }

    public static VideoDetailBean getVideoDetailBean() {
        return videoDetail;
    }

    public static String getVodId() {
        return vodId;
    }

    public static String getEpisode_id() {
        return episodeId;
    }

    public static int getPlayProgress() {
        return playProgress;
    }

    public static void setPlayProgress(int playProgress) {
        FloatingManager.playProgress = playProgress;
    }

    public static int getPlayPosition() {
        return playPosition;
    }

    public static void setPlayPosition(int playPosition) {
        FloatingManager.playPosition = playPosition;
    }

    /**
     * Video state written by the setters above; openPlayer reads vodId, episodeId and
     * playPosition, and closeFloating clears videoDetail.
     */
    private static VideoDetailBean videoDetail;
    private static String vodId;
    private static String episodeId;
    private static int playProgress;
    private static int playPosition;
    /**
     * Set only by initFloating; updatePosition, showDiscountFloating and openPlayer all use it, so
     * initFloating must be called first.
     */
    private static Context appContext;

    public static void hideDiscountFloating() {
        CastFloatingX.control().hide();
    }

    public static void initFloating(Context context) {

        appContext = context;

        floatingHelper = AppHelper.builder()
                .setLayout(R.layout.floating_cast)   // 传入布局文件
                .enableFx()
                .build();
        // Registers the built helper with CastFloatingX, whose control() every other method uses
        // to show, hide or fetch the window view.
        CastFloatingX.init(floatingHelper);

        // Starts hidden; showDiscountFloating is what makes it appear.
        CastFloatingX.control().hide();

    }

    public static void updatePosition() {
        // Bubble edge and expanded height, converted from dp so they scale with density.
        floatingSize = (int) DensityUtil.dpToPx(appContext, 80);
        expandedHeight = (int) DensityUtil.dpToPx(appContext, 210);
        // The bubble sits 80 dp from the right edge, matching its 80 dp size, so it touches the
        // right edge.
        floatingX = DensityUtil.getScreenWidth(appContext) - DensityUtil.dpToPx(appContext, 80);
        // Example: with screen height 2340 px and 150 dp converting to 450 px, floatingY is 1890;
        // if 250 dp converts to 750 px, collapsedY is 1590, higher on screen than the bubble.
        floatingY = DensityUtil.getScreenHeight(appContext) - DensityUtil.dpToPx(appContext, 150);
        collapsedY = DensityUtil.getScreenHeight(appContext) - DensityUtil.dpToPx(appContext, 250);

        // Logs the computed bubble coordinates for debugging.
        String s = NPStringFog.decode("") + floatingX + NPStringFog.decode("") + floatingY;
        Log.d(NPStringFog.decode(""), s);
    }

    public static void showDiscountFloating() {


        Log.d(NPStringFog.decode(""), "");
        CastFloatingX.control().show();

        View view = CastFloatingX.control().getView();
        // Without a view there is nothing to animate or wire, so the method stops after show().
        if (view == null) return;

        // Fades the window in from fully transparent over 300 ms.
        view.setAlpha(0f);
        view.animate()
                .alpha(1f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.clearAnimation();
                    }
                });


        ImageView closeBtn = view.findViewById(R.id.close_btn);
        ImageView showBtn = view.findViewById(R.id.showBtn);
        LinearLayout castOffBtn = view.findViewById(R.id.castOffBtn);
        LinearLayout videoBtn = view.findViewById(R.id.videoBtn);
        LinearLayout body = view.findViewById(R.id.body);
        ImageView coverImage = view.findViewById(R.id.coverImage);
        TextView videoName = view.findViewById(R.id.videoName);
        TextView title = view.findViewById(R.id.title);
        RelativeLayout rootLayout = view.findViewById(R.id.rootLayout);


        // Every show starts in the collapsed bubble state at the stored position, even if the
        // window was left expanded.
        body.setVisibility(View.GONE);
        showBtn.setVisibility(View.VISIBLE);
        view.setX(floatingX);
        view.setY(floatingY);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();


        // Width and height both take floatingSize, giving a square bubble.
        layoutParams.width = layoutParams.height = floatingSize;
        view.setLayoutParams(layoutParams);

        // With no video set, the name, cover and title keep whatever the layout already holds.
        if (FloatingManager.videoDetail != null) {
            videoName.setText(FloatingManager.videoDetail.getName());
            GlideUtil.loadOval(appContext, coverImage, FloatingManager.videoDetail.getCover(), 4);
            // The title is replaced only when a cast device name is known.
            if (!TextUtils.isEmpty(CastManager.getCurrentDeviceName())) {
                title.setText(NPStringFog.decode("") + CastManager.getCurrentDeviceName() + NPStringFog.decode(""));
            }
        }


        // Listeners are re-attached on every show; expand and shrink share this one LayoutParams
        // instance and mutate it in place.
        showBtn.setOnClickListener(view1 -> {
            expandFloating(body, showBtn, view, layoutParams, view1);
        });
        videoBtn.setOnClickListener(view1 -> {
            openPlayer(view1);
        });

        closeBtn.setOnClickListener(view1 -> {
            shrinkFloating(body, showBtn, view, layoutParams, view1);
        });
        castOffBtn.setOnClickListener(view1 -> {
            closeFloating(view1);
        });
    }


    private static void shrinkFloating(LinearLayout body, ImageView showBtn, View view, ViewGroup.LayoutParams layoutParams, View view1) {
        // While casting still plays the window returns to the bubble; otherwise the whole window
        // is hidden.
        if (CastManager.isPlaying()) {
            // 收缩
            body.setVisibility(View.GONE);
            showBtn.setVisibility(View.VISIBLE);
            view.setX(floatingX);
            view.setY(floatingY);
            layoutParams.width = layoutParams.height = floatingSize;
            view.setLayoutParams(layoutParams);
        } else {
            CastFloatingX.control().hide();
        }
    }


    private static void expandFloating(LinearLayout body, ImageView showBtn, View view, ViewGroup.LayoutParams layoutParams, View view1) {
        body.setVisibility(View.VISIBLE);
        showBtn.setVisibility(View.GONE);
        // The expanded panel spans the full width from x = 0 at collapsedY, with expandedHeight as
        // its height.
        float expandedX = 0f;
        view.setX(expandedX);
        view.setY(collapsedY);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = expandedHeight;
        view.setLayoutParams(layoutParams);
    }


    private static void openPlayer(View view) {
        Intent intent = new Intent(appContext, VideoPlayerActivity.class);
        // REORDER_TO_FRONT brings an existing VideoPlayerActivity in the task forward instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(NPStringFog.decode(""), vodId);
        intent.putExtra(NPStringFog.decode(""), episodeId);
        intent.putExtra(NPStringFog.decode(""), playPosition);
        appContext.startActivity(intent);
        // Marks the player launch as coming from the floating window, then hides the window.
        CastManager.setFromFloating(true);
        CastFloatingX.control().hide();
    }

    private static void closeFloating(View view) {
        // Clearing the video means the next show leaves the name and cover unfilled until a new
        // one is set.
        videoDetail = null;
        CastFloatingX.control().hide();
        // event code for removing the floating window
        RxBus.getInstance().send(RxEvent.MainEvent.CAST_DISCONNECT, null);
    }


}
