package com.baijiahulian.common.networkv2;

/**
 * Stand-in for the maker's HTTP library: the outcome of an upload, with its progress.
 */
public interface BJProgressCallback {
    void onResponse(BJResponse response);

    void onFailure(HttpException exception);

    void onProgress(long bytesWritten, long totalBytes);
}
