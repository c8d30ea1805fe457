/*
 * Registers a new Bmob user after the agreement box is ticked, the account and password are at
 * least 6 characters, and the two password entries match. Before creating the account, signUp
 * queries the UserInfo records for this device's client ID and copies a vip flag into the new
 * user. The account is created only inside the query callback, so creation always waits for that
 * lookup and still goes ahead when the lookup fails. On success the screen shows a toast and
 * closes without logging in.
 */
package com.vellatec.videowatermark.longimage.userlogin;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.videowatermark.longimage.R;
import com.vellatec.videowatermark.longimage.base.ABaseActivity;
import com.vellatec.videowatermark.longimage.common.DevicesUtil;
import com.vellatec.videowatermark.longimage.common.NameData;
import com.vellatec.videowatermark.longimage.entity.UserInfo;

import java.util.List;

public class USRegisterActivity extends ABaseActivity {
    @ViewInject(R.id.etAccount)
    public EditText etAccount;
    @ViewInject(R.id.etPassword)
    public EditText etPassword;
    @ViewInject(R.id.etPasswordAgain)
    public EditText etPasswordAgain;
    @ViewInject(R.id.tvUserRegister)
    public TextView tvUserRegister;
    /**
     * Starts false each time the screen opens and is never stored, so the user must tick
     * tvUserRegister before submit does anything but show a dialog.
     */
    boolean isAgree = false;
    @Override
    public void initApplicationData() {
        super.initApplicationData();
    }

    @Override
    public void addViewIntoContent() {
        addView(R.layout.us_activity_register);
    }
    @Override
    public void onFileSelected(int requestCode, String PicPath) {

    }
    @OnClick({R.id.ivClose,R.id.btnSubmit,R.id.tvUserRegisterWord,R.id.tvUserRegisterYSWord,R.id.tvUserRegister})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.ivClose:
                finish();
                break;
            case R.id.btnSubmit:
                // The agreement is checked before any field validation, so with the box unticked
                // only the dialog appears.
                if (isAgree){
                    String account = etAccount.getText().toString();
                    String password = etPassword.getText().toString();
                    String passwordAgain = etPasswordAgain.getText().toString();
                    // passwordAgain is not checked for emptiness here; an empty confirmation is
                    // rejected later by the equality check.
                    if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)){
                        account = account.trim();
                        password = password.trim();
                        passwordAgain = passwordAgain.trim();
                        if (account.length()<6){
                            AlertUtil.showLong(mActivity, "账号至少6位!");
                            return;
                        }
                        if (password.length()<6){
                            AlertUtil.showLong(mActivity, "密码至少6位!");
                            return;
                        }
                        // Both values are compared after trimming, so "abc123 " and "abc123" count
                        // as matching.
                        if (!password.equals(passwordAgain)){
                            AlertUtil.showLong(mActivity, "两次输入的密码不一致!");
                            return;
                        }
                        signUp(account,password);
                    }else{
                        AlertUtil.showLong(mActivity, "账号密码不能为空噢!");
                    }
                }else {
                    AlertUtil.showDialogAlert(mActivity, "请先同意用户协议和隐私政策!");
                }
                break;
            case R.id.tvUserRegisterWord:
                pageJumpUtils.jumpToH5Web(UserSystemUtils.APP_USER_URL, "用户协议");
                break;
            case R.id.tvUserRegisterYSWord:
                pageJumpUtils.jumpToH5Web(UserSystemUtils.APP_PRIVACY_URL, "隐私协议");
                break;
            case R.id.tvUserRegister:
                isAgree =!isAgree;
                if (isAgree){
                    tvUserRegister.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.us_check_box1),null,null,null);
                }else {
                    tvUserRegister.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.us_check_box0),null,null,null);
                }
                break;
        }
    }
    /**
     * Finds UserInfo rows whose userID equals this device's client ID and reports true only when
     * the first row has isVip set. An empty or null list, or a query error, reports false. Each
     * path calls loadSuccess exactly once when the listener is not null.
     */
    private void queryOldIsVip(final OnLoadDataReturnListener<Boolean> onLoadDataListener){
        BmobQuery<UserInfo> query = new BmobQuery<>();
        query.addWhereEqualTo("userID", DevicesUtil.getClientSingleId(mActivity));
        query.findObjects(new FindListener<UserInfo>() {
            @Override
            public void done(List<UserInfo> list, BmobException e) {
                if(e==null){
                 if (list!=null && list.size()>0){
                     // Only the first row is considered: for rows [isVip=false, isVip=true] the
                     // result is false.
                     if (onLoadDataListener!=null && list.get(0).isVip){
                         onLoadDataListener.loadSuccess(true);
                     }else if (onLoadDataListener!=null){
                         onLoadDataListener.loadSuccess(false);
                     }
                 }else{
                     if (onLoadDataListener!=null){
                         onLoadDataListener.loadSuccess(false);
                     }

                 }
                }else{
                    if (onLoadDataListener!=null){
                        onLoadDataListener.loadSuccess(false);
                    }
                }
            }
        });
    }

    /**
     * 先查询本设备是否曾是会员，再注册账号
     */
    private void signUp(final String account, final String password){
        queryOldIsVip(new OnLoadDataReturnListener<Boolean>() {
            @Override
            public void loadSuccess(Boolean data) {
                // Runs inside the query callback, so the vip flag in data is known before the
                // account is built.
                UserSystemUtils userSystemUtils = new UserSystemUtils();
                final String safeCode = userSystemUtils.getSafeCodeString(password);
                final LoginUser loginUser = new LoginUser();
                loginUser.setUsername(account);
                loginUser.setPassword(password);
                loginUser.setSafeCode(safeCode);
                loginUser.setVip(data);
                // An empty nickname is replaced with a random name from NameData, so a new account
                // always gets some display name.
                if (TextUtils.isEmpty(loginUser.nickName)){
                    loginUser.nickName= NameData.getInstance().getRandomName();
                }

                loginUser.signUp(new SaveListener<LoginUser>() {
                    @Override
                    public void done(LoginUser loginUser, BmobException e) {
                        if(e==null){
                            //注册成功
                            AlertUtil.showLong(mActivity, "注册成功，快去登录体验吧！");
                            // Closes without logging in, so the user signs in on a separate
                            // screen.
                            finish();
                        }else{
                            // The same message is shown for every signUp error, not only when the
                            // account name is taken.
                            AlertUtil.showLong(mActivity, "注册失败,账号有可能被占用！");
                        }
                    }
                });
            }
        });

    }
}
