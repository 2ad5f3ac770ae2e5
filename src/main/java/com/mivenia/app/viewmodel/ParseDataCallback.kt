/*
 * Publishes a successfully parsed ParseBean to the view model's parseData for observers.
 */
package com.mivenia.app.viewmodel

import com.mivenia.app.model.ParseBean

class ParseDataCallback(private val viewModel: PlayerViewModel) : (ParseBean) -> Unit {
    override fun invoke(bean: ParseBean) {
        viewModel.parseData.value = bean
    }
}
