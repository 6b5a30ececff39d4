/*
 * Renders an SVG string into a PictureDrawable in a single color, scaled to a target height in
 * pixels with the width kept in proportion. Rendered pictures and their sizes are stored in a
 * static map. A repeat request with the same SVG, size, color and outline skips parsing and only
 * wraps the stored Picture in a new drawable.
 */
package com.nj.baijiayun.module_public.helper;

import android.graphics.Picture;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;

import com.caverock.androidsvg.RenderOptions;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.util.HashMap;
import java.util.Map;

public class SvgDrawableFactory {
    /**
     * Static and never evicted; entries are keyed on the SVG, size, color and outline.
     */
    private static Map<String, CachedPicture> drawableCache = new HashMap<>();

    private static class CachedPicture {
        private Picture picture;
        private int width;
        private int height;
        /**
         * Stays 0, so the bounds always start at the top edge.
         */
        private int top;
    }

    private static String cacheKey(String svgString, int size, int color, boolean outline) {
        // The size is the whole-number dp value, so 24.0 and 24.9 share one entry.
        return size + "," + color + "," + outline + "," + svgString;
    }

    private static String toHexColor(int color) {
        // Keeps the RGB bits and drops alpha: 0xFF3366CC gives "#3366cc", 0xFF0000FF "#0000ff".
        return String.format("#%06x", color & 0x000000ff | 0x0000ff00 & color | 0x00ff0000 & color);
    }

    public static Drawable createSvgDrawable(String svgString, int color, float sizeDp, boolean outline, float density) {
        Picture picture;
        CachedPicture cachedPicture;
        String key = cacheKey(svgString, (int) sizeDp, color, outline);
        cachedPicture = drawableCache.get(key);
        if (cachedPicture == null) {
            picture = null;
            cachedPicture = new CachedPicture();
            try {
                RenderOptions globalStyle = new RenderOptions();
                SVG svg = SVG.getFromString(svgString);
                // The CSS sets every path's fill and stroke to the given color; outline adds a 0.5
                // stroke, and otherwise the stroke width is 0.
                globalStyle.css(String.format("path{fill:%s; stroke-width:%s; stroke:%s;}   ",
                        toHexColor(color),
                        outline ? "0.5" : "0",
                        toHexColor(color)));
                float width = svg.getDocumentWidth();
                float size = (int) (sizeDp * density);
                // Scales to the target height and keeps the aspect ratio: a 100 by 50 document at
                // 24dp with density 2 becomes 96 by 48.
                svg.setDocumentWidth(width * size / svg.getDocumentHeight());
                svg.setDocumentHeight(size);
                picture = svg.renderToPicture(globalStyle);
                cachedPicture.picture = picture;
                cachedPicture.width = (int) svg.getDocumentWidth();
                cachedPicture.height = (int) svg.getDocumentHeight();
                drawableCache.put(key, cachedPicture);
            } catch (SVGParseException e) {
                e.printStackTrace();
            }
        } else {
            picture = cachedPicture.picture;
        }
        PictureDrawable svgDrawable = new PictureDrawable(picture);
        // Bounds use the stored pixel width and height of the scaled document.
        svgDrawable.setBounds(0, cachedPicture.top, cachedPicture.width, cachedPicture.height);
        return svgDrawable;
    }

}
