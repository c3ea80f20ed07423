/*
 * App-wide constant values: preference key names, response codes, menu indexes, and nested groups
 * for history periods, account types with their app package names, cover hints and playmode types.
 * It also holds SDK configuration strings, one of which Global passes to crash reporting at
 * startup.
 */
package com.belriza.classcourseware.global;

public class Constants {

    /**
     * A countdown of 59 seconds.
     */
    public static final int SMS_CODE_SECONDS_DEFAULT = 59;
    public static final int RESPONSE_SMS_CODE_SUCCESS = 241;
    public static final int RESPONSE_RESET_PWDSUCCESS = 242;
    /**
     * Each key string equals its own constant name, so a stored entry can be matched back to the
     * constant by eye.
     */
    public static final String MOBILE = "MOBILE";
    public static final String SCHOOL_NAME = "SCHOOL_NAME";
    public static final String SCHOOL_TYPE = "SCHOOL_TYPE";

    public static final String ACCOUNT_NAME = "ACCOUNT_NAME";
    public static final String ACCOUNT_FACE = "ACCOUNT_FACE";
    public static final String IS_LOGIN = "IS_LOGIN";
    /**
     * Account types are the strings "1" and "2", not ints, so they must be compared with equals.
     */
    public static final String ACCOUNT_TYPE_PHONE = "1";
    public static final String ACCOUNT_TYPE_EMAIL = "2";

    public static final String PACKAGE_NAME = "com.belriza.classcourseware";
    public static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    /**
     * Has both a leading and a trailing slash, so it can sit between a base directory path and a
     * file name with no extra separator.
     */
    public final static String COURSEWARE_MEDIA_FILE_NAME = "/CourseWare/";

    //课件首页的左侧列表
    public static final int COUSE_HOME_MENU_ALL_COURSE = 0; //全部课件
    public static final int COUSE_HOME_MENU_OPEN_COURSE = 1; //公开课
    public static final int COUSE_HOME_MENU_ACCOUNT_INFO = 2; //育儿账户

    public static class LEARN_HISTORY { //学习听历史类型
        public static class TYPE {
            /**
             * Numbered 1 to 4 from the most recent period to the oldest.
             */
            public static final int TODAY = 1;
            public static final int YESTERDAY = 2;
            public static final int INWEEK = 3;
            public static final int BEFORE = 4;
        }
    }

    public static class ACCOUNT {
        public static class TYPE {
            /**
             * Type codes "1" to "3"; PAD_PACKAGE below lists one package name for each of these
             * account kinds.
             */
            public static final String EDUCATION_JING = "1";
            public static final String BABY = "2";
            public static final String CHONGDONG = "3";
        }

        public static class PAD_PACKAGE {
            public static final String TEACH_BABY = "com.belriza.baby_jiaoxue";
            public static final String TEACH_EDUCATION_JING = "com.belriza.education_jing";
            public static final String TEACH__CHONGDONG = "com.belriza.chongdong_jiaoxue";
        }
    }

    public static class COVER_HINT {
        public static final String STORY_BOOK = "storybook";
    }

    public static class PLAYMODE_TYPE {
        /**
         * Numbered from 1; no type uses 0.
         */
        public static final int STORY_BOOK = 1;
        public static final int VIDEO = 2;
        public static final int MUSIC = 3;
    }

    public static class THIRD_APP {
        public static final String COURSEWARE = "courseware";
    }

    public final static String USERID = "YOUR_CC_USER_ID";// 在此配置CC用户id;
    public final static String API_KEY = "YOUR_API_KEY";// 在此配置分配的apiKey;
    public final static String verificationCode = "在此配置授权码";//在此配置分配的授权码;

    /**
     * Package name and fully qualified activity class of the teaching system app, kept as two
     * separate strings.
     */
    public static final String PACKAGENAME_TEACH_SYSTEM = "com.pkucollege.yitijiteach.yitijiteach";
    public static final String PACKAGENAME_TEACH_SYSTEM_MAIN = "com.pkucollege.yitijiteach.yitijiteach.MainActivity";

    /**
     * Passed to CrashReport.initCrashReport in Global.onCreate.
     */
    public final static String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID"; //BugLy的id
}
