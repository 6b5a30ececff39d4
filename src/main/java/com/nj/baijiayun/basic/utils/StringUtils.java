/*
 * Treats null and zero-length text alike as empty; text made only of spaces is not empty.
 */
package com.nj.baijiayun.basic.utils;

public class StringUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
