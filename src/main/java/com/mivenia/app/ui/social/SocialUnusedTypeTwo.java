package com.mivenia.app.ui.social;

public final class SocialUnusedTypeTwo {
}
