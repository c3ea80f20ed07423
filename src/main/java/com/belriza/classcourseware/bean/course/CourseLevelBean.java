/*
 * The lesson list for one discipline: its title name and lesson_list, each lesson an id, a name
 * and a lock value.
 */
package com.belriza.classcourseware.bean.course;

import com.belriza.classcourseware.bean.BaseBean;

import java.util.List;

/**
 * 课节页左侧：学科名与课节列表。
 */
public class CourseLevelBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private DisciplineTitleBean discipline_title;
        private List<LessonListBean> lesson_list;

        public DisciplineTitleBean getDiscipline_title() {
            return discipline_title;
        }

        public List<LessonListBean> getLesson_list() {
            return lesson_list;
        }

        /**
         * A separate title type from CourseLessonBean's and holding only the name, so it does not
         * match that class's shape.
         */
        public static class DisciplineTitleBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        public static class LessonListBean {
            private int id;
            private String name;
            /**
             * Kept as the raw int; nothing here turns it into a boolean or checks its range.
             */
            private int lock;//是否锁定，原样传给课节内容

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getLock() {
                return lock;
            }
        }
    }
}
