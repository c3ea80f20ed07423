/*
 * Data for a QR login: url is drawn into the code, and phone_token identifies that code when
 * polling for the login result.
 */
package com.belriza.classcourseware.bean.login;

import com.belriza.classcourseware.bean.BaseBean;

/**
 * 扫码登录的二维码：url 画进二维码，phone_token 用于轮询状态。
 */
public class ScanCodeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;
        private String phone_token;

        public String getUrl() {
            return url;
        }

        public String getPhone_token() {
            return phone_token;
        }
    }
}
