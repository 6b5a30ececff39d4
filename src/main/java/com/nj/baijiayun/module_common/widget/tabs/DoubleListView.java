/*
 * Shows a two-column picker: the left list holds groups, and the right list shows the children of
 * the chosen group. setData fills the left adapter, selects the first group, shows its children
 * and appends one empty filler row whose height pads the left column toward a fixed maximum. A
 * left tap resets the selection flags, swaps the right list and calls the onLeftItemSelected hook.
 * Selection state lives in the items' own selected flags and in selectedLeftPosition, which the
 * left binder reads to style the rows around the chosen one.
 */
package com.nj.baijiayun.module_common.widget.tabs;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.basic.utils.DensityUtil;
import com.nj.baijiayun.module_common.R;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseViewHolder;
import com.nj.baijiayun.refresh.recycleview.SpaceItemDecoration;

import java.util.List;

public class DoubleListView extends LinearLayout {
    /**
     * 子条目高度
     */
    private static final int ITEM_HEIGHT_DP = DensityUtil.dp2px(44.0F);
    /**
     * 列表最大高度
     */
    private static final int MAX_HEIGHT_DP = DensityUtil.dp2px(425.0F);
    private RecyclerView leftRecyclerView;
    private RecyclerView rightRecyclerView;
    private BaseRecyclerAdapter<GroupItem> leftAdapter;
    private BaseRecyclerAdapter<ChildItem> rightAdapter;
    /**
     * Index of the chosen left row. It is -2 rather than -1 so that neither it, the row above (-3)
     * nor the row below (-1) matches any real position, leaving every row in the plain grey style;
     * -1 would give row 0 the below-selection style.
     */
    private int selectedLeftPosition = -2;
    /**
     * Only changed through setHasSelect and resetSelection; nothing in this class reads it.
     */
    private boolean hasSelect = false;
    /**
     * The list last passed non-null to setData; clearRightSelection walks it, so it must have been
     * set before that method runs.
     */
    private List<GroupItem> data;
    /**
     * Height of the filler row appended by setData, computed there from the group count.
     */
    private int lastItemHeight;

    public DoubleListView(Context context) {
        this(context, null);
    }

