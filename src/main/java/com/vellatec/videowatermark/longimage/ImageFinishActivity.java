/*
 * Shows an image under a header with a back button, loading it from the file path passed as the
 * IMAGE_PATH string extra.
 */
package com.vellatec.videowatermark.longimage;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.videowatermark.longimage.base.ABaseActivity;

/**
 * Shows the image at the extra IMAGE_PATH: a joined or cropped result.
 */
public class ImageFinishActivity extends ABaseActivity {
    @ViewInject(R.id.ivFinishImage)
    private ImageView ivFinishImage;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_image_finish);
        initHeaderView();
        enableBack();
        setTitle("图片已保存");
        // Glide decodes the file off the main thread and sets the result into the view once it is
        // ready, so the screen opens before the image appears.
        Glide.with(this).load(getIntent().getStringExtra(IMAGE_PATH)).into(ivFinishImage);
    }

    @Override
    public void onFileSelected(int requestCode, String PicPath) {

    }
}
