/*
 * Adds a toast tip to Android's length limit whenever the limit changes the input.
 */
package com.baijiayun.groupclassui.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/**
 * Keeps a text to a number of characters; input cut by the limit shows the tip.
 */
public class LengthFilter extends InputFilter.LengthFilter {
    private final Context context;
    private String tip;

    public LengthFilter(Context context, int max) {
        super(max);
        this.context = context;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The base filter returns null when the input fits unchanged, and otherwise the cut or
        // empty text, so a non-null result means the limit acted.
        CharSequence result = super.filter(source, start, end, dest, dstart, dend);
        if (result != null && tip != null) {
            Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
        }
        return result;
    }
}
