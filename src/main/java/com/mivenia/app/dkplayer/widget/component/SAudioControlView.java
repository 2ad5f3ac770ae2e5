/*
 * Runs the control strip of an audio player: it inflates its layout, links the play, replay, retry
 * and speed taps and the seek bar to the attached ControlWrapper, and switches between real views
 * and placeholder ("fake") versions of the seek bar, total time and speed label according to the
 * play state it receives. The controller sends state through onPlayStateChanged and time through
 * setProgress. While a drag is in progress, the dragging flag stops those calls from overriding
 * the user's thumb. The speed button steps through a fixed list, and each state change re-reads
 * the player's rate into speedIndex. setProgress and play-state cases 3, 6 and 7 call
 * controlWrapper directly, so attach must run before the player starts sending events.
 */
package com.mivenia.app.dkplayer.widget.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivenia.app.R;
import com.sylatro.library.util.LogUtil;

import java.util.Arrays;
import java.util.List;

import obfuse.NPStringFog;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.util.PlayerUtils;

public class SAudioControlView extends FrameLayout
        implements IControlComponent, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Playback rates the speed button steps through. onClick advances speedIndex modulo the list
     * size, so after 2.0 the next tap returns to 1.0.
     */
    private final List<Float> speeds = Arrays.asList(1.0f, 1.5f, 2.0f);
    /**
     * Rate that resetSpeed restores. resetSpeed looks it up in speeds by Float equality and falls
     * back to index 0 if it is not found.
     */
    private final float normalSpeed = 1f;
    protected ControlWrapper controlWrapper;
    /**
     * Index into speeds of the rate currently shown. onClick advances it, and updateSpeed and
     * resetSpeed set it again from the player or from normalSpeed.
     */
    private int speedIndex = 0;

    private int position;

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch. While it is set, setProgress
     * ignores updates and the play-state branches neither start nor stop progress updates, so the
     * thumb stays where the user put it.
     */
    private boolean dragging;
    private ImageView playView;
    private ProgressBar loadingView;
    private SeekBar progressSeekBar;
    /**
     * Placeholder seek bar shown in place of progressSeekBar in the non-playing states.
     * disableSeekBarTracking makes it swallow all touches.
     */
    private SeekBar fakeSeekBar;
    private TextView totalTimeView;
    /**
     * Placeholder total-time label shown while totalTimeView is hidden. Its text comes only from
     * setDuration.
     */
    private TextView totalTimeFakeView;
    private TextView currTimeView;
    private TextView titleView;
    private ImageView replayView;
    private ImageView retryView;

    private TextView speedText;
    /**
     * Placeholder speed label shown in place of speedText outside the playing states. This class
     * only changes its visibility.
     */
    private TextView fakeSpeedText;
    private boolean bottomProgressVisible = true;
    private AudioCallback callback;

    /**
     * Each of the three constructors does the same setup: inflate getLayoutId() into this view,
     * look up the child views, attach the click and seek listeners, and show the rate at index 0.
     * They differ only in the arguments passed to FrameLayout.
     */
    public SAudioControlView(@NonNull Context context) {
        super(context);
        setVisibility(VISIBLE);
        // Inflation must come before the findViewById calls. A subclass that overrides getLayoutId
        // must provide the same view ids; otherwise findViewById returns null and the
        // setOnClickListener calls throw.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        totalTimeView = findViewById(R.id.total_time);
        totalTimeFakeView = findViewById(R.id.total_time_fake);
        currTimeView = findViewById(R.id.c_time);
        playView = findViewById(R.id.iv_play);
        titleView = findViewById(R.id.title);
        replayView = findViewById(R.id.iv_replay);
        retryView = findViewById(R.id.iv_retry);
        loadingView = findViewById(R.id.loading);

        playView.setOnClickListener(this);
        progressSeekBar = findViewById(R.id.seekBar);
        fakeSeekBar = findViewById(R.id.seekBarFake);
        speedText = findViewById(R.id.speed);
        fakeSpeedText = findViewById(R.id.speedFake); // 使用第二个 SpeedText

        // The first label uses the Float's own toString, so 1.0f appears as "1.0" followed by the
        // suffix, whereas formatSpeed would give "1".
        speedText.setText(speeds.get(speedIndex) + NPStringFog.decode(""));

        progressSeekBar.setOnSeekBarChangeListener(this);
        // Makes the placeholder bar ignore touches, so it cannot be dragged before the real bar is
        // shown.
        disableSeekBarTracking();

        replayView.setOnClickListener(this);
        retryView.setOnClickListener(this);
        speedText.setOnClickListener(this);
    }

    /**
     * Same setup as the single-argument constructor, after FrameLayout receives attrs.
     */
    public SAudioControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVisibility(VISIBLE);
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        totalTimeView = findViewById(R.id.total_time);
        totalTimeFakeView = findViewById(R.id.total_time_fake);
        currTimeView = findViewById(R.id.c_time);
        playView = findViewById(R.id.iv_play);
        titleView = findViewById(R.id.title);
        replayView = findViewById(R.id.iv_replay);
        retryView = findViewById(R.id.iv_retry);
        loadingView = findViewById(R.id.loading);

        playView.setOnClickListener(this);
        progressSeekBar = findViewById(R.id.seekBar);
        fakeSeekBar = findViewById(R.id.seekBarFake);
        speedText = findViewById(R.id.speed);
        fakeSpeedText = findViewById(R.id.speedFake); // 使用第二个 SpeedText

        speedText.setText(speeds.get(speedIndex) + NPStringFog.decode(""));

        progressSeekBar.setOnSeekBarChangeListener(this);
        disableSeekBarTracking();

        replayView.setOnClickListener(this);
        retryView.setOnClickListener(this);
        speedText.setOnClickListener(this);
    }

    /**
     * Same setup as the single-argument constructor, after FrameLayout receives attrs and
     * defStyleAttr.
     */
    public SAudioControlView(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(VISIBLE);
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        totalTimeView = findViewById(R.id.total_time);
        totalTimeFakeView = findViewById(R.id.total_time_fake);
        currTimeView = findViewById(R.id.c_time);
        playView = findViewById(R.id.iv_play);
        titleView = findViewById(R.id.title);
        replayView = findViewById(R.id.iv_replay);
        retryView = findViewById(R.id.iv_retry);
        loadingView = findViewById(R.id.loading);

        playView.setOnClickListener(this);
        progressSeekBar = findViewById(R.id.seekBar);
        fakeSeekBar = findViewById(R.id.seekBarFake);
        speedText = findViewById(R.id.speed);
        fakeSpeedText = findViewById(R.id.speedFake); // 使用第二个 SpeedText

        speedText.setText(speeds.get(speedIndex) + NPStringFog.decode(""));

        progressSeekBar.setOnSeekBarChangeListener(this);
        disableSeekBarTracking();

        replayView.setOnClickListener(this);
        retryView.setOnClickListener(this);
        speedText.setOnClickListener(this);
    }

    /**
     * Drops the decimal only when the fractional part is zero: 2.0f becomes "2" and 1.5f stays
     * "1.5".
     */
    private String formatSpeed(float speed) {
        int intSpeed = (int) speed;
        if (speed == intSpeed) {
            return String.valueOf(intSpeed);
        } else {
            return String.valueOf(speed);
        }
    }

    /**
     * Sets both time labels to the text for zero and clears the real bar's primary and secondary
     * progress. onPlayStateChanged calls it in cases -1, 0 and 8, 1 (when not dragging) and 5.
     */
    private void resetTimeAndProgress() {
        if (currTimeView != null) {
            currTimeView.setText(PlayerUtils.stringForTime(0));
        }
        if (totalTimeView != null) {
            totalTimeView.setText(NPStringFog.decode("") + PlayerUtils.stringForTime(0));
        }
        progressSeekBar.setProgress(0);
        progressSeekBar.setSecondaryProgress(0);
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    /**
     * Attaches to fakeSeekBar a touch listener that returns true for every event, so the SeekBar's
     * own drag handling never receives them.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void disableSeekBarTracking() {
        // 禁用 总进度 上的触摸事件
        fakeSeekBar.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true; // 返回 true 表示事件已经被消费，不再传递给 SeekBar
                    }
                });
    }

    /**
     * Removes any touch listener from progressSeekBar, leaving the standard SeekBar drag
     * behaviour.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void enableSeekBarTracking() {
        // 恢复 进度 上的触摸事件
        progressSeekBar.setOnTouchListener(null);
    }

    /**
     * Layout inflated by every constructor. A subclass may return another layout as long as it has
     * the same view ids.
     */
    protected int getLayoutId() {
        return R.layout.social_audio_control_view;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. Every branch does nothing if no ControlWrapper has
        // been attached yet.
        int id = v.getId();
        if (id == R.id.iv_play) {
            if (controlWrapper != null) {
                controlWrapper.togglePlay();
            }
        } else if (id == R.id.iv_replay) {
            if (controlWrapper != null) {
                // The replay button passes true to replay, and the retry button below passes
                // false.
                controlWrapper.replay(true);
            }
        } else if (id == R.id.iv_retry) {
            if (controlWrapper != null) {
                controlWrapper.replay(false);
            }
        } else if (id == R.id.speed) {
            if (controlWrapper != null) {
                if (callback != null) {
                    // The optional callback hears about the tap before the rate changes.
                    callback.testClick();
                }
                // Example: at index 2 (2.0) with three speeds, (2 + 1) % 3 = 0 selects 1.0 again.
                speedIndex = (speedIndex + 1) % speeds.size();
                float newSpeed = speeds.get(speedIndex);
                // The label is updated before the new rate is sent to the player. formatSpeed
                // turns 1.5f into "1.5" and 2.0f into "2".
                speedText.setText(formatSpeed(newSpeed) + NPStringFog.decode(""));
                controlWrapper.setSpeed(newSpeed);
            }
        }
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }

    /**
     * Each case changes only the views it names, and any unlisted state changes nothing. What ends
     * up visible can therefore depend on the previous state; case 2, for example, leaves the seek
     * bars as they were.
     */
    @Override
    public void onPlayStateChanged(int playState) {
        // Reads the player's current rate into speedIndex and the label before the branch runs, so
        // a rate set elsewhere shows up. Cases 0 and 8 then override it through resetSpeed.
        updateSpeed();
        switch (playState) {
            // Shows retry with the placeholder bar and speed label, and hides loading and replay.
            // The total-time views are left unchanged.
            case -1:
                LogUtil.d(NPStringFog.decode(""));
                resetTimeAndProgress();
                fakeSeekBar.setVisibility(VISIBLE);
                progressSeekBar.setVisibility(GONE);
                speedText.setVisibility(GONE);
                fakeSpeedText.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
                replayView.setVisibility(GONE);
                retryView.setVisibility(VISIBLE);
                break;
            // Cases 0 and 8 reset everything: times, progress, the play icon, and the rate, which
            // resetSpeed sets back to normalSpeed on the player as well.
            case 0:
            case 8:
                LogUtil.d(NPStringFog.decode(""));
                resetTimeAndProgress();
                fakeSeekBar.setVisibility(VISIBLE);
                progressSeekBar.setVisibility(GONE);
                totalTimeView.setVisibility(GONE);
                totalTimeFakeView.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
                replayView.setVisibility(GONE);
                retryView.setVisibility(GONE);
                playView.setSelected(false);
                resetSpeed();
                speedText.setVisibility(GONE);
                fakeSpeedText.setVisibility(VISIBLE);
                break;
            case 1:
                LogUtil.d(NPStringFog.decode(""));
                // During a drag the bar and times stay as they are. Otherwise the times are zeroed
                // and the placeholder bar replaces the real one.
                if (!dragging) {
                    LogUtil.d(NPStringFog.decode(""));
                    resetTimeAndProgress();
                    fakeSeekBar.setVisibility(VISIBLE);
                    progressSeekBar.setVisibility(GONE);
                }
                totalTimeFakeView.setVisibility(VISIBLE);
                totalTimeView.setVisibility(GONE);
                speedText.setVisibility(GONE);
                fakeSpeedText.setVisibility(VISIBLE);
                loadingView.setVisibility(VISIBLE);
                replayView.setVisibility(GONE);
                retryView.setVisibility(GONE);
                break;
            // Case 2 only hides loading and retry and keeps the placeholder total time. It leaves
            // seek-bar and speed-label visibility unchanged.
            case 2:
                LogUtil.d(NPStringFog.decode(""));
                loadingView.setVisibility(GONE);
                totalTimeFakeView.setVisibility(VISIBLE);
                totalTimeView.setVisibility(GONE);
                retryView.setVisibility(GONE);
                break;
            // Case 3 selects the play icon and swaps in the real bar, total time and speed label.
            // Progress updates restart only when no drag is active, because onStopTrackingTouch
            // restarts them itself.
            case 3:
                LogUtil.d(NPStringFog.decode("") + dragging);
                playView.setSelected(true);
                fakeSeekBar.setVisibility(GONE);
                if (!dragging) {
                    progressSeekBar.setVisibility(VISIBLE);
                }
                totalTimeFakeView.setVisibility(GONE);
                totalTimeView.setVisibility(VISIBLE);
                speedText.setVisibility(VISIBLE);
                fakeSpeedText.setVisibility(GONE);
                if (!dragging) {
                    controlWrapper.startProgress();
                }
                replayView.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                retryView.setVisibility(GONE);
                break;
            // Case 4 deselects the play icon but keeps the real bar and labels visible. It does
            // not stop progress updates.
            case 4:
                LogUtil.d(NPStringFog.decode(""));
                playView.setSelected(false);
                fakeSeekBar.setVisibility(GONE);
                progressSeekBar.setVisibility(VISIBLE);
                totalTimeFakeView.setVisibility(GONE);
                totalTimeView.setVisibility(VISIBLE);
                speedText.setVisibility(VISIBLE);
                fakeSpeedText.setVisibility(GONE);
                replayView.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                retryView.setVisibility(GONE);
                break;
            // Case 5 shows replay with the real bar at zero, while the total time switches back to
            // the placeholder label.
            case 5:
                LogUtil.d(NPStringFog.decode(""));
                resetTimeAndProgress();
                playView.setSelected(false);
                progressSeekBar.setProgress(0);
                progressSeekBar.setSecondaryProgress(0);
                totalTimeFakeView.setVisibility(VISIBLE);
                totalTimeView.setVisibility(GONE);
                progressSeekBar.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
                replayView.setVisibility(VISIBLE);
                retryView.setVisibility(GONE);
                break;
            // Case 6 shows the loading spinner over the real controls and, unless a drag is
            // active, stops progress updates. The play icon follows controlWrapper.isPlaying().
            case 6:
                playView.setSelected(controlWrapper.isPlaying());
                fakeSeekBar.setVisibility(GONE);
                fakeSpeedText.setVisibility(GONE);
                speedText.setVisibility(VISIBLE);
                totalTimeFakeView.setVisibility(GONE);
                totalTimeView.setVisibility(VISIBLE);
                progressSeekBar.setVisibility(VISIBLE);
                if (!dragging) {
                    controlWrapper.stopProgress();
                }
                replayView.setVisibility(GONE);
                retryView.setVisibility(GONE);
                loadingView.setVisibility(VISIBLE);
                break;
            // Case 7 matches case 6 but hides loading and restarts progress updates.
            case 7:
                playView.setSelected(controlWrapper.isPlaying());
                fakeSeekBar.setVisibility(GONE);
                fakeSpeedText.setVisibility(GONE);
                speedText.setVisibility(VISIBLE);
                progressSeekBar.setVisibility(VISIBLE);
                totalTimeFakeView.setVisibility(GONE);
                totalTimeView.setVisibility(VISIBLE);
                if (!dragging) {
                    controlWrapper.startProgress();
                }
                replayView.setVisibility(GONE);
                retryView.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    /**
     * Only user drags update the current-time label; the player does not seek until
     * onStopTrackingTouch. Example: duration 200000, progress 250 and max 1000 give 200000 * 250 /
     * 1000 = 50000.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        if (controlWrapper != null) {
            long duration = controlWrapper.getDuration();
            // duration is a long, so the product is computed in long arithmetic and does not
            // overflow int for long media.
            long newPosition = (duration * progress) / progressSeekBar.getMax();
            if (currTimeView != null) {
                currTimeView.setText(PlayerUtils.stringForTime((int) newPosition));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        LogUtil.d(NPStringFog.decode("") + dragging);
        // The drag is recorded only when a wrapper is attached. Stopping progress updates keeps
        // setProgress from moving the thumb while the user drags it.
        if (controlWrapper != null) {
            dragging = true;
            controlWrapper.stopProgress();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        LogUtil.d(NPStringFog.decode("") + dragging);
        if (controlWrapper != null) {
            long duration = controlWrapper.getDuration();
            // Same proportion as onProgressChanged, using the released bar's progress and
            // progressSeekBar's max.
            long newPosition = (duration * seekBar.getProgress()) / progressSeekBar.getMax();
            controlWrapper.seekTo((int) newPosition);
            controlWrapper.startProgress();
            // dragging is cleared after startProgress, and the callback is then told the drag has
            // ended.
            dragging = false;
            if (callback != null) {
                callback.isDragging(dragging);
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    /**
     * Looking up autoboxed 1f in speeds finds index 0. The label gets a fixed text from
     * NPStringFog.decode instead of a formatted normalSpeed.
     */
    public void resetSpeed() {
        speedIndex = speeds.indexOf(normalSpeed);
        if (speedIndex == -1) {
            speedIndex = 0;
        }

        if (speedText != null) {
            speedText.setText(NPStringFog.decode(""));
        }
        if (controlWrapper != null) {
            controlWrapper.setSpeed(normalSpeed);
        }
    }

    public void setCallback(AudioCallback callback) {
        this.callback = callback;
    }

    /**
     * After this call, a tap anywhere on this view calls controlWrapper.start(), so attach must
     * have run before the tap.
     */
    public void setClickStart() {
        setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(NPStringFog.decode(""), "");
                        controlWrapper.start();
                    }
                });
    }

    /**
     * Sets only the placeholder total time; setProgress fills totalTimeView.
     */
    @SuppressLint("")
    public void setDuration(Integer duration) {
        totalTimeFakeView.setText(NPStringFog.decode("") + PlayerUtils.stringForTime(duration));
    }

    /**
     * A null argument is ignored and the previous value is kept.
     */
    public void setPosition(Integer position) {
        if (position != null) {
            this.position = position;
        }
    }

    // 设置进度
    @Override
    @SuppressLint("")
    public void setProgress(int duration, int position) {
        // Skipped while dragging, so the thumb and the current-time label keep the user's choice.
        if (dragging) {
            return;
        }

        if (progressSeekBar != null) {
            // A zero or negative duration disables the bar instead of being divided by.
            if (duration > 0) {
                progressSeekBar.setEnabled(true);
                // Double arithmetic avoids integer truncation: position 30000, duration 120000 and
                // max 1000 give 0.25 * 1000 = 250.
                int progress = (int) (1.0 * position / duration * progressSeekBar.getMax());
                progressSeekBar.setProgress(progress);
            } else {
                progressSeekBar.setEnabled(false);
            }
            // Requires an attached ControlWrapper. A buffered percentage of 95 or more fills the
            // secondary bar to max; below that the percentage is multiplied by ten, so 40 becomes
            // 400.
            int percent = controlWrapper.getBufferedPercentage();
            if (percent >= 95) { // 解决缓冲进度不能100%问题
                progressSeekBar.setSecondaryProgress(progressSeekBar.getMax());
            } else {
                progressSeekBar.setSecondaryProgress(percent * 10);
            }
        }
        // Both labels are refreshed even when duration is zero, so they then show the text for
        // zero.
        if (totalTimeView != null) {
            totalTimeView.setText(NPStringFog.decode("") + PlayerUtils.stringForTime(duration));
        }
        if (currTimeView != null) {
            currTimeView.setText(PlayerUtils.stringForTime(position));
        }
    }

    public void setTitle(String title) {
        if (title != null) {
            titleView.setText(title);
        }
    }

    public void showBottomProgress(boolean show) {
        bottomProgressVisible = show;
    }

    /**
     * Looks up the player's rate in speeds by Float equality. A rate not in the list, such as
     * 1.25, sets speedIndex to 0 while the label still shows 1.25, so the next tap moves to 1.5.
     */
    public void updateSpeed() {
        if (controlWrapper != null) {
            float currentSpeed = controlWrapper.getSpeed();
            speedIndex = speeds.indexOf(currentSpeed);
            if (speedIndex == -1) {
                speedIndex = 0; // 默认选从1.0开始
            }
            speedText.setText(formatSpeed(currentSpeed) + NPStringFog.decode(""));
        }
    }

    /**
     * Optional listener registered through setCallback. testClick fires on each speed tap while a
     * wrapper is attached, and isDragging fires with false when a drag ends.
     */
    public interface AudioCallback {

        void isDragging(boolean isDrag);

        void testClick();
    }
}
