package com.baijiahulian.common.networkv2;

import java.io.File;

/**
 * Stand-in for the maker's HTTP library: the outcome of a download into a file, with its progress.
 */
public interface BJDownloadCallback {
    void onDownloadFinish(BJResponse response, File file);

    void onFailure(HttpException exception);

    void onProgress(long bytesWritten, long totalBytes);
}
