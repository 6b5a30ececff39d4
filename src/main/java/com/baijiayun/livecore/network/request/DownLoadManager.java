/*
 * Downloads a URL into a file through one shared OkHttp client. The call is queued, and on an
 * answer the body is streamed into the file in chunks of at most 8192 bytes, with progress after
 * each chunk. The callback then hears of a failure, or of the finished file once both streams are
 * closed. All callbacks run on OkHttp's worker thread.
 */
package com.baijiayun.livecore.network.request;

import android.content.Context;

import com.baijiahulian.common.networkv2.BJDownloadCallback;
import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads files over HTTP.
 */
public class DownLoadManager {
    private static DownLoadManager instance;
    private final BJNetworkClient client = new BJNetworkClient.Builder().build();

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized DownLoadManager getInstance(Context context) {
        if (instance == null) instance = new DownLoadManager();
        return instance;
    }

    /**
     * Writes the body at url into the file, reporting progress as it goes.
     */
    public void downloadFile(String url, File file, BJDownloadCallback callback) {
        client.getOkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(new HttpException(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Try-with-resources closes both streams before onFailure or onDownloadFinish is
                // called, whether the copy ends or throws.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    // OkHttp gives -1 when the length is unknown, and progress then reports a
                    // total of -1.
                    long total = response.body().contentLength();
                    long written = 0;
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        written += n;
                        // written grows by each read's size; for example, two full reads report
                        // 8192 and then 16384.
                        callback.onProgress(written, total);
                    }
                } catch (IOException e) {
                    callback.onFailure(new HttpException(e));
                    return;
                }
                // The body is null because the content went into the file.
                callback.onDownloadFinish(new BJResponse(null), file);
            }
        });
    }
}
