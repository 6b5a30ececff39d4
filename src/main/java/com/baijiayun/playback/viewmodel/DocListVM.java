/*
 * Declares a view-model contract for playback documents: changes arrive as RxJava streams, the
 * current document and page lists can be read synchronously, outline data is pushed in, and
 * release and destroy end its use.
 */
package com.baijiayun.playback.viewmodel;

import com.baijiayun.playback.bean.models.roomresponse.LPResRoomDocListModel;
import com.baijiayun.playback.bean.roomOutline.RoomOutlineBean;
import com.baijiayun.playback.bean.roomOutline.RoomOutlineListBean;
import com.baijiayun.playback.ppt.animppt.LPAnimChangeModel;
import com.baijiayun.videoplayer.PlaybackDocModels;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;

public interface DocListVM {
    /**
     * Exposed as a Flowable, so subscribers can apply RxJava backpressure; getDocList returns the
     * same item type as a plain list.
     */
    Flowable<List<PlaybackDocModels.DocItem>> getObservableOfDocListChanged();

    Flowable<LPResRoomDocListModel> getObservableOfPageChangeWithEvent();

    Observable<Float> getObservableOfDocUpdate();

    Observable<List<RoomOutlineBean>> getObservableOfRoomOutline();

    Flowable<LPAnimChangeModel> getObservableOfDocPageIndex();

    List<PlaybackDocModels.DocItem> getDocList();

    List<LPResRoomDocListModel> getListModels();

    boolean isContainH5PPTDoc();

    void release();

    void handleRoomOutlineList(List<RoomOutlineListBean.RoomOutlineData> roomOutlineDataList);

    void destroy();
}
