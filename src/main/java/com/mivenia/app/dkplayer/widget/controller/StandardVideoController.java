/*
 * A controller for the detail-page player. It inflates the standard layout, routes every button
 * through one onClick, and adds two right-side panels on top: more settings and a speed list.
 * Decisions the page owns go out through callbacks, which can be set before or after
 * addDefaultControlComponent because the setters also update components that already exist.
 * Base-class state callbacks decide which bars show. onPlayerStateChanged and the vertical
 * switches all end in updateFullScreenBars, and mIsVertical separates portrait full screen from
 * landscape. showProgress draws progress, fed by setProgress during local playback and by
 * updateCastingProgress while casting.
 */
package com.mivenia.app.dkplayer.widget.controller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.mivenia.app.R;
import com.mivenia.app.widget.videoview.SpeedListView;
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreView;

import java.util.Locale;

import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.NoNetView;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videocontroller.component.TitleView;
import xyz.doikki.videocontroller.delegate.BottomViewClickListener;
import xyz.doikki.videocontroller.delegate.PlayLoadingAnimation;
import xyz.doikki.videocontroller.delegate.VerticalSettingCallback;
import xyz.doikki.videocontroller.util.ErrorType;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videoplayer.controller.GestureVideoController;
import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * 详情页播放器的控制器：标题栏、底部控制条（弹幕、选集、换源、倍速、竖屏）、竖屏全屏设置栏、加载与提示层、投屏层、
 * 倍速列表和更多设置面板；各按钮通过回调交给播放页处理
 */
