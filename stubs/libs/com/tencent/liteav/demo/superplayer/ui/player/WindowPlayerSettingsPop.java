/* Stand-in for WindowPlayerSettingsPop of the Tencent SuperPlayer demo module (source-only demo, not in the tree): a popup window that shows a VodMoreView. */
package com.tencent.liteav.demo.superplayer.ui.player;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tencent.liteav.demo.superplayer.ui.view.VodMoreView;

public class WindowPlayerSettingsPop extends PopupWindow {
    public final VodMoreView mVodMoreView;

    public WindowPlayerSettingsPop(Activity activity, VodMoreView.Callback callback, String speed, Float doublePlaySpeed) {
        super(new VodMoreView(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mVodMoreView = (VodMoreView) getContentView();
        mVodMoreView.setCallback(callback);
        try {
            mVodMoreView.setSpeed(Float.parseFloat(speed));
        } catch (RuntimeException ignored) {
        }
        mVodMoreView.setDoublePlaySpeed(doublePlaySpeed);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setSkipCallBack(VodMoreView.SkipCallBack skipCallBack) {
        mVodMoreView.setSkipCallBack(skipCallBack);
    }

    public void setSkipStartValue(int seconds) {
        mVodMoreView.setSkipStartValue(seconds);
    }

    public void setSkipEndValue(int seconds) {
        mVodMoreView.setSkipEndValue(seconds);
    }

    public void setIsOpen(Boolean open) {
        mVodMoreView.setIsOpen(open);
    }

    public void setIsAccelerate(Boolean accelerate) {
        mVodMoreView.setIsAccelerate(accelerate);
    }

    public interface CloseListener {
        void onClose();
    }
}
