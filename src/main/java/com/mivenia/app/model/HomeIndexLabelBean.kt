/*
 * Pairs a fixed numeric type id with a type name that can be reassigned.
 */
package com.mivenia.app.model

class HomeIndexLabelBean(
    val type_id: Int,
    var type_name: String
)
