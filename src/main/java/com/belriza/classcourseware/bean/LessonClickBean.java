/*
 * Holds the three ids of a lesson click report, set once in the constructor.
 */
package com.belriza.classcourseware.bean;

/**
 * 课程点击上报（事件 172）的三个 id，原样保存。
 */
public class LessonClickBean {
    private String disciplineId;//学科
    private String courseId;//课程
    private String lessonId;//课件

    /**
     * Argument order is discipline, lesson, course, not the field order, so swapping the last two
     * at a call site mixes up the ids with no error.
     */
    public LessonClickBean(String disciplineId, String lessonId, String courseId) {
        this.disciplineId = disciplineId;
        this.courseId = courseId;
        this.lessonId = lessonId;
    }

    public String getDisciplineId() {
        return disciplineId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getLessonId() {
        return lessonId;
    }
}
