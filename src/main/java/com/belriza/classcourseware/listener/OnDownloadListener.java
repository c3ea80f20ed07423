package com.belriza.classcourseware.listener;

/**
 * 文件下载回调（在下载线程中回调）
 */
public interface OnDownloadListener {
    /**
     * 下载成功
     */
    void onDownloadSuccess();

    /**
     * 下载进度 0..100
     */
    void onDownloading(int progress);

    /**
     * 下载失败
     */
    void onDownloadFailed();
}
