package com.belriza.classcourseware.remote;

/**
 * 下载一个文件到指定路径，结果通过 Listener 回调。
 */
public interface DownloadFile {

    void download(String url, String path);

    interface Listener {
        void onSuccess(String url, String savedPath);

        void onFailure(Exception e);

        /**
         * @param progress 已下载字节数
         * @param total    文件总字节数
         */
        void onProgressUpdate(int progress, int total);
    }
}
