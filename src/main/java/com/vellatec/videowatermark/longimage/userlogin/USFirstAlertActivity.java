/*
 * First-launch agreement screen that stays up only while the stored IS_FIRST_SHOW flag is true and
 * otherwise forwards straight to AppStartActivity. Agreeing requests the needed runtime
 * permissions through PermissionHelper, and once they are granted it stores false and moves on.
 * Declining stores true, so the screen returns on the next launch, but it still moves on.
 * Permission and activity results are passed to the helper so its listener can fire.
 */
package com.vellatec.videowatermark.longimage.userlogin;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vellatec.platform.utils.PermissionHelper;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.videowatermark.longimage.AppStartActivity;
import com.vellatec.videowatermark.longimage.R;
import com.vellatec.videowatermark.longimage.base.ABaseActivity;

public class USFirstAlertActivity extends ABaseActivity {
    /**
     * Preference key.
     */
    public static final String IS_FIRST_SHOW = "isFirstShow";

    /**
     * Created in addViewIntoContent before the first-show check, so the result handlers below have
     * a helper to forward to.
     */
    private PermissionHelper mPermissionHelper;
    @ViewInject(R.id.llAgreeView)
    public LinearLayout llAgreeView;
    @ViewInject(R.id.tvFirstAgree)
    public Button tvFirstAgree;

    private boolean isFirstShow = true;

    @Override
    public void onFileSelected(int requestCode, String PicPath) {

    }

    @Override
    public void addViewIntoContent() {
        addView(R.layout.app_first_open_alert);

        mPermissionHelper = new PermissionHelper(this);
        // Without preferences the flag cannot be read, so the screen is skipped.
        if (spUtils == null) {
            goActivity(AppStartActivity.class);
            finish();
        } else {
            // A missing key counts as a first launch.
            isFirstShow = spUtils.getBoolean(IS_FIRST_SHOW, true);
            if (!isFirstShow) {
                goActivity(AppStartActivity.class);
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        mPermissionHelper.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPermissionHelper.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.tvUserRegisterWord, R.id.tvUserRegisterYSWord, R.id.tvFirstAgree, R.id.tvFirstAgreeCancel})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvFirstAgree:
                //权限动态获取， 通过setOnApplyPermissionListener，来设置权限申请成功以后的回调，
                mPermissionHelper.setOnApplyPermissionListener(new PermissionHelper.OnApplyPermissionListener() {
                    @Override
                    public void onAfterApplyAllPermission() {
                        runToStart();
                    }
                });
                // Before Android 6.0 permissions are granted at install time, so there is nothing
                // to request.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    runToStart();
                } else {
                    if (mPermissionHelper.isAllRequestedPermissionGranted()) {
                        runToStart();
                    } else {
                        mPermissionHelper.applyPermissions();
                    }
                }
                break;
            case R.id.tvFirstAgreeCancel:
                // Keeping the flag true makes the agreement screen show again on the next launch.
                spUtils.putBoolean(IS_FIRST_SHOW, true);
                goActivity(AppStartActivity.class);
                finish();
                break;
            case R.id.tvUserRegisterWord:
                // Opens the user agreement or privacy page URL with its title.
                pageJumpUtils.jumpToH5Web(UserSystemUtils.APP_USER_URL, "用户注册协议");
                break;
            case R.id.tvUserRegisterYSWord:
                pageJumpUtils.jumpToH5Web(UserSystemUtils.APP_PRIVACY_URL, "隐私协议");
                break;

        }


    }

    public void runToStart() {
        // Storing false here makes later launches skip this screen.
        spUtils.putBoolean(IS_FIRST_SHOW, false);
        goActivity(AppStartActivity.class);
        finish();
    }
}
