/*
 * Shows one short video as a full-screen overlay in a vertical feed. bindData fills the cover,
 * title, description, episode number and collection name from a ShortVideoBean. After attach
 * supplies the ControlWrapper, the player drives the cover, play button and bottom progress bar
 * through onPlayStateChanged and setProgress. A tap on the overlay itself toggles playback
 * directly through the wrapper. Taps on the container, message and share views, and changes to the
 * bookmark check box, are forwarded with the bound video or its id to the TiktokViewCallBack set
 * by the host. onTouchEvent turns short taps into performClick so the overlay's own listener
 * fires.
 */
package com.mivenia.app.dkplayer.widget.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.mivenia.app.R;
import com.mivenia.app.model.ShortVideoBean;

import obfuse.NPStringFog;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.util.L;

public class TikTokView extends FrameLayout implements IControlComponent, View.OnClickListener {

    /**
     * Set only by attach. The root click listener, onPlayStateChanged and setProgress dereference
     * it, so attach must happen before taps or state changes arrive.
     */
    private ControlWrapper controlWrapper;

    private ImageView thumbView;
    private ImageView playButton;
    private ProgressBar bottomProgress;
    private TextView titleView;
    private LinearLayout msgLayout;
    private CheckBox bookmarkCheckBox;
    private RelativeLayout shareLayout;
    private TextView descriptionView;
    private TextView typeView;
    private TextView episodeView;


    /**
     * Last non-null bean from bindData; every forwarded action is skipped while it is still null.
     */
    private ShortVideoBean shortVideoBean;
    /**
     * Touch-down coordinates, truncated to whole pixels, which are compared with the release point
     * to tell a tap from a drag.
     */
    private int touchDownX;
    private int touchDownY;
    /**
     * Density-scaled system touch slop; a release that moves less than this on both axes counts as
     * a tap.
     */
    private final int touchSlop;
    private RelativeLayout containerLayout;
    /**
     * Host callback. onClick returns early when it is null, but the bookmark listener calls it
     * whenever a bean is bound, so it must be set before the check box can change.
     */
    private TiktokViewCallBack callBack;

    public void setTiktokViewCallBack(TiktokViewCallBack callback) {
        this.callBack = callback;
    }

    /**
     * Item actions forwarded to the host: message and share receive the whole bean, while the
     * bookmark and container actions receive only its id from getVid().
     */
    public interface TiktokViewCallBack {
        void onClickMsg(ShortVideoBean shortVideoBean);

        void onCheckSelected(String vodId);

        void onCheckUnSelected(String vodId);

        void onClickShare(ShortVideoBean shortVideoBean);

        void onClickContainer(String vodId);
    }

