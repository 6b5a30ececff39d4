/*
 * Holds a list's items in its own ArrayList and drives a RecyclerView from it. onCreateViewHolder
 * inflates the subclass's layout and attaches a click handler, and onBindViewHolder passes each
 * item and its position to bindViewAndData. addAll, addItem and clear change the list first and
 * then send the matching change notice. The click listener is read at click time, so it can be set
 * before or after rows exist.
 */
package com.nj.baijiayun.refresh.recycleview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter with one row layout: subclasses name the layout and bind an item into its row.
 * The adapter keeps its own list, so adding a caller's list copies its entries.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private final Context context;
    private final List<T> items = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    protected abstract int attachLayoutRes();

    protected abstract void bindViewAndData(BaseViewHolder holder, T model, int position);

    public Context getContext() {
        return context;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addAll(List<T> list) {
        // Example: with 3 items held and a list of 2 added, the new entries land at 3 and 4, and
        // the notice is for start 3, count 2.
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void addItem(T item) {
        items.add(item);
        // The index is taken after the add, so in a list that held 4 items the new one is reported
        // at 4.
        notifyItemInserted(items.size() - 1);
    }

    public void clear() {
        items.clear();
        // A clear has no range to report, so every row is rebound.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(attachLayoutRes(), parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at click time rather than when the holder is created,
                // because a holder is reused for other rows.
                int position = holder.getAdapterPosition();
                onItemClickListener.onItemClick(holder, position, v, items.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        bindViewAndData(holder, items.get(position), position);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(BaseViewHolder holder, int position, View view, T item);
    }
}
