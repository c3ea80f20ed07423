/*
 * The login reply, used for both password login and QR polling. Its access_token is what the
 * network helper sends as a Bearer header once saved under Constants.ACCESS_TOKEN. The other
 * fields describe the user and their school.
 */
package com.belriza.classcourseware.bean.login;

import com.belriza.classcourseware.bean.BaseBean;

/**
 * 登录（密码登录、扫码轮询）应答。
 */
public class LoginBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String access_token;
        private String mobile;
        /**
         * An int code for the school type; only the code is kept here, with no meaning attached to
         * its values.
         */
        private int organization_type;//学校类型
        private String organization_name;
        private String nickname;
        private String userface;//头像

        public String getAccess_token() {
            return access_token;
        }

        public String getMobile() {
            return mobile;
        }

        public int getOrganization_type() {
            return organization_type;
        }

        public String getOrganization_name() {
            return organization_name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUserface() {
            return userface;
        }
    }
}
