/*
 * Shows a question editor capped at 300 characters above a grid of images. The grid's adapter
 * keeps one display list, filled from remote paths passed to setRemoteImgPaths and from local
 * images picked through the crop helper. An add cell follows the images until the limit is
 * reached. setUploaded switches between an editable form and a read-only view, and moves the grid
 * by rewriting its constraint params. Callers read the text and both path lists through the
 * listener getters.
 */
package com.baijiayun.groupclassui.window.multiupload;

import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiahulian.common.cropperv2.BJCommonImageCropHelper;
import com.baijiahulian.common.cropperv2.ThemeConfig;
import com.bumptech.glide.Glide;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.util.InteractiveUtils;
import com.baijiayun.groupclassui.util.LengthFilter;
import com.baijiayun.groupclassui.window.InteractiveBaseWindow;
import com.baijiayun.liveuibase.utils.DisplayUtils;
import com.baijiayun.liveuibase.utils.ThemeDataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件上传窗口
 */
public class MultiUploadWindow extends InteractiveBaseWindow implements IMultiUploadListener {
    private static final int LENGTH_LIMIT = 300;//可以输入的最多字符数
    private ImgAdapter imgAdapter;
    /**
     * Read by the adapter to drop the add cell and hide delete icons. Only setUploaded changes it,
     * and it does not notify the adapter; refresh does.
     */
    private boolean isUploaded = false;
    /**
     * Serves as the grid's column count and as the image cap. The layout manager and decoration
     * read it once, when the constructor runs, so later calls to setImgCountLimit change only the
     * cap and the item count.
     */
    private int imgCountLimit = 5;

    public MultiUploadWindow(Context context) {
        super(context);

        initView();
    }

    private void initView() {
        RecyclerView recyclerView = (RecyclerView) $.id(R.id.recycler_view).view();
        imgAdapter = new ImgAdapter();
        // The span equals the image limit, so at construction the full set of images fits in one
        // row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, imgCountLimit));
        recyclerView.setAdapter(imgAdapter);
        // 6dp gaps between cells and no outer margin.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(imgCountLimit, DisplayUtils.dip2px(context,6), false));
        //长度限制
        EditText editText = (EditText) $.id(R.id.et_question).view();
        LengthFilter lengthFilter = new LengthFilter(context, LENGTH_LIMIT);
        // The tip is formatted with the same limit that the filter gets, so the text and the cap
        // always agree.
        lengthFilter.setTip(context.getString(R.string.bjysc_enter_limit_less, LENGTH_LIMIT));
        editText.setFilters(new InputFilter[]{lengthFilter});
    }

    @Override
    public String getContent() {
        // Reads the editor even when it is hidden after upload; setContent writes both views, so
        // the editor still holds the text.
        return ((TextView) $.id(R.id.et_question).view()).getText().toString();
    }


    @Override
    public List<String> getLocalImgPaths() {
        // Returns the adapter's own list, not a copy, so a caller's changes alter what the grid
        // tracks.
        return imgAdapter.getLocalImgPaths();
    }

    @Override
    public List<String> getRemoteImgPaths() {
        return imgAdapter.getRemoteImgPaths();
    }

