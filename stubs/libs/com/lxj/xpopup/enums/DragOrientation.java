/* Stand-in for XPopup (com.lxj.xpopup, not served here): the swipe directions that dismiss a PositionPopupView. */
package com.lxj.xpopup.enums;

public enum DragOrientation {
    DragToLeft, DragToRight
}
