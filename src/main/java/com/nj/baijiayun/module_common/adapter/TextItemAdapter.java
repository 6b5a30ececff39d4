/*
 * Shows items of any type as plain text rows built from common_item_text. The ItemText given at
 * construction turns each item into the text of the tv view, and the row's iv_select view is
 * hidden on every bind. attachTo wires the adapter to a RecyclerView with a vertical linear
 * layout, and setItems replaces the contents.
 */
package com.nj.baijiayun.module_common.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.module_common.R;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseViewHolder;

import java.util.List;

/**
 * A list of items shown as one text each, the text that itemText makes of the item.
 */
public class TextItemAdapter<T> extends BaseRecyclerAdapter<T> {
    private final ItemText<T> itemText;

    public TextItemAdapter(Context context, ItemText<T> itemText) {
        super(context);
        this.itemText = itemText;
    }

    /**
     * Shows this adapter in the list, top to bottom.
     */
    public TextItemAdapter<T> attachTo(RecyclerView list) {
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(this);
        // Returns itself so that building and attaching fit in one expression, as
        // CourseSearchActivity does.
        return this;
    }

    public void setItems(List<T> items) {
        clear();
        addAll(items);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.common_item_text;
    }

    @Override
    protected void bindViewAndData(BaseViewHolder holder, T model, int position) {
        holder.setText(R.id.tv, itemText.of(model));
        // Set on every bind because holders are reused, so iv_select is never left visible in this
        // list.
        holder.setVisible(R.id.iv_select, false);
    }

    public interface ItemText<T> {
        CharSequence of(T item);
    }
}
