package com.baijiayun.videoplayer;

import com.baijiayun.playback.bean.models.roomresponse.LPResRoomDocListModel;

/**
 * The playback's document models.
 */
public final class PlaybackDocModels {

    /**
     * A document as the playback's document list shows it.
     */
    public static class DocItem {
        public final String docId;
        public final String name;
        public final int pageCount;

        public DocItem(LPResRoomDocListModel model) {
            this.docId = model.docId;
            this.name = model.name;
            this.pageCount = model.pageCount;
        }
    }
}
