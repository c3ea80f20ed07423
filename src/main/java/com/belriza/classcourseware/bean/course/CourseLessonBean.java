/*
 * Content of one lesson. lesson_detail carries the lesson's HTML text and a resource list in which
 * each entry's playmode_type selects the field holding its media. Separate blocks describe the
 * matching PDF, game and PPT. Each of those blocks reports through is_have whether it exists.
 * Story-book pages are not in this type; the same reply is read again as
 * CourseLesson_StoryBookBean to get them.
 */
package com.belriza.classcourseware.bean.course;

import com.belriza.classcourseware.bean.BaseBean;

import java.util.List;

/**
 * 一个课节的内容：课节详情与资源（视频、音频、绘本），配套PDF、课程游戏、教学PPT。
 */
public class CourseLessonBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private DisciplineTitleBean discipline_title;
        private LessonDetailBean lesson_detail;
        private PdfDetailBean pdf_detail;
        private GameDetailBean game_detail;
        private PptDetailBean ppt_detail;

        public DisciplineTitleBean getDiscipline_title() {
            return discipline_title;
        }

        public LessonDetailBean getLesson_detail() {
            return lesson_detail;
        }

        public PdfDetailBean getPdf_detail() {
            return pdf_detail;
        }

        public GameDetailBean getGame_detail() {
            return game_detail;
        }

        public PptDetailBean getPpt_detail() {
            return ppt_detail;
        }

        public static class DisciplineTitleBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * The main lesson block; id and course_id identify it, and both HTML fields are kept as
         * raw markup strings.
         */
        public static class LessonDetailBean {
            private int id;
            private int course_id;
            private String name;
            private String content_app;//课程详情 HTML
            private String key_points;//重点 HTML
            /**
             * Entries keep the reply's order and may mix story books, videos and audio.
             */
            private List<ResourceListBean> resource_list;

            public int getId() {
                return id;
            }

            public int getCourse_id() {
                return course_id;
            }

            public String getName() {
                return name;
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

            /**
             * Which field holds the media depends on playmode_type: type 2 reads ccid and type 3
             * reads url. A type-1 story-book entry has its pages only in the story-book reading of
             * this reply. There the entry's only id is the same playmode_id.
             */
            public static class ResourceListBean {
                private int playmode_id;
                private int playmode_type;//1 绘本，2 视频，3 音频
                private String playmode_name;
                private String name;
                private String ccid;//视频地址
                private String url;//音频地址
                private String cover_mobile;

                public int getPlaymode_id() {
                    return playmode_id;
                }

                public int getPlaymode_type() {
                    return playmode_type;
                }

                public String getPlaymode_name() {
                    return playmode_name;
                }

                public String getName() {
                    return name;
                }

                public String getCcid() {
                    return ccid;
                }

                public String getUrl() {
                    return url;
                }

                public String getCover_mobile() {
                    return cover_mobile;
                }
            }
        }

        public static class PdfDetailBean {
            /**
             * Check this before the other fields. Any value other than 1, including 0 when the key
             * is absent, means there is no PDF, and pdf_url may then be null.
             */
            private int is_have;//1 有
            private int playmode_id;
            private String pdf_url;
            /**
             * Being the cache file name's prefix, a changed time gives a new name, so a new
             * version is fetched instead of an old file being reused.
             */
            private String time;//文件版本，作缓存文件名前缀

            public int getIs_have() {
                return is_have;
            }

            public int getPlaymode_id() {
                return playmode_id;
            }

            public String getPdf_url() {
                return pdf_url;
            }

            public String getTime() {
                return time;
            }
        }

        public static class GameDetailBean {
            /**
             * Same rule as the PDF block: only 1 means a game exists and game_resource can be
             * read.
             */
            private int is_have;//1 有
            private int playmode_id;
            private GameResourceBean game_resource;

            public int getIs_have() {
                return is_have;
            }

            public int getPlaymode_id() {
                return playmode_id;
            }

            public GameResourceBean getGame_resource() {
                return game_resource;
            }

            /**
             * url is where the game is loaded from; cover_mobile is its preview image.
             */
            public static class GameResourceBean {
                private String url;
                private String cover_mobile;

                public String getUrl() {
                    return url;
                }

                public String getCover_mobile() {
                    return cover_mobile;
                }
            }
        }

        public static class PptDetailBean {
            /**
             * The PPT block carries only this flag, with no address of its own.
             */
            private int is_have;//1 有

            public int getIs_have() {
                return is_have;
            }
        }
    }
}
