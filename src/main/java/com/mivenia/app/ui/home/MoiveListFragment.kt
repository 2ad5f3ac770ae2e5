package com.mivenia.app.ui.home

const val PARAM_CLASS = "class"

const val PARAM_AREA = "area"

const val PARAM_YEAR = "year"

const val PARAM_INDEX = "index"

const val PARAM_SORT = "sort"

const val PARAM_PAGE = "page"

const val PARAM_PAGESIZE = "pagesize"
