package com.baijiayun.playback.ppt.animppt;

import com.google.gson.annotations.SerializedName;

/**
 * A document's page and, in an animated slide deck, the animation step on that page.
 */
public class LPAnimChangeModel {
    @SerializedName("doc_id")
    public String docId;
    public int page;
    public int step;
}
