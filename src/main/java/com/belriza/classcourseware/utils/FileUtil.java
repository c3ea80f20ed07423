package com.belriza.classcourseware.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 从 url 中取出文件名（最后一个 / 之后，去掉 ? 和 # 之后的部分）
     */
    public static String extractFileNameFromURL(String url) {
        if (url == null) {
            return "";
        }
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int hash = url.indexOf('#');
        if (hash >= 0 && hash < end) {
            end = hash;
        }
        return url.substring(url.lastIndexOf('/', end - 1) + 1, end);
    }

    /**
     * 删除文件或目录（含其内容）
     */
    public static boolean delete(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                delete(f);
            }
        }
        return file.delete();
    }
}
