/*
 * Keeps the room's document list and turns the recorded class's messages into streams for the
 * playback UI. The constructor subscribes at once, and all five handlers share listModels:
 * doc_all_res replaces it, doc_add appends to it, page_change edits pages in place, and the
 * outline handler reads it for document names. So chapters that arrive before their documents get
 * null names. Each change to the list emits a fresh snapshot of DocItem objects. The processors
 * and subjects keep no last value, so a subscriber sees only events sent after it subscribes.
 */
package com.baijiayun.playback.viewmodel;

import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomDocListModel;
import com.baijiayun.playback.bean.roomOutline.RoomOutlineBean;
import com.baijiayun.playback.bean.roomOutline.RoomOutlineListBean;
import com.baijiayun.playback.ppt.animppt.LPAnimChangeModel;
import com.baijiayun.videoplayer.PlaybackDocModels;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.subjects.PublishSubject;

/**
 * The playback's documents from the recorded class's messages: doc_all_res (the whole list,
 * "docs"), doc_add (one more, "doc"), page_change (doc_id, page, step), doc_update (the page's
 * width-to-height "ratio") and room_outline (the chapters, "list"). release() stops taking
 * them; destroy() also drops the documents.
 */
public class DocListVMImpl implements DocListVM {
    /**
     * No last value is replayed here, so a late subscriber should call getDocList() for the
     * current list.
     */
    private final PublishProcessor<List<PlaybackDocModels.DocItem>> docListChanged = PublishProcessor.create();
    private final PublishProcessor<LPResRoomDocListModel> pageChangeWithEvent = PublishProcessor.create();
    private final PublishProcessor<LPAnimChangeModel> docPageIndex = PublishProcessor.create();
    private final PublishSubject<Float> docUpdate = PublishSubject.create();
    private final PublishSubject<List<RoomOutlineBean>> roomOutline = PublishSubject.create();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * getListModels() hands out this same list, so callers read and can change the state these
     * handlers keep.
     */
    private final List<LPResRoomDocListModel> listModels = new ArrayList<>();

    public DocListVMImpl(PBRoom room) {
        disposables.add(room.getObservableOfMessage("doc_all_res").subscribe(message -> {
            // The list is emptied before refilling, so a document missing from "docs" drops out
            // instead of being merged.
            listModels.clear();
            for (JsonElement doc : message.getAsJsonArray("docs")) {
                listModels.add(LPJsonUtils.gson.fromJson(doc, LPResRoomDocListModel.class));
            }
            // Each emission is a newly built list of DocItem copies of docId, name and pageCount,
            // so later changes to listModels do not alter lists already sent.
            docListChanged.onNext(getDocList());
        }));
        disposables.add(room.getObservableOfMessage("doc_add").subscribe(message -> {
            listModels.add(LPJsonUtils.gson.fromJson(message.get("doc"), LPResRoomDocListModel.class));
            docListChanged.onNext(getDocList());
        }));
        disposables.add(room.getObservableOfMessage("page_change").subscribe(message -> {
            LPAnimChangeModel change = LPJsonUtils.gson.fromJson(message, LPAnimChangeModel.class);
            for (LPResRoomDocListModel model : listModels) {
                // Every document with the matching id gets the new page and its own event. The
                // change still goes out on docPageIndex below even when no document matches, and
                // the step is sent only there.
                if (model.docId.equals(change.docId)) {
                    model.page = change.page;
                    pageChangeWithEvent.onNext(model);
                }
            }
            docPageIndex.onNext(change);
        }));
        disposables.add(room.getObservableOfMessage("doc_update").subscribe(message -> docUpdate.onNext(message.get("ratio").getAsFloat())));
        // The whole outline is parsed and handed to handleRoomOutlineList, which also emits it.
        disposables.add(room.getObservableOfMessage("room_outline")
                .subscribe(message -> handleRoomOutlineList(LPJsonUtils.gson.fromJson(message, RoomOutlineListBean.class).list)));
    }

    @Override
    public Flowable<List<PlaybackDocModels.DocItem>> getObservableOfDocListChanged() {
        return docListChanged;
    }

    @Override
    public Flowable<LPResRoomDocListModel> getObservableOfPageChangeWithEvent() {
        return pageChangeWithEvent;
    }

    @Override
    public Observable<Float> getObservableOfDocUpdate() {
        return docUpdate;
    }

    @Override
    public Observable<List<RoomOutlineBean>> getObservableOfRoomOutline() {
        return roomOutline;
    }

    @Override
    public Flowable<LPAnimChangeModel> getObservableOfDocPageIndex() {
        return docPageIndex;
    }

    @Override
    public List<PlaybackDocModels.DocItem> getDocList() {
        List<PlaybackDocModels.DocItem> docList = new ArrayList<>();
        for (LPResRoomDocListModel model : listModels) {
            docList.add(new PlaybackDocModels.DocItem(model));
        }
        return docList;
    }

    @Override
    public List<LPResRoomDocListModel> getListModels() {
        // This returns the live list, not a copy, so a caller's edits affect later snapshots and
        // outline name lookups.
        return listModels;
    }

    @Override
    public boolean isContainH5PPTDoc() {
        for (LPResRoomDocListModel model : listModels) {
            // The constant comes first, so a document with a null type simply does not match. The
            // loop stops at the first h5ppt document.
            if ("h5ppt".equals(model.type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void release() {
        // Subscriptions are made only in the constructor, so after this the object never takes
        // messages again, though its streams and list remain readable.
        disposables.clear();
    }

    /**
     * The chapters in time order, each with the name of the document it starts in.
     */
    @Override
    public void handleRoomOutlineList(List<RoomOutlineListBean.RoomOutlineData> roomOutlineDataList) {
        List<RoomOutlineBean> outline = new ArrayList<>();
        for (RoomOutlineListBean.RoomOutlineData data : roomOutlineDataList) {
            String docName = null;
            // There is no break, so with duplicate ids the last match's name wins. No match leaves
            // docName null.
            for (LPResRoomDocListModel model : listModels) {
                if (model.docId.equals(data.docId)) {
                    docName = model.name;
                }
            }
            outline.add(new RoomOutlineBean(data.title, docName, data.page, data.offset));
        }
        // For example, offsets 90000, 0 and 30000 come out as 0, 30000 and 90000. The sort is
        // stable, so chapters with equal offsets keep their arrival order. Long.compare avoids the
        // overflow of subtracting two longs.
        Collections.sort(outline, (first, second) -> Long.compare(first.offset, second.offset));
        // An empty outline is still emitted, as an empty list.
        roomOutline.onNext(outline);
    }

    @Override
    public void destroy() {
        // Releasing first means no late doc_all_res or doc_add can refill the list after it is
        // cleared.
        release();
        listModels.clear();
    }
}
