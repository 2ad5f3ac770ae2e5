/*
 * Stand-in for the danmaku (barrage) view of the Tencent SuperPlayer demo module (source-only demo, not in the tree):
 * each barrage added while the view is open crosses the view from right to left as a line of text; it can be
 * opened/closed, resumed, cleared, and released.
 */
package com.tencent.liteav.demo.superplayer.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.liteav.demo.superplayer.model.BarrageBean;

public class BarrageView extends FrameLayout {
    private static final int ROWS = 4;
    private boolean open = true;
    private boolean prepared = true;
    private boolean paused;
    private int nextRow;

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(false);
    }

    public void addDanmaku(BarrageBean bean, Boolean isNow) {
        if (bean == null || !open || !prepared) return;
        TextView text = new TextView(getContext());
        text.setText(bean.getContent());
        text.setTextColor(bean.isSelf() ? Color.YELLOW : Color.WHITE);
        text.setTextSize(14);
        text.setSingleLine(true);
        int rowHeight = Math.max(getHeight() / ROWS, 1);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = (nextRow++ % ROWS) * rowHeight;
        addView(text, lp);
        float from = getWidth() > 0 ? getWidth() : 1000;
        text.setTranslationX(from);
        text.animate().translationX(-from).setDuration(Boolean.TRUE.equals(isNow) ? 6000 : 8000)
                .withEndAction(() -> removeView(text)).start();
    }

    public void toggle(boolean isOpen) {
        open = isOpen;
        if (!isOpen) removeAllViews();
        setVisibility(isOpen ? VISIBLE : INVISIBLE);
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    public void resume() {
        paused = false;
        prepared = true;
    }

    public void seekTo(Long ms) {
        removeAllViews();
    }

    public void removeAllDanmakus(boolean isClearDrawingCache) {
        removeAllViews();
    }

    public void clearDanmakusOnScreen() {
        removeAllViews();
    }

    public void release() {
        removeAllViews();
        prepared = false;
    }
}
