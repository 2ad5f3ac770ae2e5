/*
 * Callback that ConnetAdminDialog calls when its submit button is tapped.
 */
package com.mivenia.app.widget

interface AdminClickListener{
    fun adminOnClick()
}
