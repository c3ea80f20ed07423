/*
 * Wraps an HTML body fragment in a full page. The page's viewport matches the device width with
 * zooming off, and its images shrink to the page width. A null body gives an empty body.
 */
package com.belriza.lib_core.utils;

/**
 * HTML 片段包装成完整页面（适配屏幕宽度，图片不超出屏幕）
 */
public class HtmlUtils {

    public static String getHtmlData(String bodyHTML) {
        String head = "<head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img{max-width:100% !important; height:auto !important;}</style>"
                + "</head>";
        return "<html>" + head + "<body>" + (bodyHTML == null ? "" : bodyHTML) + "</body></html>";
    }
}
