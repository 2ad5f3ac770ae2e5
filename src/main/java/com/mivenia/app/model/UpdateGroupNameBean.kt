/*
 * Pairs a group id string with a name string, both required and mutable.
 */
package com.mivenia.app.model

data class UpdateGroupNameBean(var group_id: String, var name: String)
