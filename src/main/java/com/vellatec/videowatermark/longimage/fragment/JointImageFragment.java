/*
 * Lists the device's JPEG and PNG images from MediaStore, newest first, in a three-column grid.
 * Tapping an image toggles its selection, and the selected images are mirrored in a horizontal
 * strip. A radio group sets the join direction. The complete button asks for storage permissions,
 * then joins 1 to 12 selected images through BitmapReadUtils in a ThreadTask. It opens
 * ImageFinishActivity with the joined file's path and clears the selection. The query is skipped
 * while the IS_FIRST_SHOW preference is true, and a tip is shown instead.
 */
package com.vellatec.videowatermark.longimage.fragment;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.vellatec.platform.common.ThreadTask;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.BitmapReadUtils;
import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.platform.widget.dailog.LProgressLoadingDialog;
import com.vellatec.platform.widget.recyclerview.PtrRecyclerView;
import com.vellatec.videowatermark.longimage.ApplicationLL;
import com.vellatec.videowatermark.longimage.ImageFinishActivity;
import com.vellatec.videowatermark.longimage.R;
import com.vellatec.videowatermark.longimage.base.ABaseFragment;
import com.vellatec.videowatermark.longimage.common.SystemConst;
import com.vellatec.videowatermark.longimage.userlogin.USFirstAlertActivity;
import com.vellatec.videowatermark.longimage.userlogin.UserSystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

public class JointImageFragment extends ABaseFragment  {

    @ViewInject(R.id.rgMakeImage)
    private RadioGroup rgMakeImage;

    /**
     * Direction flag passed to BitmapReadUtils.newJointMuchBitmapPath; rbMakeImage0 clears it and
     * rbMakeImage1 sets it.
     */
    private boolean isHor = false;

