/*
 * A mute toggle overlay for a video player controller: clicking the icon flips the player's mute
 * flag through the attached ControlWrapper, mirrors it in the icon's selected state and posts the
 * result on RxBus. A stored mute setting read from CacheUtil is re-applied on every play-state
 * change. While the view is visible, a broadcast receiver watches music-stream volume changes,
 * writes a muted or unmuted setting and re-applies it. The view shows in full screen when controls
 * are showing and unlocked, and hides otherwise; its root margins are adjusted when the screen has
 * a cutout. attach must come before player or lock state callbacks, which read controlWrapper.
 */
package com.mivenia.app.dkplayer.widget.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BaseBundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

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

public class MuteView extends FrameLayout implements IControlComponent {

    /**
     * Player control set by attach; null until then, so clicks before attach do not change the
     * player's mute state.
     */
    private ControlWrapper controlWrapper;
    ImageView muteIcon;
    /**
     * Set in onAttachedToWindow and cleared in onDetachedFromWindow.
     */
    private boolean attachedToWindow;
    private FrameLayout rootLayout;

    /**
     * Replaced each time the view becomes visible through the setVisibility override.
     */
    private VolumeBroadcastReceiver volumeReceiver;
    private AudioManager audioManager;

    public MuteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // This goes through the setVisibility override below, so the volume receiver is already
        // registered during construction.
        setVisibility(VISIBLE);
        LayoutInflater.from(getContext()).inflate(R.layout.social_layout_mute_view, this, true);
        audioManager = getContext().getSystemService(AudioManager.class);
        muteIcon = findViewById(R.id.iv_mute);
        rootLayout = findViewById(R.id.ll_root);

        muteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlWrapper != null) {
                    // The new value is derived from the player's flag, not the icon, so the icon
                    // follows the player; for example, an unmuted player gives muted=true and a
                    // selected icon.
                    boolean muted = !controlWrapper.isMute();
                    controlWrapper.setMute(muted);
                    muteIcon.setSelected(muted);
                }
                // The event carries the player's mute state after the toggle.
                RxBus.getInstance().send(RxEvent.MainEvent.MUTE_EVENT,new EventInfo(controlWrapper.isMute()));
            }
        });
    }

    public MuteView(@NonNull Context context) {
        super(context);
        setVisibility(VISIBLE);
        LayoutInflater.from(getContext()).inflate(R.layout.social_layout_mute_view, this, true);
        audioManager = getContext().getSystemService(AudioManager.class);
        muteIcon = findViewById(R.id.iv_mute);
        rootLayout = findViewById(R.id.ll_root);

        muteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlWrapper != null) {
                    // 切换静音
                    boolean isMuted = !controlWrapper.isMute();
                    controlWrapper.setMute(isMuted);
                    muteIcon.setSelected(isMuted);
                }
                RxBus.getInstance().send(RxEvent.MainEvent.MUTE_EVENT,new EventInfo(controlWrapper.isMute()));
            }
        });
    }


    public MuteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(VISIBLE);
        LayoutInflater.from(getContext()).inflate(R.layout.social_layout_mute_view, this, true);
        audioManager = getContext().getSystemService(AudioManager.class);
        muteIcon = findViewById(R.id.iv_mute);
        rootLayout = findViewById(R.id.ll_root);
        muteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlWrapper != null) {
                    // 切换静音
                    boolean isMuted = !controlWrapper.isMute();
                    controlWrapper.setMute(isMuted);
                    muteIcon.setSelected(isMuted);
                }
                RxBus.getInstance().send(RxEvent.MainEvent.MUTE_EVENT,new EventInfo(controlWrapper.isMute()));
            }
        });
    }


    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!attachedToWindow) {
            attachedToWindow = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (attachedToWindow) {
            attachedToWindow = false;
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        if (isVisible) {
            // Acts only when visibility actually changes, so the animation is not replayed on a
            // view already in the target state.
            if (getVisibility() == GONE) {
                setVisibility(VISIBLE);
                if (anim != null) {
                    startAnimation(anim);
                }
            }
        } else {
            if (getVisibility() == VISIBLE) {
                setVisibility(GONE);
                if (anim != null) {
                    startAnimation(anim);
                }
            }
        }
    }

    public void registerReceiver() {
        // Unregistering first keeps only one receiver registered when VISIBLE is set repeatedly.
        unregisterReceiver();
        volumeReceiver = new VolumeBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(NPStringFog.decode(""));
        getContext().registerReceiver(volumeReceiver, filter);
    }

    public void unregisterReceiver() {
        // Android throws when a receiver is not registered, for example on the first call or when
        // hiding twice; catching it lets hide calls repeat harmlessly.
        try {
            getContext().unregisterReceiver(volumeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Re-applies the cached mute flag before visibility is decided, so every play-state change
        // picks up the stored setting.
        reSetting();
        // error, idle, preparing, prepared, completed, start aborted
        switch (playState) {
            // States not listed here leave the visibility unchanged.
            case -1:
            case 0:
            case 1:
            case 2:
            case 5:
            case 8:
                setVisibility(GONE);
                break;
        }
    }


    @Override
    public void onPlayerStateChanged(int playerState) {
        // 11: full screen
        if (playerState == 11) {
            // In full screen the button appears only while the controller shows its controls and
            // the screen is not locked.
            if (controlWrapper.isShowing() && !controlWrapper.isLocked()) {
                setVisibility(VISIBLE);
            }
        } else {
            setVisibility(GONE);
        }
        // Margins are recalculated on every player-state change, so they follow each switch into
        // or out of full screen.
        adjustForCutout(playerState);


    }

    @Override
    public void setProgress(int duration, int position) {}

    @Override
    public void onLockStateChanged(boolean isLocked) {
        // Outside full screen the lock state does not affect this view.
        if (controlWrapper.isFullScreen()) {
            setVisibility(isLocked ? GONE : VISIBLE);
        }
    }

    private void adjustForCutout(int playerState) {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        // The cast assumes rootLayout sits in a FrameLayout parent; the params are changed in
        // place and reapplied with setLayoutParams at the end.
        FrameLayout.LayoutParams params = (LayoutParams) rootLayout.getLayoutParams();
        // Without a host Activity or a cutout, the margins from the layout stay unchanged.
        if (activity != null && controlWrapper.hasCutout()) {
            activity.getRequestedOrientation();
            int cutoutHeight = controlWrapper.getCutoutHeight();

            // When getVideoType() is false, only the top and right margins are set; full screen
            // gives a top margin of 26dp and a right margin of 8dp.
            if (!controlWrapper.getVideoType()) {
                if (playerState == 11) {
                    params.setMargins(0, dipToPx(26), dipToPx(8), 0);
                    Log.d(NPStringFog.decode(""), NPStringFog.decode(""));

                } else {
                    params.setMargins(0, dipToPx(8), dipToPx(10), 0);
                    Log.d(NPStringFog.decode(""), NPStringFog.decode(""));
                }
            } else {
                if (controlWrapper.getVideoType() == false) {
                    params.setMargins(0, 0, 0, 0);
                } else if (playerState == 11) {
                    // The left margin equals the cutout height in pixels, so the icon clears the
                    // cutout; full screen adds a top margin of 10dp and a right margin of 40dp.
                    params.setMargins(cutoutHeight, dipToPx(10), dipToPx(40), 0);
                    Log.d(NPStringFog.decode(""), NPStringFog.decode(""));

                } else {
                    params.setMargins(cutoutHeight, dipToPx(8), dipToPx(10), 0);
                    Log.d(NPStringFog.decode(""), NPStringFog.decode(""));
                }
            }
            rootLayout.setLayoutParams(params);
        }
    }

    public int dipToPx(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 26dp at density
        // 2.75 gives 71.5 + 0.5 = 72px.
        return (int)(dp * scale + 0.5f);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            registerReceiver();
        } else {
            unregisterReceiver();
        }
    }


    private class VolumeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the matching action is handled, and only for the music stream; when the extra
            // is missing, the default of -1 never equals STREAM_MUSIC.
            if (NPStringFog.decode("").equals(action)) {
                int streamType = intent.getIntExtra(NPStringFog.decode(""), -1);
                if (streamType == AudioManager.STREAM_MUSIC) {
                    syncMuteWithVolume();
                }

            }
        }
    }

    private void syncMuteWithVolume() {
        float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Float division, so a current volume of zero is the only case treated as muted; for
        // example, 3 of 15 gives 0.2 and stores unmuted.
        float volumeFraction = currentVolume / maxVolume;
        if (volumeFraction == 0.0f) {
            // The setting is stored as Gson JSON through CacheUtil, then reSetting reads it back
            // and applies it to the player and icon.
            CacheUtil.INSTANCE.setMuteByTab(com.sylatro.library.ext.Gson.INSTANCE.getGson().toJson(new MuteByTag(2,true)));

        } else {
            CacheUtil.INSTANCE.setMuteByTab(com.sylatro.library.ext.Gson.INSTANCE.getGson().toJson(new MuteByTag(2,false)));
        }
        reSetting();
        Log.d(NPStringFog.decode(""), String.valueOf(volumeFraction));
    }

    public void reSetting(){
        // Nothing is applied when there is no cached value or before attach.
        MuteByTag muteByTag=CacheUtil.INSTANCE.getMuteByTab();
        if(muteByTag!=null){
            if(controlWrapper!=null){
                controlWrapper.setMute(muteByTag.isMute());
                muteIcon.setSelected(muteByTag.isMute());
                Log.d(NPStringFog.decode(""), String.valueOf(muteByTag.isMute()));
            }

        }
    }

    /**
     * Sets the given icon drawable's level to a percentage built from two integer extras; integer
     * division truncates, so 45 of 50 gives 90 and 1 of 3 gives 33.
     */
    private static class BatteryReceiver extends BroadcastReceiver {

        private final ImageView batteryIcon;

        public BatteryReceiver(ImageView batteryIcon) {
            this.batteryIcon = batteryIcon;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            BaseBundle extras = intent.getExtras();
            if (extras == null) return;
            int current = extras.getInt(NPStringFog.decode(""));
            int total = extras.getInt(NPStringFog.decode(""));
            int percent = current * 100 / total;
            batteryIcon.getDrawable().setLevel(percent);
        }
    }

    /**
     * A single-method callback for back clicks.
     */
    public interface TitleViewCallback {
        void onClickBack();
    }
}
