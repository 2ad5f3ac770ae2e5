/*
 * Draws a compact control bar for ad videos, with time labels, a play/pause button and a mute
 * button, and keeps mute in step with a cached setting and the device's media volume. The view
 * starts hidden, and the setVisibility override ties a volume broadcast receiver to visibility, so
 * the receiver is registered only while the bar is shown. Every play-state change first reapplies
 * the cached mute setting through reSetting. After that, state 3 shows the bar and starts
 * progress, and several other states hide it. A volume change writes the cache, and the mute
 * button toggles the player and posts a mute event on the event bus.
 */
package com.mivenia.app.dkplayer.widget.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivenia.app.R;
import com.mivenia.app.model.MuteByTag;
import com.mivenia.app.utils.CacheUtil;
import com.sylatro.library.rxbus.EventInfo;
import com.sylatro.library.rxbus.RxBus;
import com.sylatro.library.rxbus.RxEvent;

import obfuse.NPStringFog;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.util.PlayerUtils;

public class SAdsControlView extends FrameLayout implements IControlComponent, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private final TextView totalTimeView;
    private final TextView currentTimeView;
    private final ImageView playButton;
    private final ImageView muteButton;
    protected ControlWrapper controlWrapper;

    /**
     * While true, setProgress leaves the time labels untouched; onStartTrackingTouch sets it.
     */
    private boolean userTracking;
    /**
     * Changed by player states 10 and 11 and by showBottomProgress.
     */
    private boolean bottomProgressEnabled = true;
    private AudioManager audioManager;
    /**
     * Non-null exactly while a receiver is registered, and registerReceiver uses that to skip a
     * second registration.
     */
    private VolumeBroadcastReceiver volumeReceiver;
    private String tabId;

    public SAdsControlView(@NonNull Context context) {
        super(context);
        // This call goes through the overriding setVisibility, so it runs unregisterReceiver while
        // no receiver exists; the try/catch there absorbs the failure and the field stays null.
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        // syncMuteWithVolume reads the media stream's current and maximum volume from this.
        audioManager = getContext().getSystemService(AudioManager.class);
        totalTimeView = findViewById(R.id.total_time);
        currentTimeView = findViewById(R.id.c_time);
        playButton = findViewById(R.id.iv_play);
        muteButton = findViewById(R.id.iv_mute);
        playButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
    }

    public SAdsControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        audioManager = getContext().getSystemService(AudioManager.class);
        totalTimeView = findViewById(R.id.total_time);
        currentTimeView = findViewById(R.id.c_time);
        playButton = findViewById(R.id.iv_play);
        muteButton = findViewById(R.id.iv_mute);
        playButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
    }

    public SAdsControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        audioManager = getContext().getSystemService(AudioManager.class);
        totalTimeView = findViewById(R.id.total_time);
        currentTimeView = findViewById(R.id.c_time);
        playButton = findViewById(R.id.iv_play);
        muteButton = findViewById(R.id.iv_mute);
        playButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
    }

    /**
     * 设置布局文件，用于子类自定义
     */
    protected int getLayoutId() {
        return R.layout.social_ads_vod_control_view;
    }

    private void refreshScreenState() {
        int screenOrientation = PlayerUtils.scanForActivity(getContext()).getRequestedOrientation();
        int paddingCutout = controlWrapper.getCutoutHeight();
        if (controlWrapper != null) {
            boolean isFullScreen = controlWrapper.isFullScreen();
        }
    }

    /**
     * 横竖屏切换
     */
    private void toggleFullScreen() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        // The activity is found by walking up from this view's context, and the wrapper switches
        // full screen based on video size.
        controlWrapper.toggleFullScreenByVideoSize(activity);
        refreshScreenState();
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    public void registerReceiver() {
        // The guard matters because state 3 calls setVisibility(VISIBLE) each time it arrives, and
        // registering twice would attach two receivers.
        if (volumeReceiver != null) {
            // already registered
            return;
        }
        volumeReceiver = new VolumeBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // The filter holds one action, and onReceive checks for the same action string again.
        filter.addAction(NPStringFog.decode(""));
        getContext().registerReceiver(volumeReceiver, filter);
    }
    public void unregisterReceiver() {
        try {
            // Unregistering a receiver that is not registered throws, for example on the
            // constructor's first GONE; the exception is only logged.
            getContext().unregisterReceiver(volumeReceiver);
        }catch (Exception e) {
            e.printStackTrace();
        }
        // The field is cleared even after a failure, so the next registerReceiver always registers
        // afresh.
        volumeReceiver = null;
    }

    @Override
    public void setVisibility(int visibility) {
        // The visibility is applied first, then the receiver follows it: registered on VISIBLE,
        // unregistered on both INVISIBLE and GONE.
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            registerReceiver();

        } else {
            unregisterReceiver();

        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Runs before the switch, so every play-state change reapplies the cached mute value to
        // the player and the mute button.
        reSetting();
        switch (playState) {
            case -1:
            case 0:
            case 1:
            case 2:
            case 5:
            case 8:
                // Hiding also unregisters the volume receiver through the setVisibility override.
                setVisibility(GONE);
                break;
            case 3:
                playButton.setSelected(true);
                if (bottomProgressEnabled) {
                    if (controlWrapper.isShowing()) {

                    }
                }
                // Showing the bar registers the volume receiver, and the wrapper is then asked to
                // start progress updates.
                this.setVisibility(VISIBLE);
                controlWrapper.startProgress();
                break;
            case 4:
                playButton.setSelected(false);
                break;
            case 6:
                // States 6 and 7 both sync the button with the real playing flag; 6 stops the
                // progress updates and 7 restarts them.
                playButton.setSelected(controlWrapper.isPlaying());
                controlWrapper.stopProgress();
                break;
            case 7:
                playButton.setSelected(controlWrapper.isPlaying());
                controlWrapper.startProgress();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        // State 10 reveals both time labels and enables the flag, while 11 only clears the flag
        // and leaves the labels as they were.
        switch (playerState) {
            case 10:
                totalTimeView.setVisibility(VISIBLE);
                currentTimeView.setVisibility(VISIBLE);
                bottomProgressEnabled = true;
                break;
            case 11:
                bottomProgressEnabled = false;
                break;
        }
    }

    @SuppressLint("")
    @Override
    public void setProgress(int duration, int position) {
        // Skipping updates while the user drags keeps the labels from jumping back to the player's
        // position.
        if (userTracking) {
            return;
        }

        if (totalTimeView != null) {
            totalTimeView.setText(PlayerUtils.stringForTime(duration));
        }
        if (currentTimeView != null) {
            currentTimeView.setText(PlayerUtils.stringForTime(position) + NPStringFog.decode(""));
        }
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        // A locked control counts as not visible; no animation is passed.
        onVisibilityChanged(!isLocked, null);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // Controls are hidden before the full-screen switch.
        if (viewId == R.id.fullscreen) {
            controlWrapper.hide();
            toggleFullScreen();
        } else if (viewId == R.id.iv_play) {
            controlWrapper.togglePlay();
        } else if (viewId == R.id.iv_mute) {
            // Flips the player's mute state and makes the button's selected state show the new
            // value.
            if (controlWrapper != null) {
                boolean muted = controlWrapper.isMute();
                controlWrapper.setMute(!muted);
                muteButton.setSelected(!muted);
            }
            // Sends the wrapper's mute state as read after the toggle, so listeners receive the
            // new value.
            RxBus.getInstance().send(RxEvent.MainEvent.MUTE_EVENT, new EventInfo(controlWrapper.isMute()));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Progress updates and the fade-out timer are both stopped, so the bar neither refreshes
        // nor hides during the drag.
        userTracking = true;
        controlWrapper.stopProgress();
        controlWrapper.stopFadeOut();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void showBottomProgress(boolean isShow) {
        // Overrides the same flag that player states 10 and 11 set, so whichever runs last wins.
        bottomProgressEnabled = isShow;
    }

    private class VolumeBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (NPStringFog.decode("").equals(action)) {

                // A missing extra yields -1, which matches no case, so only a change to
                // STREAM_MUSIC triggers syncing.
                int streamType = intent.getIntExtra(NPStringFog.decode(""), -1);
                switch (streamType) {
                    case AudioManager.STREAM_MUSIC:
                        //媒体音量改变才通知调节音量
                        syncMuteWithVolume();
                        break;
                }
            }
        }
    }

    private void syncMuteWithVolume() {
        // Casting before dividing forces float division: volume 5 of max 15 gives about 0.333,
        // whereas int division would give 0 and wrongly count as silent.
        float volumePercent = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (volumePercent == 0f) {
            // Only an exact 0 counts as muted; the choice is stored as JSON in the cache, and
            // reSetting then reads it back and applies it.
            CacheUtil.INSTANCE.setMuteByTab(com.sylatro.library.ext.Gson.INSTANCE.getGson().toJson(new MuteByTag(2, true)));
        } else {
            CacheUtil.INSTANCE.setMuteByTab(com.sylatro.library.ext.Gson.INSTANCE.getGson().toJson(new MuteByTag(2, false)));
        }
        reSetting();
        Log.d(NPStringFog.decode(""), String.valueOf(volumePercent));
    }

    public void setTabId(String tabId) {
        // A null argument is ignored, keeping the earlier tab id.
        if (tabId != null) {
            this.tabId = tabId;
        }
    }

    public void reSetting() {
        MuteByTag muteByTag = CacheUtil.INSTANCE.getMuteByTab();
        // Nothing is applied unless a cached value exists, the button is present and attach has
        // already run.
        if (muteByTag != null && muteButton != null) {
            if (controlWrapper != null) {
                controlWrapper.setMute(muteByTag.isMute());
                this.muteButton.setSelected(muteByTag.isMute());
                String str = String.valueOf(muteByTag.isMute());
                Log.d(NPStringFog.decode(""), str);
            }
        }
    }
}
