/*
 * Two hooks bracketing each stretch of playback, for timing it.
 */
package com.belriza.classcourseware.listener;

/**
 * 播放计时回调：开始播放时 startCount，暂停/结束时 stopCount
 */
public interface TimeCallBack {
    void startCount();

    void stopCount();
}
