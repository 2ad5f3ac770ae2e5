/*
 * Video-on-demand control overlay: a bottom bar with a seek bar, the times, and play and
 * fullscreen buttons, a centre play button, and a thin bottom progress bar that appears when the
 * controls hide. The attached ControlWrapper sends it play states, normal or fullscreen player
 * states, visibility and lock changes, and periodic setProgress calls. Taps and drags go back to
 * the wrapper as togglePlay, seekTo and fullscreen toggles. The view starts hidden and becomes
 * visible only in play-state case 3. Several paths call controlWrapper with no null check, so
 * attach must run before any event arrives.
 */
package com.mivenia.app.dkplayer.widget.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivenia.app.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * 点播控制条
 */
public class SVodControlView extends FrameLayout implements IControlComponent, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    protected ControlWrapper controlWrapper;

    private LinearLayout bottomContainer;
    private ImageView fullscreenView;
    private SeekBar seekBar;
    private TextView totalTimeView;
    private TextView currTimeView;
    private ImageView playButtonView;
    private ProgressBar bottomProgressBar;

    /**
     * Set during a seek-bar drag; setProgress returns early while it is true.
     */
    private boolean dragging;
    /**
     * Controls whether the thin bottom progress bar may appear when the controls hide. Normal
     * screen sets it true and fullscreen sets it false, and showBottomProgress can override it
     * until the next screen change.
     */
    private boolean bottomProgressVisible = true;
    private ImageView playCenterView;

    /**
     * The view starts GONE. The constructor inflates the layout, wires the fullscreen and both
     * play buttons to onClick, and registers the seek listener. The other two constructors repeat
     * this after passing attrs to FrameLayout.
     */
    public SVodControlView(@NonNull Context context) {
        super(context);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        fullscreenView = findViewById(R.id.fullscreen);
        fullscreenView.setOnClickListener(this);
        bottomContainer = findViewById(R.id.bottom_container);
        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        totalTimeView = findViewById(R.id.total_time);
        currTimeView = findViewById(R.id.curr_time);
        playCenterView = findViewById(R.id.iv_play_center);
        playButtonView = findViewById(R.id.iv_play_btn);
        playCenterView.setOnClickListener(this);
        playButtonView.setOnClickListener(this);
        bottomProgressBar = findViewById(R.id.bottom_progress);
    }

    public SVodControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        fullscreenView = findViewById(R.id.fullscreen);
        fullscreenView.setOnClickListener(this);
        bottomContainer = findViewById(R.id.bottom_container);
        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        totalTimeView = findViewById(R.id.total_time);
        currTimeView = findViewById(R.id.curr_time);
        playCenterView = findViewById(R.id.iv_play_center);
        playButtonView = findViewById(R.id.iv_play_btn);
        playCenterView.setOnClickListener(this);
        playButtonView.setOnClickListener(this);
        bottomProgressBar = findViewById(R.id.bottom_progress);
    }

    public SVodControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        fullscreenView = findViewById(R.id.fullscreen);
        fullscreenView.setOnClickListener(this);
        bottomContainer = findViewById(R.id.bottom_container);
        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        totalTimeView = findViewById(R.id.total_time);
        currTimeView = findViewById(R.id.curr_time);
        playCenterView = findViewById(R.id.iv_play_center);
        playButtonView = findViewById(R.id.iv_play_btn);
        playCenterView.setOnClickListener(this);
        playButtonView.setOnClickListener(this);
        bottomProgressBar = findViewById(R.id.bottom_progress);
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    /**
     * 显示底部进度条，默认显示
     */
    public void showBottomProgress(boolean show) {
        this.bottomProgressVisible = show;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Pads the bottom bar only in fullscreen. With requested orientation 1 (the branch commented
     * as portrait fullscreen) it adds 4 dp on each side; otherwise it adds the cutout height plus
     * 6 dp on the left and 32 dp on the right. Outside fullscreen the padding is zero.
     */
    private void updatePadding() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        int requestedOrientation = activity.getRequestedOrientation();
        int paddingCutout = controlWrapper.getCutoutHeight();
        if (controlWrapper != null) {
            if (controlWrapper.isFullScreen()) {
                if (requestedOrientation == 1) {//竖屏全屏
                    bottomContainer.setPadding(dpToPx(4), 0, dpToPx(4), 0);
                } else {
                    bottomContainer.setPadding(paddingCutout + dpToPx(6), 0, dpToPx(32), 0);
                }
            } else {
                bottomContainer.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Multiplies dp by the screen density and rounds: 6 dp at density 2.75 is 16.5, which rounds
     * to 17 px.
     */
    private int dpToPx(int dp) {
        return Math.round(dp * getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * The wrapper chooses the fullscreen orientation from the video size, and the padding is then
     * recomputed for the new mode.
     */
    private void toggleFullScreen() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        controlWrapper.toggleFullScreenByVideoSize(activity);
        updatePadding();
    }

    protected int getLayoutId() {
        return R.layout.social_layout_vod_control_view;
    }

    @Override
    public void onClick(View v) {
        // The fullscreen tap hides the controls before toggling; either play button just toggles
        // playback.
        int id = v.getId();
        if (id == R.id.fullscreen) {
            controlWrapper.hide();// 隐藏整个控制视图，执行隐藏逻辑
            toggleFullScreen();
        } else if (id == R.id.iv_play_center ||id == R.id.iv_play_btn) {
            controlWrapper.togglePlay();
        }
    }

    /**
     * Locking hides the bottom bar and centre button the same way onVisibilityChanged(false) does,
     * and unlocking shows them, in both cases without animation.
     */
    @Override
    public void onLockStateChanged(boolean isLocked) {
        onVisibilityChanged(!isLocked, null);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Cases -1, 1, 2 and 8 hide the whole view. Cases 0 and 5 also zero both bars. Case 3
        // shows the view, and cases 4, 6 and 7 only change the centre icon or progress updates.
        switch (playState) {
            case -1:
            case 1:
            case 2:
            case 8:
                setVisibility(GONE);
                break;
            case 0:
            case 5:
                setVisibility(GONE);
                bottomProgressBar.setProgress(0);
                bottomProgressBar.setSecondaryProgress(0);
                seekBar.setProgress(0);
                seekBar.setSecondaryProgress(0);
                break;
            case 3:
                playCenterView.setSelected(true);
                // The bottom bar appears only if the bottom progress is allowed and the wrapper
                // reports that its controls are showing.
                if (bottomProgressVisible && controlWrapper.isShowing()) {
                    bottomContainer.setVisibility(VISIBLE);
                } else {
                    bottomContainer.setVisibility(GONE);
                }
                // Hidden while playing and shown again in case 4.
                playButtonView.setVisibility(GONE);
                setVisibility(VISIBLE);
                controlWrapper.startProgress();
                break;
            case 4:
                playCenterView.setSelected(false);
                playButtonView.setVisibility(VISIBLE);
                break;
            case 6:
                playCenterView.setSelected(controlWrapper.isPlaying());
                controlWrapper.stopProgress();
                break;
            case 7:
                playCenterView.setSelected(controlWrapper.isPlaying());
                controlWrapper.startProgress();
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        // Only 10 and 11 are handled; any other value returns before updatePadding.
        switch (playerState) {
            case 10:
                //普通屏幕
                fullscreenView.setSelected(false);
                bottomProgressBar.setVisibility(VISIBLE);
                bottomProgressVisible = true;
                break;
            case 11:
                //全屏模式
                fullscreenView.setSelected(true);
                bottomProgressBar.setVisibility(GONE);
                bottomProgressVisible = false;
                break;
            default:
                return;
        }
        //刘海设置
        updatePadding();
    }

    /**
     * Progress is computed from seekBar's max and written to both bars. Example: position 45000 of
     * 90000 with max 1000 gives 500.
     */
    @Override
    public void setProgress(int duration, int position) {
        if (dragging) {
            return;
        }

        if (seekBar != null) {
            if (duration > 0) {
                seekBar.setEnabled(true);
                int progress = (int) (1.0 * position / duration * seekBar.getMax());
                seekBar.setProgress(progress);
                bottomProgressBar.setProgress(progress);
            } else {
                // A zero duration disables dragging, and bottomProgressBar keeps its last value.
                seekBar.setEnabled(false);
            }
            int percent = controlWrapper.getBufferedPercentage();
            // A buffered percentage of 95 or more fills both secondary bars to their max; below
            // that the percentage is multiplied by ten, so 60 becomes 600.
            if (percent >= 95) { //解决缓冲进度不能100%问题
                seekBar.setSecondaryProgress(seekBar.getMax());
                bottomProgressBar.setSecondaryProgress(bottomProgressBar.getMax());
            } else {
                seekBar.setSecondaryProgress(percent * 10);
                bottomProgressBar.setSecondaryProgress(percent * 10);
            }
        }
        if (totalTimeView != null)
            totalTimeView.setText(PlayerUtils.stringForTime(duration));
        if (currTimeView != null)
            currTimeView.setText(PlayerUtils.stringForTime(position));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        // During a user drag this previews the target time in currTimeView without seeking.
        // duration is a long, so the product cannot overflow int.
        long duration = controlWrapper.getDuration();
        long newPosition = (duration * progress) / this.seekBar.getMax();
        if (currTimeView != null)
            currTimeView.setText(PlayerUtils.stringForTime((int) newPosition));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops progress updates and the automatic fade-out, so the controls stay up while the
        // user drags.
        dragging = true;
        controlWrapper.stopProgress();
        controlWrapper.stopFadeOut();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks once on release, then resumes progress and the fade-out. dragging is cleared
        // before startProgress so the next setProgress is applied.
        long duration = controlWrapper.getDuration();
        long newPosition = (duration * seekBar.getProgress()) / this.seekBar.getMax();
        controlWrapper.seekTo((int) newPosition);
        dragging = false;
        controlWrapper.startProgress();
        controlWrapper.startFadeOut();
    }


    /**
     * 显示或隐藏图标
     *
     * @param isVisible 是否可见
     * @param anim      动画
     */
    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        // When visible, the bottom bar and centre button are shown (animated if anim is given) and
        // the thin bar is hidden; when hidden, the reverse happens, with the thin bar fading in
        // over 300 ms. The thin bar changes only while bottomProgressVisible is true, so in
        // fullscreen it stays gone.
        if (isVisible) {
            bottomContainer.setVisibility(VISIBLE);

            playCenterView.setVisibility(VISIBLE);
            if (anim != null) {
                bottomContainer.startAnimation(anim);
                playCenterView.startAnimation(anim);
            }
            if (bottomProgressVisible) {
                bottomProgressBar.setVisibility(GONE);
            }
        } else {
                bottomContainer.setVisibility(GONE);
                playCenterView.setVisibility(GONE);
            if (anim != null) {
                bottomContainer.startAnimation(anim);
                playCenterView.startAnimation(anim);
            }
            if (bottomProgressVisible) {
                bottomProgressBar.setVisibility(VISIBLE);
                AlphaAnimation animation = new AlphaAnimation(0f, 1f);
                animation.setDuration(300);
                bottomProgressBar.startAnimation(animation);
            }
        }
    }
}
