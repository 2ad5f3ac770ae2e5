/*
 * Pairs a group id string with an avatar string, both required and mutable.
 */
package com.mivenia.app.model

data class UpdateGroupBean(var group_id: String, var avatar: String)
