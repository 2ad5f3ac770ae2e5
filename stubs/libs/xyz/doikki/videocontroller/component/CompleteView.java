/*
 * Shadow of DKPlayer's xyz.doikki.videocontroller.component.CompleteView (dkplayer-ui 3.3.7, served): the project uses
 * the changed DKPlayer's nested CompleteView.CompleteCallback, and a nested type cannot be added to a served class, so
 * this class of the same name replaces the AAR's class file in target/classes. It keeps the 3.3.7 members that the
 * AAR's StandardVideoController and the app use (the three constructors, IControlComponent) and its layout; a set
 * callback receives the replay and back clicks (back leaves full screen first when the player is in it).
 */
package xyz.doikki.videocontroller.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import xyz.doikki.videocontroller.R;
import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;

public class CompleteView extends FrameLayout implements IControlComponent {

    private ControlWrapper mControlWrapper;
    private final ImageView mStopFullscreen;
    private CompleteCallback mCallback;

    public CompleteView(Context context) {
        this(context, null);
    }

    public CompleteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.dkplayer_layout_complete_view, this, true);
        findViewById(R.id.iv_replay).setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onClickReplay();
            } else {
                mControlWrapper.replay(true);
            }
        });
        mStopFullscreen = findViewById(R.id.stop_fullscreen);
        mStopFullscreen.setOnClickListener(v -> {
            if (mControlWrapper.isFullScreen()) {
                Views.exitFullScreen(mControlWrapper, getContext());
            } else if (mCallback != null) {
                mCallback.onClickBack();
            }
        });
        setClickable(true);
    }

    public void setCompleteCallback(CompleteCallback callback) {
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
    }

    @Override
    public void onPlayStateChanged(int playState) {
        if (playState == 5) {
            setVisibility(VISIBLE);
            mStopFullscreen.setVisibility(mControlWrapper.isFullScreen() || mCallback != null ? VISIBLE : GONE);
            bringToFront();
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        mStopFullscreen.setVisibility(playerState == 11 || mCallback != null ? VISIBLE : GONE);
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }

    public interface CompleteCallback {
        void onClickReplay();

        void onClickBack();
    }
}
