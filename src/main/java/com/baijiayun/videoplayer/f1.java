package com.baijiayun.videoplayer;

import com.baijiayun.playback.bean.models.roomresponse.LPResRoomDocListModel;

/**
 * The playback's document models (the name is the one DocListVM uses).
 */
public final class f1 {

    /**
     * A document as the playback's document list shows it.
     */
    public static class a {
        public final String docId;
        public final String name;
        public final int pageCount;

        public a(LPResRoomDocListModel model) {
            this.docId = model.docId;
            this.name = model.name;
            this.pageCount = model.pageCount;
        }
    }
}
