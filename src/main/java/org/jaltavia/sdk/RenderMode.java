/*
 * How a view fits its video. Views default to Fit, render parameters to Fill.
 */
package org.jaltavia.sdk;

public enum RenderMode {
    BRTCVideoFillMode_Fill,
    BRTCVideoFillMode_Fit
}
