/*
 * Extends the Jzvd player to report watch time: the counting flag pairs one startCount with one
 * stopCount, however many playing or stopping state changes arrive. Counting begins only if a
 * TimeCallBack was set before playback starts.
 */
package com.belriza.classcourseware.weight;

import android.content.Context;
import android.util.AttributeSet;

import com.belriza.classcourseware.listener.TimeCallBack;

/**
 * 播放器：开始播放时回调 startCount，暂停、播放完成、出错或重置/释放时回调 stopCount
 */
public class JzvdStd extends cn.jzvd.JzvdStd {

    private int index;
    private TimeCallBack timeCallBack;
    private boolean counting;

    public JzvdStd(Context context) {
        super(context);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTimeCallBack(TimeCallBack timeCallBack) {
        this.timeCallBack = timeCallBack;
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // A repeated playing state while already counting triggers no second startCount.
        if (!counting && timeCallBack != null) {
            counting = true;
            timeCallBack.startCount();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        stopTimeCount();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        stopTimeCount();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        stopTimeCount();
    }

    /**
     * reset()/releaseAllVideos() 都会回到 normal 状态
     */
    @Override
    public void onStateNormal() {
        super.onStateNormal();
        stopTimeCount();
    }

    private void stopTimeCount() {
        // Nothing is sent unless a start was reported, so a pause before any playback sends no
        // stopCount.
        if (counting) {
            counting = false;
            timeCallBack.stopCount();
        }
    }
}