public class StandardVideoController extends GestureVideoController implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * setScreenScaleType cycles through this order. Index 0, the default, is what
     * resetScreenScaleType restores.
     */
    private static final int[] SCALE_TYPES = {BaseVideoView.SCREEN_SCALE_DEFAULT, BaseVideoView.SCREEN_SCALE_16_9,
            BaseVideoView.SCREEN_SCALE_4_3, BaseVideoView.SCREEN_SCALE_MATCH_PARENT,
            BaseVideoView.SCREEN_SCALE_CENTER_CROP};

    /** 全屏时的更多设置面板 */
    public VodMoreView mVodMoreView;
    /** 全屏时右侧的倍速列表面板 */
    public TrackView mTrackView;

    private ImageView mLockButton;
    private ProgressBar mBufferingView;
    private ProgressBar mBottomProgress;
    private LinearLayout mBottomContainer;
    private LinearLayout mFullActions;
    private LinearLayout mVerticalSetting;
    private ImageView mPlayButton;
    private ImageView mFullScreenButton;
    private ImageView mDanmakuSwitch;
    private SeekBar mSeekBar;
    private TextView mCurrTime;
    private TextView mTotalTime;
    private TextView mSpeedText;
    private LinearLayout mLoadingLayout;
    private ProgressBar mLoadingProgress;
    private TextView mLoadingText;
    private LinearLayout mTipsLayout;
    private TextView mTips1;
    private TextView mTips2;
    private TextView mToast;
    private LinearLayout mCastingLayout;
    private TextView mCastingTitle;
    private TextView mCastingState;

    private TitleView mTitleView;
    private PrepareView mPrepareView;
    private CompleteView mCompleteView;
    private ErrorView mErrorView;
    private NoNetView mNoNetView;

    private TitleView.TitleViewCallback mTitleViewCallback;
    private BottomViewClickListener mBottomViewCallback;
    private VerticalSettingCallback mVerticalSettingCallback;
    private ErrorView.ErrorViewCallback mErrorViewCallback;
    private ControllerGestureCallback mGestureCallback;
    private CompleteView.CompleteCallback mCompleteCallback;
    private PrepareView.PrepareTitleCallback mPrepareCallback;
    private NoNetView.NoNetViewCallback mNoNetViewCallback;

    private String mTitle = "";
    /**
     * True while full screen is portrait. Returning to normal mode or switching to landscape
     * clears it.
     */
    private boolean mIsVertical;
    /**
     * When true (the default), a move gesture closes both side panels in onTouch.
     */
    private boolean mNeedListenMove = true;
    /**
     * Set during a seek-bar drag so setProgress doesn't pull the thumb back under the user's
     * finger.
     */
    private boolean mIsDragging;
    /**
     * While true, setProgress ignores the local player and only updateCastingProgress moves the
     * bars.
     */
    private boolean mIsCasting;
    /**
     * Once set, updateFullScreenBars never shows the full-screen button again.
     */
    private boolean mFullScreenButtonHidden;
    /**
     * 1 means danmaku is on; any other value means off.
     */
    private int mDanmakuState;
    private int mScaleIndex;
    /**
     * The runnables are kept as fields so removeCallbacks can cancel a pending hide before another
     * is scheduled. A fresh lambda each time could not be removed.
     */
    private final Runnable mHideToast = () -> mToast.setVisibility(GONE);
    private final Runnable mHideTips = () -> mTipsLayout.setVisibility(GONE);

    public StandardVideoController(@NonNull Context context) {
        this(context, null);
    }

    public StandardVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandardVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_standard_video_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        mLockButton = findViewById(R.id.lock);
        mBufferingView = findViewById(R.id.loading);
        mBottomProgress = findViewById(R.id.bottom_progress);
        mBottomContainer = findViewById(R.id.bottom_container);
        mFullActions = findViewById(R.id.ll_full_actions);
        mVerticalSetting = findViewById(R.id.ll_vertical_setting);
        mPlayButton = findViewById(R.id.iv_play);
        mFullScreenButton = findViewById(R.id.fullscreen);
        mDanmakuSwitch = findViewById(R.id.iv_danmaku_switch);
        mSeekBar = findViewById(R.id.seekBar);
        mCurrTime = findViewById(R.id.curr_time);
        mTotalTime = findViewById(R.id.total_time);
        mSpeedText = findViewById(R.id.tv_speed);
        mLoadingLayout = findViewById(R.id.ll_player_loading);
        mLoadingProgress = findViewById(R.id.pb_player_loading);
        mLoadingText = findViewById(R.id.tv_player_loading);
        mTipsLayout = findViewById(R.id.ll_player_tips);
        mTips1 = findViewById(R.id.tv_tips1);
        mTips2 = findViewById(R.id.tv_tips2);
        mToast = findViewById(R.id.tv_toast);
        mCastingLayout = findViewById(R.id.ll_casting);
        mCastingTitle = findViewById(R.id.tv_casting_title);
        mCastingState = findViewById(R.id.tv_casting_state);
        // Drag events arrive at onProgressChanged, onStartTrackingTouch and onStopTrackingTouch.
        mSeekBar.setOnSeekBarChangeListener(this);
        int[] clickable = {R.id.lock, R.id.iv_play, R.id.iv_next, R.id.fullscreen, R.id.iv_danmaku_switch,
                R.id.tv_send_danmaku, R.id.tv_select, R.id.tv_switch_source, R.id.tv_speed, R.id.tv_switch_screen,
                R.id.tv_vertical_danmaku, R.id.tv_change_res, R.id.tv_vertical_source, R.id.tv_play_next,
                R.id.tv_landscape, R.id.ll_player_tips};
        // Every id here must exist in the layout, because the lookup result is used without a null
        // check. All clicks meet in onClick.
        for (int id : clickable) findViewById(id).setOnClickListener(this);

        // The panels are added after the inflated layout so they draw above it. Both are anchored
        // to the end edge at full height, 300dp wide here and 200dp for the speed list.
        mVodMoreView = new VodMoreView(getContext());
        mVodMoreView.setVisibility(GONE);
        addView(mVodMoreView, new LayoutParams(PlayerUtils.dp2px(getContext(), 300),
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        // TrackView hides itself in its constructor, so it needs no setVisibility call here.
        mTrackView = new TrackView(getContext());
        addView(mTrackView, new LayoutParams(PlayerUtils.dp2px(getContext(), 200),
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
    }

    /**
     * 添加标题栏、准备、完成、错误、无网和手势组件
     *
     * @param title              标题
     * @param isLive             是否直播（直播不能拖动进度）
     * @param isNetworkAvailable 没有网络时先显示无网页面
     */
    public void addDefaultControlComponent(String title, boolean isLive, boolean isNetworkAvailable) {
        // Each component receives the callback stored earlier by its setter, so setters called
        // before this method still take effect.
        mTitle = title;
        mCompleteView = new CompleteView(getContext());
        mCompleteView.setCompleteCallback(mCompleteCallback);
        mErrorView = new ErrorView(getContext());
        mErrorView.setErrorViewCallback(mErrorViewCallback);
        mPrepareView = new PrepareView(getContext());
        // The prepare view is set to start playback when tapped.
        mPrepareView.setClickStart();
        mPrepareView.setPrepareTitleCallback(mPrepareCallback);
        mTitleView = new TitleView(getContext());
        mTitleView.setTitle(title);
        mNoNetView = new NoNetView(getContext());
        mNoNetView.setNoNetViewCallback(mNoNetViewCallback);
        addControlComponent(mCompleteView, mErrorView, mPrepareView, mTitleView, mNoNetView,
                new GestureView(getContext()));
        mTitleView.setTitleViewCallback(mTitleViewCallback);
        // A live stream (isLive true) disables seeking.
        setCanChangePosition(!isLive);
        // With no network, the no-network view is shown straight away over the prepare view.
        if (!isNetworkAvailable) mNoNetView.show();
    }

    public void setTitle(String title) {
        mTitle = title;
        // mTitle is updated even before the title view exists.
        if (mTitleView != null) mTitleView.setTitle(title);
    }

    public void setCallback(TitleView.TitleViewCallback callback) {
        mTitleViewCallback = callback;
        if (mTitleView != null) mTitleView.setTitleViewCallback(callback);
    }

    public void setBottomViewCallback(BottomViewClickListener callback) {
        mBottomViewCallback = callback;
    }

    public void setVerticalSettingCallback(VerticalSettingCallback callback) {
        mVerticalSettingCallback = callback;
    }

    public void setErrorViewCallback(ErrorView.ErrorViewCallback callback) {
        mErrorViewCallback = callback;
        if (mErrorView != null) mErrorView.setErrorViewCallback(callback);
    }

    public void setControllerGestureCallback(ControllerGestureCallback callback) {
        mGestureCallback = callback;
    }

    public void setCompleteCallback(CompleteView.CompleteCallback callback) {
        mCompleteCallback = callback;
        if (mCompleteView != null) mCompleteView.setCompleteCallback(callback);
    }

    public void setPrepareCallback(PrepareView.PrepareTitleCallback callback) {
        mPrepareCallback = callback;
        if (mPrepareView != null) mPrepareView.setPrepareTitleCallback(callback);
    }

    public void setNoNetViewCallback(NoNetView.NoNetViewCallback callback) {
        mNoNetViewCallback = callback;
        if (mNoNetView != null) mNoNetView.setNoNetViewCallback(callback);
    }

    // ---------------------------------------------------------------- 播放控制

    /** 设置倍速，showTip 为 true 时在画面上提示当前倍速 */
    public void setSpeed(float speed, boolean showTip) {
        // The label is still updated when no player is attached, so the UI can show a speed chosen
        // early.
        if (mControlWrapper != null) mControlWrapper.setSpeed(speed);
        // %s prints the float as Java writes it: 1.5 gives "1.5X" and 1 gives "1.0X". Locale.US
        // keeps the decimal point a dot.
        String text = String.format(Locale.US, "%sX", speed);
        mSpeedText.setText(text);
        // Keeps the speed in the more-settings panel in step with the chosen speed.
        mVodMoreView.setSpeed(speed);
        // The tip shows for 1500 ms through showToast.
        if (showTip) showToast(text, 1500);
    }

    public float getSpeed() {
        // With no player attached, these getters return neutral values: speed 1 and times 0.
        return mControlWrapper != null ? mControlWrapper.getSpeed() : 1f;
    }

    public long getTotalDuration() {
        return mControlWrapper != null ? mControlWrapper.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return mControlWrapper != null ? mControlWrapper.getCurrentPosition() : 0;
    }

    /** 从头重新播放 */
    public void restartPlay() {
        if (mControlWrapper != null) mControlWrapper.replay(true);
    }

    /** 切换全屏 / 退出全屏 */
    public void toggle() {
        if (mControlWrapper != null) mControlWrapper.toggleFullScreen(PlayerUtils.scanForActivity(getContext()));
    }

    public boolean isVideoLandscape() {
        // With no player, or a first size element of 0 (size not yet known), the video counts as
        // landscape. For sizes {1920, 1080} it returns true; for {720, 1280} it returns false.
        if (mControlWrapper == null) return true;
        int[] size = mControlWrapper.getVideoSize();
        return size[0] == 0 || size[0] >= size[1];
    }

    /** 依次切换画面比例 */
    public void setScreenScaleType() {
        // The index wraps: from 4 it becomes (4 + 1) % 5 = 0, the default. The first call from 0
        // selects 16:9.
        mScaleIndex = (mScaleIndex + 1) % SCALE_TYPES.length;
        if (mControlWrapper != null) mControlWrapper.setScreenScaleType(SCALE_TYPES[mScaleIndex]);
    }

    public void resetScreenScaleType() {
        mScaleIndex = 0;
        // Returns both the index and the player to the default scale, so the next cycle starts
        // again at 16:9.
        if (mControlWrapper != null) mControlWrapper.setScreenScaleType(SCALE_TYPES[0]);
    }

    public boolean getIsVertical() {
        return mIsVertical;
    }

    public boolean isNeedListenMove() {
        return mNeedListenMove;
    }

    /** 为 true 时滑动画面会收起右侧面板 */
    public void setNeedListenMove(boolean needListenMove) {
        // Cleared by pages that want a drag on the picture to leave the side panels open.
        mNeedListenMove = needListenMove;
    }

    /** 竖屏全屏 与 普通小窗 之间切换 */
    public void switchVerticalFullScreen() {
        // Does nothing when the controller isn't attached to a player.
        if (mControlWrapper == null) return;
        Activity activity = PlayerUtils.scanForActivity(getContext());
        // Already in portrait full screen, so this exits to normal mode. onPlayerStateChanged then
        // refreshes the bars.
        if (mIsVertical && mControlWrapper.isFullScreen()) {
            mIsVertical = false;
            mControlWrapper.stopFullScreen();
        } else {
            mIsVertical = true;
            // The orientation is forced to portrait before entering or redrawing full screen.
            if (activity != null) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (mControlWrapper.isFullScreen()) {
                // Already full screen, so going from landscape to portrait just redraws the bars
                // without re-entering full screen.
                updateFullScreenBars();
            } else {
                mControlWrapper.startFullScreen();
            }
        }
    }

    /** 竖屏全屏 转为 横屏全屏 */
    public void switchVerticalToFullScreen() {
        if (mControlWrapper == null) return;
        // Cleared first so that updateFullScreenBars, called directly or through
        // onPlayerStateChanged, draws the landscape bars.
        mIsVertical = false;
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity != null) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (mControlWrapper.isFullScreen()) {
            updateFullScreenBars();
        } else {
            mControlWrapper.startFullScreen();
        }
    }

    public void unregisterOrientationReceiver() {
        // mOrientationHelper comes from the base class. Disabling it stops rotation from following
        // the device sensor.
        mOrientationHelper.disable();
    }

    public void hideFullScreenButton() {
        mFullScreenButtonHidden = true;
        // Sets the sticky flag as well as hiding the button, so later bar updates keep it hidden.
        mFullScreenButton.setVisibility(GONE);
    }

    /** 弹幕开关图标：1 开，0 关 */
    public void setDanmakuControl(int state) {
        mDanmakuState = state;
        // Any state other than 1 shows the closed icon.
        mDanmakuSwitch.setImageResource(state == 1 ? R.drawable.icon_danmaku_open_new : R.drawable.icon_danmaku_close);
    }

    public void showSpeedListMenu() {
        // The controls are hidden first so the bottom bar doesn't sit under the panel.
        hide();
        mTrackView.show();
    }

    public void showCompleteView() {
        if (mCompleteView != null) {
            mCompleteView.setVisibility(VISIBLE);
            // bringToFront lifts the view above the other components.
            mCompleteView.bringToFront();
        }
    }

    public void showNoNetView() {
        if (mNoNetView != null) mNoNetView.show();
    }

    public void setErrorText(String text, ErrorType type) {
        if (mErrorView != null) mErrorView.setErrorText(text, type);
    }

    // ---------------------------------------------------------------- 加载、提示、投屏

    /** 显示 / 隐藏加载层：积分(VIP)片源用金色 */
    public void setPlayerLoading(PlayLoadingAnimation type) {
        // STOP only hides the layer. Any other type shows it.
        if (type == PlayLoadingAnimation.STOP) {
            mLoadingLayout.setVisibility(GONE);
            return;
        }
        // The text is cleared on every show. It is gold for INTEGRAL_VIP and white for every other
        // type.
        mLoadingText.setText("");
        mLoadingText.setTextColor(ContextCompat.getColor(getContext(),
                type == PlayLoadingAnimation.INTEGRAL_VIP ? R.color.color_ffd583 : R.color.white));
        mLoadingLayout.setVisibility(VISIBLE);
        mLoadingLayout.bringToFront();
    }

    /** 全屏时收起加载层和提示 */
    public void stopLoadingFullScreen() {
        mLoadingLayout.setVisibility(GONE);
        mTipsLayout.setVisibility(GONE);
    }

    /**
     * 播放提示：tips1 为文字，tips2 为可点的操作（点击回调 onClickTip），timer 秒后自动消失（0 不消失）
     */
    public void setPlayerTips(PlayLoadingAnimation status, String tips1, String tips2, int timer) {
        // Any pending auto-hide is cancelled first, so an earlier timer can't hide these new tips.
        removeCallbacks(mHideTips);
        if (status == PlayLoadingAnimation.STOP) {
            mTipsLayout.setVisibility(GONE);
            return;
        }
        mTips1.setText(tips1);
        mTips2.setText(tips2);
        // An empty tips2 hides the clickable action.
        mTips2.setVisibility(TextUtils.isEmpty(tips2) ? GONE : VISIBLE);
        mTipsLayout.setBackgroundResource(status == PlayLoadingAnimation.INTEGRAL_VIP ? R.color.dk_tips_vip_bg
                : R.color.dk_tips_bg);
        mTipsLayout.setVisibility(VISIBLE);
        mTipsLayout.bringToFront();
        // The timer is in seconds: 3 posts a hide after 3000 ms. A timer of 0 or less leaves the
        // tips up until the next call.
        if (timer > 0) postDelayed(mHideTips, timer * 1000L);
    }

    public boolean getTipVisibility() {
        return mTipsLayout.getVisibility() == VISIBLE;
    }

    public void setPipTipShowHide(Boolean show) {
        // A null show is treated as false and hides the tips.
        mTipsLayout.setVisibility(Boolean.TRUE.equals(show) ? VISIBLE : GONE);
    }

    /** 移动网络提示 */
    public void setMobileAlert(String message) {
        showToast(message, 3000);
    }

    public void hideToast() {
        removeCallbacks(mHideToast);
        mToast.setVisibility(GONE);
    }

    private void showToast(String text, long duration) {
        // Cancelling first means a second toast gets its full duration instead of the first
        // toast's leftover time.
        removeCallbacks(mHideToast);
        mToast.setText(text);
        mToast.setVisibility(VISIBLE);
        mToast.bringToFront();
        postDelayed(mHideToast, duration);
    }

    /** 投屏中：显示投屏层和设备名 */
    public void showCasting(Boolean show, String text) {
        // A null show counts as not casting. The device name text is updated either way.
        mIsCasting = Boolean.TRUE.equals(show);
        mCastingTitle.setText(text);
        mCastingLayout.setVisibility(mIsCasting ? VISIBLE : GONE);
        if (mIsCasting) {
            mCastingLayout.bringToFront();
            // The bottom bar is raised after the casting layer so the player controls stay
            // clickable above it.
            mBottomContainer.bringToFront();
        }
    }

    /** 投屏的播放 / 暂停状态 */
    public void setOnCasting(Boolean show, Boolean pause) {
        mIsCasting = Boolean.TRUE.equals(show);
        boolean paused = Boolean.TRUE.equals(pause);
        // The status text always updates. The play button only follows it while casting.
        mCastingState.setText(paused ? R.string.dk_casting_paused : R.string.dk_casting_playing);
        // Selected means playing, so it is the opposite of paused.
        if (mIsCasting) mPlayButton.setSelected(!paused);
    }

    /** 投屏进度（毫秒）显示在进度条上 */
    public void updateCastingProgress(int duration, int position) {
        // Casting has no buffer figure, so the secondary progress is drawn as 0.
        showProgress(duration, position, 0);
    }

    /** 画中画时投屏层只留标题 */
    public void changeCastingBg(Boolean inPip) {
        boolean pip = Boolean.TRUE.equals(inPip);
        mCastingState.setVisibility(pip ? GONE : VISIBLE);
        // The one-argument setTextSize uses sp, so the title shrinks from 16sp to 10sp in
        // picture-in-picture.
        mCastingTitle.setTextSize(pip ? 10 : 16);
    }

    // ---------------------------------------------------------------- 状态回调

    @Override
    protected void onVisibilityChanged(boolean isVisible, Animation anim) {
        // Full screen is read once here for the branch below. Without a player it counts as not
        // full screen.
        boolean full = mControlWrapper != null && mControlWrapper.isFullScreen();
        if (isVisible) {
            // While locked, showing the controls leaves the bottom bar hidden.
            mBottomContainer.setVisibility(isLocked() ? GONE : VISIBLE);
            // The thin progress line and the full bottom bar never show together.
            mBottomProgress.setVisibility(GONE);
            if (full) mLockButton.setVisibility(VISIBLE);
            // The vertical settings row shows only in portrait full screen while unlocked.
            mVerticalSetting.setVisibility(full && mIsVertical && !isLocked() ? VISIBLE : GONE);
            if (anim != null) mBottomContainer.startAnimation(anim);
            if (mBottomViewCallback != null) mBottomViewCallback.onShowBottomView();
        } else {
            mBottomContainer.setVisibility(GONE);
            mVerticalSetting.setVisibility(GONE);
            mLockButton.setVisibility(GONE);
            // When the controls hide, the thin progress line appears only if the player is
            // playing.
            mBottomProgress.setVisibility(mControlWrapper != null && mControlWrapper.isPlaying() ? VISIBLE : GONE);
            if (anim != null) mBottomContainer.startAnimation(anim);
            if (mBottomViewCallback != null) mBottomViewCallback.onHideBottomView();
        }
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        switch (playState) {
            case BaseVideoView.STATE_IDLE:
                // Idle resets the lock, the buffering view and both progress bars, so a new source
                // starts at zero.
                mLockButton.setSelected(false);
                mBufferingView.setVisibility(GONE);
                mBottomProgress.setProgress(0);
                mBottomProgress.setSecondaryProgress(0);
                mSeekBar.setProgress(0);
                mSeekBar.setSecondaryProgress(0);
                mBottomContainer.setVisibility(GONE);
                break;
            case BaseVideoView.STATE_PLAYING:
                mPlayButton.setSelected(true);
                mBufferingView.setVisibility(GONE);
                // startProgress restarts the periodic calls to setProgress.
                startProgress();
                break;
            case BaseVideoView.STATE_PAUSED:
                mPlayButton.setSelected(false);
                break;
            case BaseVideoView.STATE_BUFFERING:
                mBufferingView.setVisibility(VISIBLE);
                // While buffering, the play button reflects whether the player still counts as
                // playing.
                mPlayButton.setSelected(mControlWrapper.isPlaying());
                break;
            case BaseVideoView.STATE_BUFFERED:
                mBufferingView.setVisibility(GONE);
                mPlayButton.setSelected(mControlWrapper.isPlaying());
                break;
            case BaseVideoView.STATE_ERROR:
            // Errors, completion and aborted starts hide the lock button, bars and buffering view,
            // and deselect the play button.
            case BaseVideoView.STATE_PLAYBACK_COMPLETED:
            case BaseVideoView.STATE_START_ABORT:
                mBufferingView.setVisibility(GONE);
                mLockButton.setVisibility(GONE);
                mBottomContainer.setVisibility(GONE);
                mBottomProgress.setVisibility(GONE);
                mPlayButton.setSelected(false);
                break;
        }
    }

    @Override
    protected void onPlayerStateChanged(int playerState) {
        super.onPlayerStateChanged(playerState);
        if (playerState == BaseVideoView.PLAYER_NORMAL) {
            // Leaving full screen clears portrait mode and closes both panels, so the next full
            // screen starts in landscape.
            mIsVertical = false;
            mLockButton.setVisibility(GONE);
            mVodMoreView.hide();
            mTrackView.hide();
        } else if (playerState == BaseVideoView.PLAYER_FULL_SCREEN && isShowing() && !isLocked()) {
            mLockButton.setVisibility(VISIBLE);
        }
        // Runs after every player-state change, including the normal-mode branch.
        updateFullScreenBars();
    }

    /**
     * Normal mode shows only the full-screen button, unless it was hidden for good. Landscape full
     * screen shows the button and the full-screen action row. Portrait full screen hides the
     * button and shows the vertical settings row, but only while the controls are showing.
     */
    private void updateFullScreenBars() {
        boolean full = mControlWrapper != null && mControlWrapper.isFullScreen();
        mFullScreenButton.setSelected(full);
        mFullScreenButton.setVisibility(mFullScreenButtonHidden || (full && mIsVertical) ? GONE : VISIBLE);
        mFullActions.setVisibility(full && !mIsVertical ? VISIBLE : GONE);
        mVerticalSetting.setVisibility(full && mIsVertical && isShowing() ? VISIBLE : GONE);
    }

    @Override
    protected void setProgress(int duration, int position) {
        // Skipped during a drag or while casting, so local progress doesn't overwrite the thumb or
        // the casting position.
        if (mIsDragging || mIsCasting) return;
        showProgress(duration, position, mControlWrapper.getBufferedPercentage());
    }

    private void showProgress(int duration, int position, int bufferedPercent) {
        if (duration > 0) {
            mSeekBar.setEnabled(true);
            // Double math keeps position × max from overflowing int. With position 30000, duration
            // 120000 and a max of 1000, progress is 250.
            int progress = (int) (1.0 * position / duration * mSeekBar.getMax());
            mSeekBar.setProgress(progress);
            mBottomProgress.setProgress(progress);
        } else {
            // A duration of 0 or less (unknown or live) disables dragging and leaves the progress
            // unchanged.
            mSeekBar.setEnabled(false);
        }
        // The buffered percent is scaled by 10, so 40 gives 400. At 95 or above the bar fills to
        // the seek bar's max.
        int secondary = bufferedPercent >= 95 ? mSeekBar.getMax() : bufferedPercent * 10;
        mSeekBar.setSecondaryProgress(secondary);
        mBottomProgress.setSecondaryProgress(secondary);
        // The time labels update even when the duration is unknown.
        mTotalTime.setText(PlayerUtils.stringForTime(duration));
        mCurrTime.setText(PlayerUtils.stringForTime(position));
    }

    @Override
    protected void onLockStateChanged(boolean isLocked) {
        mLockButton.setSelected(isLocked);
        // Unlocking doesn't restore the bars. The next onVisibilityChanged does.
        if (isLocked) {
            mBottomContainer.setVisibility(GONE);
            mVerticalSetting.setVisibility(GONE);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes any open side panel and consumes the event. Only when no panel is open
        // does the base class handle it.
        if (mTrackView.getVisibility() == VISIBLE || mVodMoreView.getVisibility() == VISIBLE) {
            mTrackView.hide();
            mVodMoreView.hide();
            return true;
        }
        return super.onBackPressed();
    }

    // ---------------------------------------------------------------- 手势

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        // The base class always sees the long press. The page is told only while unlocked.
        if (mGestureCallback != null && !isLocked()) mGestureCallback.onLongPlayback(e);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch is forwarded before the move check. The base result is returned so normal
        // gesture handling continues.
        if (mGestureCallback != null) mGestureCallback.onTouchEvent(event);
        if (mNeedListenMove && event.getAction() == MotionEvent.ACTION_MOVE) {
            mTrackView.hide();
            mVodMoreView.hide();
        }
        return super.onTouch(v, event);
    }

    // ---------------------------------------------------------------- 点击与拖动

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The callbacks are read into locals once, so every branch below sees the same pair.
        BottomViewClickListener bottom = mBottomViewCallback;
        VerticalSettingCallback vertical = mVerticalSettingCallback;
        if (id == R.id.lock) {
            mControlWrapper.toggleLockState();
        } else if (id == R.id.iv_play) {
            mControlWrapper.togglePlay();
        } else if (id == R.id.fullscreen) {
            // In normal mode with a portrait video and a bottom callback set, the page adjusts its
            // title view instead of toggling full screen. Otherwise full screen toggles.
            if (!mControlWrapper.isFullScreen() && !isVideoLandscape() && bottom != null) {
                bottom.onAdjustVerticalTitleView();
            } else {
                toggle();
            }
        } else if (id == R.id.tv_landscape) {
            // The vertical callback is told first. With a bottom callback the page performs the
            // switch; without one this controller switches to landscape itself.
            if (vertical != null) vertical.onClickFullScreen();
            if (bottom != null) {
                bottom.onAdjustFullScreenTitleView();
            } else {
                switchVerticalToFullScreen();
            }
        } else if (id == R.id.tv_vertical_danmaku) {
            // The callback receives the new on state (true when danmaku was off). The icon flips
            // whether or not a callback is set.
            if (bottom != null) bottom.onToggleDanmarku(mDanmakuState != 1);
            setDanmakuControl(mDanmakuState == 1 ? 0 : 1);
        } else if (bottom != null) {
            if (id == R.id.iv_next) {
                bottom.onClickForward();
            } else if (id == R.id.iv_danmaku_switch) {
                bottom.onClickDanmarkControl();
            } else if (id == R.id.tv_send_danmaku) {
                bottom.onClickSendDanmark();
            } else if (id == R.id.tv_select) {
                bottom.onClickSelect();
            } else if (id == R.id.tv_switch_source) {
                bottom.onClickSwitchSource();
            } else if (id == R.id.tv_speed) {
                bottom.onClickPlaySpeed();
            } else if (id == R.id.tv_switch_screen) {
                bottom.onClickSwitchScreen();
            } else if (id == R.id.ll_player_tips) {
                bottom.onClickTip();
            }
        }
        // The vertical-setting ids are checked separately because they fall through the chain
        // above.
        if (vertical != null) {
            if (id == R.id.tv_change_res) {
                vertical.onClickChangeRes();
            } else if (id == R.id.tv_play_next) {
                vertical.onClickPlayNext();
            } else if (id == R.id.tv_vertical_source) {
                vertical.onClickSwitchSource();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the time label. The actual seek waits for release.
        if (!fromUser || mControlWrapper == null) return;
        // Duration is a long, so the product can't overflow int. With duration 120000, progress
        // 250 and a max of 1000, the label shows 30000 ms.
        long newPosition = mControlWrapper.getDuration() * progress / mSeekBar.getMax();
        mCurrTime.setText(PlayerUtils.stringForTime((int) newPosition));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mIsDragging = true;
        // Periodic progress updates and auto-hide both pause while the finger is down.
        stopProgress();
        stopFadeOut();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long newPosition = mControlWrapper.getDuration() * seekBar.getProgress() / mSeekBar.getMax();
        // The seek happens once, on release. Updates and auto-hide then resume.
        mControlWrapper.seekTo(newPosition);
        mIsDragging = false;
        // The page is told after the seek, so it reads the new position.
        if (mBottomViewCallback != null) mBottomViewCallback.onSeekUserChange();
        startProgress();
        startFadeOut();
    }

    /** 长按倍速与触摸事件回调 */
    public interface ControllerGestureCallback {
        void onLongPlayback(MotionEvent e);

        void onTouchEvent(MotionEvent event);
    }

    /** 右侧倍速列表面板，选中后设置倍速 */
    public class TrackView extends FrameLayout {

        public TrackView(@NonNull Context context) {
            super(context);
            setVisibility(GONE);
            SpeedListView speedListView = new SpeedListView(context, null);
            addView(speedListView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Every child of the list root gets a click listener. Each child's tag must parse as a
            // float: a tag of "1.5" sets speed 1.5 and closes the panel.
            ViewGroup list = speedListView.getMBinding().getRoot();
            for (int i = 0; i < list.getChildCount(); i++) {
                View item = list.getChildAt(i);
                item.setOnClickListener(v -> {
                    setSpeed(Float.parseFloat(String.valueOf(v.getTag())), true);
                    hide();
                });
            }
        }

        public void show() {
            setVisibility(VISIBLE);
            // Raised above the other controller views so the list isn't covered.
            bringToFront();
        }

        public void hide() {
            setVisibility(GONE);
        }
    }
}
