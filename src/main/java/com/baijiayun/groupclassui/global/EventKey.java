package com.baijiayun.groupclassui.global;

/**
 * The keys of the router's subjects, values and queues.
 */
public enum EventKey {
    /** Subject: an image path to preview, "" to close the preview. */
    DisplayImgPreview,
    /** Queue: the open PPT windows. */
    PPTWindows,
    /** Subject: a document's name, whose PPT window opens. */
    OpenPPTWindow,
    /** Subject: a PPTWindow.Tuple, whose window closes. */
    ClosePPTWindow,
    /** Subject: a PPT window changed its size (maximized, full screen, back). */
    PPTWindowChange,
    /** Value: the PPT window shown full screen. */
    FullScreenPPTWindow,
    /** Value: the PPT window maximized in the PPT area. */
    MaxScreenPPTWindow,
    /** Value: the screen's width in pixels. */
    FullScreenWidth,
    /** Subject: a text to show the user for a moment. */
    ReminderMessage,
    /** Subject: whether static PPT pages show at their original size. */
    UpdatePPTView,
    /** Subject: true asks for the Bluetooth dialog. */
    DisPlayBleDialog,
    /** Subject: whether a student sees the teacher's video only. */
    HideOtherStudentVideo
}
