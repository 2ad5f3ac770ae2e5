/*
 * Shadow of DKPlayer's xyz.doikki.videocontroller.component.PrepareView (dkplayer-ui 3.3.7, served): the project uses
 * the changed DKPlayer's nested PrepareView.PrepareTitleCallback, and a nested type cannot be added to a served class,
 * so this class of the same name replaces the AAR's class file in target/classes. It keeps the 3.3.7 members (the
 * three constructors, setClickStart(), IControlComponent), its layout and its states; a back button added in code
 * leaves full screen, or outside it hands the click to the set PrepareTitleCallback.
 */
package xyz.doikki.videocontroller.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import xyz.doikki.videocontroller.R;
import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoViewManager;

public class PrepareView extends FrameLayout implements IControlComponent {

    private ControlWrapper mControlWrapper;
    private final ImageView mThumb;
    private final ImageView mStartPlay;
    private final ProgressBar mLoading;
    private final FrameLayout mNetWarning;
    private final ImageView mBack;
    private PrepareTitleCallback mTitleCallback;

    public PrepareView(Context context) {
        this(context, null);
    }

    public PrepareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrepareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.dkplayer_layout_prepare_view, this, true);
        mThumb = findViewById(R.id.thumb);
        mStartPlay = findViewById(R.id.start_play);
        mLoading = findViewById(R.id.loading);
        mNetWarning = findViewById(R.id.net_warning_layout);
        findViewById(R.id.status_btn).setOnClickListener(v -> {
            mNetWarning.setVisibility(GONE);
            VideoViewManager.instance().setPlayOnMobileNetwork(true);
            mControlWrapper.start();
        });
        mBack = Views.icon(context, R.drawable.dkplayer_ic_action_arrow_back, v -> {
            if (mControlWrapper != null && mControlWrapper.isFullScreen()) {
                Views.exitFullScreen(mControlWrapper, getContext());
            } else if (mTitleCallback != null) {
                mTitleCallback.onClickBack();
            }
        });
        mBack.setVisibility(GONE);
        addView(mBack);
    }

    /** Starts playing when the whole view is clicked. */
    public void setClickStart() {
        setOnClickListener(v -> mControlWrapper.start());
    }

    public void setPrepareTitleCallback(PrepareTitleCallback callback) {
        mTitleCallback = callback;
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
        switch (playState) {
            case 1:
                bringToFront();
                setVisibility(VISIBLE);
                mStartPlay.setVisibility(GONE);
                mNetWarning.setVisibility(GONE);
                mLoading.setVisibility(VISIBLE);
                break;
            case 0:
                setVisibility(VISIBLE);
                bringToFront();
                mLoading.setVisibility(GONE);
                mNetWarning.setVisibility(GONE);
                mStartPlay.setVisibility(VISIBLE);
                mThumb.setVisibility(VISIBLE);
                break;
            case 8:
                setVisibility(VISIBLE);
                mNetWarning.setVisibility(VISIBLE);
                mNetWarning.bringToFront();
                break;
            case 2:
                break;
            default:
                setVisibility(GONE);
                break;
        }
        mBack.setVisibility(mTitleCallback != null || (mControlWrapper != null && mControlWrapper.isFullScreen())
                ? VISIBLE : GONE);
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

    /** Fork member: receives the back click of the prepare screen outside full screen. */
    public interface PrepareTitleCallback {
        void onClickBack();
    }
}