    public DoubleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DoubleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.common_layout_double_rv, this);
        leftRecyclerView = findViewById(R.id.rv_left);
        rightRecyclerView = findViewById(R.id.rv_right);
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        rightRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        leftAdapter = new BaseRecyclerAdapter<GroupItem>(getContext()) {
            @Override
            protected int attachLayoutRes() {
                return R.layout.common_item_double_rv_left;
            }

            @Override
            protected void bindViewAndData(BaseViewHolder holder, GroupItem model, int position) {
                holder.setText(R.id.tv, model.getName());
                holder.setTextColor(R.id.tv, model.isSelected() ?
                        ContextCompat.getColor(getContext(), R.color.common_main_color) : ContextCompat.getColor(getContext(), R.color.design_text_title));
                View view_line = holder.getView(R.id.view_line);
                LayoutParams layoutParams = (LayoutParams) view_line.getLayoutParams();
                // Rows next to the selected one get a rounded background and a 10dp divider margin
                // on the side facing it, so the white selected row looks cut out of the grey
                // column; the selected row also hides its divider below.
                if (position == selectedLeftPosition) {
                    holder.getConvertView().setBackgroundColor(Color.WHITE);
                } else if (position == selectedLeftPosition - 1) {
                    holder.getConvertView().setBackgroundResource(R.drawable.common_bg_double_rv_bottom_radius);
                    layoutParams.topMargin = 0;
                    layoutParams.bottomMargin = DensityUtil.dp2px(10.0F);
                } else if (position == selectedLeftPosition + 1) {
                    holder.getConvertView().setBackgroundResource(R.drawable.common_bg_double_rv_top_radius);
                    layoutParams.topMargin = DensityUtil.dp2px(10.0F);
                    layoutParams.bottomMargin = 0;
                } else {
                    layoutParams.topMargin = 0;
                    layoutParams.bottomMargin = 0;
                    holder.getConvertView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.design_system_bg_grey));
                }
                view_line.setLayoutParams(layoutParams);
                holder.setVisible(R.id.view_line, position != selectedLeftPosition);

                RecyclerView.LayoutParams itemLayoutParams = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
                // Only the last row, the filler added by setData, takes lastItemHeight; it is 0
                // when the real rows already reach MAX_HEIGHT_DP.
                itemLayoutParams.height = position < leftAdapter.getItemCount() - 1 ? ITEM_HEIGHT_DP : lastItemHeight;
                holder.getConvertView().setLayoutParams(itemLayoutParams);
            }
        };
        rightAdapter = new BaseRecyclerAdapter<ChildItem>(getContext()) {
            @Override
            protected int attachLayoutRes() {
                return R.layout.common_item_text;
            }

            @Override
            protected void bindViewAndData(BaseViewHolder holder, ChildItem model, int position) {
                holder.setText(R.id.tv, model.getName());
                // The check icon in the shared item layout is never shown here; selection shows
                // through text colour only.
                holder.setVisible(R.id.iv_select, false);
                holder.setTextColor(R.id.tv, model.isSelected() ?
                        ContextCompat.getColor(getContext(), R.color.common_main_color) : ContextCompat.getColor(getContext(), R.color.design_text_title));
            }

        };
        leftRecyclerView.setAdapter(leftAdapter);
        SpaceItemDecoration decoration = SpaceItemDecoration.create();
        decoration.setSpace(20);
        decoration.setShowFirstDivider(true);
        decoration.setShowLastDivider(true);
        rightRecyclerView.addItemDecoration(decoration);
        rightRecyclerView.setAdapter(rightAdapter);
        leftAdapter.setOnItemClickListener((holder, position, clickedView, item) -> {
            // The last row is the filler, so taps on it do nothing.
            if (position == leftAdapter.getItemCount() - 1) {
                return;
            }
            selectLeft(position);
            rightAdapter.clear();
            rightAdapter.addAll(leftAdapter.getItem(position).getChildren());

            // The third argument compares against the old selectedLeftPosition before it is
            // updated below, so it is true when the already chosen group is tapped again;
            // assigning first would make it always true.
            onLeftItemSelected(position, (GroupItem) item, position == selectedLeftPosition);

            selectedLeftPosition = position;
        });
    }

    /**
     * Empty hook run after each real left tap, once the right list holds the tapped group's
     * children; override it to react to the choice.
     */
    public void onLeftItemSelected(int position, GroupItem item, boolean isSelected) {

    }

    private void resetSelection() {
        setHasSelect(false);
        selectedLeftPosition = -2;
    }

    public boolean isHasSelect() {
        return hasSelect;
    }

    public BaseRecyclerAdapter<GroupItem> getLeftAdapter() {
        return leftAdapter;
    }

    public BaseRecyclerAdapter<ChildItem> getRightAdapter() {
        return rightAdapter;
    }

    /**
     * 获得选中的条目id
     */
    public int getSelectId() {
        // Returns the id of the first selected child among the right list's current items, or 0
        // when none is selected.
        int id = 0;
        for (int i = 0; i < rightAdapter.getItemCount(); i++) {
            if (rightAdapter.getItem(i).isSelected()) {
                id = rightAdapter.getItem(i).getId();
                break;
            }
        }
        return id;
    }

    /**
     * 获得选中的条目文本
     */
    public String getSelectText() {
        // 左侧选中项没有子项时，返回其文本
        for (int i = 0; i < leftAdapter.getItemCount(); i++) {
            // A selected group with no children counts as the chosen value itself, so its name
            // wins over any right-side selection.
            GroupItem groupItem = leftAdapter.getItem(i);
            if (!groupItem.isSelected()) {
                continue;
            }
            if (leftAdapter.getItem(i).getChildren().size() == 0) {
                return leftAdapter.getItem(i).getName();
            }
        }

        // 否则返回右侧选中项的文本
        for (int i = 0; i < rightAdapter.getItemCount(); i++) {
            if (rightAdapter.getItem(i).isSelected()) {
                return rightAdapter.getItem(i).getName();
            }
        }
        // Empty string when nothing on either side is selected.
        return "";
    }

    /**
     * 清除所有选中效果
     */
    public void clearSelection() {
        resetSelection();
        // With no data set yet, only the position and flag are reset before both adapters are
        // refreshed.
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setSelected(false);
            }
            clearRightSelection();
        }
        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
    }

    /**
     * 清除右侧选中效果
     */
    public void clearRightSelection() {
        // Clears children of every group, not only those on the right, so after selectRight at
        // most one child in the whole tree stays selected; data must be non-null here.
        for (int i = 0; i < data.size(); i++) {
            List<ChildItem> children = data.get(i).getChildren();
            for (int j = 0; j < children.size(); j++) {
                children.get(j).setSelected(false);
            }
        }
    }

    /**
     * 选择左侧item
     */
    public void selectLeft(int position) {
        // Deselects every row, filler included, then marks position; selectedLeftPosition is left
        // for the caller to update.
        for (int i = 0; i < leftAdapter.getItemCount(); i++) {
            leftAdapter.getItem(i).setSelected(false);
        }
        leftAdapter.getItem(position).setSelected(true);
        leftAdapter.notifyDataSetChanged();
    }

    /**
     * 选择右侧item
     */
    public void selectRight(int position) {
        clearRightSelection();
        // position indexes the right adapter, that is the children of the group shown now.
        rightAdapter.getItem(position).setSelected(true);
        rightAdapter.notifyDataSetChanged();
    }

    /**
     * 设置数据
     */
    public void setData(List<GroupItem> data) {
        // Puts selectedLeftPosition back to -2 and hasSelect to false before the new rows arrive.
        resetSelection();
        if (data != null) {
            this.data = data;
            int itemCount = data.size();
            int totalHeight = itemCount * ITEM_HEIGHT_DP;
            // With dp2px taken as 1:1, 5 groups give 220 < 425, so the filler is max(44, 205) =
            // 205 tall; 9 groups give 396, so max(44, 29) = 44; 10 groups give 440, so the filler
            // is 0 and the list simply scrolls.
            if (totalHeight >= MAX_HEIGHT_DP) {
                //超出高度，无需增加末尾条目撑开高度
                lastItemHeight = 0;
            } else {
                //未超出高度，用末尾条目撑开高度
                lastItemHeight = Math.max(ITEM_HEIGHT_DP, MAX_HEIGHT_DP - totalHeight);
            }
            leftAdapter.clear();
            rightAdapter.clear();
            leftAdapter.addAll(data);
            if (data.size() > 0) {
                // The first group starts selected and its children fill the right list, but
                // onLeftItemSelected is not called for it.
                selectedLeftPosition = 0;
                data.get(0).setSelected(true);
                rightAdapter.addAll(data.get(0).getChildren());
            }
        }
        //末尾条目存在：用以在高度填充不满时，填满最大高度
        leftAdapter.addItem(new GroupItem());
    }

    public void setHasSelect(boolean hasSelect) {
        this.hasSelect = hasSelect;
    }
}
