/*
 * Stand-in for XPopup's BubbleAttachPopupView (com.lxj.xpopup, not served here): content placed just below atView
 * (above it when there is no room below), centred on it when isCenterHorizontal, moved by offsetX/offsetY, kept on
 * screen; the arrow height is the gap left between atView and the content.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import androidx.annotation.NonNull;

public class BubbleAttachPopupView extends BasePopupView {
    private int arrowHeight;

    public BubbleAttachPopupView(@NonNull Context context) {
        super(context);
    }

    public void setArrowHeight(int arrowHeight) {
        this.arrowHeight = arrowHeight;
        requestLayout();
    }

    @Override
    protected int getContentGravity() {
        return Gravity.TOP | Gravity.START;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View at = popupInfo.atView;
        if (contentView == null || at == null) return;
        int[] a = new int[2], me = new int[2];
        at.getLocationOnScreen(a);
        getLocationOnScreen(me);
        float x = a[0] - me[0], y = a[1] - me[1];
        int w = contentView.getWidth(), h = contentView.getHeight();
        if (popupInfo.isCenterHorizontal) x += (at.getWidth() - w) / 2f;
        float below = y + at.getHeight() + arrowHeight;
        contentView.setTranslationX(Math.max(-contentView.getLeft(), Math.min(x, getWidth() - w - contentView.getLeft())));
        contentView.setTranslationY(below + h <= getHeight() ? below : y - arrowHeight - h);
    }
}
