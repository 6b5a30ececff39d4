/*
 * Holds a teacher's name and avatar, set once in the constructor and read only through getters.
 */
package com.nj.baijiayun.module_public.bean;

public class PublicTeacherBean {
    private String name;
    private String avatar;

    public PublicTeacherBean(String name, String avatar) {
        this.name = name;
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
