/* Stand-in for XPopup (com.lxj.xpopup, not served here): confirm callback of asInputConfirm, given the text typed. */
package com.lxj.xpopup.interfaces;

public interface OnInputConfirmListener {
    void onConfirm(String text);
}
