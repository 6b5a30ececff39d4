package com.nj.baijiayun.module_course.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A lesson of one of the user's courses, on a date ("yyyy-MM-dd") at a start time ("HH:mm").
 */
public class LessonBean {
    private String title;
    @SerializedName("course_title")
    private String courseTitle;
    private String date;
    @SerializedName("start_time")
    private String startTime;

    public String getTitle() {
        return title;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getDate() {
        return date;
    }

    public String getStartTime() {
        return startTime;
    }
}
