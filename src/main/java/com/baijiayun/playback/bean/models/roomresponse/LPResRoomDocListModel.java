package com.baijiayun.playback.bean.models.roomresponse;

import com.google.gson.annotations.SerializedName;

/**
 * A document of the room and the page it is at; type "h5ppt" is an animated HTML5 slide deck.
 */
public class LPResRoomDocListModel {
    @SerializedName("doc_id")
    public String docId;
    public String name;
    public String type;
    @SerializedName("page_count")
    public int pageCount;
    public int page;
}
