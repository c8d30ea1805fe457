/*
 * Base activity that, once initApplicationData runs, builds shared helpers (business, page jumps,
 * user system and its preferences), measures the screen area below the status bar and opens a
 * named JSON cache. It offers a loading dialog that callers open and close around long work.
 * Activity results are routed by request code: a crop result opens ImageFinishActivity with the
 * crop path kept in preferences, an edit-crop result passes that stored path to onFileSelected,
 * and any other successful result reads a "picker_result" path list and forwards its first entry
 * through onCreateFile. Subclasses supply onFileSelected.
 */
package com.vellatec.videowatermark.longimage.base;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.vellatec.platform.common.BaseTitleActivity;
import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.utils.LruJsonCache;
import com.vellatec.platform.utils.SPUtils;
import com.vellatec.platform.utils.SizeUtils;
import com.vellatec.videowatermark.longimage.ImageFinishActivity;
import com.vellatec.videowatermark.longimage.R;
import com.vellatec.videowatermark.longimage.common.CommonBusiness;
import com.vellatec.videowatermark.longimage.common.IConstant;
import com.vellatec.videowatermark.longimage.common.PageJumpUtils;
import com.vellatec.videowatermark.longimage.userlogin.UserSystemUtils;

import java.util.ArrayList;

public abstract class ABaseActivity extends BaseTitleActivity implements IConstant {

    public PageJumpUtils pageJumpUtils;

    public UserSystemUtils userSystemUtils;

    public SPUtils spUtils;

    public CommonBusiness commonBusiness;

    /**
     * Status bar height in pixels, filled by initApplication; zero until then.
     */
    protected int statusHeight=0;

    /**
     * Screen height minus the status bar, in pixels; zero until initApplication runs.
     */
    protected int contentHeight =0;

    protected int contentWidth =0;

    protected LruJsonCache lruJsonCache;

    @Override
    public void initApplicationData() {
        initApplication();
    }

    protected void initApplication() {
        commonBusiness = new CommonBusiness(this);
        pageJumpUtils = new PageJumpUtils(mActivity);
        userSystemUtils=new UserSystemUtils();
        // spUtils comes from userSystemUtils, so the user-system helper must be built first.
        spUtils=userSystemUtils.getSpUtils();
        statusHeight= SizeUtils.getBarHeight(mActivity);
        // A 2340-pixel-tall display with an 80-pixel status bar gives a content height of 2260.
        contentHeight = resources.getDisplayMetrics().heightPixels - statusHeight;
        contentWidth = resources.getDisplayMetrics().widthPixels;
        // Uses the same cache name as ABaseFragment.
        lruJsonCache = LruJsonCache.get(mActivity,"water_mark_cache_data");
        LogUtil.e("BaseFragment", "statusHeight" + statusHeight + "  contentHeight" + contentHeight + "   contentWidth" + contentWidth);
    }

    /**
     * Holds only the most recently shown dialog; closeProgressDialog dismisses that one.
     */
    private AlertDialog progressDialog;

    /**
     * Builds and shows a new loading dialog on every call and returns its hint TextView so the
     * caller can change the message while work runs. Only the latest dialog is kept, so close one
     * before showing another.
     */
    public TextView showProgressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View dialogView = View.inflate(this, R.layout.dialog_loading, null);
        builder.setView(dialogView);
        ProgressBar loadingBar = dialogView.findViewById(R.id.pb_loading);
        TextView hintView = dialogView.findViewById(R.id.tv_hint);
        // The indeterminate tint list exists only from API 21, so older devices keep the default
        // bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            loadingBar.setIndeterminateTintList(ContextCompat.getColorStateList(this, R.color.dialog_pro_color));
        }
        hintView.setText("视频编译比较耗时,请耐心等待");
        progressDialog = builder.create();
        progressDialog.show();
        return hintView;
    }

    public void closeProgressDialog() {
        // Any exception from dismiss is printed and swallowed, and a null dialog is skipped, so
        // closing is harmless when nothing is showing.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely.
        if (resultCode == RESULT_OK) {
            // REQUEST_CORP_PICTURE: crop finished, REQUEST_EDIT_IMAGE_CORP: image captured
            if (PageJumpUtils.REQUEST_CORP_PICTURE == requestCode) {
                Intent intent = new Intent(mActivity, ImageFinishActivity.class);
                // The crop output path is read from preferences, not from the result intent, so it
                // must be stored under IMAGE_CROP_PATH before the crop is launched.
                intent.putExtra(IMAGE_PATH, spUtils.getString(IMAGE_CROP_PATH));
                startActivity(intent);
            } else if(REQUEST_EDIT_IMAGE_CORP==requestCode){
                onFileSelected(requestCode,spUtils.getString(IMAGE_CROP_PATH));
            } else {
                // A null result intent is ignored; otherwise the paths come from the
                // "picker_result" string list extra.
                if (data!=null){
                    ArrayList<String> picturePathList = data.getStringArrayListExtra("picker_result");
                    onCreateFile(requestCode,picturePathList);
                }
            }
        }
    }

    /**
     * Receives one chosen image path together with the request code that produced it.
     */
    public abstract void onFileSelected(int requestCode,String PicPath);

    /**
     * Forwards only the first path and drops null or empty lists; subclasses can override it to
     * handle several picks.
     */
    public void onCreateFile(int requestCode, ArrayList<String> picturePathList) {
        if (picturePathList!=null&&picturePathList.size()>0){
            onFileSelected(requestCode,picturePathList.get(0));
        }
    }
}
