package com.baijiayun.playback.bean.roomOutline;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The class's outline as the room sends it: chapter titles at pages of documents.
 */
public class RoomOutlineListBean {
    public List<RoomOutlineData> list;

    public static class RoomOutlineData {
        @SerializedName("doc_id")
        public String docId;
        public int page;
        public String title;
        /**
         * Milliseconds from the start of the class.
         */
        public long offset;
    }
}
