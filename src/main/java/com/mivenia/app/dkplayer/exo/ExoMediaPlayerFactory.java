/*
 * Supplies CustomExo3MediaPlayer instances to the player library through PlayerFactory. create and
 * createPlayer both allocate a fresh object on every call.
 */
package com.mivenia.app.dkplayer.exo;

import android.content.Context;

import androidx.media3.common.util.UnstableApi;

import com.mivenia.app.dkplayer.widget.player.CustomExo3MediaPlayer;

import xyz.doikki.videoplayer.player.PlayerFactory;

/**
 * 全局播放器工厂：VideoView 默认使用 media3 ExoPlayer 播放
 */
@UnstableApi
public class ExoMediaPlayerFactory extends PlayerFactory<CustomExo3MediaPlayer> {

    public static ExoMediaPlayerFactory create() {
        return new ExoMediaPlayerFactory();
    }

    @Override
    public CustomExo3MediaPlayer createPlayer(Context context) {
        // Builds a new player for each call, using the caller's context. Nothing is cached or
        // shared here.
        return new CustomExo3MediaPlayer(context);
    }
}
