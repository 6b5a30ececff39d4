/*
 * HTTP calls to one live web server. getNewInstance binds a base URL and a token.
 * testUploadNetSpeed then posts a file as a multipart form through the OkHttp client inside
 * BJNetworkClient and reports to a BJProgressCallback. The call is queued, so the callback runs on
 * OkHttp's worker thread and not on the caller's thread.
 */
package com.baijiayun.livecore.network;

import android.content.Context;

import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.baijiahulian.common.networkv2.BJProgressCallback;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP calls to a live web server at a base URL.
 */
public class LPWebServer {
    private final String baseUrl;
    private final String token;
    private final BJNetworkClient client = new BJNetworkClient.Builder().build();

    private LPWebServer(String baseUrl, String token) {
        this.baseUrl = baseUrl;
        this.token = token;
    }

    /**
     * token goes with each call as the header "token" when not empty.
     */
    public static LPWebServer getNewInstance(Context context, String baseUrl, String token) {
        // Each call builds a new instance, and with it a new network client.
        return new LPWebServer(baseUrl, token);
    }

    /**
     * Uploads the file to baseUrl/appapi/detection/upload (a network speed test); the callback gets
     * the server's answer.
     */
    public void testUploadNetSpeed(String filePath, BJProgressCallback callback) {
        File file = new File(filePath);
        // The file goes under the form field "file" with its own name as the file name, sent as
        // raw octet-stream bytes.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.get("application/octet-stream"), file))
                .build();
        Request.Builder request = new Request.Builder().url(baseUrl + "/appapi/detection/upload").post(body);
        // The token must not be null, since isEmpty is called on it. An empty token sends no
        // header.
        if (!token.isEmpty()) request.header("token", token);
        client.getOkHttpClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(new HttpException(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx answer counts as a failure carrying its code; for example, a 413
                // answer becomes an HttpException wrapping "HTTP 413".
                if (!response.isSuccessful()) {
                    callback.onFailure(new HttpException(new IOException("HTTP " + response.code())));
                    return;
                }
                // Progress is reported once, only after the whole body was sent, as file length of
                // file length, followed by the answer's text.
                callback.onProgress(file.length(), file.length());
                callback.onResponse(new BJResponse(response.body().string()));
            }
        });
    }
}
