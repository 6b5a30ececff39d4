package com.nj.baijiayun.module_main.fragment.web;

import com.nj.baijiayun.module_public.temple.BaseWebFragment;

/**
 * A bottom tab that shows a web page.
 */
public class WebTabFragment extends BaseWebFragment {
}
