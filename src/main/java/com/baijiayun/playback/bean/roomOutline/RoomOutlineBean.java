package com.baijiayun.playback.bean.roomOutline;

/**
 * One chapter of the class's outline as shown: its title, the document and page it starts at,
 * and its time in milliseconds from the start of the class.
 */
public class RoomOutlineBean {
    public final String title;
    public final String docName;
    public final int page;
    public final long offset;

    public RoomOutlineBean(String title, String docName, int page, long offset) {
        this.title = title;
        this.docName = docName;
        this.page = page;
        this.offset = offset;
    }
}
