/*
 * Re-posts itself on the activity's mainHandler2 every second; activity must be set before it is
 * posted.
 */
package com.mivenia.app.ui.player

class SeekBarUpdater : Runnable {
        lateinit var activity:VideoPlayerLocalActivity
        override fun run() {
            activity. mainHandler2.postDelayed(this, 1000) // Actualiser chaque seconde
        }

    }
