package com.baijiayun.liveuibase;

/**
 * Ids of the variables that the data-binding layouts declare; 0 stands for all of them at once.
 */
public class BR {
  public static final int _all = 0;

  public static final int errorFragment = 1;

  public static final int errorModel = 2;

  public static final int viewmodel = 3;
}
