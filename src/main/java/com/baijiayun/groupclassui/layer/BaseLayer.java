package com.baijiayun.groupclassui.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.groupclassui.global.IRouter;

/**
 * A layer of the group class's screen, over the whole of its area; it takes the screen's router.
 * A layer whose isDestroyRouter is true lets go of the router when it leaves the screen.
 */
public class BaseLayer extends FrameLayout {
    protected IRouter router;

    public BaseLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BaseLayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        if (context instanceof GroupClassActivity) {
            router = ((GroupClassActivity) context).getRouter();
        }
    }

    protected boolean isDestroyRouter() {
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isDestroyRouter()) {
            router = null;
        }
    }
}
