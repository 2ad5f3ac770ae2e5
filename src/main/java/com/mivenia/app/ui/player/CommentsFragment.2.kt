package com.mivenia.app.ui.player
