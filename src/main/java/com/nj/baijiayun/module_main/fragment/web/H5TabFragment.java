package com.nj.baijiayun.module_main.fragment.web;

import com.nj.baijiayun.module_public.temple.BaseWebFragment;

/**
 * The bottom tab of the app's own H5 home page (ConfigManager.getKnownH5Path()).
 */
public class H5TabFragment extends BaseWebFragment {
}
