/*
 * Holds one Markwon instance, built from the app context on first access.
 */
package com.mivenia.app.utils

import com.sylatro.library.ext.appContext

import io.noties.markwon.Markwon

object MarkWonSingleton {
     val markwon by lazy {
         Markwon.create(appContext)
    }
}
