/*
 * Stand-in for StackCardsView (com.beyondsw.lib.widget), which no registry here serves. Shows the adapter's first
 * three cards stacked (the first on top); the top card follows the finger and, dragged past a third of the view or
 * flung, leaves in that direction, as removeCover(direction) makes it do; then the listeners get onCardDismiss and the
 * adapter is expected to drop its first item and notify.
 */
package com.beyondsw.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StackCardsView extends FrameLayout {
    public static final int SWIPE_LEFT = 1;
    public static final int SWIPE_RIGHT = 1 << 1;
    public static final int SWIPE_UP = 1 << 2;
    public static final int SWIPE_DOWN = 1 << 3;
    public static final int SWIPE_ALL = SWIPE_LEFT | SWIPE_RIGHT | SWIPE_UP | SWIPE_DOWN;
    private static final int MAX_VISIBLE = 3;
    private static final float MAX_ROTATION = 15f;

    private final List<OnCardSwipedListener> listeners = new ArrayList<>();
    private final Runnable observer = this::refresh;
    private final int touchSlop;
    private final int flingVelocity;
    private final float stackOffset;
    private Adapter adapter;
    private int itemWidth = LayoutParams.MATCH_PARENT;
    private int itemHeight = LayoutParams.MATCH_PARENT;
    private View cover;
    private boolean dragging;
    private boolean dismissing;
    private float downX;
    private float downY;
    private VelocityTracker velocity;

    public interface OnCardSwipedListener {
        void onCardDismiss(int direction);

        void onCardScrolled(View view, float progress, int direction);
    }

    /** Cards for the view; position 0 is the top card. */
    public abstract static class Adapter {
        private final List<Runnable> observers = new ArrayList<>();

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        /** Directions (SWIPE_* flags) in which the card may be dragged away. */
        public int getDismissDirection(int position) {
            return SWIPE_ALL;
        }

        public boolean isFastDismissAllowed(int position) {
            return true;
        }

        public final void notifyDataSetChanged() {
            for (Runnable r : new ArrayList<>(observers)) r.run();
        }
    }

    public StackCardsView(Context context) {
        this(context, null);
    }

    public StackCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        flingVelocity = vc.getScaledMinimumFlingVelocity() * 8;
        stackOffset = 8 * getResources().getDisplayMetrics().density;
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.observers.remove(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.observers.add(observer);
        refresh();
    }

    public void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
        refresh();
    }

    public void addOnCardSwipedListener(OnCardSwipedListener l) {
        listeners.add(l);
    }

    public void removeOnCardSwipedListener(OnCardSwipedListener l) {
        listeners.remove(l);
    }

    /** Sends the top card away in the given SWIPE_* direction. */
    public void removeCover(int direction) {
        if (cover != null && !dismissing) dismiss(direction);
    }

    private void refresh() {
        removeAllViews();
        cover = null;
        int n = adapter == null ? 0 : Math.min(adapter.getCount(), MAX_VISIBLE);
        for (int i = n - 1; i >= 0; i--) {
            View card = adapter.getView(i, null, this);
            addView(card, new LayoutParams(itemWidth, itemHeight, Gravity.CENTER));
            float scale = 1f - 0.05f * i;
            card.setScaleX(scale);
            card.setScaleY(scale);
            card.setTranslationY(stackOffset * i);
            cover = card;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (cover == null || dismissing) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (cover == null || dismissing) return false;
        if (velocity == null) velocity = VelocityTracker.obtain();
        velocity.addMovement(ev);
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                cover.setTranslationX(dx);
                cover.setTranslationY(dy);
                cover.setRotation(MAX_ROTATION * dx / Math.max(1, getWidth()));
                float progress = Math.min(1f, (float) Math.hypot(dx, dy) / threshold(direction(dx, dy)));
                for (OnCardSwipedListener l : listeners) l.onCardScrolled(cover, progress, direction(dx, dy));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocity.computeCurrentVelocity(1000);
                int dir = direction(dx, dy);
                boolean horizontal = dir == SWIPE_LEFT || dir == SWIPE_RIGHT;
                float distance = horizontal ? dx : dy;
                float v = horizontal ? velocity.getXVelocity() : velocity.getYVelocity();
                boolean fast = adapter.isFastDismissAllowed(0) && Math.abs(v) > flingVelocity && Math.signum(v) == Math.signum(distance);
                velocity.recycle();
                velocity = null;
                dragging = false;
                if ((Math.abs(distance) > threshold(dir) || fast) && (adapter.getDismissDirection(0) & dir) != 0) {
                    dismiss(dir);
                } else {
                    cover.animate().translationX(0).translationY(0).rotation(0).setDuration(200).start();
                }
                return true;
        }
        return false;
    }

    private static int direction(float dx, float dy) {
        if (Math.abs(dx) >= Math.abs(dy)) return dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT;
        return dy < 0 ? SWIPE_UP : SWIPE_DOWN;
    }

    private float threshold(int dir) {
        return Math.max(1, (dir == SWIPE_LEFT || dir == SWIPE_RIGHT ? getWidth() : getHeight()) / 3f);
    }

    private void dismiss(int direction) {
        dismissing = true;
        View card = cover;
        float w = Math.max(getWidth(), card.getWidth()) * 1.5f, h = Math.max(getHeight(), card.getHeight()) * 1.5f;
        float tx = direction == SWIPE_LEFT ? -w : direction == SWIPE_RIGHT ? w : card.getTranslationX();
        float ty = direction == SWIPE_UP ? -h : direction == SWIPE_DOWN ? h : card.getTranslationY();
        card.animate().translationX(tx).translationY(ty).rotation(tx == 0 ? 0 : Math.signum(tx) * MAX_ROTATION)
                .setDuration(250).withEndAction(() -> {
                    dismissing = false;
                    removeView(card);
                    if (cover == card) cover = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
                    for (OnCardSwipedListener l : new ArrayList<>(listeners)) l.onCardDismiss(direction);
                }).start();
    }
}
