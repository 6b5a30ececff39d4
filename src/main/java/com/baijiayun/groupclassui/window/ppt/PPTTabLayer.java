/*
 * For a teacher or assistant, when a PPT window is maximized or full-screen and several are open,
 * draws a tab strip over them; otherwise it restores each window's own title and hides. The window
 * queue and the full and max windows are read from the router. A tab tap calls switchTab on the
 * full or max window, close publishes ClosePPTWindow, and two buttons change the full and sync
 * states. refreshTabs rebuilds everything on each call, and refreshBtn updates the icons of the
 * last buttons built.
 */
package com.baijiayun.groupclassui.window.ppt;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.layer.BaseLayer;
import com.baijiayun.livecore.utils.DisplayUtils;
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PPTTabLayer extends BaseLayer {
    /**
     * In dp; converted to px and shrunk when all tabs exceed the available width.
     */
    private static final int TAB_WIDTH = 200;//单个tab宽度

    private final Context context;
    private Drawable tabSelectedDrawable;
    private ImageView ivMaxFull;
    private ImageView ivMaxSync;

    /**
     * Loaded lazily by refreshBtn the first time it runs for an admin.
     */
    protected Drawable maxResetDrawable, fullDrawable, fullResetDrawable;

    public PPTTabLayer(@NonNull Context context) {
        this(context, null);
    }

    public PPTTabLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PPTTabLayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
    }

    public PPTTabLayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        this.context = context;
    }

    private void initDrawables() {
        fullDrawable = ContextCompat.getDrawable(context, R.drawable.ic_title_full_to_full_layer);
        fullResetDrawable = ContextCompat.getDrawable(context, R.drawable.ic_title_full_reset_to_sync_layer);
        maxResetDrawable = ContextCompat.getDrawable(context, R.drawable.ic_title_max_reset_to_sync_layer);
    }

    @Override
    protected boolean isDestroyRouter() {
        return false;
    }

    private boolean isAdmin(){
        // A null router counts as not admin, so refreshBtn and refreshTabs then do nothing.
        return router != null && router.getLiveRoom().isTeacherOrAssistant();
    }

    public void refreshBtn(boolean isFull) {
        if (!isAdmin()) {
            return;
        }

        if (fullDrawable == null) {
            initDrawables();
        }

        // Full screen hides the sync button and turns the full button into a reset icon. Otherwise
        // both show with their normal icons.
        if (isFull) {
            // ivMaxSync stays null until refreshTabs has inflated the strip.
            if (ivMaxSync != null) {
                ivMaxSync.setVisibility(View.INVISIBLE);
                ivMaxFull.setImageDrawable(fullResetDrawable);
            }
        } else {
            if (ivMaxSync != null) {
                ivMaxSync.setVisibility(View.VISIBLE);

                ivMaxSync.setImageDrawable(maxResetDrawable);
                ivMaxFull.setImageDrawable(fullDrawable);
            }
        }
    }

    public void refreshTabs() {
        if (!isAdmin()) {
            return;
        }

        // A new strip is inflated on each call. Both buttons are reassigned before refreshBtn runs
        // further down, so the icons are set on the new buttons.
        View tabRootView = View.inflate(context, R.layout.bjy_group_layout_ppt_tab, null);
        ivMaxFull = tabRootView.findViewById(R.id.window_titled_max_in_full_layer);
        ivMaxSync = tabRootView.findViewById(R.id.window_titled_max_in_sync_layer);
        LinearLayout tabContainer = tabRootView.findViewById(R.id.window_titled_title_container);
        // Cleared before any early return, so a hidden layer keeps no stale tabs.
        removeAllViews();
        tabContainer.removeAllViews();

        ConcurrentLinkedQueue<PPTWindow> PPTWindowQueue = router.getQueueByKey(EventKey.PPTWindows, PPTWindow.class);
        if (PPTWindowQueue == null || PPTWindowQueue.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }

        PPTWindow fullPPTWindow = router.getValueByKey(EventKey.FullScreenPPTWindow, PPTWindow.class);
        PPTWindow maxPPTWindow = router.getValueByKey(EventKey.MaxScreenPPTWindow, PPTWindow.class);


        // With no full or max window, the strip is not needed and each window keeps its own title.
        if (fullPPTWindow == null && maxPPTWindow == null) {
            for (PPTWindow pptWindow : PPTWindowQueue) {
                pptWindow.showTitle();
            }
            setVisibility(View.GONE);
            return;
        }

        List<PPTWindow> pptWindows = new ArrayList<>(PPTWindowQueue);
        // One document needs no tabs, so its own title is shown instead.
        if (pptWindows.size() == 1) {
            PPTWindow pptWindow = pptWindows.get(0);
            if (pptWindow != null) {
                pptWindow.showTitle();
            }
            setVisibility(View.GONE);
            return;
        }

        // The strip replaces the per-window titles while it is shown.
        for (PPTWindow pptWindow : pptWindows) {
            pptWindow.hideTitle();
        }

        setVisibility(View.VISIBLE);
        // Built once, with rounded top corners only.
        if (tabSelectedDrawable == null) {
            tabSelectedDrawable = new DrawableBuilder()
                .solidColor(0x66313847)
                .cornerRadii(DisplayUtils.dip2px(context, 6), DisplayUtils.dip2px(context, 6), 0, 0)
                .build();
        }
        int count = pptWindows.size();
        // A missing FullScreenWidth gives 0, so maxWidth turns negative and no shrinking happens.
        // Example: 200dp at density 2 is 400px; 5 tabs take 2000px; with a width of 1800 the limit
        // is 1600, so each tab gets 320.
        int maxWidth = router.getValueByKey(EventKey.FullScreenWidth, Integer.class, 0) - DisplayUtils.dip2px(context, 100);
        int width = DisplayUtils.dip2px(context, TAB_WIDTH);
        int totalWidth = width * count;
        if (maxWidth > 0 && totalWidth > maxWidth) {
            width = maxWidth / count;
        }

        // The full-screen window takes priority over the maximized one for tab switches and the
        // buttons.
        final PPTWindow maxOrFullPPTWindow = fullPPTWindow != null ? fullPPTWindow : maxPPTWindow;
        refreshBtn(fullPPTWindow != null);

        View lastView = null;
        for (int i = 0; i < pptWindows.size(); i++) {
            final PPTWindow pptWindow = pptWindows.get(i);

            View convertView = View.inflate(context, R.layout.bjy_group_item_ppt_title, null);
            // The last tab has nothing to its right, so its divider is hidden.
            if (i == pptWindows.size() - 1) {
                convertView.findViewById(R.id.view_div).setVisibility(View.INVISIBLE);
            }
            // A tab is marked selected only when it is the full or max window and that window
            // really is maximized. The previous tab's divider is also hidden, so no line touches
            // the selected background.
            if (pptWindow == maxOrFullPPTWindow && (maxOrFullPPTWindow.isMaxInSync() || maxOrFullPPTWindow.isMaxInFull())) {
                //选中tab两侧的分割线不显示
                convertView.findViewById(R.id.view_div).setVisibility(View.INVISIBLE);
                if (lastView != null) {
                    lastView.setVisibility(View.INVISIBLE);
                }
                convertView.setBackground(tabSelectedDrawable);
            } else {
                convertView.setBackground(null);
            }

            TextView tvTitle = convertView.findViewById(R.id.tv_title);
            tvTitle.setText(pptWindow.getDocName());
            convertView.findViewById(R.id.iv_close).setOnClickListener(v -> {
                // Closing the active window first switches to the last other window. pptWindows is
                // the snapshot taken at build time, so its size counts the tabs as built.
                if (pptWindow.isMaxInSync() || pptWindow.isMaxInFull()) {
                    if (pptWindows.isEmpty()) {
                        return;
                    }

                    if (pptWindows.size() <= 1) {
                        //如果已经关的只剩一个文档了，这个时候不能处理关闭
                        return;
                    }

                    List<PPTWindow> newPPTWindows = new ArrayList<>(pptWindows);
                    if (newPPTWindows.remove(pptWindow)) {
                        PPTWindow newLastPPTWindow = newPPTWindows.get(newPPTWindows.size() - 1);
                        if (newLastPPTWindow == pptWindow) {
                            //切换至自己，相当于自己被删除了，do nothing
                            return;
                        }

                        //切换tab
                        pptWindow.switchTab(newLastPPTWindow);
                    }
                }

                //删除自己
                router.getSubjectByKey(EventKey.ClosePPTWindow).onNext(new PPTWindow.Tuple(pptWindow.getId()));
            });
            convertView.setOnClickListener(v -> {
                //切换tab
                maxOrFullPPTWindow.switchTab(pptWindow);
            });

            // Each tab gets the computed width and the full strip height.
            tabContainer.addView(convertView, width, ViewGroup.LayoutParams.MATCH_PARENT);
            //记录上一个convertView的divView，有可能要隐藏
            lastView = convertView.findViewById(R.id.view_div);
        }

        // The strip is 30dp high and sits at the top of this layer.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            DisplayUtils.dip2px(context, 30));
        layoutParams.gravity = Gravity.TOP;
        addView(tabRootView, layoutParams);

        ivMaxFull.setOnClickListener(v -> {
            // Both buttons call setReceiveOrder(false) before changing the window state.
            maxOrFullPPTWindow.setReceiveOrder(false);
            if (maxOrFullPPTWindow.isMaxInFull()) {
                //状态回退
                maxOrFullPPTWindow.resetInFull();
            } else {
                //最大化
                maxOrFullPPTWindow.maxInFull();
            }
        });

        // Returns the active window from its current state via resetInSync.
        ivMaxSync.setOnClickListener(v -> {
            maxOrFullPPTWindow.setReceiveOrder(false);
            maxOrFullPPTWindow.resetInSync();
        });
    }

    /**
     * Only toggles visibility and never rebuilds tabs. Unlike refreshTabs it checks neither admin
     * rights nor the single-window case.
     */
    public void show(boolean showTab) {
        ConcurrentLinkedQueue<PPTWindow> PPTWindowQueue = router.getQueueByKey(EventKey.PPTWindows, PPTWindow.class);
        if (PPTWindowQueue == null || PPTWindowQueue.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }

        PPTWindow fullPPTWindow = router.getValueByKey(EventKey.FullScreenPPTWindow, PPTWindow.class);
        PPTWindow maxPPTWindow = router.getValueByKey(EventKey.MaxScreenPPTWindow, PPTWindow.class);


        if (fullPPTWindow == null && maxPPTWindow == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(showTab ? View.VISIBLE : View.GONE);

    }
}
