package com.baijiayun.groupclassui.util;

import com.baijiayun.liveuibase.utils.BaseUIUtils;

/**
 * The live-classroom UI's helpers, for the group class's windows.
 */
public class InteractiveUtils extends BaseUIUtils {
}
