/*
 * Shadow of DKPlayer's xyz.doikki.videocontroller.component.ErrorView (dkplayer-ui 3.3.7, served): the project uses
 * the changed DKPlayer's nested ErrorView.ErrorViewCallback, and a nested type cannot be added to a served class, so
 * this class of the same name replaces the AAR's class file in target/classes. It keeps the 3.3.7 members (the three
 * constructors, IControlComponent) and its layout, and adds in code what the callback needs: back, switch source and
 * cancel buttons, plus setErrorText(text, ErrorType) with which StandardVideoController shows the reason.
 */
package xyz.doikki.videocontroller.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import xyz.doikki.videocontroller.R;
import xyz.doikki.videocontroller.util.ErrorType;
import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;

public class ErrorView extends LinearLayout implements IControlComponent {

    private ControlWrapper mControlWrapper;
    private final TextView mMessage;
    private final TextView mRetry;
    private final TextView mSwitchSource;
    private final TextView mCancel;
    private ErrorViewCallback mCallback;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.dkplayer_layout_error_view, this, true);
        mMessage = findViewById(R.id.message);
        mRetry = findViewById(R.id.status_btn);
        // With a callback set, retry only hides the view and calls onClickRefresh, and it does not
        // replay. DKPlayer's ErrorView has no callback and always calls replay(false) on retry,
        // which this stub still does when no callback is set.
        mRetry.setOnClickListener(v -> {
            setVisibility(GONE);
            if (mCallback != null) {
                mCallback.onClickRefresh();
            } else {
                mControlWrapper.replay(false);
            }
        });
        LinearLayout column = (LinearLayout) mMessage.getParent();
        mSwitchSource = Views.button(context, "Switch source", v -> {
            setVisibility(GONE);
            if (mCallback != null) mCallback.onClickSwitchSource();
        });
        mCancel = Views.button(context, "Cancel", v -> {
            setVisibility(GONE);
            if (mCallback != null) mCallback.onClickCancel();
        });
        for (TextView button : new TextView[] {mSwitchSource, mCancel}) {
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = Views.dp(context, 12);
            column.addView(button, lp);
        }
        ((FrameLayout) column.getParent()).addView(Views.icon(context, R.drawable.dkplayer_ic_action_arrow_back, v -> {
            if (mControlWrapper.isFullScreen()) {
                Views.exitFullScreen(mControlWrapper, getContext());
                if (mCallback != null) mCallback.onClickFullExit();
            } else if (mCallback != null) {
                mCallback.onClickBack();
            }
        }));
        mSwitchSource.setVisibility(GONE);
        mCancel.setVisibility(GONE);
        setClickable(true);
    }

    public void setErrorViewCallback(ErrorViewCallback callback) {
        mCallback = callback;
        mSwitchSource.setVisibility(callback != null ? VISIBLE : GONE);
        mCancel.setVisibility(callback != null ? VISIBLE : GONE);
    }

    /** Shows the error with its text: no network offers only retry, no source neither retry nor another source. */
    public void setErrorText(String text, ErrorType type) {
        if (!TextUtils.isEmpty(text)) mMessage.setText(text);
        mRetry.setVisibility(type == ErrorType.NO_SOURCE ? GONE : VISIBLE);
        mSwitchSource.setVisibility(type == ErrorType.ERROR && mCallback != null ? VISIBLE : GONE);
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
        if (playState == -1) {
            bringToFront();
            setVisibility(VISIBLE);
        } else if (playState == 0 || playState == 1 || playState == 3) {
            setVisibility(GONE);
        }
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

    public interface ErrorViewCallback {
        void onClickRefresh();

        void onClickSwitchSource();

        void onClickCancel();

        void onClickBack();

        void onClickFullExit();

        void onShowIntegralPlayUrlDialog();
    }
}
