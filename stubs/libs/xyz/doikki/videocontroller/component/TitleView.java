/*
 * Shadow of DKPlayer's xyz.doikki.videocontroller.component.TitleView (dkplayer-ui 3.3.7, served): the project uses
 * the changed DKPlayer's nested TitleView.TitleViewCallback, and a nested type cannot be added to a served class, so
 * this class of the same name replaces the AAR's class file in target/classes. It keeps the 3.3.7 members (the three
 * constructors, setTitle, IControlComponent), its layout, battery and clock; with a callback set it also shows in
 * portrait and gets cast, picture-in-picture, settings and (full screen) switch-screen buttons added in code.
 */
package xyz.doikki.videocontroller.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import xyz.doikki.videocontroller.R;
import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * Setting a callback changes several paths at once: shown() lets the bar appear outside full
 * screen, leaving full screen no longer hides it, and the four added icons appear, with the
 * switch-screen icon shown only in full screen.
 */
public class TitleView extends FrameLayout implements IControlComponent {

    private ControlWrapper mControlWrapper;
    private final LinearLayout mTitleContainer;
    private final TextView mTitle;
    private final TextView mSysTime;
    private final ImageView mBattery;
    private final ImageView mSwitchScreen;
    private final View[] mCallbackButtons;
    private final BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // DKPlayer divides by the scale and sets the level without a check; this stub skips a
            // scale of zero or below and a missing drawable.
            if (scale > 0 && mBattery.getDrawable() != null) mBattery.getDrawable().setLevel(level * 100 / scale);
        }
    };
    private boolean mIsRegister;
    private TitleViewCallback mCallback;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.dkplayer_layout_title_view, this, true);
        mTitleContainer = findViewById(R.id.title_container);
        mTitle = findViewById(R.id.title);
        mSysTime = findViewById(R.id.sys_time);
        mBattery = findViewById(R.id.iv_battery);
        findViewById(R.id.back).setOnClickListener(v -> {
            if (mControlWrapper.isFullScreen()) {
                Views.exitFullScreen(mControlWrapper, getContext());
                if (mCallback != null) mCallback.onClickBackPortrait();
            } else if (mCallback != null) {
                mCallback.onClickBack();
            }
        });
        mSwitchScreen = Views.icon(context, android.R.drawable.ic_menu_rotate, v -> {
            if (mCallback != null) mCallback.onClickSwitchScreen();
        });
        mCallbackButtons = new View[] {
                mSwitchScreen,
                Views.icon(context, android.R.drawable.ic_menu_share, v -> {
                    if (mCallback != null) mCallback.onClickCast();
                }),
                Views.icon(context, android.R.drawable.ic_menu_crop, v -> {
                    if (mCallback != null) mCallback.onClickResize();
                }),
                Views.icon(context, android.R.drawable.ic_menu_preferences, v -> {
                    if (mCallback != null) mCallback.onClickSetting();
                })};
        int at = mTitleContainer.indexOfChild(mTitle) + 1;
        for (View button : mCallbackButtons) {
            int size = button.getLayoutParams().width;
            button.setVisibility(GONE);
            mTitleContainer.addView(button, at++, new LinearLayout.LayoutParams(size, size));
        }
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitleViewCallback(TitleViewCallback callback) {
        mCallback = callback;
        for (View button : mCallbackButtons) button.setVisibility(callback != null ? VISIBLE : GONE);
        mSwitchScreen.setVisibility(callback != null && mControlWrapper != null && mControlWrapper.isFullScreen()
                ? VISIBLE : GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mIsRegister) {
            getContext().unregisterReceiver(mBatteryReceiver);
            mIsRegister = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mIsRegister) {
            getContext().registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            mIsRegister = true;
        }
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    private boolean shown() {
        return mCallback != null || mControlWrapper.isFullScreen();
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        if (!shown()) return;
        if (isVisible) {
            if (getVisibility() == GONE) {
                mSysTime.setText(PlayerUtils.getCurrentSystemTime());
                setVisibility(VISIBLE);
                if (anim != null) startAnimation(anim);
            }
        } else if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            if (anim != null) startAnimation(anim);
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        if (playState == -1 || playState == 0 || playState == 1 || playState == 2 || playState == 8
                || playState == 5) {
            setVisibility(GONE);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        boolean full = playerState == 11;
        if (full) {
            if (mControlWrapper.isShowing() && !mControlWrapper.isLocked()) {
                setVisibility(VISIBLE);
                mSysTime.setText(PlayerUtils.getCurrentSystemTime());
            }
            mTitle.setSelected(true);
        } else {
            // DKPlayer hides the bar on every state other than full screen; with a callback set,
            // this stub leaves it as it is.
            if (mCallback == null) setVisibility(GONE);
            mTitle.setSelected(false);
        }
        mSwitchScreen.setVisibility(full && mCallback != null ? VISIBLE : GONE);
        mBattery.setVisibility(full ? VISIBLE : GONE);
        mSysTime.setVisibility(full ? VISIBLE : GONE);
        // Pads only the left edge by the cutout height in full screen, whatever the orientation;
        // DKPlayer chooses the side from the activity's requested orientation, using the right
        // edge in reverse landscape and no padding in portrait.
        if (mControlWrapper.hasCutout() && full) {
            mTitleContainer.setPadding(mControlWrapper.getCutoutHeight(), 0, 0, 0);
        } else {
            mTitleContainer.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        if (isLocked) {
            setVisibility(GONE);
        } else if (shown()) {
            setVisibility(VISIBLE);
            mSysTime.setText(PlayerUtils.getCurrentSystemTime());
        }
    }

    public interface TitleViewCallback {
        void onClickBack();

        void onClickBackPortrait();

        void onClickCast();

        void onClickResize();

        void onClickSetting();

        void onClickSwitchScreen();
    }
}
