/*
 * A paged list of opened courses grouped by opening period. Each group has a name, a start and end
 * time and its discipline_list. page.sum_count counts groups, not disciplines.
 */
package com.belriza.classcourseware.bean.course;

import com.belriza.classcourseware.bean.BaseBean;

import java.util.List;

/**
 * 已开通的课程：按开通期分组（discipline_all_list），每组含若干学科课程，分页。
 */
public class OpenCourseBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DisciplineAllListBean> discipline_all_list;
        private PageBean page;

        public List<DisciplineAllListBean> getDiscipline_all_list() {
            return discipline_all_list;
        }

        public PageBean getPage() {
            return page;
        }

        /**
         * One opening period; start_time and end_time are strings as sent, and
         * OpenCourseParentBean copies them together with id and name.
         */
        public static class DisciplineAllListBean {
            private int id;
            private String name;
            private String start_time;
            private String end_time;
            private List<DisciplineListBean> discipline_list;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public List<DisciplineListBean> getDiscipline_list() {
                return discipline_list;
            }

            public static class DisciplineListBean {
                private int id;//学科 id
                private String name;
                private String content_intro;//内容简介 HTML
                /**
                 * Only 0 means playback in this app; every other value means the teaching pad, so
                 * checks must compare against 0 rather than 1.
                 */
                private int is_pad;//0 本应用播放，其他 = 教学Pad
                private String video_intro;//简介视频地址
                private String scene_cover;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getContent_intro() {
                    return content_intro;
                }

                public int getIs_pad() {
                    return is_pad;
                }

                public String getVideo_intro() {
                    return video_intro;
                }

                public String getScene_cover() {
                    return scene_cover;
                }
            }
        }

        public static class PageBean {
            /**
             * Counts groups. For example, 3 periods holding 5 disciplines each give 3, not 15.
             */
            private int sum_count;//总组数

            public int getSum_count() {
                return sum_count;
            }
        }
    }
}
