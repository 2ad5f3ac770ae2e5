package com.mivenia.app.downoadvideo
