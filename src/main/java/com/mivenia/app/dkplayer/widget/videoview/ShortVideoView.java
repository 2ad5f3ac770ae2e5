/*
 * Shows short videos in a vertical ViewPager2 and moves one shared VideoView into whichever page
 * is selected, so only one player exists. Page selection, setData and page recycling either go
 * through playAt or tear the player down, and mCurrentPosition records which adapter position
 * currently hosts it. The host supplies items with setData and addMoreData. Through
 * OnRefreshDataListener it learns when to refresh (a long downward swipe on the first page) or to
 * load more (selection within the last two pages). setOnBackground and destroy control the shared
 * player from outside.
 */
package com.mivenia.app.dkplayer.widget.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.mivenia.app.dkplayer.util.Utils;
import com.mivenia.app.dkplayer.widget.component.TikTokView;
import com.mivenia.app.model.ShortVideoBean;

import java.util.ArrayList;
import java.util.List;

import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * 竖向翻页的短视频列表：每页一个视频，翻到哪页就把同一个播放器放到哪页播放；
 * 第一页下拉刷新，接近末尾加载更多
 */
public class ShortVideoView extends FrameLayout {

    private final ViewPager2 mViewPager;
    private final VideoView mVideoView;
    private final TikTokView mTikTokView;
    private final List<ShortVideoBean> mData = new ArrayList<>();
    private final int mTouchSlop;
    private OnRefreshDataListener mOnRefreshDataListener;
    /**
     * Adapter position whose page holds the player; -1 means none, which lets playAt accept any
     * valid position.
     */
    private int mCurrentPosition = -1;
    /**
     * Set when onLoadMore fires and cleared only by setData or addMoreData, so onLoadMore is not
     * repeated until one of them runs.
     */
    private boolean mIsLoadingMore;
    /**
     * Read by playAt so a page selected while in the background is prepared but not started.
     */
    private boolean mOnBackground;
    private float mDownY;

    public ShortVideoView(@NonNull Context context) {
        this(context, null);
    }

    public ShortVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mVideoView = new VideoView(context);
        // Looping, so each video repeats until playAt or onViewRecycled releases it.
        mVideoView.setLooping(true);
        mTikTokView = new TikTokView(context);
        // The anonymous controller returns 0 from getLayoutId and gets TikTokView as its control
        // component, so one TikTokView instance is shared by every page, just like the player.
        BaseVideoController controller = new BaseVideoController(context) {
            @Override
            protected int getLayoutId() {
                return 0;
            }
        };
        controller.addControlComponent(mTikTokView, false);
        mVideoView.setVideoController(controller);

        mViewPager = new ViewPager2(context);
        mViewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // Keeping one page on each side laid out means neighbouring holders exist, which playAt
        // needs because it returns early when findViewHolderForAdapterPosition gives null.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(new PageAdapter());
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                playAt(position);
                // Loads more when the selected position is one of the last two: with 10 items,
                // selecting position 8 or 9 triggers it, and the flag blocks repeats until data
                // arrives.
                if (position >= mData.size() - 2 && !mIsLoadingMore && mOnRefreshDataListener != null) {
                    mIsLoadingMore = true;
                    mOnRefreshDataListener.onLoadMore();
                }
            }
        });
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** 刷新后的第一页数据：替换列表并从第一个开始播放 */
    public void setData(List<ShortVideoBean> list) {
        mData.clear();
        // A null list leaves the pager empty.
        if (list != null) mData.addAll(list);
        mIsLoadingMore = false;
        // Forgets the old position so playAt does not skip position 0 as already playing.
        mCurrentPosition = -1;
        mViewPager.getAdapter().notifyDataSetChanged();
        // If the pager is already at 0, no onPageSelected fires, so playback is started explicitly
        // below.
        mViewPager.setCurrentItem(0, false);
        // Posted so it runs after the data change has had a chance to lay out; playAt simply
        // returns if the holder is still missing.
        post(() -> playAt(mViewPager.getCurrentItem()));
    }

    /** 加载更多的数据接在末尾 */
    public void addMoreData(List<ShortVideoBean> list) {
        int start = mData.size();
        if (list != null) mData.addAll(list);
        mIsLoadingMore = false;
        // Notifies only the appended range: 10 existing plus 5 new gives an insert at 10 of 5
        // items, and a null list gives a count of 0.
        mViewPager.getAdapter().notifyItemRangeInserted(start, mData.size() - start);
    }

    public void setOnRefreshDataListener(OnRefreshDataListener listener) {
        mOnRefreshDataListener = listener;
    }

    public void setTiktokViewCallBack(TikTokView.TiktokViewCallBack callBack) {
        mTikTokView.setTiktokViewCallBack(callBack);
    }

    /** 页面不可见时暂停，回到前台时继续播放 */
    public void setOnBackground(Boolean onBackground) {
        // A null argument counts as foreground, so the player resumes.
        mOnBackground = Boolean.TRUE.equals(onBackground);
        if (mOnBackground) {
            mVideoView.pause();
        } else {
            mVideoView.resume();
        }
    }

    public void destroy() {
        mVideoView.release();
        Utils.removeViewFormParent(mVideoView);
    }

    private void playAt(int position) {
        // Ignores out-of-range positions and the position already playing, so selecting the same
        // page again does not restart its video.
        if (position < 0 || position >= mData.size() || position == mCurrentPosition) return;
        // ViewPager2's first child is its internal RecyclerView; the holder lookup only finds
        // pages that are currently attached.
        RecyclerView recyclerView = (RecyclerView) mViewPager.getChildAt(0);
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null) return;
        // Recorded only after the holder is found, so a failed attempt can be retried for the same
        // position.
        mCurrentPosition = position;
        ShortVideoBean bean = mData.get(position);
        // Stops the previous video and detaches the player from its old page first, because a View
        // that still has a parent cannot be added to another one.
        mVideoView.release();
        Utils.removeViewFormParent(mVideoView);
        // Rebinds the shared TikTokView to this item before the new video starts.
        mTikTokView.bindData(bean);
        mTikTokView.resetBottomProgress();
        ((ViewGroup) holder.itemView).addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        mVideoView.setUrl(bean.getPlay_addr());
        if (!mOnBackground) mVideoView.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Records the down position; the pager still receives every event because super's result
        // is returned.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && mViewPager.getCurrentItem() == 0
                && ev.getY() - mDownY > mTouchSlop * 8 && mOnRefreshDataListener != null) {
            // Refresh fires on release only on page 0 and only when the finger moved down more
            // than eight touch slops: with a slop of 8 px, more than 64 px.
            mOnRefreshDataListener.onRefresh();
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Each page is a FrameLayout whose child 0 is the cover image; playAt later adds the player on
     * top of it as child 1.
     */
    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout page = new FrameLayout(parent.getContext());
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView cover = new ImageView(parent.getContext());
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Relies on the cover being child 0, which holds because the player is always added
            // after it.
            View cover = ((ViewGroup) holder.itemView).getChildAt(0);
            Glide.with(cover.getContext()).load(mData.get(position).getCover()).into((ImageView) cover);
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            // When the recycled page is the one hosting the player, stops and detaches it and
            // resets mCurrentPosition, so returning to that position plays again.
            if (mVideoView.getParent() == holder.itemView) {
                mVideoView.release();
                Utils.removeViewFormParent(mVideoView);
                mCurrentPosition = -1;
            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }

    /**
     * onRefresh comes from the pull-down gesture and onLoadMore from page selection near the end;
     * only setData or addMoreData clear the load-more flag.
     */
    public interface OnRefreshDataListener {
        void onRefresh();

        void onLoadMore();
    }
}
