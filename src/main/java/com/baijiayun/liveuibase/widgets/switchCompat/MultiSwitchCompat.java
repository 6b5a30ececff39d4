/*
 * A horizontal LinearLayout with one TextView child per option: setSubOptionList builds them, and
 * setCheckedPosition marks one as selected with the checked colour. A tap checks the tapped option
 * first and only then tells the listener, so the listener sees the new state.
 */
package com.baijiayun.liveuibase.widgets.switchCompat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baijiayun.liveuibase.R;

import java.util.List;

/**
 * A switch over several options, one of them checked; tapping an option checks it and tells the
 * listener its position.
 */
public class MultiSwitchCompat extends LinearLayout {
    private OnCheckedChangeListener onCheckedChangeListener;

    public MultiSwitchCompat(Context context) {
        this(context, null);
    }

    public MultiSwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setSubOptionList(List<String> subOptionList) {
        // Clears earlier options, so a second call replaces the list; no option is checked until
        // setCheckedPosition runs.
        removeAllViews();
        for (int i = 0; i < subOptionList.size(); i++) {
            TextView option = new TextView(getContext());
            option.setText(subOptionList.get(i));
            // A copy made for each iteration, because the lambda needs an effectively final
            // position.
            int position = i;
            option.setOnClickListener(v -> {
                setCheckedPosition(position);
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(this, position);
                }
            });
            addView(option);
        }
    }

    public void setCheckedPosition(int position) {
        // Does not call the listener. With three options and position 1, only the middle one is
        // selected and given the checked colour; a position out of range, such as -1, leaves all
        // of them unchecked.
        for (int i = 0; i < getChildCount(); i++) {
            View option = getChildAt(i);
            option.setSelected(i == position);
            option.setBackgroundColor(ContextCompat.getColor(getContext(),
                    i == position ? R.color.uibase_switch_checked : R.color.uibase_switch_unchecked));
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MultiSwitchCompat switchCompat, int checkedPosition);
    }
}
