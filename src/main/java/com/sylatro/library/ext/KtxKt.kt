/*
 * Exposes the Application stored by Ktx, plus unchecked casting helpers.
 */
package com.sylatro.library.ext

import android.app.Application

val appContext: Application by lazy {
    Ktx.app
}

inline fun <reified T> Any.saveAs():T{
    return this as T
}

inline fun <T> Any.saveAsUnChecked():T{
    return this as T
}
