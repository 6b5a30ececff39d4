package com.baijiayun.liveuibase.base;

public class BaseUIConstant {
    /**
     * Where a drawing change comes from.
     */
    public enum SelectSrc {Brush}

    /**
     * The view state a colour list picks its first colour for.
     */
    public enum ResStateType {selected, checked}
}
