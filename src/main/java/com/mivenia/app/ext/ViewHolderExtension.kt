/*
 * Lets a view holder offer an attachable view with its position and order, and receive
 * ExtensionInfo actions.
 */
package com.mivenia.app.ext

import android.view.View

interface ViewHolderExtension {
    fun wantsToAttach(): Boolean

    fun getAttachView(): View

    fun getPosition(): Int
    fun getAttachOrder(): Int

    fun action(extensionInfo: ExtensionInfo)
}
