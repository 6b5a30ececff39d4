package com.baijiayun.groupclassui.window;

import android.content.Context;

import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.liveuibase.base.BaseWindow;

/**
 * A window of the group class: a BaseWindow of the group class's screen, with the screen's router.
 */
public abstract class InteractiveBaseWindow extends BaseWindow {
    protected IRouter iRouter;

    public InteractiveBaseWindow(Context context) {
        super(context);
        iRouter = ((GroupClassActivity) context).getRouter();
    }
}