    public TikTokView(@NonNull Context context) {
        super(context);
        // Layout children are attached directly to this FrameLayout, so the lookups below search
        // the inflated controller layout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tiktok_controller, this, true);
        thumbView = (ImageView) findViewById(R.id.iv_thumb);
        playButton = (ImageView) findViewById(R.id.play_btn);
        bottomProgress = (ProgressBar) findViewById(R.id.bottom_progress);
        titleView = (TextView) findViewById(R.id.tv_title);
        msgLayout = (LinearLayout) findViewById(R.id.ll_msg);
        bookmarkCheckBox = (CheckBox) findViewById(R.id.ch_bookmark);
        shareLayout = (RelativeLayout) findViewById(R.id.ll_share);
        descriptionView = (TextView) findViewById(R.id.tv_description);
        typeView = (TextView) findViewById(R.id.tv_type);
        episodeView = (TextView) findViewById(R.id.tv_episode);
        containerLayout = (RelativeLayout) findViewById(R.id.container);
        // These three children route to this class's onClick, which dispatches on the clicked
        // view's id.
        containerLayout.setOnClickListener(this);
        msgLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        // Any change to the checked state reports the bound video's id as selected or unselected.
        // This includes a change made in code through setChecked.
        bookmarkCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (shortVideoBean != null) {
                    if (isChecked) {
                        callBack.onCheckSelected(shortVideoBean.getVid());
                    } else {
                        callBack.onCheckUnSelected(shortVideoBean.getVid());
                    }
                }
            }
        });
        // The root view gets its own listener rather than this class's onClick. A tap on the bare
        // overlay therefore toggles play and pause without consulting the callback.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TikTokView.this.controlWrapper.togglePlay();
            }
        });
        // Read once per instance; the final field must be assigned in every constructor.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Same setup as the one-argument constructor, used for inflation from XML attributes.
     */
    public TikTokView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_tiktok_controller, this, true);
        thumbView = (ImageView) findViewById(R.id.iv_thumb);
        playButton = (ImageView) findViewById(R.id.play_btn);
        bottomProgress = (ProgressBar) findViewById(R.id.bottom_progress);
        titleView = (TextView) findViewById(R.id.tv_title);
        msgLayout = (LinearLayout) findViewById(R.id.ll_msg);
        bookmarkCheckBox = (CheckBox) findViewById(R.id.ch_bookmark);
        shareLayout = (RelativeLayout) findViewById(R.id.ll_share);
        descriptionView = (TextView) findViewById(R.id.tv_description);
        typeView = (TextView) findViewById(R.id.tv_type);
        episodeView = (TextView) findViewById(R.id.tv_episode);
        containerLayout = (RelativeLayout) findViewById(R.id.container);
        containerLayout.setOnClickListener(this);
        msgLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        bookmarkCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (shortVideoBean != null) {
                    if (isChecked) {
                        callBack.onCheckSelected(shortVideoBean.getVid());
                    } else {
                        callBack.onCheckUnSelected(shortVideoBean.getVid());
                    }
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TikTokView.this.controlWrapper.togglePlay();
            }
        });
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Same setup again, with a default style attribute passed to the superclass.
     */
    public TikTokView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_tiktok_controller, this, true);
        thumbView = (ImageView) findViewById(R.id.iv_thumb);
        playButton = (ImageView) findViewById(R.id.play_btn);
        bottomProgress = (ProgressBar) findViewById(R.id.bottom_progress);
        titleView = (TextView) findViewById(R.id.tv_title);
        msgLayout = (LinearLayout) findViewById(R.id.ll_msg);
        bookmarkCheckBox = (CheckBox) findViewById(R.id.ch_bookmark);
        shareLayout = (RelativeLayout) findViewById(R.id.ll_share);
        descriptionView = (TextView) findViewById(R.id.tv_description);
        typeView = (TextView) findViewById(R.id.tv_type);
        episodeView = (TextView) findViewById(R.id.tv_episode);
        containerLayout = (RelativeLayout) findViewById(R.id.container);
        containerLayout.setOnClickListener(this);
        msgLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        bookmarkCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (shortVideoBean != null) {
                    if (isChecked) {
                        callBack.onCheckSelected(shortVideoBean.getVid());
                    } else {
                        callBack.onCheckUnSelected(shortVideoBean.getVid());
                    }
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TikTokView.this.controlWrapper.togglePlay();
            }
        });
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    /**
     * A null bean is ignored and the previous content stays. Glide loads the cover asynchronously
     * and falls back to the placeholder drawable if the load fails.
     */
    public void bindData(ShortVideoBean bean) {
        if (bean != null) {
            this.shortVideoBean = bean;
            Glide.with(thumbView.getContext())
                    .load(bean.getCover())
                    .error(R.drawable.ps_image_placeholder)
                    .into(thumbView);

            titleView.setText(bean.getTitle());
            descriptionView.setText(bean.getDesc());
            // The episode number goes through String.valueOf so it is shown as text.
            episodeView.setText(String.valueOf(bean.getNo()));
            typeView.setText(bean.getMix_name());
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Without a callback no child click has anywhere to go, so all three are dropped.
        if (callBack == null) {
            return;
        }
        final int id = v.getId();
        // Each branch also requires a bound bean, so a click that arrives before bindData is
        // ignored.
        if (id == R.id.container) {
            if (shortVideoBean != null) {
                callBack.onClickContainer(shortVideoBean.getVid());
            }
        } else if (id == R.id.ll_msg) {
            if (shortVideoBean != null) {
                callBack.onClickMsg(shortVideoBean);
            }
        } else if (id == R.id.ll_share) {
            if (shortVideoBean != null) {
                callBack.onClickShare(shortVideoBean);
            }
        }
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Only -1, 0 and 2 through 7 are handled; state 2 changes no view, and any other value
        // leaves everything as it is.
        switch (playState) {
            case -1:
                L.e(NPStringFog.decode("") + hashCode());
                // Shows a short toast with the player error message; the cover and buttons keep
                // their current visibility.
                Toast.makeText(getContext(), R.string.dkplayer_error_message, Toast.LENGTH_SHORT).show();
                break;
            case 0:
                L.e(NPStringFog.decode("") + hashCode());
                // Shows the cover again so the thumbnail covers the video surface.
                thumbView.setVisibility(VISIBLE);
                break;
            case 2:
                L.e(NPStringFog.decode("") + hashCode());
                break;
            case 3:
                L.e(NPStringFog.decode("") + hashCode());
                // The cover and play button are hidden, and the wrapper starts polling progress,
                // which is what drives setProgress.
                thumbView.setVisibility(GONE);
                playButton.setVisibility(GONE);
                controlWrapper.startProgress();
                break;
            case 4:
                L.e(NPStringFog.decode("") + hashCode());
                // The cover stays hidden so the paused frame remains visible, and the play button
                // appears over it.
                thumbView.setVisibility(GONE);
                playButton.setVisibility(VISIBLE);
                break;
            case 5:
                // Clears both the played and buffered bars, like resetBottomProgress.
                bottomProgress.setProgress(0);
                bottomProgress.setSecondaryProgress(0);
                break;
            // State 6 suspends progress polling and state 7 restarts it.
            case 6:
                controlWrapper.stopProgress();
                break;
            case 7:
                controlWrapper.startProgress();
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) ev.getX();
                touchDownY = (int) ev.getY();
                // Claiming the down event is what makes the matching up event arrive here.
                return true;
            case MotionEvent.ACTION_UP:
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                // Both axes must stay under touchSlop. For example, with a slop of 24 px, a
                // release 5 px right and 5 px down fires performClick and toggles playback, while
                // 40 px of vertical travel does not.
                if (Math.abs(x - touchDownX) < touchSlop && Math.abs(y - touchDownY) < touchSlop) {
                    performClick();
                }
                break;
        }
        // Every event except down reports unhandled, including an up that produced a click.
        return false;
    }

    @Override
    public void setProgress(int duration, int position) {
        if (bottomProgress != null) {
            if (duration > 0) {
                // The 1.0 factor forces floating-point division, so the ratio is not truncated to
                // 0. For example, position 45000 of 90000 with a max of 1000 sets 500. A duration
                // of zero or less skips this step, but the buffered bar is still updated.
                int pos = (int) (1.0 * position / duration * bottomProgress.getMax());
                bottomProgress.setProgress(pos);
            }
            // The buffered percentage times 10 sets the secondary bar, so 60 becomes 600. From 95
            // upward the bar is set straight to its max.
            int percent = controlWrapper.getBufferedPercentage();
            if (percent >= 95) {
                //解决缓冲进度不能100%问题
                bottomProgress.setSecondaryProgress(bottomProgress.getMax());
            } else {
                bottomProgress.setSecondaryProgress(percent * 10);
            }
        }
    }

    /**
     * Resets both bars directly without the wrapper, so it is usable before attach or when a
     * recycled view is rebound.
     */
    public void resetBottomProgress() {
        bottomProgress.setProgress(0);
        bottomProgress.setSecondaryProgress(0);
    }
}
