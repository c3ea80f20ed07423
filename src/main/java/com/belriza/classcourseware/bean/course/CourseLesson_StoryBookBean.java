/*
 * A second reading of the lesson reply, typed so that story-book resources expose their pages. It
 * does not extend BaseBean, so code and msg are not kept. Pages are reached along data,
 * lesson_detail, resource_list, resource, img_list and content. Each step is a list except the
 * first two.
 */
package com.belriza.classcourseware.bean.course;

import java.util.List;

/**
 * 同一课节应答（见 CourseLessonBean），按绘本读取：资源的 resource 里是图片页与中英文内容。
 */
public class CourseLesson_StoryBookBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Reuses the discipline title type of CourseLessonBean, so changing that class changes
         * both readings.
         */
        private CourseLessonBean.DataBean.DisciplineTitleBean discipline_title;
        private LessonDetailBean lesson_detail;

        public CourseLessonBean.DataBean.DisciplineTitleBean getDiscipline_title() {
            return discipline_title;
        }

        public LessonDetailBean getLesson_detail() {
            return lesson_detail;
        }

        public static class LessonDetailBean {
            private int id;
            private int course_id;
            private String content_app;
            private String key_points;
            private List<ResourceListBean> resource_list;

            public int getId() {
                return id;
            }

            public int getCourse_id() {
                return course_id;
            }

            public String getContent_app() {
                return content_app;
            }

            public String getKey_points() {
                return key_points;
            }

            public List<ResourceListBean> getResource_list() {
                return resource_list;
            }

            public static class ResourceListBean {
                private int playmode_id;
                /**
                 * Present only in this reading; the other lesson bean's resource entries have no
                 * such field, which is why this separate class exists.
                 */
                private List<ResourceBean> resource;

                public int getPlaymode_id() {
                    return playmode_id;
                }

                public List<ResourceBean> getResource() {
                    return resource;
                }

                public static class ResourceBean {
                    /**
                     * One element per page, in reading order; img is the page picture and content
                     * its lines of text.
                     */
                    private List<ImgListBean> img_list;//绘本的每一页

                    public List<ImgListBean> getImg_list() {
                        return img_list;
                    }

                    public static class ImgListBean {
                        private String img;
                        /**
                         * A page can hold several lines, each with an English and a Chinese text.
                         */
                        private List<ContentBean> content;

                        public String getImg() {
                            return img;
                        }

                        public List<ContentBean> getContent() {
                            return content;
                        }

                        public static class ContentBean {
                            private String en;
                            private String zh;
                            /**
                             * Audio for the en text of the same line, not for the zh text.
                             */
                            private String en_sound;//英文朗读音频

                            public String getEn() {
                                return en;
                            }

                            public String getZh() {
                                return zh;
                            }

                            public String getEn_sound() {
                                return en_sound;
                            }
                        }
                    }
                }
            }
        }
    }
}
