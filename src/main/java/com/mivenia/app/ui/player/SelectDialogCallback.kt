/*
 * Callback taking an index that ignores it and does nothing.
 */
package com.mivenia.app.ui.player

val SelectDialogCallback:(index: Int) -> Unit = { }
