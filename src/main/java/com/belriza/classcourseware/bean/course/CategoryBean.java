/*
 * Filter options for the catalog: one list of categories and one of age ranges, each entry an id
 * with a display name.
 */
package com.belriza.classcourseware.bean.course;

import com.belriza.classcourseware.bean.BaseBean;

import java.util.List;

/**
 * 商品分类与年龄段筛选项。
 */
public class CategoryBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CategoryListBean> category_list;
        private List<AgeListBean> age_list;

        public List<CategoryListBean> getCategory_list() {
            return category_list;
        }

        public List<AgeListBean> getAge_list() {
            return age_list;
        }

        public static class CategoryListBean {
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
         * Same shape as CategoryListBean but a separate type, so the two lists cannot be swapped
         * without a compile error.
         */
        public static class AgeListBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
