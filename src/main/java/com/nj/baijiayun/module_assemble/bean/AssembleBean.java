package com.nj.baijiayun.module_assemble.bean;

/**
 * A group-buy: a course sold at a group price once enough people join.
 */
public class AssembleBean {
    private String title;
    private String price;
    private int people;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public int getPeople() {
        return people;
    }
}
