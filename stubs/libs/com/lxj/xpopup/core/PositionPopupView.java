/*
 * Stand-in for XPopup's PositionPopupView (com.lxj.xpopup, not served here): content at the top-left corner moved by
 * offsetX/offsetY; when enableDrag, a swipe across a third of its width in getDragOrientation() dismisses it.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import androidx.annotation.NonNull;
import com.lxj.xpopup.enums.DragOrientation;

public class PositionPopupView extends BasePopupView {
    private float downX;

    public PositionPopupView(@NonNull Context context) {
        super(context);
    }

    protected DragOrientation getDragOrientation() {
        return DragOrientation.DragToLeft;
    }

    @Override
    protected int getContentGravity() {
        return Gravity.TOP | Gravity.START;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (popupInfo.enableDrag && contentView != null) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downX = e.getX();
            float dx = e.getX() - downX;
            if (e.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > contentView.getWidth() / 3f
                    && (dx > 0) == (getDragOrientation() == DragOrientation.DragToRight)) {
                dismiss();
                return true;
            }
        }
        return super.dispatchTouchEvent(e);
    }
}
