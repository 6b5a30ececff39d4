/*
 * Gson fills only the title from each course's JSON.
 */
package com.nj.baijiayun.module_course.bean;

public class CourseBean {
    private String title;

    public String getTitle() {
        return title;
    }
}
