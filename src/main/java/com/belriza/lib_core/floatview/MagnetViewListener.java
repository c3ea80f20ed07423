package com.belriza.lib_core.floatview;

/**
 * The clicked view is passed in, so one listener can serve several floating views.
 */
public interface MagnetViewListener {

    /**
     * Click The Magnet View
     * 监听用户点击事件
     *
     * @param magnetView target magnet view
     */
    void onClick(FloatingMagnetView magnetView);

}
