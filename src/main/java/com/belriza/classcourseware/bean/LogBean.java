/*
 * Mutable holder for one playback log record: the discipline, course, lesson and playmode ids, the
 * play duration and a status, all kept as strings. The constructor fills every field at once and
 * each setter replaces one, with no checks, so null or empty values are stored as given.
 */
package com.belriza.classcourseware.bean;

public class LogBean {
    private String disciplineId;//学科
    private String courseId;//课程
    private String lessonId;//课件
    private String playmodeId;//playmode的id
    /**
     * Kept as text, so callers must format or parse the duration themselves; nothing here checks
     * that it is numeric.
     */
    private String playmodeDuration;//播放时长
    private String status;

    /**
     * Parameters come in the same order as the fields, unlike the PlayClickBean constructor.
     */
    public LogBean(String disciplineId, String courseId, String lessonId, String playmodeId, String playmodeDuration, String status) {
        this.disciplineId = disciplineId;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.playmodeId = playmodeId;
        this.playmodeDuration = playmodeDuration;
        this.status = status;
    }

    public void setDisciplineId(String disciplineId) {
        this.disciplineId = disciplineId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setPlaymodeId(String playmodeId) {
        this.playmodeId = playmodeId;
    }

    public void setPlaymodeDuration(String playmodeDuration) {
        this.playmodeDuration = playmodeDuration;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getPlaymodeId() {
        return playmodeId;
    }

    public String getPlaymodeDuration() {
        return playmodeDuration;
    }

    public String getStatus() {
        return status;
    }
}
