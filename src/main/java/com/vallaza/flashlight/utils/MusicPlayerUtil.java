/*
 * Plays raw sounds through one shared instance that holds at most one MediaPlayer. start always
 * releases the previous player before creating the next, so sounds never overlap; stop only halts
 * playback, while release frees the player and clears the reference.
 */
package com.vallaza.flashlight.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 音效播放：同一时间只播放一个声音
 */
public class MusicPlayerUtil {
    private static MusicPlayerUtil instance;
    private MediaPlayer mPlayer;

    public static MusicPlayerUtil getInstance() {
        if (instance == null) {
            instance = new MusicPlayerUtil();
        }
        return instance;
    }

    public void start(Context context, int resId) {
        release();
        mPlayer = MediaPlayer.create(context, resId);
        // MediaPlayer.create returns null when the resource can't be prepared, so in that case
        // start plays nothing and leaves mPlayer null.
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
