/*
 * The full learning history, split into four lists: today, yesterday, this week and earlier. Each
 * list uses its own empty subclass of the recent-history item, so every group item has the same
 * fields. Code written for LearnHistoryBean.DataBean.ListBean can therefore show items from any
 * group.
 */
package com.belriza.classcourseware.bean.course;

import com.belriza.classcourseware.bean.BaseBean;

import java.util.List;

/**
 * 全部学习记录，按今天、昨天、本周、更早分成四组，条目与账户页最近学习记录相同。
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

        /**
         * Adds nothing to its parent; each group needs its own named element type for its list,
         * and these four only differ in name.
         */
        public static class OneListBean extends LearnHistoryBean.DataBean.ListBean {
        }

        public static class TwoDataBean extends LearnHistoryBean.DataBean.ListBean {
        }

        public static class WeekDataBean extends LearnHistoryBean.DataBean.ListBean {
        }

        public static class LastDataBean extends LearnHistoryBean.DataBean.ListBean {
        }
    }
}
