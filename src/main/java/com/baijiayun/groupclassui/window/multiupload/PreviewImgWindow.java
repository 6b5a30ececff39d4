/*
 * Shows one image, loaded with Glide from the path given at construction or later through
 * setImgPath. The close button publishes an empty string on DisplayImgPreview, the same subject
 * the upload grid uses to send a path for preview.
 */
package com.baijiayun.groupclassui.window.multiupload;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.window.InteractiveBaseWindow;

/**
 * 图片查看窗口
 */
public class PreviewImgWindow extends InteractiveBaseWindow {

    public PreviewImgWindow(Context context, String imgPath) {
        super(context);

        $.id(R.id.iv_close).clicked(v -> iRouter.getSubjectByKey(EventKey.DisplayImgPreview).onNext(""));

        Glide.with(context).load(imgPath).into((ImageView)$.id(R.id.iv).view());
    }

    public void setImgPath(String imgPath) {
        Glide.with(context).load(imgPath).into((ImageView)$.id(R.id.iv).view());
    }

    @Override
    protected View onCreateView(Context context) {
        return View.inflate(context, R.layout.bjysc_window_img_preview, null);
    }
}
