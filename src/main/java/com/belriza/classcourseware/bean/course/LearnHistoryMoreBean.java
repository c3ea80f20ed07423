package com.belriza.classcourseware.bean.course;

import com.belriza.classcourseware.bean.BaseBean;

import java.util.List;

/**
 * 全部学习记录，按今天、昨天、本周、更早分成四组，每组的条目字段相同。
 */
public class LearnHistoryMoreBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<OneListBean> one_list;//今天
        private List<TwoDataBean> two_data;//昨天
        private List<WeekDataBean> week_data;//本周
        private List<LastDataBean> last_data;//更早

        public List<OneListBean> getOne_list() {
            return one_list;
        }

        public List<TwoDataBean> getTwo_data() {
            return two_data;
        }

        public List<WeekDataBean> getWeek_data() {
            return week_data;
        }

        public List<LastDataBean> getLast_data() {
            return last_data;
        }

        public static class ItemBean {
            private int lesson_id;
            private int discipline_id;
            private String name;
            private String duration;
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

        public static class OneListBean extends ItemBean {
        }

        public static class TwoDataBean extends ItemBean {
        }

        public static class WeekDataBean extends ItemBean {
        }

        public static class LastDataBean extends ItemBean {
        }
    }
}
