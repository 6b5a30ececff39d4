/*
 * Supplies ViewPager pages for a small blackboard: one WhiteboardView per layer id, or a single
 * plain-color page when the layer list is unset or empty. Removed whiteboards are destroyed,
 * reported to the callback and queued in trash, and instantiateItem takes from that queue before
 * creating new views. Once a page has been laid out, the callback sets up its whiteboard for the
 * page's layer using the measured size. Because getItemPosition returns POSITION_NONE, every
 * notifyDataSetChanged rebuilds all pages.
 */
package com.baijiayun.livecore.ppt.smallblackboard;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.baijiayun.livecore.ppt.photoview.OnViewTapListener;
import com.baijiayun.livecore.ppt.whiteboard.Whiteboard;
import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;
import com.baijiayun.livecore.utils.LPLogger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SmallBlackboardPagerAdapter extends PagerAdapter {

    private List<String> layerList;

    /**
     * Used as a color value for ColorDrawable, not looked up as a resource.
     */
    private int bgResourceId;
    private OnViewTapListener onViewTapListener;
    private Whiteboard.OnShapeSelectedListener onShapeSelectedListener;
    /**
     * Queue of destroyed whiteboard views. They are taken from the front and added at the back, so
     * the oldest is reused first.
     */
    private LinkedList<WhiteboardView> trash;
    private IWhiteboardViewCallback whiteboardViewCallback;

    public SmallBlackboardPagerAdapter(IWhiteboardViewCallback whiteboardViewCallback) {
        this.whiteboardViewCallback = whiteboardViewCallback;
        trash = new LinkedList<>();
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager drop and recreate every page after notifyDataSetChanged, so a new layer
        // list replaces all pages.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        container.removeView((View) obj);
        // Only whiteboard pages are pooled; the blank ImageView page is just removed.
        if (obj instanceof Whiteboard) {
            ((Whiteboard)obj).destroy();
            if (whiteboardViewCallback != null) {
                whiteboardViewCallback.destroyWhiteboardView((WhiteboardView)obj);
            }
            trash.add((WhiteboardView) obj);
        }
    }

    @Override
    public int getCount() {
        // An unset or empty list still yields one blank page. Three layers yield 3.
        return layerList == null || layerList.size() == 0 ? 1 : layerList.size();
    }


    public void initData(List<String> list) {
        // The list must not be null, because size() is called on it before the copy.
        LPLogger.d("dbg","sbbAdapter initData layerList="+list.size());
        this.layerList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        if (layerList == null || layerList.size() == 0) {
            LPLogger.d("dbg", "instantiateItem blank");
            ImageView imageView = new ImageView(container.getContext());
            imageView.setImageDrawable(new ColorDrawable(bgResourceId));
            container.addView(imageView);
            return imageView;
        }

        final WhiteboardView whiteboardView;
        // A reused view keeps the tap forwarding and zoom settings from its creation, so only new
        // views are configured here. A new view also puts a full-size color ImageView into the
        // container before itself, so it sits beneath the whiteboard.
        if (trash.size() > 0) {
            whiteboardView = trash.removeFirst();
        } else {
            whiteboardView = new WhiteboardView(container.getContext());
            whiteboardView.drawLoading(false);
            whiteboardView.getAttacher().setDoubleTapScaleEnable(false);
            whiteboardView.getAttacher().setZoomable(false);
            whiteboardView.setOnViewTapListener((view, x, y) -> {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(view, x, y);
                }
            });
            ImageView imageView = new ImageView(container.getContext());
            imageView.setImageDrawable(new ColorDrawable(bgResourceId));
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        container.addView(whiteboardView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        //布局完成后再初始化白板，以便取得尺寸
        final String layerId = layerList.get(position);
        // Posting defers the callback until after layout, so the measured width and height are
        // real sizes rather than 0.
        whiteboardView.post(() -> {
            if (whiteboardViewCallback != null) {
                whiteboardViewCallback.instantiateWhiteboardView(whiteboardView, layerId, whiteboardView.getMeasuredWidth(), whiteboardView.getHeight());
            }
        });
        // Set on every instantiation, including reused views, so the current listener reaches each
        // new page.
        whiteboardView.setOnShapeSelectedListener(onShapeSelectedListener);
        return whiteboardView;
    }

    public void setBgResourceId(int bgResourceId) {
        this.bgResourceId = bgResourceId;
    }

    public void setOnViewTapListener(OnViewTapListener onViewTapListener) {
        this.onViewTapListener = onViewTapListener;
    }

    public void setOnShapeSelectedListener(Whiteboard.OnShapeSelectedListener onShapeSelectedListener) {
        this.onShapeSelectedListener = onShapeSelectedListener;
    }

    public interface IOnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
