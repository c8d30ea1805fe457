/*
 * Account-deletion screen that shows the signed-in user's name, creation time, nickname and VIP
 * badge, then deletes the account on the server after confirmation. A tap on the delete button
 * leads to deleteAccountOut, with an extra warning first for VIP users who have spent more than 1.
 * The confirm popup re-reads the current user and deletes it by object id. On success, a dialog's
 * OK button sends the user to log in again and closes this screen and the settings screen.
 */
package com.vellatec.videowatermark.longimage.userlogin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.AppManager;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.platform.widget.dailog.LDialog;
import com.vellatec.videowatermark.longimage.ApplicationLL;
import com.vellatec.videowatermark.longimage.R;
import com.vellatec.videowatermark.longimage.base.ABaseActivity;

/**
 * 账号注销
 */
public class USAccountManageActivity extends ABaseActivity {
    @ViewInject(R.id.tvAccountNumber)
    public TextView tvAccountNumber;

    @ViewInject(R.id.tvAccountTime)
    public TextView tvAccountTime;

    @ViewInject(R.id.tvAccountNickName)
    public TextView tvAccountNickName;

    @ViewInject(R.id.ivAccountVip)
    public ImageView ivAccountVip;


    /**
     * No file picking happens on this screen, so the callback is left empty.
     */
    @Override
    public void onFileSelected(int requestCode, String PicPath) {

    }

    @Override
    public void addViewIntoContent() {
        addView(R.layout.us_activity_account_manage);
        initHeaderView();
        enableBack();

        setTitleBg(resources.getColor(R.color.theme_color));
        setTitle("账号注销");

        // With no signed-in user, the text views keep whatever the layout sets.
        LoginUser loginUser = ApplicationLL.instance.getLoginUser();
        if (loginUser != null) {
            tvAccountNumber.setText("" + loginUser.getUsername());
            // Usernames over 18 characters are replaced by a fixed QQ-login label, so a
            // 20-character name is never shown.
            if (loginUser.getUsername().length() > 18) {
                tvAccountNumber.setText("QQ授权登录");
            }
            tvAccountTime.setText("" + loginUser.getCreatedAt());
            tvAccountNickName.setText("" + loginUser.getNickName());

            if (loginUser.isVip) {
                ivAccountVip.setImageResource(R.drawable.icon_vip);
            } else {
                ivAccountVip.setImageResource(R.drawable.icon_vip_no);
            }
        }
    }

    @OnClick({R.id.tvAccountOut})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvAccountOut:
                LoginUser loginUser = ApplicationLL.instance.getLoginUser();
                if (loginUser != null) {
                    // Only a VIP with spentMoney above 1 gets the warning first; e.g. a VIP at 1.0
                    // or a non-VIP at 50 goes straight to the confirm popup.
                    if (!(loginUser.isVip && loginUser.spentMoney > 1)) {
                        deleteAccountOut();
                    } else {
                        // Cancel just closes this warning, while OK closes it and opens the same
                        // confirm popup, so these users confirm twice.
                        LDialog.openMessageDialog("你是尊贵的VIP用户，您确定要注销账号吗（账号被注销后将无法使用，请考虑清楚确定后再做选择）！", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.cancleView:
                                        LDialog.closeLDialog();
                                        break;
                                    case R.id.okView:
                                        LDialog.closeLDialog();
                                        deleteAccountOut();
                                        break;
                                }
                            }
                        }, mActivity);
                    }
                } else {
                    AlertUtil.showDialogAlert(mActivity, "账号信息有误，请稍后再试!");
                }
                break;
        }
    }

    private void deleteAccountOut() {
        new XPopup.Builder(mActivity).asConfirm("温馨提示", "确定要注销删除这个账号吗（注销后你的账号将不复存在，不能登录使用了哦）？",
                new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The user is read again at confirm time, so if nobody is signed in by
                        // then, nothing is deleted and no message appears.
                        final LoginUser loginUser = ApplicationLL.instance.getLoginUser();
                        if (loginUser != null) {
                            // Deletes by object id, and the callback receives a null exception on
                            // success.
                            loginUser.delete(loginUser.getObjectId(), new UpdateListener() {
                                @Override
                                public void done(BmobException e) {
                                    if (e != null) {
                                        // On failure only a message is shown, and the session and
                                        // screens stay as they are.
                                        AlertUtil.showLong(mActivity, "注销失败，请稍后再试!");
                                        return;
                                    }
                                    LDialog.openMessageDialogNotDismiss("注销成功，你的账号相关数据已清除！", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Only the OK button is handled, so other taps leave
                                            // this dialog open.
                                            switch (v.getId()) {
                                                case R.id.okView:
                                                    userSystemUtils.needLoginAgain(mActivity);
                                                    LDialog.closeLDialog();

                                                    // Both this screen and the settings screen are
                                                    // finished by class after the session is reset.
                                                    AppManager.getAppManager().finishActivity(USAccountManageActivity.class);
                                                    AppManager.getAppManager().finishActivity(USSettingActivity.class);

                                                    break;
                                            }
                                        }
                                    }, mActivity);
                                }
                            });
                        }
                    }
                }
        ).show();
    }

}
