package com.mivenia.app.ui.social;

public final class SocialUnusedTypeOne {
}
