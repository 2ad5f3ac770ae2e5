/*
 * Single-method callback carrying an object, a position, an int type and a string value.
 */
package com.mivenia.app.utils;

public interface ListViewItemListener {
    void doPassActionListener(Object object, int pos, int type, String value);
}
