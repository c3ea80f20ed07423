/*
 * Wraps one MediaPlayer for the service's lifetime. A bound client calls playMediaUrl, preparation
 * runs asynchronously, and the prepared listener starts playback and posts events to the client's
 * Handler. The prepared flag gates every binder control and query, so calls before preparation or
 * after a stop or error do nothing or read 0. Events fired before a Handler is set through the
 * binder are dropped.
 */
package com.belriza.classcourseware.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.belriza.classcourseware.utils.LogUtils;

/**
 * 音频播放服务。绑定者通过 MediaIBinder 控制播放，并通过 setHandlerCallBack 的 Handler 收到：
 * 804 准备完成（时长可读），805 开始刷新进度（接收方每秒自行再发），42 缓冲百分比（arg1），74 播放完成。
 */
public class MusicService extends Service {

    private MediaPlayer mediaPlayer;
    private Handler handler;
    /**
     * True only between a successful prepare and the next stop, reset or playback error; start,
     * seek and position calls on MediaPlayer are invalid outside those states.
     */
    private boolean prepared;

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
            send(804);
            if (handler != null) {
                // 只保留一条进度刷新链
                handler.removeMessages(805);
                handler.sendEmptyMessage(805);
            }
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (handler != null) {
                handler.obtainMessage(42, percent, 0).sendToTarget();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> send(74));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            LogUtils.e("MusicService", "播放出错 what:" + what + ",extra:" + extra);
            prepared = false;
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener and no 74 is sent.
            return true;
        });
    }

    private void send(int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MediaIBinder();
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeMessages(805);
        }
        mediaPlayer.release();
        super.onDestroy();
    }

    public class MediaIBinder extends Binder {

        /**
         * 从头加载并在准备完成后播放该地址
         */
        public void playMediaUrl(String url) {
            prepared = false;
            // reset returns the player to idle from any earlier state, which setDataSource
            // requires; prepared stays false until the prepared listener runs.
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                // A bad source leaves the player unprepared, so play and seek are ignored until
                // another url is loaded.
                LogUtils.e("MusicService", "无法播放:" + url + "," + e);
            }
        }

        public void play() {
            if (prepared && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        }

        public void pause() {
            if (prepared && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }

        public void stop() {
            if (handler != null) {
                handler.removeMessages(805);
            }
            if (prepared) {
                // After stop the player must be prepared again, so play() stays a no-op until
                // playMediaUrl is called.
                mediaPlayer.stop();
                prepared = false;
            }
        }

        public void setPosition(int position) {
            if (prepared) {
                mediaPlayer.seekTo(position);
            }
        }

        public long getCurrentPosition() {
            return prepared ? mediaPlayer.getCurrentPosition() : 0;
        }

        public long getMusicDuration() {
            return prepared ? mediaPlayer.getDuration() : 0;
        }

        public MediaPlayer getMediaPlayer() {
            return mediaPlayer;
        }

        public void setHandlerCallBack(Handler callBack) {
            handler = callBack;
        }
    }
}
