/*
 * A full-screen settings panel for the video player: it inflates one layout and ties its controls
 * to the system and to callbacks set by the host. The volume and brightness bars write straight to
 * AudioManager and to the host Activity's window, and a broadcast receiver and a settings observer
 * keep both bars in step with outside changes while the panel is visible. Speed is handled twice:
 * a radio group that reports fixed rates through Callback, and a stepper that walks speedList,
 * saves the label to SharedPreferences and updates doublePlaySpeed. Two skip bars report positions
 * through SkipCallBack and show them as time text. setVisibility starts and stops the listeners,
 * and the click handlers need the callbacks and flags set first.
 */
package com.tencent.liteav.demo.superplayer.ui.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.tencent.liteav.demo.superplayer.R;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerGlobalConfig;
import com.tencent.liteav.demo.superplayer.ui.player.AbsPlayer;
import com.tencent.liteav.demo.superplayer.ui.player.WindowPlayerSettingsPop;

import java.util.ArrayList;
import java.util.Arrays;

import obfuse.NPStringFog;

/**
 * Registered as listener for the speed radio group and for the mirror switch; the panel consumes
 * every touch so taps never reach the player below it.
 */
public class VodMoreViewFullScreen extends RelativeLayout implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {

    private static final String EXTRA_VOLUME_STREAM_TYPE = "";
    private static final String VOLUME_CHANGED_ACTION = "";
    /**
     * Ordered list of speed labels; the stepper buttons move one index down or up in this list, so
     * its order is the order the user steps through.
     */
    private final ArrayList<String> speedList = new ArrayList<>(Arrays.asList(NPStringFog.decode(""),"",NPStringFog.decode(""),"",NPStringFog.decode(""),""));
    private LinearLayout mLayoutSpeed;
    private LinearLayout mLayoutMirror;
    private Context mContext;
    private Callback mCallback;
    private RadioGroup mRadioGroup;
    private RadioButton mRbSpeed1;
    private RadioButton mRbSpeed125;
    private RadioButton mRbSpeed15;
    private RadioButton mRbSpeed2;
    private RadioButton mRbSpeed3;
    private RadioButton mRbSpeed4;
    private Switch mSwitchMirror;
    private VolumeBroadcastReceiver mVolumeBroadcastReceiver;
    private SeekBar mSeekBarVolume;
    private SeekBar mSeekBarLight;
    private AudioManager mAudioManager;
    /**
     * PIP state as last given through setIsOpen; the PIP click handler unboxes it, so it must be
     * set before the icon is tapped.
     */
    private Boolean isOpen;
    private ImageView ivPIP;
    private ImageView ivSwitchAccelerate;
    /**
     * Hardware-acceleration state as last given through setIsAccelerate; unboxed by the
     * acceleration click handler, so it must be set before a tap.
     */
    private Boolean isAccelerate;
    private SkipCallBack skipCallBack;

    private LinearLayout llSkipStart;
    private LinearLayout llSkipEnd;
    private SeekBar superplayer_sb_start;
    private SeekBar superplayer_sb_end;
    private ImageView iv_speed_resuce;
    private ImageView tv_speed_add;
    private TextView tv_speed_value;
    private TextView tv_voice;
    private TextView tv_light;
    private TextView tvStartValue;
    private TextView tvEndValue;
    /**
     * Skip-intro position in seconds, as read by formattedTime, kept in step with the start bar
     * and with the setters.
     */
    private int startValue;
    /**
     * Skip-outro position in seconds, kept in step with the end bar and with the setters.
     */
    private int endValue;
    private ClickSkipStartEndCallBack clickSkipStartEndCallBack;
    private WindowPlayerSettingsPop.CloseListener mCloseListener;
    /**
     * Speed chosen with the stepper; null until a constructor, a stepper tap or setDoublePlaySpeed
     * gives it a value.
     */
    public Float doublePlaySpeed;
    /**
     * Replaced with a new observer each time the panel becomes visible; hiding stops only the one
     * held here.
     */
    private BrightnessObserver brightnessObserver;

