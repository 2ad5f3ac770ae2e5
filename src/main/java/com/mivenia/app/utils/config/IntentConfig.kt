/*
 * Request and result codes, plus the string keys under which screens put and read Intent extras,
 * so the sender and the receiver use the same keys.
 */
package com.mivenia.app.utils.config

const val REQUEST_CODE = 1001
const val RESULT_CODE = 1002

const val INTENT_ID = ""

const val INTENT_TYPE = "type"

/** 跳转过来的页面标识 */
const val INTENT_FROM = "from"

const val INTENT_TITLE = "title"

const val INTENT_LIST = "list"

const val INTENT_INDEX = "index"

const val INTENT_POSITION = "position"

const val INTENT_DATA = "data"

const val INTENT_CUSTOMER = "customer"
