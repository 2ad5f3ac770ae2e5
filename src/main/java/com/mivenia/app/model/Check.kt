/*
 * Enum with two states, LOADING and SUCCESS, and no fields.
 */
package com.mivenia.app.model

/**
 * 线路检测状态
 */
enum class Check {
    LOADING,
    SUCCESS
}
