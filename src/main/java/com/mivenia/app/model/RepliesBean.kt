package com.mivenia.app.model

data class RepliesBean(var list:List<SubComment>,var hasMore:Boolean )
