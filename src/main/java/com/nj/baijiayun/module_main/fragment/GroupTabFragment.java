/*
 * Lists the group-buy courses in the shared list layout, each row text formatted by the
 * assemble_item string from title, people needed and price, in that order.
 */
package com.nj.baijiayun.module_main.fragment;

import android.view.View;

import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.module_assemble.api.AssembleApiService;
import com.nj.baijiayun.module_assemble.bean.AssembleBean;
import com.nj.baijiayun.module_common.adapter.TextItemAdapter;
import com.nj.baijiayun.module_common.base.BaseAppFragment;
import com.nj.baijiayun.module_common.util.ListLoader;
import com.nj.baijiayun.module_main.R;

/**
 * The group-buy courses, with their group price and the people a group needs.
 */
public class GroupTabFragment extends BaseAppFragment {
    @Override
    protected int bindLayout() {
        return R.layout.common_layout_list;
    }

    @Override
    protected void initView(View view) {
        TextItemAdapter<AssembleBean> adapter = new TextItemAdapter<AssembleBean>(requireContext(), assemble -> getString(
                R.string.assemble_item, assemble.getTitle(), assemble.getPeople(), assemble.getPrice()))
                .attachTo(view.findViewById(R.id.common_list));
        // The adapter exists before this line so adapter::setItems can receive the loaded list;
        // the service proxy is created just for this one request.
        ListLoader.load(HttpManager.getInstance().getClient().createService(AssembleApiService.class).getAssembles(), adapter::setItems);
    }
}
