/*
 * Base for a filter tab that opens a dropdown panel over a host ViewGroup. Subclasses supply the
 * panel through createContentView; onCreateContentView adds a tinted mask and the panel to the
 * parent, both hidden, and onCreateTabView builds the header with a title and a triangle. On each
 * selection change the header recolours and the panel slides in or out while the mask fades, with
 * end-of-animation listeners hiding both after a close. Tapping the mask asks the tab host to
 * close.
 */
package com.nj.baijiayun.module_common.widget.tabs;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nj.baijiayun.basic.widget.attrtab.BaseAttrTab;
import com.nj.baijiayun.basic.widget.attrtab.TriangleView;
import com.nj.baijiayun.module_common.R;

public abstract class FilterTab extends BaseAttrTab {
    LinearLayout tabLayout;
    View contentView;
    private View maskView;
    private TriangleView triangleView;
    private TextView titleView;
    private String title;
    private ViewGroup parent;
    private Animation showAnimation;
    private Animation hideAnimation;
    private Animation fadeOutAnimation;
    private Animation fadeInAnimation;

    public FilterTab(ViewGroup parent) {
        this.parent = parent;
        // parent receives the mask and the panel in onCreateContentView, so it is required up
        // front.
        if (parent == null) {
            throw new NullPointerException("ViewGroup is not allow null");
        }
    }

    @Override
    public View onCreateContentView(final Context ctx) {
        this.contentView = createContentView(ctx);

        maskView = new FrameLayout(ctx);

        // Only a FrameLayout parent gets explicit full-size params for the mask; other parents use
        // whatever addView assigns by default.
        if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            maskView.setLayoutParams(layoutParams);
        }

        // The mask is added before the panel so the panel is drawn on top of it.
        parent.addView(maskView);
        parent.addView(contentView);

        // Clickable so the panel consumes taps on itself and they do not fall through to the mask,
        // which would close the tab.
        contentView.setClickable(true);

        // Runs after addView because the panel has layout params from that point on; see
        // wrapContent.
        wrapContent(contentView);

        // Both hidden until the tab is first selected; a shown mask would dim the list under it
        // and take its taps.
        contentView.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);

        maskView.setBackgroundColor(ContextCompat.getColor(ctx, R.color.common_bg_filter));
        maskView.setOnClickListener(view -> {
            if (contentView.getVisibility() == View.VISIBLE) {
                // Tapping the dimmed area outside an open panel closes it through the tab host.
                getTabHost().close();
            }
        });
        showAnimation = AnimationUtils.loadAnimation(ctx, R.anim.top_in);
        hideAnimation = AnimationUtils.loadAnimation(ctx, R.anim.top_out);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE after sliding out; onSelectChanged makes it visible again before the
                // next animation.
                contentView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fadeOutAnimation = AnimationUtils.loadAnimation(ctx, R.anim.alpha_to_zero);
        fadeOutAnimation.setDuration(300);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The mask leaves the layout only once its 300 ms fade ends, so the fade itself
                // stays visible.
                maskView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fadeInAnimation = AnimationUtils.loadAnimation(ctx, R.anim.alpha_to_one);
        fadeInAnimation.setDuration(300);
        return contentView;
    }

    @Override
    public View getContentView() {
        return this.contentView;
    }

    public abstract View createContentView(Context ctx);

    @Override
    public View onCreateTabView(final Context ctx) {
        // Inflated with no parent; the caller attaches the returned header.
        tabLayout = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.common_layout_tab, null);

        titleView = tabLayout.findViewById(R.id.tv);
        triangleView = tabLayout.findViewById(R.id.tlv_1);
        triangleView.setColorRes(R.color.colorTriangleUnSelect);
        // Applies a title given to setTitle before the header existed.
        titleView.setText(title);
        return tabLayout;
    }

    @Override
    public void onSelectChanged(boolean isSelected) {
        super.onSelectChanged(isSelected);
        setTitleColor(isSelected ? R.color.colorSelect : R.color.colorUnSelect);
        triangleView.setColorRes(isSelected ? R.color.colorSelect : R.color.colorTriangleUnSelect);
        // Both views are made visible for either direction, since the closing animations also need
        // them drawn; the end listeners hide them afterward.
        contentView.setVisibility(View.VISIBLE);
        maskView.setVisibility(View.VISIBLE);
        if (isSelected) {
            maskView.startAnimation(fadeInAnimation);
            contentView.startAnimation(showAnimation);
        } else {
            maskView.startAnimation(fadeOutAnimation);
            contentView.startAnimation(hideAnimation);
        }
    }

    @Override
    public boolean isCheckable() {
        return false;
    }

    public View getTabLayout() {
        return tabLayout;
    }

    /**
     * 将内容View的高度设为WRAP_CONTENT，如有需要，子类可以重写该方法
     **/
    public void wrapContent(View contentView) {
        // The cast expects FrameLayout.LayoutParams, as assigned when the parent is a FrameLayout;
        // a subclass with another parent type overrides this method.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(params);
    }

    public FilterTab setTitle(String title) {
        this.title = title;
        // An empty title is stored but not pushed to an existing header; returning this allows
        // chained calls.
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        return this;
    }

    public void setTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(ContextCompat.getColor(titleView.getContext(), color));
        }
    }

    public void setSelectedStyle() {
        // triangleView is set together with titleView in onCreateTabView, so checking titleView
        // covers both.
        if (titleView != null) {
            titleView.setTextColor(ContextCompat.getColor(titleView.getContext(), R.color.colorSelect));
            triangleView.setColorRes(R.color.colorSelect);
        }
    }
}
