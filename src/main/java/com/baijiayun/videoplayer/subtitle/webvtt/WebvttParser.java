/*
 * parse normalizes line endings, splits the text into blocks separated by blank lines, and checks
 * the header block. For each later block it finds the timing line, parses the start and end times,
 * applies the settings after the arrow to one reused builder, and joins the remaining lines into
 * the cue text. cuesAt filters a parsed list for one playback time by scanning it in full, so the
 * list need not be sorted.
 */
package com.baijiayun.videoplayer.subtitle.webvtt;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses a WebVTT file (W3C WebVTT) into its cues, in file order, with times in milliseconds.
 * Blocks without a timing line (NOTE, STYLE, REGION) are passed over, and a cue whose timing
 * line is malformed is skipped. Tags are dropped from the text and the basic entities decoded.
 */
public final class WebvttParser {
    private static final String TAG = "WebvttParser";
    /**
     * Group 1 is the start, group 2 the end, and group 3 the settings. For example, "00:01.000 -->
     * 00:04.500 align:start line:90%".
     */
    private static final Pattern TIMING = Pattern.compile("^(\\S+)\\s+-->\\s+(\\S+)(.*)$");
    /**
     * Hours are optional, minutes and seconds need two digits, and milliseconds need three.
     * "1:02:03.004" matches, "2:03.4" does not.
     */
    private static final Pattern TIME = Pattern.compile("^(?:(\\d+):)?(\\d{2}):(\\d{2})\\.(\\d{3})$");
    private static final List<String> ALIGNMENTS = Arrays.asList("start", "center", "end", "left", "right");
    private static final List<String> ANCHORS = Arrays.asList("start", "center", "end");
    private static final List<String> POSITION_ANCHORS = Arrays.asList("line-left", "center", "line-right");

    public static List<WebvttCue> parse(String text) {
        // CRLF is normalized first so the split finds blank lines, which may hold spaces or tabs.
        String[] blocks = text.replace("\r\n", "\n").split("\n[ \t]*\n");
        // Only the start of block 0 is checked. Any title after WEBVTT in that block is never
        // read.
        if (!blocks[0].startsWith("WEBVTT")) {
            throw new IllegalArgumentException("Not a WebVTT file");
        }
        List<WebvttCue> cues = new ArrayList<>();
        WebvttCue.Builder builder = new WebvttCue.Builder();
        for (int b = 1; b < blocks.length; b++) {
            String[] lines = blocks[b].trim().split("\n");
            // A line before the timing line is the cue's id.
            int timingLine = lines[0].contains("-->") ? 0 : 1;
            // A one-line block with no arrow gets timingLine 1, past its end, and is passed over
            // here.
            if (timingLine >= lines.length || !lines[timingLine].contains("-->")) {
                continue;
            }
            Matcher timing = TIMING.matcher(lines[timingLine].trim());
            // The builder is reset before the times are set, so settings from the previous cue do
            // not carry over.
            builder.reset();
            try {
                if (!timing.matches()) {
                    throw new IllegalArgumentException(lines[timingLine]);
                }
                builder.setStartTime(parseTime(timing.group(1)));
                builder.setEndTime(parseTime(timing.group(2)));
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "Skipping a malformed cue: " + e.getMessage());
                continue;
            }
            // With no settings, group 3 trims to "" and the split yields one empty string, which
            // parseSetting drops for having no colon.
            for (String setting : timing.group(3).trim().split("\\s+")) {
                parseSetting(setting, builder);
            }
            StringBuilder payload = new StringBuilder();
            // The text lines after the timing line are joined with newlines. A cue with no text
            // lines gets "".
            for (int i = timingLine + 1; i < lines.length; i++) {
                payload.append(i > timingLine + 1 ? "\n" : "").append(lines[i]);
            }
            // Tags are removed before entities are decoded, so a decoded "<" is not stripped as a
            // tag. &amp; goes last, so "&amp;lt;" becomes "&lt;" rather than "<".
            cues.add(builder.setText(payload.toString().replaceAll("<[^>]*>", "").replace("&lt;", "<")
                    .replace("&gt;", ">").replace("&nbsp;", " ").replace("&amp;", "&")).build());
        }
        return cues;
    }

    /**
     * The cues shown at the time: those with startTime <= time < endTime.
     */
    public static List<WebvttCue> cuesAt(List<WebvttCue> cues, long time) {
        List<WebvttCue> shown = new ArrayList<>();
        for (WebvttCue cue : cues) {
            // The end is exclusive. A cue from 1000 to 4000 shows at 1000 and 3999 but not at
            // 4000, so back-to-back cues never show together.
            if (cue.startTime <= time && time < cue.endTime) {
                shown.add(cue);
            }
        }
        return shown;
    }

    private static long parseTime(String time) {
        Matcher matcher = TIME.matcher(time);
        if (!matcher.matches()) {
            throw new IllegalArgumentException(time);
        }
        long hours = matcher.group(1) == null ? 0 : Long.parseLong(matcher.group(1));
        // For example, "01:02:03.004" gives ((1 × 60 + 2) × 60 + 3) × 1000 + 4 = 3,723,004 ms.
        return ((hours * 60 + Long.parseLong(matcher.group(2))) * 60 + Long.parseLong(matcher.group(3))) * 1000
                + Long.parseLong(matcher.group(4));
    }

    /**
     * Sets one "name:value" cue setting: align, line, position or size. An unknown setting or a
     * bad value is ignored, as the spec says.
     */
    private static void parseSetting(String setting, WebvttCue.Builder builder) {
        int colon = setting.indexOf(':');
        if (colon < 0) {
            return;
        }
        String name = setting.substring(0, colon);
        // A comma separates a value from its anchor: "line:90%,end" gives ["90%", "end"].
        String[] value = setting.substring(colon + 1).split(",");
        try {
            switch (name) {
                case "align":
                    if (ALIGNMENTS.contains(value[0])) {
                        // Alignments are numbered from 1: start 1, center 2, end 3, left 4, right
                        // 5.
                        builder.setTextAlignment(ALIGNMENTS.indexOf(value[0]) + 1);
                    }
                    break;
                case "line":
                    if (value[0].endsWith("%")) {
                        builder.setLine(percentage(value[0]));
                        builder.setLineType(0);
                    } else {
                        // A value without % must be an integer line number, negative ones
                        // included. A decimal such as "2.5" throws and is caught below.
                        builder.setLine(Integer.parseInt(value[0]));
                        builder.setLineType(1);
                    }
                    if (value.length > 1 && ANCHORS.contains(value[1])) {
                        // Anchors are numbered 0, 1 and 2, matching Cue's start, middle and end.
                        builder.setLineAnchor(ANCHORS.indexOf(value[1]));
                    }
                    break;
                case "position":
                    // Position must be a percentage. percentage() throws for anything else, and
                    // the anchor is then not read.
                    builder.setPosition(percentage(value[0]));
                    if (value.length > 1 && POSITION_ANCHORS.contains(value[1])) {
                        builder.setPositionAnchor(POSITION_ANCHORS.indexOf(value[1]));
                    }
                    break;
                case "size":
                    builder.setWidth(percentage(value[0]));
                    break;
                default:
                    break;
            }
        } catch (NumberFormatException e) {
            Log.w(TAG, "Ignoring the cue setting " + setting);
        }
    }

    private static float percentage(String value) {
        if (!value.endsWith("%")) {
            throw new NumberFormatException(value);
        }
        // For example, "90%" becomes 0.9.
        return Float.parseFloat(value.substring(0, value.length() - 1)) / 100f;
    }
}
