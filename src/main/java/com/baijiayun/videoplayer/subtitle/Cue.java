package com.baijiayun.videoplayer.subtitle;

import android.text.Layout;

/**
 * A subtitle's text and its place over the video. line and position are fractions of the video's
 * height and width (or, for line type 1, a line number); -Float.MAX_VALUE marks an unset value.
 * Anchors: 0 start, 1 middle, 2 end.
 */
public class Cue {
    public final CharSequence text;
    public final Layout.Alignment textAlignment;
    public final float line;
    public final int lineType;
    public final int lineAnchor;
    public final float position;
    public final int positionAnchor;
    public final float size;

    public Cue(CharSequence text, Layout.Alignment textAlignment, float line, int lineType, int lineAnchor, float position, int positionAnchor, float size) {
        this.text = text;
        this.textAlignment = textAlignment;
        this.line = line;
        this.lineType = lineType;
        this.lineAnchor = lineAnchor;
        this.position = position;
        this.positionAnchor = positionAnchor;
        this.size = size;
    }
}
