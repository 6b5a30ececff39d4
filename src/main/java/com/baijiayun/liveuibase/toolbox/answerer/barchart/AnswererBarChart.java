package com.baijiayun.liveuibase.toolbox.answerer.barchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The bar chart of how many users chose each answer.
 */
public class AnswererBarChart extends View {
    public AnswererBarChart(Context context) {
        this(context, null);
    }

    public AnswererBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
