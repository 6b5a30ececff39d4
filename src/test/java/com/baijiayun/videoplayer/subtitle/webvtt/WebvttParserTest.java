/*
 * Reads the en.vtt sample from the test resources as UTF-8 and parses it with WebvttParser.parse.
 * It expects exactly four cues, with times in milliseconds, their text, and the alignment,
 * position, line and size each one keeps. It then asks WebvttParser.cuesAt which cues are active
 * at chosen times.
 */
package com.baijiayun.videoplayer.subtitle.webvtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Layout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebvttParserTest {
    /**
     * Value a float setting keeps when the cue does not set it. It is compared with zero tolerance
     * because it must be exactly this value.
     */
    private static final float UNSET = -Float.MAX_VALUE;

    @Test
    public void parsesTheCuesWithTheirSettingsAndTheSpecDefaults_skippingAMalformedOne() throws Exception {
        List<WebvttCue> cues = WebvttParser.parse(new String(Files.readAllBytes(Paths.get("src/test/resources/videoplayer/en.vtt")), StandardCharsets.UTF_8));
        assertEquals(4, cues.size());

        WebvttCue start = cues.get(0);
        assertEquals(500, start.startTime);
        assertEquals(3000, start.endTime);
        assertEquals("Hello & welcome", start.text.toString());
        assertEquals(Layout.Alignment.ALIGN_NORMAL, start.textAlignment);
        assertEquals(0.1f, start.position, 1e-6);
        assertEquals(0, start.positionAnchor);
        assertEquals(0.5f, start.size, 1e-6);
        assertEquals(UNSET, start.line, 0);

        WebvttCue placed = cues.get(1);
        assertEquals(0.1f, placed.line, 1e-6);
        // A line given as the fraction 0.1 carries lineType 0. The whole-number line -2 below
        // carries lineType 1.
        assertEquals(0, placed.lineType);
        assertEquals(2, placed.lineAnchor);
        assertEquals(0.9f, placed.position, 1e-6);
        assertEquals(2, placed.positionAnchor);
        assertEquals(0.9f, placed.size, 1e-6);
        assertEquals(Layout.Alignment.ALIGN_CENTER, placed.textAlignment);

        WebvttCue lines = cues.get(2);
        assertEquals(6000, lines.startTime);
        assertEquals("Two\nlines", lines.text.toString());
        assertEquals(-2f, lines.line, 0);
        assertEquals(1, lines.lineType);
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, lines.textAlignment);
        assertEquals(0.5f, lines.size, 1e-6);
        // Once a line is set, the cue no longer counts as default-placed. The last cue has neither
        // setting, so it does count, and its size falls back to 1.
        assertFalse(lines.hasDefaultLineAndPosition());

        assertTrue(cues.get(3).hasDefaultLineAndPosition());
        assertEquals(1f, cues.get(3).size, 0);

        // The end time is exclusive: at 2999 ms only the first cue (500 to 3000) is active, and at
        // 3000 it has ended while the second one covers it. At 5500 no cue is active, because the
        // third starts at 6000.
        assertEquals(List.of(start), WebvttParser.cuesAt(cues, 2999));
        assertEquals(List.of(placed), WebvttParser.cuesAt(cues, 3000));
        assertEquals(List.of(), WebvttParser.cuesAt(cues, 5500));
    }
}
