/*
 * Settings screen that links to feedback, the privacy and user agreement pages, app rating,
 * account management and logout. The account and logout rows are hidden when the application holds
 * no logged-in user; this is checked only once, when the view is added. Logout waits for
 * confirmation in an XPopup dialog, then calls needLoginAgain and closes the screen.
 */
package com.vellatec.videowatermark.longimage.userlogin;

import android.view.View;
import android.widget.LinearLayout;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.vellatec.platform.utils.AppInstallationUtil;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.videowatermark.longimage.ApplicationLL;
import com.vellatec.videowatermark.longimage.R;
import com.vellatec.videowatermark.longimage.base.ABaseActivity;

public class USSettingActivity extends ABaseActivity {


    @ViewInject(R.id.llAccountOut)
    public LinearLayout llAccountOut;
    @ViewInject(R.id.llLoginOut)
    public LinearLayout llLoginOut;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.us_activity_setting);
        initHeaderView();
        enableBack();
        setTitle("设置");
        // The check runs only here, so the rows do not change if the login state changes while the
        // screen is open.
        if (ApplicationLL.instance.getLoginUser()==null){
            llAccountOut.setVisibility(View.GONE);
            llLoginOut.setVisibility(View.GONE);
        }
    }
    @Override
    public void onFileSelected(int requestCode, String PicPath) {

    }

    /**
     * Routing depends only on the view id in the switch, so the order of ids in this list does not
     * matter.
     */
    @OnClick({R.id.tvSetting1,R.id.tvSetting4,R.id.tvSetting3,R.id.tvSetting2,R.id.tvAccountOut,R.id.tvLoginExit})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.tvSetting1:
                goActivity(USFeedBackActivity.class);
                break;
            case R.id.tvSetting2:
                pageJumpUtils.jumpToH5Web(UserSystemUtils.APP_PRIVACY_URL, "隐私协议");
                break;
            case R.id.tvSetting3:
                pageJumpUtils.jumpToH5Web(UserSystemUtils.APP_USER_URL, "用户注册协议");
                break;
            case R.id.tvSetting4:
                AppInstallationUtil.pingjiaMyApp(mActivity);
                break;
            case R.id.tvAccountOut:
                goActivity(USAccountManageActivity.class);
                break;
            // Nothing happens until the user confirms; dismissing the dialog leaves the session as
            // it is.
            case R.id.tvLoginExit:
                new  XPopup.Builder(mActivity)
                         .asConfirm("温馨提示", "确定要退出当前的账号吗？",
                                 new OnConfirmListener() {
                                     @Override
                                     public void onConfirm() {
                                         // Runs before finish, while this activity is still open
                                         // and can be passed as the context.
                                         ApplicationLL.getUserSystemUtils().needLoginAgain(mActivity);
                                         finish();
                                     }
                                 })
                         .show();
                break;
        }
    }
}
