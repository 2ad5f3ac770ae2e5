/*
 * Supplies the controls for a floating video window: a play/pause button, a loading spinner, a
 * close button and a button that reopens an activity, all inflated from one layout with this view
 * as their click listener. attach stores the ControlWrapper that the play button and play state 7
 * call into, so attach has to run before either happens. Play-state callbacks choose which of the
 * play button and spinner is shown. Close clicks tear the window down through the PIPManager
 * singleton, and the skip click starts whatever activity class that singleton holds.
 */
package com.mivenia.app.dkplayer.widget.component;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivenia.app.R;
import com.mivenia.app.dkplayer.util.PIPManager;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;

public class PipControlView extends FrameLayout implements IControlComponent, View.OnClickListener {

    /**
     * Null until attach runs; onClick on the play button and onPlayStateChanged state 7
     * dereference it without a check.
     */
    private ControlWrapper controlWrapper;
    private final ImageView playButton;
    private final ImageView closeButton;
    private final ProgressBar loadingView;

    public PipControlView(@NonNull Context context) {
        super(context);
        // Passing this with attachToRoot true adds the layout's views as children of this
        // FrameLayout, which is why the findViewById calls that follow can find them; all three
        // constructors repeat the same steps.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_float_controller, this, true);
        playButton = findViewById(R.id.start_play);
        loadingView = findViewById(R.id.loading);
        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        // The skip button is not kept in a field because only its click is ever handled.
        findViewById(R.id.btn_skip).setOnClickListener(this);
    }

    public PipControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_float_controller, this, true);
        playButton = findViewById(R.id.start_play);
        loadingView = findViewById(R.id.loading);
        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        findViewById(R.id.btn_skip).setOnClickListener(this);
    }

    public PipControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_float_controller, this, true);
        playButton = findViewById(R.id.start_play);
        loadingView = findViewById(R.id.loading);
        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        findViewById(R.id.btn_skip).setOnClickListener(this);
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
    public void onClick(View v) {
        int viewId = v.getId();
        // The floating window is stopped before the manager is reset, so the reset acts on a
        // window that is already closed.
        if (viewId == R.id.btn_close) {
            PIPManager.getInstance().stopFloatWindow();
            PIPManager.getInstance().reset();
        } else if (viewId == R.id.start_play) {
            controlWrapper.togglePlay();
        }  else if (viewId == R.id.btn_skip) {
            // When PIPManager has no activity class stored, the skip click does nothing.
            if (PIPManager.getInstance().getActClass() != null) {
                Intent intent = new Intent(getContext(), PIPManager.getInstance().getActClass());
                // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that
                // is not an Activity, and this view's context is not guaranteed to be one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        }
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    @Override
    public void onPlayStateChanged(int playState) {
        // States 0 and 4 show an unselected play button, 1 and 6 show the spinner, 2 and 3 hide
        // both, -1 hides both and raises the view, 5 only raises it, and 7 hides both and syncs
        // selection; any other value leaves the views as they are.
        switch (playState) {
            case -1:
                loadingView.setVisibility(GONE);
                playButton.setVisibility(GONE);
                // bringToFront moves this view to the top of its parent's drawing order, so it
                // stays above sibling views.
                bringToFront();
                break;
            case 0:
            case 4:
                playButton.setSelected(false);
                playButton.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
                break;
            case 1:
            case 6:
                playButton.setVisibility(GONE);
                loadingView.setVisibility(VISIBLE);
                break;
            case 3:
                // Marks the button as selected for the playing look, then shares state 2's hiding
                // of both views.
                playButton.setSelected(true);
                // falls through
            case 2:
                playButton.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                break;
            case 5:
                bringToFront();
                break;
            case 7:
                playButton.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                // Reads the live playing flag instead of assuming a value, so the button shows
                // whatever the player is actually doing.
                playButton.setSelected(controlWrapper.isPlaying());
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void setProgress(int duration, int position) {
        // ignored
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        // Each branch returns early when the button already has the target visibility, so the
        // animation does not restart on repeated calls.
        if (isVisible) {
            if (playButton.getVisibility() == VISIBLE) {
                return;
            }
            playButton.setVisibility(VISIBLE);
            playButton.startAnimation(anim);
        } else {
            if (playButton.getVisibility() == GONE) {
                return;
            }
            playButton.setVisibility(GONE);
            playButton.startAnimation(anim);
        }
    }
}
