/*
 * Builds a MultiSwitchCompat's options from the layout's android:entries attribute and keeps the
 * enabled state of its option children in step with its own.
 */
package com.baijiayun.liveuibase.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.baijiayun.liveuibase.widgets.switchCompat.MultiSwitchCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The option switch of a settings page row; its options are the layout's android:entries.
 */
public class SettingSwitch extends MultiSwitchCompat {
    public SettingSwitch(Context context) {
        this(context, null);
    }

    public SettingSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray entries = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        // Index 0 is the only attribute requested; the array is null when the layout gives no
        // entries, and then the switch starts with no options.
        CharSequence[] options = entries.getTextArray(0);
        entries.recycle();
        if (options != null) {
            List<String> list = new ArrayList<>();
            for (CharSequence option : options) list.add(option.toString());
            setSubOptionList(list);
        }
    }

    /**
     * A disabled switch's options take no taps.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Each child is an option view, so disabling them too stops their click listeners from
        // checking an option.
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setEnabled(enabled);
    }
}
