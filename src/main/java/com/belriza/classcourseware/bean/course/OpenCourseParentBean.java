/*
 * Header row for one opened-course group, filled field by field through setters from a
 * DisciplineAllListBean and then read for display.
 */
package com.belriza.classcourseware.bean.course;

/**
 * 已开通课程列表的分组头：名称与有效期。
 */
public class OpenCourseParentBean {
    /**
     * Has a setter but no getter, so nothing can read the id back through this class.
     */
    private int id;
    private String name;
    private String start_time;
    private String end_time;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
