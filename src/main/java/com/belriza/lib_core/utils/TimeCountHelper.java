/*
 * Counts elapsed time in one-second steps on a Handler, shared through a lazily created single
 * instance.
 */
package com.belriza.lib_core.utils;

import android.os.Handler;

/**
 * 时间计时器
 */
public class TimeCountHelper {

    public static TimeCountHelper timeCountHelper;

    /**
     * Created together with the instance, so it posts to the Looper of the thread that first calls
     * getInstance.
     */
    private Handler mhandle = new Handler();
    private boolean isPause = false;
    private long elapsedMillis = 0;



    public static TimeCountHelper getInstance() {
        if (timeCountHelper == null)
            timeCountHelper = new TimeCountHelper();
        return timeCountHelper;
    }

    private Runnable timeRunable = new Runnable() {

        public void run() {

            // Adds one second per tick. After a pause, the tick already queued still adds its
            // second but then stops posting new ones.
            elapsedMillis += 1000;

            if (!isPause) {
                mhandle.postDelayed(this, 1000);
            }

        }
    };


    public void startCount(){
        elapsedMillis = 0;
        isPause = false;
        // Removes any pending tick first, so calling start twice does not run two chains that each
        // add time.
        mhandle.removeCallbacks(timeRunable);
        mhandle.postDelayed(timeRunable,1000);
    }


    public void pauseCount(){
        isPause = true;
    }


    private void resumeCount(){
        isPause = false;
    }


    /**
     * Returns whole seconds in milliseconds: stopping 2.5 s after start gives 2000. The counter is
     * reset afterwards.
     */
    public long stopCount(){
        mhandle.removeCallbacks(timeRunable);
        long result = elapsedMillis;
        elapsedMillis = 0;
        return result;
    }


}
