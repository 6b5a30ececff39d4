package com.baijiayun.playback;

import android.util.Log;

import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.playback.viewmodel.DocListVM;
import com.baijiayun.playback.viewmodel.DocListVMImpl;
import com.baijiayun.playback.viewmodel.ToolBoxVM;
import com.baijiayun.playback.viewmodel.ToolBoxVMImpl;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A recorded class played back: start() loads the room-server messages recorded in the class
 * (JSON objects with their "message_type" and their "offset" in milliseconds from the class's
 * start, in the order of their offsets) from the API and replays each at its offset, on the
 * main thread. The playback's view models take the messages of their types from it.
 */
public class PBRoom {
    private final String messagesUrl;
    private final PublishSubject<JsonObject> messages = PublishSubject.create();
    private Disposable replay;
    private DocListVM docListVM;
    private ToolBoxVM toolBoxVM;

    public PBRoom(String apiBaseUrl, long classId) {
        messagesUrl = apiBaseUrl + "api/app/playback/messages?class_id=" + classId;
    }

    public DocListVM getDocListVM() {
        if (docListVM == null) {
            docListVM = new DocListVMImpl(this);
        }
        return docListVM;
    }

    public ToolBoxVM getToolBoxVM() {
        if (toolBoxVM == null) {
            toolBoxVM = new ToolBoxVMImpl(this);
        }
        return toolBoxVM;
    }

    public Observable<JsonObject> getObservableOfMessage(String messageType) {
        return messages.filter(message -> messageType.equals(message.get("message_type").getAsString()));
    }

    /**
     * Starts the replay once; later calls do nothing.
     */
    public void start() {
        if (replay != null) {
            return;
        }
        replay = Single.fromCallable(this::loadMessages).subscribeOn(Schedulers.io())
                .flatMapObservable(list -> Observable.range(0, list.size()).concatMap(i -> Observable.just(list.get(i))
                        .delay(offset(list.get(i)) - (i == 0 ? 0 : offset(list.get(i - 1))), TimeUnit.MILLISECONDS)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(messages::onNext, error -> Log.e("PBRoom", "Cannot replay " + messagesUrl, error));
    }

    private static long offset(JsonObject message) {
        return message.get("offset").getAsLong();
    }

    private List<JsonObject> loadMessages() throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(messagesUrl).build()).execute()) {
            JsonObject reply = LPJsonUtils.toJsonObject(response.body().string());
            if (reply.get("code").getAsInt() != 200) {
                throw new IOException(reply.get("msg").getAsString());
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement message : reply.getAsJsonArray("data")) {
                list.add(message.getAsJsonObject());
            }
            return list;
        }
    }
}
