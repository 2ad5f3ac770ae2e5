/*
 * Two delete modes: everything, or only the selection.
 */
package com.mivenia.app.ui.mine

/**
 * 删除方式：全部删除或删除选中项
 */
enum class DeleteAction {
    ALL,
    NORMAL
}
