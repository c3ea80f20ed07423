/*
 * Holds the state of one course filter: an int type that chooses between category and age
 * filtering, plus a category list and an age list.
 */
package com.belriza.classcourseware.bean.course;

import java.util.ArrayList;
import java.util.List;

public class CourseFliterBean {

    public static final int COURSE_FILTER_CATEGORY = 0;
    public static final int COURSE_FILTER_AGE = 1;
    /**
     * Starts as category filtering (0); setType accepts any int, not just the two constants.
     */
    private int Type = COURSE_FILTER_CATEGORY;
    /**
     * Both lists start empty rather than null; the getters return the live list, so changes a
     * caller makes show up in this bean.
     */
    private List<CategoryBean.DataBean.CategoryListBean> mCategoryListBeans = new ArrayList<>();
    private List<CategoryBean.DataBean.AgeListBean> mAgeListBeans = new ArrayList<>();

    public List<CategoryBean.DataBean.CategoryListBean> getCategoryListBeans() {
        return mCategoryListBeans;
    }

    public void setCategoryListBeans(List<CategoryBean.DataBean.CategoryListBean> categoryListBeans) {
        mCategoryListBeans = categoryListBeans;
    }

    public List<CategoryBean.DataBean.AgeListBean> getAgeListBeans() {
        return mAgeListBeans;
    }

    public void setAgeListBeans(List<CategoryBean.DataBean.AgeListBean> ageListBeans) {
        mAgeListBeans = ageListBeans;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public static int getCourseFilterAge() {
        return COURSE_FILTER_AGE;
    }

    public static int getCourseFilterCategory() {
        return COURSE_FILTER_CATEGORY;
    }
}
