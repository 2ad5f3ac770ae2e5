/*
 * Stand-in for VodMoreView of the Tencent SuperPlayer demo module (source-only demo, not in the tree): the player's
 * "more" settings panel built in code: playback speed, default speed, mirror, picture-in-picture, hardware
 * acceleration and the skip-intro / skip-ending times; each choice goes to the callbacks.
 */
package com.tencent.liteav.demo.superplayer.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

public class VodMoreView extends LinearLayout {
    private final LinearLayout speedRow, doubleSpeedRow;
    private final TextView mirrorView, pipView, accelerateView, skipStartView, skipEndView;
    private Callback mCallback;
    private SkipCallBack skipCallBack;
    private ClickSkipStartEndCallBack clickSkipStartEndCallBack;
    private Float doublePlaySpeed = 1f;
    private boolean isMirror, isOpen, isAccelerate;

    public VodMoreView(Context context) {
        this(context, null);
    }

    public VodMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xE6202020);
        addView(SpeedButtons.label(context, "Speed"));
        speedRow = SpeedButtons.row(context, HORIZONTAL, speed -> {
            setSpeed(speed);
            if (mCallback != null) mCallback.onSpeedChange(speed);
        });
        addView(speedRow);
        addView(SpeedButtons.label(context, "Default speed"));
        doubleSpeedRow = SpeedButtons.row(context, HORIZONTAL, speed -> {
            setDoublePlaySpeed(speed);
            if (mCallback != null) mCallback.onDoubleSpeedChange(speed);
        });
        addView(doubleSpeedRow);
        mirrorView = add(context, () -> {
            isMirror = !isMirror;
            updateToggles();
            if (mCallback != null) mCallback.onMirrorChange(isMirror);
        });
        pipView = add(context, () -> {
            if (skipCallBack != null) skipCallBack.switchPIP(!isOpen);
            if (mCallback != null) mCallback.onSwitchPIP(!isOpen);
        });
        accelerateView = add(context, () -> {
            if (mCallback != null) mCallback.onHWAcceleration(!isAccelerate);
        });
        skipStartView = add(context, () -> clickSkip(true));
        skipEndView = add(context, () -> clickSkip(false));
        setSpeed(1f);
        setDoublePlaySpeed(doublePlaySpeed);
        setSkipStartValue(0);
        setSkipEndValue(0);
        updateToggles();
    }

    private TextView add(Context context, Runnable onClick) {
        TextView view = SpeedButtons.label(context, "");
        view.setOnClickListener(v -> onClick.run());
        addView(view);
        return view;
    }

    private void clickSkip(boolean isStart) {
        String time = (isStart ? skipStartView : skipEndView).getTag().toString();
        if (clickSkipStartEndCallBack != null) clickSkipStartEndCallBack.clickSkipStartEnd(isStart, time);
    }

    private void updateToggles() {
        mirrorView.setText("Mirror: " + (isMirror ? "on" : "off"));
        pipView.setText("Picture-in-picture: " + (isOpen ? "on" : "off"));
        accelerateView.setText("Hardware acceleration: " + (isAccelerate ? "on" : "off"));
    }

    private static String time(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public void setSpeed(float speed) {
        SpeedButtons.select(speedRow, speed);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setSkipCallBack(SkipCallBack skipCallBack) {
        this.skipCallBack = skipCallBack;
    }

    public void setClickSkipStartEndCallBack(ClickSkipStartEndCallBack clickSkipStartEndCallBack) {
        this.clickSkipStartEndCallBack = clickSkipStartEndCallBack;
    }

    public Float getDoublePlaySpeed() {
        return doublePlaySpeed;
    }

    public void setDoublePlaySpeed(Float speed) {
        if (speed == null) return;
        doublePlaySpeed = speed;
        SpeedButtons.select(doubleSpeedRow, speed);
    }

    public void setIsOpen(Boolean open) {
        if (open == null) return;
        isOpen = open;
        updateToggles();
    }

    public void setIsAccelerate(Boolean accelerate) {
        if (accelerate == null) return;
        isAccelerate = accelerate;
        updateToggles();
    }

    public void setSkipStartValue(int seconds) {
        skipStartView.setTag(time(seconds));
        skipStartView.setText("Skip intro: " + time(seconds));
        if (skipCallBack != null) skipCallBack.skipStart(seconds);
    }

    public void setSkipEndValue(int seconds) {
        skipEndView.setTag(time(seconds));
        skipEndView.setText("Skip ending: " + time(seconds));
        if (skipCallBack != null) skipCallBack.skipEnd(seconds);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public interface Callback {
        void onSpeedChange(float speed);

        void onDoubleSpeedChange(float speed);

        void onMirrorChange(boolean isMirror);

        void onHWAcceleration(boolean isAccelerate);

        void onSwitchPIP(Boolean isOpen);

        default void showTimedClosePopup(long position) {
        }
    }

    public interface SkipCallBack {
        void skipStart(int startPosition);

        void skipEnd(int endPosition);

        void switchPIP(boolean checked);
    }

    public interface ClickSkipStartEndCallBack {
        void clickSkipStartEnd(Boolean isStart, String time);
    }
}
