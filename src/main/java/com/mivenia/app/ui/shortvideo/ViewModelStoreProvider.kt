/*
 * On each call, asks the supplier for an owner and returns its viewModelStore; a null or non-owner
 * result throws.
 */
package com.mivenia.app.ui.shortvideo

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val ownerProvider: () -> Any?): Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = (ownerProvider() as ViewModelStoreOwner).viewModelStore
}
