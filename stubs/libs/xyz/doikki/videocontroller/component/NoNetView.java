/*
 * Stand-in for NoNetView of the changed DKPlayer UI the project was written against (absent from dkplayer-ui 3.3.7):
 * the "no network" screen over the player. It shows when the controller is told there is no network, hides once
 * playback prepares again; retry replays, back leaves full screen (NoNetViewCallback.onClickFullExit) or, outside it,
 * goes to NoNetViewCallback.onClickBack.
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

/**
 * Reuses DKPlayer's error-view layout with its own message and a back icon added in code, and
 * stays hidden until show() is called; attach() must run before either button is clicked, because
 * both click handlers use the wrapper directly.
 */
public class NoNetView extends FrameLayout implements IControlComponent {

    private ControlWrapper mControlWrapper;
    private NoNetViewCallback mCallback;

    public NoNetView(Context context) {
        this(context, null);
    }

    public NoNetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoNetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.dkplayer_layout_error_view, this, true);
        ((TextView) findViewById(R.id.message)).setText("No network connection");
        findViewById(R.id.status_btn).setOnClickListener(v -> {
            setVisibility(GONE);
            mControlWrapper.replay(false);
        });
        addView(Views.icon(context, R.drawable.dkplayer_ic_action_arrow_back, v -> {
            if (mControlWrapper.isFullScreen()) {
                Views.exitFullScreen(mControlWrapper, getContext());
                if (mCallback != null) mCallback.onClickFullExit();
            } else if (mCallback != null) {
                mCallback.onClickBack();
            }
        }));
        setClickable(true);
    }

    public void setNoNetViewCallback(NoNetViewCallback callback) {
        mCallback = callback;
    }

    public void show() {
        setVisibility(VISIBLE);
        bringToFront();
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
    }

    @Override
    public void onPlayStateChanged(int playState) {
        if (playState == 1 || playState == 3) setVisibility(GONE);
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }

    public interface NoNetViewCallback {
        void onClickFullExit();

        void onClickBack();
    }
}
