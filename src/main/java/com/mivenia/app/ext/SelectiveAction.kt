/*
 * Enum with exactly one constant, NONE, and no fields or methods.
 */
package com.mivenia.app.ext

enum class SelectiveAction {
    NONE
}
