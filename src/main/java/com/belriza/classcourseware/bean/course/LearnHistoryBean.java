/*
 * Recent learning records. Each entry has the lesson and discipline ids needed to reopen a lesson,
 * plus a name, a duration string and a cover image.
 */
package com.belriza.classcourseware.bean.course;

import com.belriza.classcourseware.bean.BaseBean;

import java.util.List;

/**
 * 账户页的最近学习记录。
 */
public class LearnHistoryBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Base of the four group item types in LearnHistoryMoreBean, so a field added here also
         * appears in every group there.
         */
        public static class ListBean {
            private int lesson_id;
            private int discipline_id;
            private String name;//课节名
            /**
             * Kept as the reply's string and not parsed, so any time format the server sends is
             * passed through.
             */
            private String duration;//学习时长/时间，原样显示
            private String cover;

            public int getLesson_id() {
                return lesson_id;
            }

            public int getDiscipline_id() {
                return discipline_id;
            }

            public String getName() {
                return name;
            }

            public String getDuration() {
                return duration;
            }

            public String getCover() {
                return cover;
            }
        }
    }
}
