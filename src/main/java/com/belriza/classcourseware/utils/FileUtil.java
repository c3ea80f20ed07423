/*
 * Small helpers for a file name taken from a URL and for deleting a file by path.
 */
package com.belriza.classcourseware.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 从 url 中取出文件名（最后一个 / 之后，去掉 ? 之后的部分）
     */
    public static String extractFileNameFromURL(String url) {
        int end = url.indexOf('?');
        if (end < 0) {
            end = url.length();
        }
        // Example: a/b.mp3?x=1 gives b.mp3; with no slash, everything before the ? is returned.
        return url.substring(url.lastIndexOf('/', end - 1) + 1, end);
    }

    /**
     * 删除文件
     */
    public static boolean delete(String path) {
        return new File(path).delete();
    }
}
