/*
 * A vertical, centred tab with an icon above a label, inflated from a layout into itself. A touch
 * listener switches styles by hand: pressed on ACTION_DOWN, and normal again on ACTION_UP or
 * ACTION_CANCEL. The click callback runs only on ACTION_UP. The icon image and label text are set
 * afterwards through resource-id setters.
 */
package com.nj.baijiayun.module_main.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nj.baijiayun.module_main.R;

@Deprecated
public class HomeTopTabView extends LinearLayout {
    private ImageView iconView;
    private TextView titleView;
    private ClickCallback clickCallback;


    public HomeTopTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public HomeTopTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTopTabView(Context context) {
        this(context, null);
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        View layout = LayoutInflater.from(getContext()).inflate(R.layout.main_layout_top_tab_view, this);
        iconView = layout.findViewById(R.id.img_ic_select_course);
        titleView = layout.findViewById(R.id.tv_select_course);

        // Must come after the two findViewById calls, since it styles both views.
        updateNormalStyle();

        // Returning true for every event makes this view consume the whole gesture, so ordinary
        // click listeners are never triggered. ACTION_UP fires the callback wherever the finger is
        // lifted, because its position is not checked. Other actions such as ACTION_MOVE leave the
        // style unchanged.
        setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                applyPressedStyle();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                updateNormalStyle();
                if (clickCallback != null) {
                    clickCallback.call();
                }
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                updateNormalStyle();
            }
            return true;
        });
    }

    private void updateNormalStyle() {
        setBackgroundResource(R.drawable.main_shap_home_top_tab_normal);
        // A null filter removes the white tint added in the pressed style.
        iconView.setColorFilter(null);
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.public_FF8C8C8C));

    }

    private void applyPressedStyle() {
        iconView.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
        setBackgroundResource(R.drawable.main_shap_home_top_tab_pressed);
        titleView.setTextColor(Color.WHITE);

    }

    /**
     * The callback may be null; the touch handler checks for null before calling it.
     */
    public void setClickCallBack(ClickCallback callBack) {
        this.clickCallback = callBack;
    }

    public void setImgRes(int imgRes) {
        iconView.setImageResource(imgRes);
    }

    public void setTextResId(int textId) {
        titleView.setText(textId);
    }

    public interface ClickCallback {
        void call();
    }

}