    @Override
    public void initContentView(View rootView) {
        super.initContentView(rootView);

        // Three vertical columns, matching the adapter's cell width of a third of the screen.
        ptrRecyclerView.getRefreshableView().setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new ImageAdapter(this);
        mAdapter.setManageMode(true);
        // Pull-to-refresh on the list is turned off, so the list only reloads through
        // lazyLoadData.
        mAdapter.setMode(PtrRecyclerView.Mode.DISABLED);
        ptrRecyclerView.setAdapter(mAdapter);

        rgMakeImage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rbMakeImage0:
                        isHor = false;
                        break;
                    case R.id.rbMakeImage1:
                        isHor = true;
                        break;
                }
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_home;
    }

    @ViewInject(R.id.ptrRecyclerView)
    private PtrRecyclerView ptrRecyclerView;

    @ViewInject(R.id.tvEmptyTip)
    private TextView tvEmptyTip;

    private ImageAdapter mAdapter;

    /**
     * Queries MediaStore for images and turns the rows into unselected MaterialBeans for the
     * adapter.
     */
    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {
        private final String[] IMAGE_PROJECTION = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media._ID};
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Picks files with a size above zero and a JPEG or PNG MIME type, ordered by date
            // added, newest first. The clause refers to IMAGE_PROJECTION by index (4 SIZE, 3
            // MIME_TYPE, 2 DATE_ADDED), so reordering the array changes the query.
            CursorLoader cursorLoader = new CursorLoader(
                    getActivity(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION,
                    IMAGE_PROJECTION[4] + ">0 AND (" + IMAGE_PROJECTION[3] + "=? OR " +
                            IMAGE_PROJECTION[3] + "=?)",
                    new String[]{"image/jpeg", "image/png"}, IMAGE_PROJECTION[2] + " DESC");
            return cursorLoader;
        }

        // Rows whose file is no longer on disk are dropped; an empty or null path counts as
        // missing.
        private boolean fileExist(String path) {
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                return file.exists();
            }
            return false;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor datas) {
            // With a null or empty cursor the adapter keeps its previous items; the progress
            // dialog is closed in both cases.
            if (datas != null && datas.getCount() > 0) {
                List<MaterialBean> images = new ArrayList<>();
                datas.moveToFirst();
                do {
                    String path = datas.getString(datas.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                    String name = datas.getString(datas.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                    long dateTime = datas.getLong(datas.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));
                    // Rows without a display name are skipped as well.
                    if (fileExist(path) && !TextUtils.isEmpty(name)) {
                        MaterialBean tempBean = new MaterialBean();
                        tempBean.name = name;
                        tempBean.path = path;
                        tempBean.time = dateTime * 1000; // DATE_ADDED is in seconds, the adapter shows milliseconds
                        tempBean.isSelected = false;
                        images.add(tempBean);
                    }
                } while (datas.moveToNext());

                // Replacing the items discards earlier selections, so the strip is rebuilt right
                // after to match.
                mAdapter.clear();
                mAdapter.appendList(images);
                mAdapter.notifyDataSetChanged();
                addImageToContent();
            }
            LProgressLoadingDialog.closeDialog();
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    @ViewInject(R.id.llMakeImageList)
    private LinearLayout llMakeImageList;

    /**
     * Rebuilds the selected-images strip from scratch on each call, in grid order. Each item is
     * square, with a side of screen width * 10 / 34 pixels: 1080 * 10 / 34 = 317. Multiplying
     * before the integer division keeps the loss from rounding small.
     */
    public void addImageToContent(){
        ArrayList<MaterialBean> selectList = mAdapter.getSelectList();
        llMakeImageList.removeAllViews();
        for (int i=0;i<selectList.size();i++){
            MaterialBean tmp = selectList.get(i);
            View contentView = View.inflate(mActivity,R.layout.layout_list_item_makeing_image,null);
            int itemWH = getResources().getDisplayMetrics().widthPixels * 10 / 34;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWH,LinearLayout.LayoutParams.WRAP_CONTENT);
            // The gap between strip items is 20 pixels, not dp.
            layoutParams.rightMargin = 20;
            llMakeImageList.addView(contentView,layoutParams);
            ImageView ivDiyStyleImage = contentView.findViewById(R.id.iVDiyStyleImage);
            // The cast requires the image's parent in this item layout to be a FrameLayout.
            FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) ivDiyStyleImage.getLayoutParams();
            imageParams.width = itemWH;
            imageParams.height = itemWH;
            TextView tvDiyStyleName = contentView.findViewById(R.id.tVDiyStyleName);
            Glide.with(mActivity).load(tmp.path).into(ivDiyStyleImage);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    /**
     * Toggles the selection of the item with this path, then redraws the grid and the strip.
     */
    public void clickOneImage(String path){
        // The match uses TextUtils.equals, so a null path also matches beans whose path is null.
        for (MaterialBean bean : mAdapter.mList){
            if (TextUtils.equals(bean.path, path)){
                bean.isSelected = !bean.isSelected;
            }
        }
        mAdapter.notifyDataSetChanged();
        // The strip is redrawn too, so it shows the new selection along with the grid.
        addImageToContent();
    }

    /**
     * Loads the grid unless the IS_FIRST_SHOW preference is true; in that case only the agreement
     * tip is shown and MediaStore is not queried.
     */
    @Override
    public void lazyLoadData() {
        super.lazyLoadData();
        if (baseActivity.spUtils.getBoolean(USFirstAlertActivity.IS_FIRST_SHOW)){
            tvEmptyTip.setVisibility(View.VISIBLE);
            tvEmptyTip.setText(UserSystemUtils.NO_AGREE_TIP);
        }else {
            tvEmptyTip.setVisibility(View.GONE);
            LProgressLoadingDialog.initProgressLoadingDialog(mActivity,mActivity.getString(R.string.loading_));
            // restartLoader drops any earlier load with id 0, so every call queries MediaStore
            // again; onLoadFinished closes the dialog opened above.
            getActivity().getSupportLoaderManager().restartLoader(0, null, mLoaderCallback);
        }
    }

    /**
     * Requests storage write and read together. The merge runs from onFinish, after the app's root
     * folder is created.
     */
    @OnClick({R.id.tvComplete})
    private void onClick(View v){
        switch (v.getId()) {
            case R.id.tvComplete:
                List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
                permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_storage), R.drawable.permission_ic_storage));
                permissionItems.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.permission_storage), R.drawable.permission_ic_storage));
                HiPermission.create(mActivity).permissions(permissionItems).style(R.style.PermissionDefaultBlueStyle).checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onFinish() {
                        if (ApplicationLL.instance!=null){
                            ApplicationLL.instance.createFileRootFolder();
                        }
                        doImageMerge();
                    }

                    @Override
                    public void onDeny(String permission, int position) {

                    }

                    @Override
                    public void onGuarantee(String permission, int position) {

                    }
                });
                break;
        }
    }

    /**
     * Accepts 1 to 12 selected images; none, or more than 12, shows an alert and nothing is
     * joined. The selected list is taken before the task starts, so taps made during the join
     * don't change what is joined.
     */
    private void doImageMerge() {
        final ArrayList<MaterialBean> materialBeanArrayList = mAdapter.getSelectList();
        if (materialBeanArrayList.size()>0) {

            if (materialBeanArrayList.size() > 12){
                AlertUtil.showDialogAlert(mActivity, resources.getString(R.string.imageNotSelectedMaxTip,12));
                return;
            }

            class JointImageTask extends ThreadTask<String> {

                @Override
                public void onStart() {
                    super.onStart();
                    String jointImageDoing = mActivity.getString(R.string.jointImageDoing);
                    LProgressLoadingDialog.initProgressLoadingDialog(mActivity,jointImageDoing);
                }

                @Override
                public String onDoInBackground() {
                    // The path that makeJointImagePath returns becomes the message handed to
                    // onResult.
                    return makeJointImagePath(materialBeanArrayList);
                }

                @Override
                public void onResult(final String message) {
                    super.onResult(message);
                    // Every selection is cleared and the strip emptied before the result screen
                    // opens.
                    mAdapter.clearSelectList();
                    addImageToContent();
                    LProgressLoadingDialog.closeDialog();

                    Intent intent = new Intent(mActivity, ImageFinishActivity.class);
                    // The joined file's path goes to ImageFinishActivity under the IMAGE_PATH
                    // extra key.
                    intent.putExtra(IMAGE_PATH,message);
                    JointImageFragment.this.startActivity(intent);
                }
            }
            new JointImageTask().execute();
        } else {
            AlertUtil.showDialogAlert(mActivity, resources.getString(R.string.imageNotSelectedTip));
        }
    }

    /**
     * Collects the non-empty paths in grid order, newest first, and passes them with the current
     * direction to BitmapReadUtils. It returns the path that BitmapReadUtils reports for the
     * joined image.
     */
    private String makeJointImagePath(ArrayList<MaterialBean> materialBeanArrayList){
        ArrayList<String> contentPathS = new ArrayList<>();
        for (int i=0;i<materialBeanArrayList.size();i++){
            if (!TextUtils.isEmpty(materialBeanArrayList.get(i).path)){
                contentPathS.add(materialBeanArrayList.get(i).path);
            }
        }
        String newJointMuchBitmapPath = BitmapReadUtils.newJointMuchBitmapPath(contentPathS,isHor);

        LogUtil.e("newJointMuchBitmapPath","打印图执行拼接合成--->图片地址："+newJointMuchBitmapPath);
        return newJointMuchBitmapPath;
    }

    /**
     * Shows the service error alert and returns true while SystemConst.isForBidUse is set;
     * otherwise returns false.
     */
    private boolean checkIsForbideUse() {
        if (SystemConst.isForBidUse){
            AlertUtil.showDialogAlert(mActivity, resources.getString(R.string.vip_service_error_tip));
            return true;
        }
        return false;
    }

}
