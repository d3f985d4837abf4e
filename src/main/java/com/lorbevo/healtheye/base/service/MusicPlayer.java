package com.lorbevo.healtheye.base.service;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

import com.lorbevo.healtheye.base.model.Music;

import org.apache.commons.lang.StringUtils;

/**
 * Shared player of the child lock's songs. play only prepares the song and reports onStart;
 * resume starts it, and onProgress follows each second while it plays. A finished song reports
 * onPause, an error onError2. Events run on the thread that called play.
 */
public class MusicPlayer implements Runnable, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static MusicPlayer instance;
    private MediaPlayer player;
    private boolean prepared;
    private PlayerCallback callback;
    private Handler handler;

    public static synchronized MusicPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new MusicPlayer();
        }
        return instance;
    }

    public interface PlayerCallback {
        void onStart();

        void onPause();

        void onProgress();

        void onError2(int what);
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public void play(Music music) {
        stop();
        handler = new Handler();
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(StringUtils.isNotBlank(music.getLocalUrl()) ? music.getLocalUrl() : music.getNetUrl());
            player.prepareAsync();
        } catch (Exception e) {
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
            handler.removeCallbacks(this);
        }
    }

    public void resume() {
        if (prepared && !player.isPlaying()) {
            player.start();
            handler.post(this);
        }
    }

    public void stop() {
        if (player != null) {
            handler.removeCallbacks(this);
            player.release();
            player = null;
            prepared = false;
        }
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public int getDuration() {
        return prepared ? player.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : -1;
    }

    public void seekTo(int position) {
        if (prepared) {
            player.seekTo(position);
        }
    }

    @Override
    public void run() {
        if (prepared && callback != null) {
            callback.onProgress();
        }
        handler.postDelayed(this, 1000);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(this);
        if (callback != null) {
            callback.onPause();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (callback != null) {
            callback.onError2(what);
        }
        return true;
    }
}
