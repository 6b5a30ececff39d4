/*
 * Recycler adapter that binds each PublicTeacherBean to a small teacher item showing a name,
 * shortened when long, and an avatar image loaded through the image loader with its default style.
 */
package com.nj.baijiayun.module_public.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.nj.baijiayun.imageloader.config.SingleConfig;
import com.nj.baijiayun.imageloader.loader.ImageLoader;
import com.nj.baijiayun.module_public.R;
import com.nj.baijiayun.module_public.bean.PublicTeacherBean;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseViewHolder;

public class SimpleTeacherInfoAdapter extends BaseRecyclerAdapter<PublicTeacherBean> {
    public SimpleTeacherInfoAdapter(Context context) {
        super(context);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.public_item_teacher_simple;
    }

    @Override
    protected void bindViewAndData(BaseViewHolder holder, PublicTeacherBean data, int position) {
        String name=data.getName();
        // Names longer than 4 characters are cut to their first 3 plus "...". For example, "ABCDE"
        // becomes "ABC...", while a 4-character name is shown in full.
        if (name.length()>4){
            name=name.substring(0,3)+"...";
        }
        holder.setText(R.id.tv_name,name);
        // The builder takes the url and the default style first, and into() then starts loading
        // into the iv_head view.
        SingleConfig.ConfigBuilder avatarLoader = ImageLoader.with(getContext());
        avatarLoader.url(data.getAvatar());
        avatarLoader.applyDefaultStyle();
        avatarLoader.into((ImageView) holder.getView(R.id.iv_head));

    }
}
