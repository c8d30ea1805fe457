/*
 * Lists gallery media through MediaStore and returns one pick to the caller. addViewIntoContent
 * fills paths once through loadPaths before the grid gets its adapter. Both PhotoAdapter and the
 * click listener read that same list by position, so grid position i is paths entry i.
 */
package com.vellatec.platform.photopicker;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vellatec.platform.R;
import com.vellatec.platform.common.BaseTitleActivity;
import com.vellatec.platform.view.ViewInject;

import java.util.ArrayList;

/**
 * Grid of the gallery's images, or videos when "is_show_video" is true, newest first. Picking
 * one finishes with RESULT_OK and its path as the only entry of the "picker_result" list; back
 * gives RESULT_CANCELED. Always picks one item and shows no camera tile, which is what
 * "select_mode" 0 and "is_show_camera" false ask for.
 */
public class PhotoPickerActivity extends BaseTitleActivity {

    /**
     * Grid column count; getView also divides the screen width by it to size the cells.
     */
    private static final int COLUMNS = 3;

    @ViewInject(R.id.platform_photo_grid)
    private GridView gridView;

    /**
     * Filled only by loadPaths, before the adapter is attached, so no change notification is
     * needed afterwards.
     */
    private final ArrayList<String> paths = new ArrayList<>();

    @Override
    public void addViewIntoContent() {
        // Set first so that leaving by back, or any exit before a pick, reports RESULT_CANCELED to
        // the caller.
        setResult(RESULT_CANCELED);
        addView(R.layout.platform_activity_photo_picker);
        initHeaderView();
        enableBack();
        boolean isShowVideo = getIntent().getBooleanExtra("is_show_video", false);
        setTitle(getString(isShowVideo ? R.string.platform_pick_video : R.string.platform_pick_image));
        // The query runs before the adapter is set, so the grid sees the full list on its first
        // layout.
        loadPaths(isShowVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        gridView.setNumColumns(COLUMNS);
        gridView.setAdapter(new PhotoAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> result = new ArrayList<>();
                // position indexes paths directly because the adapter's items are the paths in the
                // same order.
                result.add(paths.get(position));
                Intent data = new Intent();
                data.putStringArrayListExtra("picker_result", result);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Appends the path column of every row in the DATE_ADDED descending order; a null cursor
     * leaves paths empty and the grid blank.
     */
    private void loadPaths(Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with a null or empty path are skipped, so every entry can be handed to
                // Glide and returned to the caller.
                if (!TextUtils.isEmpty(path)) {
                    paths.add(path);
                }
            }
        } finally {
            // The finally block closes the cursor even when reading a row throws.
            cursor.close();
        }
    }

    class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public String getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is a cell this adapter made, so the cast holds; only new
            // cells get their size and scale type.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                // Square cells, one column wide.
                int size = resources.getDisplayMetrics().widthPixels / COLUMNS;
                imageView = new ImageView(mActivity);
                // With a 1080 px wide screen and 3 columns each cell is 360 by 360 px; integer
                // division drops any remainder.
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Runs for reused cells too, so Glide replaces the image a recycled view showed
            // before.
            Glide.with(mActivity).load(paths.get(position)).into(imageView);
            return imageView;
        }
    }
}
