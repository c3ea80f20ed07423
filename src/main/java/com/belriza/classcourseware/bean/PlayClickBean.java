/*
 * Mutable holder for the ids of one play click: discipline, course, lesson and playmode, all as
 * strings, with no checks on any value.
 */
package com.belriza.classcourseware.bean;

public class PlayClickBean {
    private String disciplineId;//学科
    private String courseId;//课程
    private String lessonId;//课件
    private String playmodeId;//playmode的id

    /**
     * Parameter order is discipline, lesson, course, playmode, so lesson comes before course;
     * swapping them silently stores each id in the other field.
     */
    public PlayClickBean(String disciplineId, String lessonId, String courseId, String playmodeId) {
        this.disciplineId = disciplineId;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.playmodeId = playmodeId;
    }

    public String getDisciplineId() {
        return disciplineId;
    }

    public void setDisciplineId(String disciplineId) {
        this.disciplineId = disciplineId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getPlaymodeId() {
        return playmodeId;
    }

    public void setPlaymodeId(String playmodeId) {
        this.playmodeId = playmodeId;
    }
}
