/*
 * Declares only the callback interface, with one method for the Home key and one for the
 * recent-apps key.
 */
package com.mivenia.app.common

/** Home 键与最近任务键的监听 */
class HomeWatcher {
    interface OnHomePressedListener {
        fun onHomePressed()
        fun onRecentAppsPressed()
    }
}
