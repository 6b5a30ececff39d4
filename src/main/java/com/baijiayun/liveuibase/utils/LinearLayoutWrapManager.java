/*
 * Adds nothing to LinearLayoutManager; its single constructor keeps the default vertical,
 * non-reversed layout.
 */
package com.baijiayun.liveuibase.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical list's layout manager.
 */
public class LinearLayoutWrapManager extends LinearLayoutManager {
    public LinearLayoutWrapManager(Context context) {
        super(context);
    }
}
