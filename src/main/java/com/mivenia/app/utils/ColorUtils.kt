/*
 * Looks up a theme colour string through AppConfigModel and parses it into a colour int.
 * Color.parseColor throws if the string is not a valid colour.
 */
package com.mivenia.app.utils

import android.graphics.Color

import com.mivenia.app.viewmodel.AppConfigModel

fun getColor(colorKey: String):Int{
    return Color.parseColor(AppConfigModel.getThemeColor(colorKey))
}