    public VodMoreViewFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout-inflated instances have no speed passed in, so init takes the label from
        // SharedPreferences instead.
        init(context, null);
    }

    public VodMoreViewFullScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, null);
    }

    public VodMoreViewFullScreen(Context context, Float doublePlaySpeed) {
        super(context);
        this.doublePlaySpeed = doublePlaySpeed;
        // init stores the speed again and uses it for the label instead of the saved preference.
        init(context, doublePlaySpeed);
    }

    private String asTwoDigit(long value) {
        // Picks one of two prefixes depending on whether the value is below 10, then appends the
        // number, so every part of the time string has a steady width.
        return (value < 10 ? NPStringFog.decode("") : NPStringFog.decode("")) + String.valueOf(value);
    }

    // 转换时间单位 秒->时分秒
    private String formattedTime(long time) {
        // Splits seconds into hours, minutes and seconds; 3725 gives hour 1, minute 2, second 5,
        // and the hour part is left out entirely when it is 0. Negative input returns this initial
        // string unchanged.
        String formattedStr =NPStringFog.decode("");
        if (time < 0)
            return formattedStr;

        long temp = 0l;
        temp = time;
        long hour = temp / (60 * 60);
        temp %= (60 * 60);
        long minute = temp / 60;
        temp %= 60;
        long second = temp;
        formattedStr = (hour == 0 ? "" : asTwoDigit(hour) + NPStringFog.decode("")) + asTwoDigit(minute) + NPStringFog.decode("") + asTwoDigit(second);
        return formattedStr;
    }

    private void init(Context context, Float doublePlaySpeed) {
        mContext = context;
        // Inflating into this view must come first; every findViewById below looks inside the
        // inflated layout.
        LayoutInflater.from(context).inflate(R.layout.superplayer_more_fullscreen_popup_view, this);

        mLayoutSpeed = findViewById(R.id.superplayer_ll_speed);
        mRadioGroup =  findViewById(R.id.superplayer_rg);
        mRbSpeed1 = findViewById(R.id.superplayer_rb_speed1);
        mRbSpeed125 =  findViewById(R.id.superplayer_rb_speed125);
        mRbSpeed15 =  findViewById(R.id.superplayer_rb_speed15);
        mRbSpeed2 =  findViewById(R.id.superplayer_rb_speed2);
        mRbSpeed3 =  findViewById(R.id.superplayer_rb_speed3);
        mRbSpeed4 =  findViewById(R.id.superplayer_rb_speed4);

        ivPIP = findViewById(R.id.iv_pip);

        // From here on, checking any speed radio button, including from code, runs
        // onCheckedChanged and so reaches the callback.
        mRadioGroup.setOnCheckedChangeListener(this);

        mSeekBarVolume =  findViewById(R.id.superplayer_sb_audio);
        mSeekBarLight =  findViewById(R.id.superplayer_sb_light);

        mLayoutMirror =  findViewById(R.id.superplayer_ll_mirror);
        mSwitchMirror =  findViewById(R.id.superplayer_switch_mirror);

        ivSwitchAccelerate = findViewById(R.id.iv_switch_accelerate);

        mSeekBarVolume.setOnSeekBarChangeListener(mVolumeChangeListener);
        mSeekBarLight.setOnSeekBarChangeListener(mLightChangeListener);

        mSwitchMirror.setOnCheckedChangeListener(this);

        // The audio service is needed by updateCurrentVolume, which runs a few lines later during
        // this same init.
        mAudioManager = (AudioManager) context.getSystemService(AudioManager.class);
        llSkipStart = findViewById(R.id.ll_skip_start);
        llSkipEnd = findViewById(R.id.ll_skip_end);

        tvStartValue = findViewById(R.id.tv_start_value);
        tvEndValue = findViewById(R.id.tv_end_value);



        tv_voice = findViewById(R.id.tv_voice);
        tv_light = findViewById(R.id.tv_light);

        iv_speed_resuce = findViewById(R.id.iv_speed_resuce);
        // Reads the saved stepper label from private preferences; the same file and key are
        // written by both stepper buttons.
        SharedPreferences sp = context.getSharedPreferences(NPStringFog.decode(""), Context.MODE_PRIVATE);
        String string = sp.getString(NPStringFog.decode(""), "");
       string.replace(NPStringFog.decode(""),"");
        this.tv_speed_value = findViewById(R.id.tv_speed_value);
        // A speed passed to the constructor wins over the saved label.
        if (doublePlaySpeed != null) {
            this.doublePlaySpeed = doublePlaySpeed;
            tv_speed_value.setText(this.doublePlaySpeed + "");
        } else {
            tv_speed_value.setText(string);
        }

        tv_speed_add = findViewById(R.id.tv_speed_add);
        // Both bars are filled from the current system and window values before any listener can
        // fire from a user drag.
        updateCurrentVolume();
        updateCurrentLight();

        iv_speed_resuce.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is looked up in speedList; when it is the first entry or is not found
                // at all, the decrease button does nothing.
                int position = speedList.indexOf(tv_speed_value.getText());
                if (position <= 0) {
                    return;
                }
                tv_speed_value.setText(speedList.get(position - 1));
                SharedPreferences.Editor edit = context.getSharedPreferences(NPStringFog.decode(""), Context.MODE_PRIVATE).edit();
                edit.putString(NPStringFog.decode(""), speedList.get(position - 1));
                // commit writes synchronously, so the next panel instance reads the new label in
                // its init.
                edit.commit();
                // The float is parsed from the chosen label after a replace on it, and that value
                // becomes what getDoublePlaySpeed falls back to.
                VodMoreViewFullScreen.this.doublePlaySpeed = Float.parseFloat(speedList.get(position-1).replace(NPStringFog.decode(""), ""));
            }

        });
        tv_speed_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops only at the last entry; a label not found gives -1, so one tap moves to
                // the first entry of the list.
                int position = speedList.indexOf(tv_speed_value.getText());
                if (position == speedList.size() - 1) {
                    return;
                }
                tv_speed_value.setText(speedList.get(position + 1));
                SharedPreferences.Editor edit = context.getSharedPreferences(NPStringFog.decode(""), Context.MODE_PRIVATE).edit();
                edit.putString(NPStringFog.decode(""), speedList.get(position + 1));
                edit.commit();
                VodMoreViewFullScreen.this.doublePlaySpeed = Float.parseFloat(speedList.get(position +1).replace(NPStringFog.decode(""), ""));
            }
        });
        superplayer_sb_start =  findViewById(R.id.superplayer_sb_start);
        superplayer_sb_start.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for drags and for code calls to setProgress alike, so the callback hears
                // every change of the start bar.
                startValue = progress;
                if (skipCallBack!=null) {
                    skipCallBack.skipStart(startValue);
                }
                // The bar's progress is treated as seconds; 95 is shown as 1 minute 35 seconds.
                String time = formattedTime(progress);
                tvStartValue.setText(time);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        superplayer_sb_end =  findViewById(R.id.superplayer_sb_end);
        superplayer_sb_end.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same handling as the start bar: stores the value, notifies SkipCallBack if set,
                // then shows the formatted time.
                endValue = progress;
                if (skipCallBack != null) {
                    skipCallBack.skipEnd(endValue);
                }
                String time = formattedTime(progress);
                tvEndValue.setText(time);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        ivPIP.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the host to flip the state, then redraws with the stored value; the icon
                // changes only once the host calls setIsOpen with the new state.
                mCallback.onSwitchPIP(!isOpen);
                updatePIP(isOpen);
            }
        });
        ivSwitchAccelerate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with PIP, the host is asked to flip acceleration and the icon follows only
                // after setIsAccelerate is called.
                mCallback.onHWAcceleration(!isAccelerate);
                updateHardwareAccelerate(isAccelerate);
            }
        });
        llSkipStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(NPStringFog.decode(""), "");
                // Passes true for the start row with the label text as it is shown, so the
                // receiver gets the formatted time, not seconds.
                if (clickSkipStartEndCallBack!=null)
                    clickSkipStartEndCallBack.clickSkipStartEnd(true, tvStartValue.getText().toString());
            }
        });
        llSkipEnd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(NPStringFog.decode(""), "");
                // false marks the end row; the label text is passed unchanged.
                if (clickSkipStartEndCallBack!=null)
                    clickSkipStartEndCallBack.clickSkipStartEnd(false, tvEndValue.getText().toString());
            }
        });
    }

    /**
     * 设置手机音量百分比
     *
     * @param progress 进度
     */
    private void updateVolumeProgress(int progress) {
        // The bar's progress is turned into a fraction of its max; with max 100, progress 50 and a
        // stream max of 15, the volume becomes 7 after truncation. Fractions outside 0 to 1 are
        // dropped.
        float percentage = (float) progress / mSeekBarVolume.getMax();
        if (percentage < 0f || percentage > 1f) {
            return;
        }
        if (mAudioManager != null) {
            int currentVolume = (int) (mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * percentage);
            // Flag 0 sets the volume without the system volume panel showing.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        }
        tv_voice.setText(NPStringFog.decode("") + progress);
    }

    private final SeekBar.OnSeekBarChangeListener mVolumeChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags change the system volume; setProgress from updateCurrentVolume must
            // not write back to AudioManager.
            if (fromUser) {
                updateVolumeProgress(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * 更新当前播放器的亮度百分比
     *
     * @param progress 进度
     */
    private void updateBrightProgress(final int progress) {
        // mContext must be an Activity here; brightness is set on its window only, so the system
        // setting is left as it is. Progress 40 gives 0.4.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.screenBrightness = progress / 100.0f;
        // Stored in AbsPlayer so that the next updateCurrentLight starts from this 0 to 100 value
        // instead of reading the window again.
        AbsPlayer.mScreenBrightness=progress;
        ((Activity) mContext).getWindow().setAttributes(lp);
        mSeekBarLight.setProgress(progress);
        tv_light.setText(NPStringFog.decode("") + progress);
    }
    private final SeekBar.OnSeekBarChangeListener mLightChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // Clamps to zero before the value becomes window brightness.
                int progress2=Math.max(progress, 0);
                updateBrightProgress(progress2);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Returning true consumes every touch, including those on empty parts of the panel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 拦截触摸事件
        return true;
    }
    public static float getActivityBrightness(Activity activity) {

        android.view.WindowManager.LayoutParams params = activity.getWindow()

                .getAttributes();
        // This is the window override only, which stays negative until a brightness has been set
        // on the window.
        return params.screenBrightness;

    }
    /**
     * 获取系统亮度
     *
     * @return 系统亮度，获取失败时为 -1
     */
    public static int getSystemBrightness(Context context) {
        // Returns -1 when the context is null or the setting is not found, so callers can test for
        // -1 as failure.
        int systemBrightness=-1;
        if(context!=null){
        try {
            systemBrightness = Settings.System.getInt(context.getContentResolver(), NPStringFog.decode(""));
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        }
        return systemBrightness;
    }

    private void updateCurrentLight() {
        // Falls back step by step: the value kept in AbsPlayer, then the window's brightness, then
        // the system setting.
        if (AbsPlayer.mScreenBrightness == -1) {
            AbsPlayer.mScreenBrightness = getActivityBrightness((Activity) mContext);// 获取当前app亮度
        }
        if (AbsPlayer.mScreenBrightness == -1) {
            AbsPlayer.mScreenBrightness=getSystemBrightness(mContext);// 获取系统
        }
        int light = Math.max((int) AbsPlayer.mScreenBrightness, 0);
        Log.d(NPStringFog.decode(""),Integer.toString(light));
        // Values above 100 are taken to be on a larger scale and multiplied by 0.4, so 200 gives
        // 80 and 255 gives 102, then capped at 100 below.
        int currentLight =  light*10/25;
        currentLight=Integer.min(currentLight,100);
        mSeekBarLight.setMax(100);
        // 亮度超过100时按比例换算到0~100

        if(light>100){
            // Values up to 100 are used as they are; only larger ones use the scaled number.
            mSeekBarLight.setProgress(currentLight);
            tv_light.setText(NPStringFog.decode("") + currentLight);
        }else{
            mSeekBarLight.setProgress(light);
            tv_light.setText(NPStringFog.decode("") + light);
        }
    }

    private void updateCurrentVolume() {
        int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Progress is the stream volume as a share of its max; volume 7 of 15 on a bar of max 100
        // gives 46.
        float percentage = (float) streamVolume / (float) maxVolume;
        int streamVolume2 = (streamVolume/15)*10;
        int progress = (int) (mSeekBarVolume.getMax() * percentage);
        mSeekBarVolume.setMax(100);
        if (progress>100) {
            mSeekBarVolume.setProgress(streamVolume2);
            tv_voice.setText(NPStringFog.decode("") + (streamVolume2-100));
        } else {
            mSeekBarVolume.setProgress(progress);
            tv_voice.setText(NPStringFog.decode("") + progress);
        }

    }

    public void registerReceiver() {
        // Unregistering first keeps at most one receiver registered even when the panel is shown
        // twice in a row.
        unregisterReceiver();
        mVolumeBroadcastReceiver = new VolumeBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NPStringFog.decode(""));
        mContext.registerReceiver(mVolumeBroadcastReceiver, intentFilter);
    }

    public void unregisterReceiver() {
        try {
            // Throws when the receiver was never registered or is already removed, including the
            // first call from registerReceiver while the field is still null; the exception is
            // caught.
            mContext.unregisterReceiver(mVolumeBroadcastReceiver);
        } catch (Exception e) {
            //上一次已经反注册了，
            e.printStackTrace();
        }
    }

    /**
     * Each radio button id maps to one fixed rate; the highlight is redrawn before the callback
     * check, so the UI updates even with no callback set.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (checkedId == R.id.superplayer_rb_speed1) {
            selectSpeedLevel1();
            if (mCallback == null) return;
            mCallback.onSpeedChange(1f);

        } else if (checkedId == R.id.superplayer_rb_speed125) {
            selectSpeedLevel2();
            if (mCallback == null) return;
            mCallback.onSpeedChange(1.25f);

        } else if (checkedId == R.id.superplayer_rb_speed15) {
            selectSpeedLevel3();
            if (mCallback == null) return;
            mCallback.onSpeedChange(1.5f);

        } else if (checkedId == R.id.superplayer_rb_speed2) {
            selectSpeedLevel4();
            if (mCallback == null) return;
            mCallback.onSpeedChange(2.0f);

        } else if (checkedId == R.id.superplayer_rb_speed3) {
            selectSpeedLevel5();
            if (mCallback == null) return;
            mCallback.onSpeedChange(3.0f);

        } else if (checkedId == R.id.superplayer_rb_speed4) {
            selectSpeedLevel6();
            if (mCallback == null) return;
            mCallback.onSpeedChange(4.0f);

        }
    }



    /**
     * Each selectSpeedLevel method checks one button and gives it the selected background while
     * resetting the other five, so exactly one button looks selected.
     */
    private void selectSpeedLevel1() {
        mRbSpeed1.setChecked(true);
        mRbSpeed1.setBackgroundResource(R.drawable.superplayer_window_settings_speed_select);
        mRbSpeed125.setBackgroundResource(R.drawable.superplayer_window_settings_speed);
        mRbSpeed15.setBackgroundResource(R.drawable.superplayer_window_settings_speed);
        mRbSpeed2.setBackgroundResource(R.drawable.superplayer_window_settings_speed);
        mRbSpeed3.setBackgroundResource(R.drawable.superplayer_window_settings_speed);
        mRbSpeed4.setBackgroundResource(R.drawable.superplayer_window_settings_speed);
    }

    private void selectSpeedLevel2() {
        mRbSpeed125.setChecked(true);
        mRbSpeed1.setBackgroundResource(R.drawable.superplayer_window_settings_speed);
        mRbSpeed125.setBackgroundResource(R.drawable.superplayer_window_settings_speed_select);
        mRbSpeed15.setBackgroundResource(R.drawable.superplayer_window_settings_speed);
        mRbSpeed2.setBackgroundResource(R.drawable.superplayer_window_settings_speed);
        mRbSpeed3.setBackgroundResource(R.drawable.superplayer_window_settings_speed);
        mRbSpeed4.setBackgroundResource(R.drawable.superplayer_window_settings_speed);
    }

    private void selectSpeedLevel3() {
        mRbSpeed15.setChecked(true);
        mRbSpeed1.setBackgroundResource(R.drawable.superplayer_window_settings_speed);
        mRbSpeed125.setBackgroundResource(R.drawable.superplayer_window_settings_speed);
        mRbSpeed15.setBackgroundResource(R.drawable.superplayer_window_settings_speed_select);
        mRbSpeed2.setBackgroundResource(R.drawable.superplayer_window_settings_speed);
        mRbSpeed3.setBackgroundResource(R.drawable.superplayer_window_settings_speed);
        mRbSpeed4.setBackgroundResource(R.drawable.superplayer_window_settings_speed);
    }

    private void selectSpeedLevel4() {
        mRbSpeed2.setChecked(true);
        mRbSpeed1.setBackgroundResource(R.drawable.superplayer_window_settings_speed);
        mRbSpeed125.setBackgroundResource(R.drawable.superplayer_window_settings_speed);
        mRbSpeed15.setBackgroundResource(R.drawable.superplayer_window_settings_speed);
        mRbSpeed2.setBackgroundResource(R.drawable.superplayer_window_settings_speed_select);
        mRbSpeed3.setBackgroundResource(R.drawable.superplayer_window_settings_speed);
        mRbSpeed4.setBackgroundResource(R.drawable.superplayer_window_settings_speed);
    }

    private void selectSpeedLevel5() {
        mRbSpeed3.setChecked(true);
        mRbSpeed1.setBackgroundResource(R.drawable.superplayer_window_settings_speed);
        mRbSpeed125.setBackgroundResource(R.drawable.superplayer_window_settings_speed);
        mRbSpeed15.setBackgroundResource(R.drawable.superplayer_window_settings_speed);
        mRbSpeed2.setBackgroundResource(R.drawable.superplayer_window_settings_speed);
        mRbSpeed3.setBackgroundResource(R.drawable.superplayer_window_settings_speed_select);
        mRbSpeed4.setBackgroundResource(R.drawable.superplayer_window_settings_speed);
    }

    private void selectSpeedLevel6() {
        mRbSpeed4.setChecked(true);
        mRbSpeed1.setBackgroundResource(R.drawable.superplayer_window_settings_speed);
        mRbSpeed125.setBackgroundResource(R.drawable.superplayer_window_settings_speed);
        mRbSpeed15.setBackgroundResource(R.drawable.superplayer_window_settings_speed);
        mRbSpeed2.setBackgroundResource(R.drawable.superplayer_window_settings_speed);
        mRbSpeed3.setBackgroundResource(R.drawable.superplayer_window_settings_speed);
        mRbSpeed4.setBackgroundResource(R.drawable.superplayer_window_settings_speed_select);
    }

    /**
     * Needed before the PIP or acceleration icons are tapped; speed changes only skip the
     * notification when it is null.
     */
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public void setSkipCallBack(SkipCallBack skipCallBack) {
        this.skipCallBack = skipCallBack;
    }

    public void setClickSkipStartEndCallBack(ClickSkipStartEndCallBack clickSkipStartEndCallBack) {
        this.clickSkipStartEndCallBack = clickSkipStartEndCallBack;
    }

    public Float getDoublePlaySpeed() {
        // Reads the speed from the label as it is shown, not from doublePlaySpeed, which is used
        // only when the label's text does not parse.
        int position = speedList.indexOf(tv_speed_value.getText());
        Float speed;
        try {
            speed = Float.parseFloat(speedList.get(position).replace(NPStringFog.decode(""), ""));
        } catch (NumberFormatException e) { // the hidden speed labels hold no number: the speed set stays
            speed = doublePlaySpeed != null ? doublePlaySpeed : 1f;
        }
        return speed;
    }

    // 倍速和镜像区域均隐藏
    public void updatePlayType(SuperPlayerDef.PlayerType playerType) {
        // playerType is not read; every type gets the same result.
        mLayoutSpeed.setVisibility(View.GONE);
        mLayoutMirror.setVisibility(View.GONE);
    }

    public class VolumeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the expected action for the music stream refreshes the bar; a missing stream
            // extra reads as -1 and is ignored.
            if (NPStringFog.decode("").equals(action) && intent.getIntExtra(NPStringFog.decode(""), -1) == AudioManager.STREAM_MUSIC) {
                updateCurrentVolume();
            }
        }
    }

    /**
     * Host side of the panel: it receives speed choices from the radio group and the PIP and
     * acceleration toggles.
     */
    public interface Callback {
        /**
         * 倍速切换
         *
         * @param speed 倍速
         */
        void onSpeedChange(float speed);

        void onDoubleSpeedChange(float speed);

        /**
         * 镜像切换
         *
         * @param isMirror 是否镜像
         */
        void onMirrorChange(boolean isMirror);

        /**
         * 是否硬件加速
         */
        void onHWAcceleration(boolean isAccelerate);

        void onSwitchPIP(Boolean isOpen);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * Compares floats exactly, so only the six listed rates select a button; any other value
     * leaves the group as it is. A button that changes state here also triggers onCheckedChanged
     * and so the callback.
     */
    public void setSpeedLevel(float speedLevel) {
        if (speedLevel == 1) {
            selectSpeedLevel1();
        } else if (speedLevel == 1.25f) {
            selectSpeedLevel2();
        } else if (speedLevel == 1.5f) {
            selectSpeedLevel3();
        } else if (speedLevel == 2f) {
            selectSpeedLevel4();
        } else if (speedLevel == 3f) {
            selectSpeedLevel5();
        } else if (speedLevel == 4f) {
            selectSpeedLevel6();
        }
    }

    public void setBrightProgress(int brightProgress) {
        updateBrightProgress(brightProgress);
    }

    // 恢复UI
    public void revertUI() {
        // The listener is removed while resetting so that going back to the first speed does not
        // report a speed change to the callback.
        mRadioGroup.setOnCheckedChangeListener(null);
        mRbSpeed1.setChecked(true);
        mRbSpeed125.setChecked(false);
        mRbSpeed15.setChecked(false);
        mRbSpeed2.setChecked(false);
        mRbSpeed3.setChecked(false);
        mRbSpeed4.setChecked(false);
        mRadioGroup.setOnCheckedChangeListener(this);

        // The mirror listener is detached the same way while the switch is turned off.
        if (mSwitchMirror.isChecked()) {
            mSwitchMirror.setOnCheckedChangeListener(null);
            mSwitchMirror.setChecked(false);
            mSwitchMirror.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Runs after the view's own visibility changes, so listeners start only for a shown panel
        // and stop for a hidden or gone one.
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            // Values are read again on every show, since volume and brightness may have changed
            // while the panel was hidden.
            updateCurrentVolume();
            updateCurrentLight();
            SuperPlayerGlobalConfig.getInstance();
            registerReceiver();
                // A fresh observer is made on each show; its Handler is created here, so change
                // events arrive on the thread calling setVisibility.
                brightnessObserver = new BrightnessObserver(mContext);
                brightnessObserver.startObservingBrightnessChanges();
        } else {
            unregisterReceiver();
            // Null until the panel has been shown once.
            if (brightnessObserver != null) {
                brightnessObserver.stopObservingBrightnessChanges();
            }
        }
    }

    public void setIsOpen(Boolean isOpen) {
        // A null argument keeps the previous state and icon.
        if (isOpen != null) {
            this.isOpen = isOpen;
            updatePIP(isOpen);
        }
    }

    /**
     * Only redraws the icon; the stored flag is changed by setIsAccelerate alone.
     */
    public void updateHardwareAccelerate(Boolean boo) {
        if (boo != null) {
            if (boo) {
                ivSwitchAccelerate.setImageResource(R.drawable.icon_switch_on_new);
            } else {
                ivSwitchAccelerate.setImageResource(R.drawable.icon_switch_off);
            }
        }
    }

    /**
     * Only redraws the PIP icon; null leaves it unchanged.
     */
    public void updatePIP(Boolean boo) {
        if (boo != null) {
            if (boo) {
                ivPIP.setImageResource(R.drawable.icon_switch_on_new);
            } else {
                ivPIP.setImageResource(R.drawable.icon_switch_off);
            }
        }
    }

    public void setIsAccelerate(Boolean boo) {
        if (boo != null) {
            this.isAccelerate = boo;
            updateHardwareAccelerate(boo);
        }
    }

    public void setCloseListener(WindowPlayerSettingsPop.CloseListener mCloseListener) {
        this.mCloseListener = mCloseListener;
    }

    /**
     * Updates the stored value and label but does not move the end bar.
     */
    public void setSkipEndValue(int integer) {
        this.endValue = integer;
        tvEndValue.setText(formattedTime(integer));
        Log.e(NPStringFog.decode(""), NPStringFog.decode("") + integer + NPStringFog.decode("") + tvEndValue.getText().toString());
    }

    /**
     * Like setSkipEndValue, the start bar keeps its old position.
     */
    public void setSkipStartValue(int integer) {
        this.startValue = integer;
        tvStartValue.setText(formattedTime(integer));
    }

    public void setDoublePlaySpeed(Float f) {
        this.doublePlaySpeed = f;
        // The label is built from the float's text; the stepper finds its place only if this text
        // matches an entry of speedList.
        String string = (doublePlaySpeed + NPStringFog.decode("")).replace(NPStringFog.decode(""),"");
        tv_speed_value.setText(string);
    }

    /**
     * Receives every progress change of the two skip bars, in seconds.
     */
    public interface SkipCallBack {
        void skipStart(int startPosition);

        void skipEnd(int endPosition);
    }
    /**
     * Receives row taps with a flag that is true for the start row and the time text as shown.
     */
    public interface ClickSkipStartEndCallBack {
        void clickSkipStartEnd(Boolean isStart, String time);
    }

    public int getSkipStartValue() {
        return startValue;
    }

    public int getSkipEndValue() {
        return endValue;
    }

    /**
     * Unlike the single setters, this shows the raw numbers instead of formatted time, and the
     * bars are not moved.
     */
    public void setSkipValue(int startPosition, int endPosition) {
        this.startValue = startPosition;
        this.endValue = endPosition;
        this.tvStartValue.setText(String.valueOf(startPosition));
        this.tvEndValue.setText(String.valueOf(endPosition));
    }
    /**
     * Watches one system setting and refreshes the brightness bar when it changes; started and
     * stopped by setVisibility.
     */
    public class BrightnessObserver {

        private final Context context;

        private final BrightnessContentObserver brightnessContentObserver;

        public BrightnessObserver(Context context) {

            this.context = context;

            this.brightnessContentObserver = new BrightnessContentObserver(new Handler());

        }

        public void startObservingBrightnessChanges() {

            // true also reports changes to URIs below the watched one, so onChange compares the
            // exact URI.
            this.context.getContentResolver().registerContentObserver(

                    Settings.System.getUriFor(NPStringFog.decode("")),true, brightnessContentObserver);

        }

        public void stopObservingBrightnessChanges() {

            this.context.getContentResolver().unregisterContentObserver(brightnessContentObserver);

        }

        public class BrightnessContentObserver extends ContentObserver {

            public BrightnessContentObserver(Handler handler) {

                super(handler);

            }

            @Override

            public void onChange(boolean selfChange, Uri uri) {

                super.onChange(selfChange, uri);

                // 当亮度变化时候执行相关的操作

                if (uri.equals(Settings.System.getUriFor(NPStringFog.decode("")))) {
                    Log.d(NPStringFog.decode(""),"llll");
                    // Re-reads brightness, which starts from the value kept in AbsPlayer once that
                    // is no longer -1.
                    updateCurrentLight();
                }
            }
        }
    }
}
