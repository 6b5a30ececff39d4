package com.baijiayun.playback.viewmodel;

import com.baijiayun.playback.bean.models.roomresponse.LPResRoomDocListModel;
import com.baijiayun.playback.bean.roomOutline.RoomOutlineBean;
import com.baijiayun.playback.bean.roomOutline.RoomOutlineListBean;
import com.baijiayun.playback.ppt.animppt.LPAnimChangeModel;
import com.baijiayun.videoplayer.f1;

import j.a.f_2;
import j.a.n_2;

import java.util.List;

/**
 * Document state for playback, exposed both as change streams and as current snapshots through
 * getDocList and getListModels. Two separate teardown calls are declared, release and destroy.
 */
public interface DocListVM {
    f_2<List<f1.a>> getObservableOfDocListChanged();

    f_2<LPResRoomDocListModel> getObservableOfPageChangeWithEvent();

    n_2<Float> getObservableOfDocUpdate();

    n_2<List<RoomOutlineBean>> getObservableOfRoomOutline();

    f_2<LPAnimChangeModel> getObservableOfDocPageIndex();

    List<f1.a> getDocList();

    List<LPResRoomDocListModel> getListModels();

    boolean isContainH5PPTDoc();

    void release();

    void handleRoomOutlineList(List<RoomOutlineListBean.RoomOutlineData> roomOutlineDataList);

    void destroy();
}
