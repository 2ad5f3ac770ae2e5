/*
 * Stand-in for XPopup (com.lxj.xpopup, not served here): the Builder options the app calls. Each stores its option
 * in the PopupInfo handed to the popup; the ones that only style the real library's window are accepted and ignored.
 */
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

/**
 * Builds popups like the library's Builder, with one difference in type: asInputConfirm here
 * returns a ConfirmPopupView put into input mode, where the library returns its
 * InputConfirmPopupView subclass.
 */
public class XPopup {
    public static class Builder {
        private final Context context;
        private final PopupInfo info = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnTouchOutside(boolean b) { info.dismissOnTouchOutside = b; return this; }
        public Builder hasShadowBg(boolean b) { info.hasShadowBg = b; return this; }
        public Builder isDestroyOnDismiss(boolean b) { info.isDestroyOnDismiss = b; return this; }
        public Builder isViewMode(boolean b) { info.isViewMode = b; return this; }
        public Builder isTouchThrough(boolean b) { info.isTouchThrough = b; return this; }
        public Builder isCenterHorizontal(boolean b) { info.isCenterHorizontal = b; return this; }
        public Builder autoOpenSoftInput(boolean b) { info.autoOpenSoftInput = b; return this; }
        public Builder isRequestFocus(boolean b) { info.isRequestFocus = b; return this; }
        public Builder enableDrag(boolean b) { info.enableDrag = b; return this; }
        public Builder offsetX(int x) { info.offsetX = x; return this; }
        public Builder offsetY(int y) { info.offsetY = y; return this; }
        public Builder popupWidth(int width) { info.popupWidth = width; return this; }
        public Builder atView(View view) { info.atView = view; return this; }
        public Builder popupAnimation(PopupAnimation animation) { info.popupAnimation = animation; return this; }
        public Builder hasBlurBg(boolean b) { return this; }
        public Builder hasStatusBar(boolean b) { return this; }
        public Builder hasStatusBarShadow(boolean b) { return this; }
        public Builder hasNavigationBar(boolean b) { return this; }
        public Builder isDarkTheme(boolean b) { return this; }
        public Builder isCoverSoftInput(boolean b) { return this; }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.popupInfo = info;
            return popup;
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelBtnText,
                                          CharSequence confirmBtnText, OnConfirmListener confirmListener,
                                          OnCancelListener cancelListener, boolean isHideCancel) {
            return (ConfirmPopupView) asCustom(new ConfirmPopupView(context, title, content, cancelBtnText, confirmBtnText,
                    isHideCancel, confirmListener, cancelListener, false, null, null, null));
        }

        public ConfirmPopupView asInputConfirm(CharSequence title, CharSequence content, CharSequence inputContent,
                                               CharSequence hint, OnInputConfirmListener inputConfirmListener) {
            return (ConfirmPopupView) asCustom(new ConfirmPopupView(context, title, content, null, null, false, null,
                    null, true, inputContent, hint, inputConfirmListener));
        }
    }
}
