/*
 * Wraps a mutable list of ShortVideoBean that starts as a new empty list when none is passed, and
 * can be serialized whole.
 */
package com.mivenia.app.model

import java.io.Serializable

class ShortVideoAllBean(var list: MutableList<ShortVideoBean> = mutableListOf()) : Serializable
