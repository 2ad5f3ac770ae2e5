/* Stand-in for XPopup (com.lxj.xpopup, not served here): the options XPopup.Builder hands to a popup. */
package com.lxj.xpopup.core;

import android.view.View;
import com.lxj.xpopup.enums.PopupAnimation;

public class PopupInfo {
    public boolean dismissOnTouchOutside = true, hasShadowBg = true, isDestroyOnDismiss, isViewMode, isTouchThrough;
    public boolean isCenterHorizontal, autoOpenSoftInput, isRequestFocus = true, enableDrag = true;
    public int offsetX, offsetY, popupWidth;
    public View atView;
    public PopupAnimation popupAnimation;
}
