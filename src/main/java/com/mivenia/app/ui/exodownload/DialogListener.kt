/*
 * Callback pair that lets a child screen show or hide a progress dialog owned by its host.
 */
package com.mivenia.app.ui.exodownload

interface DialogListener {
    fun showDialog()
    fun hideDialog()
}