    @Override
    protected View onCreateView(Context context) {
        return View.inflate(context, R.layout.bjysc_window_upload_multi, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void refresh() {
        // Needed because setRemoteImgPaths can hide the grid when it has no images.
        $.id(R.id.recycler_view).visible();
        imgAdapter.notifyDataSetChanged();
    }

    @Override
    public void setContent(String content) {
        // Both views get the text, so whichever one setUploaded shows holds the same content.
        $.id(R.id.et_question).text(content);
        $.id(R.id.tv_question).text(content);
    }

    @Override
    public void setImgCountLimit(int limit) {
        // Only stores the value; no redraw is triggered.
        this.imgCountLimit = limit;
    }

    @Override
    public void setRemoteImgPaths(List<String> paths) {
        // The grid is hidden only if no local images are held at this moment. Both branches then
        // call setRemoteData, which clears the local images as well.
        if (paths == null || paths.isEmpty()) {
            if (getLocalImgPaths() == null || getLocalImgPaths().isEmpty()) {
                $.id(R.id.recycler_view).gone();
            }
            // A fresh list is used so that later deletes have a mutable list to remove from.
            imgAdapter.setRemoteData(new ArrayList<>());
        } else {
            // The caller's list is kept by reference, and tapping delete removes entries from it.
            imgAdapter.setRemoteData(paths);
        }
    }

    public void setTitle(String title) {
        $.id(R.id.tv_title).text(title);
    }

    @Override
    public void setUploaded(boolean uploaded){
        // Defaults to the non-teacher layout.
        setUploaded(uploaded, false);
    }

    public void showTitle(boolean show) {
        $.id(R.id.title_container).visibility(show ? View.VISIBLE : View.GONE);
    }

    public void showTitleIcon(boolean show) {
        $.id(R.id.tv_title_new).visibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUploaded(boolean uploaded, boolean teacher) {
        isUploaded = uploaded;
        if (uploaded) {
            if (!teacher){
                $.id(R.id.et_question).gone();
                $.id(R.id.tv_question).visible();

                // In the uploaded, non-teacher case, the read-only tv_question replaces the
                // editor. The grid's bottomToBottom is unset and topToBottom is set to tv_question.
                // The other two branches put back topToBottom UNSET and bottomToBottom PARENT_ID.
                ConstraintLayout.LayoutParams recyclerLayoutParams = (ConstraintLayout.LayoutParams) $.id(R.id.recycler_view).view().getLayoutParams();
                recyclerLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                recyclerLayoutParams.topToBottom = R.id.tv_question;
            } else {
                // The teacher still sees the editor with its text, but it cannot be edited.
                $.id(R.id.et_question).visible().enable(false);
                $.id(R.id.tv_question).gone();

                ConstraintLayout.LayoutParams recyclerLayoutParams = (ConstraintLayout.LayoutParams) $.id(R.id.recycler_view).view().getLayoutParams();
                recyclerLayoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                recyclerLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            }
        } else {
            // Not uploaded: the editor is shown and editable, and the grid is pinned back to the
            // parent bottom.
            $.id(R.id.et_question).visible().enable(true);
            $.id(R.id.tv_question).gone();

            ConstraintLayout.LayoutParams recyclerLayoutParams = (ConstraintLayout.LayoutParams) $.id(R.id.recycler_view).view().getLayoutParams();
            recyclerLayoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            recyclerLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        }
    }


    /**
     * imgPaths is the display order. localImgPaths and remoteImgPaths record where each image came
     * from. Positions below imgPaths.size() are images; any position after them is the add cell.
     */
    class ImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int VIEW_TYPE_IMG = 1;
        private static final int VIEW_TYPE_ADD = 2;

        final List<String> imgPaths = new ArrayList<>();
        final List<String> localImgPaths = new ArrayList<>();
        private List<String> remoteImgPaths = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_IMG) {
                View imgItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.bjysc_item_img_upload, parent, false);
                InteractiveUtils.setRoundCorner(imgItem, context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius));
                return new ImgViewHolder(imgItem);
            } else {
                View addItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.bjysc_item_img_add, parent, false);
                InteractiveUtils.setRoundCorner(addItem, context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius));
                return new AddViewHolder(addItem);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ImgViewHolder) {
                ImgViewHolder vh = ((ImgViewHolder) holder);
                // The path is captured per bind, so the delete and preview listeners act on this
                // cell's image.
                String path = imgPaths.get(position);
                Glide.with(context).load(path).into(vh.ivSrc);
                vh.ivDelete.setVisibility(isUploaded ? View.INVISIBLE : View.VISIBLE);
                vh.ivDelete.setOnClickListener(v -> {
                    // Removal is by value from all three lists; if a path is stored twice, only
                    // its first copy in each list goes.
                    imgPaths.remove(path);
                    localImgPaths.remove(path);
                    remoteImgPaths.remove(path);
                    notifyDataSetChanged();
                });
                // Publishes the path on the DisplayImgPreview subject, the same subject the
                // preview window's close button uses.
                vh.ivSrc.setOnClickListener(v -> iRouter.getSubjectByKey(EventKey.DisplayImgPreview).onNext(path));
            } else {
                AddViewHolder vh = ((AddViewHolder) holder);
                vh.ivAdd.setOnClickListener(v -> {
                    ThemeConfig.Builder builder = new ThemeConfig.Builder();
                    builder.setMainElementsColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color));

                    // Requests only the remaining slots. Example: with a limit of 5 and 2 images
                    // held, up to 3 can be picked.
                    BJCommonImageCropHelper.openImageMulti(context,
                            imgCountLimit - imgPaths.size(),
                            builder.build(),
                            new BJCommonImageCropHelper.Callback() {
                                @Override
                                public void onCancel(@Nullable String message) {
                                }

                                @Override
                                public void onCrop(@Nullable String originPath, @Nullable String targetPath) {
                                    // Stores originPath rather than targetPath, in both the
                                    // display list and the local list.
                                    imgPaths.add(originPath);
                                    localImgPaths.add(originPath);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onCompose(@Nullable String message, @Nullable List<String> imgPaths) {
                                }
                            });
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position < imgPaths.size()) {
                return VIEW_TYPE_IMG;
            }
            return VIEW_TYPE_ADD;
        }

        @Override
        public int getItemCount() {
            // Once uploaded, only the images are counted, and the count can be 0.
            if (isUploaded) {
                return imgPaths.size();
            }
            // Example with a limit of 5: 0 images give 1 cell (the add cell alone), 3 give 4, and
            // 5 give 5 with no add cell.
            if (imgPaths.isEmpty()) {
                return 1;
            }
            if (imgPaths.size() < imgCountLimit) {
                return 1 + imgPaths.size();
            }
            return imgCountLimit;
        }

        public List<String> getLocalImgPaths() {
            return localImgPaths;
        }

        public List<String> getRemoteImgPaths() {
            return remoteImgPaths;
        }

        /**
         * Drops every locally picked image. The given list becomes remoteImgPaths by reference,
         * while imgPaths gets a copy of its entries.
         */
        public void setRemoteData(List<String> data) {
            imgPaths.clear();
            localImgPaths.clear();
            remoteImgPaths = data;
            imgPaths.addAll(remoteImgPaths);
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the add button that opens the multi-image picker.
     */
    static class AddViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAdd;

        public AddViewHolder(@NonNull View itemView) {
            super(itemView);
            ivAdd = itemView.findViewById(R.id.iv_add);
        }
    }

    /**
     * Holds the image view, which opens a preview, and its delete icon.
     */
    static class ImgViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDelete, ivSrc;

        public ImgViewHolder(@NonNull View itemView) {
            super(itemView);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            ivSrc = itemView.findViewById(R.id.iv);
        }
    }
}
