/*
 * Describes one WebVTT subtitle cue: the base Cue layout values plus start and end times. Settings
 * collect in the mutable Builder, where -Float.MAX_VALUE and Integer.MIN_VALUE mean unset. build()
 * fills an unset position and anchor from the integer alignment code, resolves the line, caps the
 * width to the room left at that position, maps the code to a Layout.Alignment and creates the
 * cue.
 */
package com.baijiayun.videoplayer.subtitle.webvtt;

import android.text.Layout;
import android.util.Log;

import com.baijiayun.videoplayer.subtitle.Assertions;
import com.baijiayun.videoplayer.subtitle.Cue;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class WebvttCue extends Cue {
    public final long startTime;
    public final long endTime;

    public WebvttCue(long startTime, long endTime, CharSequence text, Layout.Alignment alignment, float line, int lineType, int lineAnchor, float position, int positionAnchor, float width) {
        super(text, alignment, line, lineType, lineAnchor, position, positionAnchor, width);
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * True only while line is still unset and position is 0.5, the default for every alignment
     * code except 4 and 5.
     */
    public boolean hasDefaultLineAndPosition() {
        return this.line == -Float.MAX_VALUE && this.position == 0.5f;
    }

    /**
     * Only setStartTime, setText and setLine return the builder. build() writes resolved values
     * back into these fields, so call reset() before building the next cue.
     */
    public static class Builder {
        public long startTime;
        public long endTime;
        public CharSequence text;
        public int textAlignment;
        public float line;
        public int lineType;
        public int lineAnchor;
        public float position;
        public int positionAnchor;
        public float width;

        public Builder() {
            reset();
        }

        /**
         * Alignment 2 maps to center in toAlignment; the unset markers let build() tell which
         * values were never given.
         */
        public void reset() {
            this.startTime = 0L;
            this.endTime = 0L;
            this.text = null;
            this.textAlignment = 2;
            this.line = -Float.MAX_VALUE;
            this.lineType = 1;
            this.lineAnchor = 0;
            this.position = -Float.MAX_VALUE;
            this.positionAnchor = Integer.MIN_VALUE;
            this.width = 1.0f;
        }

        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public void setTextAlignment(int textAlignment) {
            this.textAlignment = textAlignment;
        }

        public Builder setLine(float line) {
            this.line = line;
            return this;
        }

        public void setLineType(int lineType) {
            this.lineType = lineType;
        }

        public void setLineAnchor(int lineAnchor) {
            this.lineAnchor = lineAnchor;
        }

        public void setPosition(float position) {
            this.position = position;
        }

        public void setPositionAnchor(int positionAnchor) {
            this.positionAnchor = positionAnchor;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        /**
         * Order matters: position and anchor get their alignment defaults before width is capped,
         * because availableWidth throws on the Integer.MIN_VALUE marker.
         */
        public WebvttCue build() {
            // -Float.MAX_VALUE marks an unset value
            this.line = resolveLine(this.line, this.lineType);
            if (this.position == -Float.MAX_VALUE) {
                this.position = getDefaultPosition(this.textAlignment);
            }
            if (this.positionAnchor == Integer.MIN_VALUE) {
                this.positionAnchor = getDefaultPositionAnchor(this.textAlignment);
            }
            // Example: anchor 1 at position 0.3 leaves 0.6, so a width of 1.0 becomes 0.6.
            this.width = Math.min(this.width, availableWidth(this.positionAnchor, this.position));
            // Text is the one required value; an unknown alignment code reaches the cue as a null
            // alignment.
            return new WebvttCue(this.startTime, this.endTime, Assertions.checkNotNull(this.text), toAlignment(this.textAlignment), this.line, this.lineType, this.lineAnchor, this.position, this.positionAnchor, this.width);
        }

        /**
         * Code 4 gives 0.0, code 5 gives 1.0, and any other code gives 0.5.
         */
        public static float getDefaultPosition(int textAlignment) {
            if (textAlignment != 4) {
                return textAlignment != 5 ? 0.5f : 1.0f;
            }
            return 0.0f;
        }

        /**
         * Codes 1 and 4 give anchor 0, codes 3 and 5 give 2, and any other code gives 1.
         */
        public static int getDefaultPositionAnchor(int textAlignment) {
            if (textAlignment != 1) {
                if (textAlignment != 3) {
                    if (textAlignment == 4) {
                        return 0;
                    }
                    if (textAlignment != 5) {
                        return 1;
                    }
                }
                return 2;
            }
            return 0;
        }

        /**
         * Codes 1 and 4 map to ALIGN_NORMAL, 2 to ALIGN_CENTER, 3 and 5 to ALIGN_OPPOSITE; any
         * other code logs a warning and gives null.
         */
        public static Layout.Alignment toAlignment(int textAlignment) {
            if (textAlignment != 1) {
                if (textAlignment == 2) {
                    return Layout.Alignment.ALIGN_CENTER;
                }
                if (textAlignment == 3) {
                    return Layout.Alignment.ALIGN_OPPOSITE;
                }
                if (textAlignment != 4) {
                    if (textAlignment != 5) {
                        Log.w("WebvttCueBuilder", "Unknown textAlignment: " + textAlignment);
                        return null;
                    }
                    return Layout.Alignment.ALIGN_OPPOSITE;
                }
            }
            return Layout.Alignment.ALIGN_NORMAL;
        }

        /**
         * Anchor 0 leaves 1 - position (0.25 gives 0.75), anchor 2 leaves position, and anchor 1
         * leaves twice the distance to the nearer edge (0.8 gives 0.4); any other anchor throws.
         */
        public static float availableWidth(int positionAnchor, float position) {
            if (positionAnchor != 0) {
                if (positionAnchor == 1) {
                    return position <= 0.5f ? position * 2.0f : (1.0f - position) * 2.0f;
                } else if (positionAnchor == 2) {
                    return position;
                } else {
                    throw new IllegalStateException(String.valueOf(positionAnchor));
                }
            }
            return 1.0f - position;
        }

        /**
         * For line type 0 the line is a fraction, so a set value outside 0..1 (say 1.5) or an
         * unset one becomes 1.0; for other types a set value passes unchanged and an unset one
         * stays unset.
         */
        public static float resolveLine(float line, int lineType) {
            if (line != -Float.MAX_VALUE && lineType == 0 && (line < 0.0f || line > 1.0f)) {
                return 1.0f;
            }
            return line != -Float.MAX_VALUE ? line : lineType == 0 ? 1.0f : -Float.MAX_VALUE;
        }

        @Documented
        @Retention(RetentionPolicy.SOURCE)
        public @interface TextAlignment {
        }
    }
}
