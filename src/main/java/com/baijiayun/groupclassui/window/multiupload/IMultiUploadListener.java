package com.baijiayun.groupclassui.window.multiupload;

import java.util.List;

/**
 * An upload form of text and images, as the window that sends it sees it.
 */
public interface IMultiUploadListener {
    String getContent();

    List<String> getLocalImgPaths();

    List<String> getRemoteImgPaths();

    /**
     * Shows the images and the read-only state anew.
     */
    void refresh();

    void setContent(String content);

    void setImgCountLimit(int limit);

    void setRemoteImgPaths(List<String> paths);

    void setUploaded(boolean uploaded);

    /**
     * Uploaded: read-only, for a teacher (the text stays in its box) or a student.
     */
    void setUploaded(boolean uploaded, boolean teacher);
}
