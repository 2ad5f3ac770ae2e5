/* Stand-in for FastForwardFullScreenView of the Tencent SuperPlayer demo module (source-only demo, not in the tree): a column of playback speeds; a tap reports the speed and asks to be hidden. */
package com.tencent.liteav.demo.superplayer.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FastForwardFullScreenView extends LinearLayout {
    private final LinearLayout speeds;
    private Callback callback;
    private SwitchSpeedCallBack switchSpeedCallBack;

    public FastForwardFullScreenView(Context context) {
        this(context, null);
    }

    public FastForwardFullScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xE6202020);
        speeds = SpeedButtons.row(context, VERTICAL, speed -> {
            setCurrentSpeed(speed);
            if (switchSpeedCallBack != null) switchSpeedCallBack.onChange(speed);
            if (callback != null) callback.onSpeedChange(speed);
            if (switchSpeedCallBack != null) switchSpeedCallBack.hide();
        });
        addView(speeds, new LayoutParams(-1, -2));
        setCurrentSpeed(1f);
    }

    public void setCurrentSpeed(float speed) {
        SpeedButtons.select(speeds, speed);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setSwitchSpeedCallBack(SwitchSpeedCallBack switchSpeedCallBack) {
        this.switchSpeedCallBack = switchSpeedCallBack;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (switchSpeedCallBack != null) switchSpeedCallBack.show();
    }

    public interface Callback {
        void onSpeedChange(float speedLevel);
    }

    public interface SwitchSpeedCallBack {
        void onChange(float speed);

        void show();

        void hide();
    }
}
