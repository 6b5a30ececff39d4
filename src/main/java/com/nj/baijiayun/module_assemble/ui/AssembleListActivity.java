/*
 * Shows GroupTabFragment as a page titled assemble_list. The constructor only picks the title and
 * the fragment; FragmentPageActivity passes the intent's extras on as the fragment's arguments.
 */
package com.nj.baijiayun.module_assemble.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nj.baijiayun.module_common.R;
import com.nj.baijiayun.module_common.base.FragmentPageActivity;
import com.nj.baijiayun.module_main.fragment.GroupTabFragment;

/**
 * The group-buy list as a screen of its own.
 */
@Route(path = "/assemble/assemble_list")
public class AssembleListActivity extends FragmentPageActivity {
    public AssembleListActivity() {
        super(R.string.assemble_list, GroupTabFragment.class);
    }
}
