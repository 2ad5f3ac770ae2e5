/* Stand-in for XPopup (com.lxj.xpopup, not served here): the popup animations the app names. */
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    TranslateFromBottom, TranslateFromRight
}
