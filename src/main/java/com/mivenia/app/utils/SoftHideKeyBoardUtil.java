/*
 * Resizes an Activity's content view while the soft keyboard is shown. assistActivity attaches a
 * global-layout listener to the first child of android.R.id.content. On each layout pass the
 * listener compares the window's visible height with the root view's height. When more than a
 * quarter of the root is hidden, it shrinks the view to the visible height; otherwise it restores
 * the height recorded on the first layout.
 */
package com.mivenia.app.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftHideKeyBoardUtil {
    // 键盘弹出时额外增加的高度
    private int extraOffset = 0;
    private final View contentView;
    private final FrameLayout.LayoutParams contentLayoutParams;
    private int usableHeightPrevious;
    private int originalHeight;
    private boolean firstRun = true;

    /**
     * Only the registered listener keeps this instance alive, since assistActivity stores no
     * reference to it.
     */
    private SoftHideKeyBoardUtil(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The first layout happens before any keyboard, so the height read there is the
                // one restored later.
                if(firstRun){
                    originalHeight = contentView.getHeight();
                    firstRun = false;
                }
                possiblyResizeChildOfContent();
            }
        });
        // The cast holds because the view's parent is the FrameLayout found above.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void assistActivity(Activity activity) {
        new SoftHideKeyBoardUtil(activity);
    }

    // 计算窗口可见区域的高度
    private int computeUsableHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

    // 键盘弹出时将contentView高度设为可见高度,收起时恢复原始高度
    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = contentView.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // For example, root 2000 and visible 1200 give a difference of 800, which is more than
            // 500, so the height becomes 1200 + extraOffset. With visible 1900 the difference is
            // 100, so originalHeight is restored.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                contentLayoutParams.height = usableHeightSansKeyboard - heightDifference + extraOffset;
            } else {
                contentLayoutParams.height = originalHeight;
            }
            contentView.requestLayout();
            // Remembering the visible height stops the layout pass caused by requestLayout from
            // resizing the view again.
            usableHeightPrevious = usableHeightNow;
        }
    }
}
