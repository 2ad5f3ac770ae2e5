/*
 * Stand-in for STitleView of the changed DKPlayer UI the project was written against (absent from dkplayer-ui 3.3.7):
 * the title bar of the social players, shown over the video in full screen only, with the title, clock and a back
 * button. Its nested single-method TitleViewCallback gets the back click (the app then toggles full screen); without
 * one, back leaves full screen itself.
 */
package xyz.doikki.videocontroller.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import xyz.doikki.videocontroller.R;
import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * Reuses DKPlayer's title-view layout with the battery icon hidden, and follows the controller's
 * show and hide only while in full screen; it hides on every player state other than full screen.
 * attach() must run before the controller's events reach it, since they read the wrapper.
 */
public class STitleView extends FrameLayout implements IControlComponent {

    private ControlWrapper mControlWrapper;
    private final TextView mTitle;
    private final TextView mSysTime;
    private TitleViewCallback mCallback;

    public STitleView(Context context) {
        this(context, null);
    }

    public STitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public STitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.dkplayer_layout_title_view, this, true);
        mTitle = findViewById(R.id.title);
        mSysTime = findViewById(R.id.sys_time);
        findViewById(R.id.iv_battery).setVisibility(GONE);
        findViewById(R.id.back).setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onClickBack();
            } else if (mControlWrapper.isFullScreen()) {
                Views.exitFullScreen(mControlWrapper, getContext());
            }
        });
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitleViewCallback(TitleViewCallback callback) {
        mCallback = callback;
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        if (!mControlWrapper.isFullScreen()) return;
        if (isVisible && getVisibility() == GONE) {
            mSysTime.setText(PlayerUtils.getCurrentSystemTime());
            setVisibility(VISIBLE);
            if (anim != null) startAnimation(anim);
        } else if (!isVisible && getVisibility() == VISIBLE) {
            setVisibility(GONE);
            if (anim != null) startAnimation(anim);
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        if (playerState == 11) {
            if (mControlWrapper.isShowing() && !mControlWrapper.isLocked()) {
                mSysTime.setText(PlayerUtils.getCurrentSystemTime());
                setVisibility(VISIBLE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        setVisibility(!isLocked && mControlWrapper.isFullScreen() ? VISIBLE : GONE);
    }

    public interface TitleViewCallback {
        void onClickBack();
    }
}
