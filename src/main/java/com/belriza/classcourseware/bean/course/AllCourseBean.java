/*
 * A paged reply of goods under one category. data holds this page's goods_list and a page block.
 * The page block's sum_count is the total across all pages.
 */
package com.belriza.classcourseware.bean.course;

import com.belriza.classcourseware.bean.BaseBean;

import java.util.List;

/**
 * 某分类下的商品（课程包），分页。
 */
public class AllCourseBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Field names mirror the reply's snake_case keys, so a renamed field no longer matches its
         * key unless a mapping is added.
         */
        private List<GoodsListBean> goods_list;
        private PageBean page;

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public PageBean getPage() {
            return page;
        }

        public static class GoodsListBean {
            private int id;
            private String name;
            private String description;
            private String content_app;//详情 HTML
            private String cover_mobile;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public String getContent_app() {
                return content_app;
            }

            public String getCover_mobile() {
                return cover_mobile;
            }
        }

        public static class PageBean {
            /**
             * The total for the whole query, so it can be larger than goods_list.size(). For
             * example, 25 matches arrive as several pages with sum_count 25 on each.
             */
            private int sum_count;//总条数

            public int getSum_count() {
                return sum_count;
            }
        }
    }
}
