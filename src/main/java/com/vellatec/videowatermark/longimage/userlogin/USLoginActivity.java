/*
 * Shows the sign-in screen, fills it from saved preferences and may sign in straight away, then
 * sends the account and password to the Bmob user service. After a successful login it saves the
 * credentials, raises the current user's use count, updates its channel, version and device name,
 * pushes that update and hands the user to the application object before closing. The auto-login
 * flag is kept both in a field and in preferences, and refreshAutoLogin runs after each change so
 * the checkbox icon matches it. A local signUp creates an account and then calls login, including
 * when the name already exists.
 */
package com.vellatec.videowatermark.longimage.userlogin;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.AppMetaDataUtil;
import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.videowatermark.longimage.ApplicationLL;
import com.vellatec.videowatermark.longimage.R;
import com.vellatec.videowatermark.longimage.base.ABaseActivity;
import com.vellatec.videowatermark.longimage.common.DevicesUtil;
import com.vellatec.videowatermark.longimage.common.PkgUtil;

public class USLoginActivity extends ABaseActivity {
    /**
     * Starts as true, and the preference read also defaults to true, so auto-login is on until the
     * user turns it off.
     */
    private boolean isAutoLogin = true;
    @ViewInject(R.id.etAccount)
    public EditText etAccount;
    @ViewInject(R.id.etPassword)
    public EditText etPassword;
    @ViewInject(R.id.tvAutoLogin)
    public TextView tvAutoLogin;

    /**
     * A saved account longer than this is not copied into the input fields.
     */
    public static final int ACCOUNT_MAX_LENGTH = 18;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.us_activity_login);
        // When spUtils is null, all preference work is skipped: the fields stay empty and no
        // automatic login happens.
        if (spUtils!=null){
            isAutoLogin = spUtils.getBoolean(UserSystemUtils.IS_AUTO_LOGIN,true);
            refreshAutoLogin();
            String account = spUtils.getString(UserSystemUtils.LOGIN_ACCOUNT);
            // Both a saved account and a saved password are required; if either is missing, the
            // form stays blank and nothing is sent.
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(spUtils.getString(UserSystemUtils.LOGIN_PASSWORD))){
                if (account.length()<=ACCOUNT_MAX_LENGTH ){
                    etAccount.setText(account);
                    etPassword.setText(spUtils.getString(UserSystemUtils.LOGIN_PASSWORD));
                }
                // This check is separate from the length check above, so a saved 20-character
                // account leaves the fields blank but is still used for login when auto-login is
                // on.
                if (isAutoLogin){
                    login(account,spUtils.getString(UserSystemUtils.LOGIN_PASSWORD));
                }
            }

        }
    }
    @Override
    public void onFileSelected(int requestCode, String PicPath) {

    }
    @OnClick({R.id.ivClose,R.id.btnSubmit,R.id.tvUserRegisterYSWord,R.id.tvUserRegisterWord,R.id.tvAutoLogin,R.id.tvRegisterNew})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.ivClose:
                finish();
                break;
            case R.id.btnSubmit:
                // Emptiness is tested before trimming, so an input of only spaces passes this
                // check and is then rejected by the 6-character rule.
                String account = etAccount.getText().toString();
                String password = etPassword.getText().toString();
                if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)){
                    account = account.trim();
                    password = password.trim();
                    // Lengths count the trimmed text: "abc12" (5 characters) shows a toast and
                    // returns, while "abc123" (6 characters) goes on to login.
                    if (account.length()<6){
                        AlertUtil.showLong(mActivity, "账号至少6位!");
                        return;
                    }
                    if (password.length()<6){
                        AlertUtil.showLong(mActivity, "密码至少6位!");
                        return;
                    }
                    login(account,password);
                }else{
                    AlertUtil.showLong(mActivity, "账号密码不能为空噢!");
                }
                break;
            case R.id.tvAutoLogin:
                // Flips the field, redraws the icon and stores the new value, so the next
                // addViewIntoContent reads the same choice.
                isAutoLogin=!isAutoLogin;
                refreshAutoLogin();
                if (spUtils!=null){
                    spUtils.putBoolean(UserSystemUtils.IS_AUTO_LOGIN, isAutoLogin);
                }
                break;
            case R.id.tvUserRegisterWord:
                pageJumpUtils.jumpToH5Web(UserSystemUtils.APP_USER_URL, "用户注册协议");
                break;
            case R.id.tvUserRegisterYSWord:
                pageJumpUtils.jumpToH5Web(UserSystemUtils.APP_PRIVACY_URL, "隐私协议");
                break;
            case R.id.tvRegisterNew:
                goActivity(USRegisterActivity.class);
                break;
        }
    }
    /**
     * Sets only the left drawable, using us_check_box1 when auto-login is on and us_check_box0
     * when it is off; the other three sides are cleared to null.
     */
    private void refreshAutoLogin(){
        if (isAutoLogin){
            tvAutoLogin.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.us_check_box1),null,null,null);
        }else {
            tvAutoLogin.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.us_check_box0),null,null,null);
        }
    }
    /**
     * The result arrives asynchronously in the listener. On an error it only shows a toast, saves
     * nothing and keeps the screen open.
     */
    private void login(String username,String password){
        final LoginUser loginUser = new LoginUser();
        loginUser.setUsername(username);
        loginUser.setPassword(password);
        loginUser.login(new SaveListener<LoginUser>() {
            @Override
            public void done(LoginUser loginUser, BmobException e) {
                if(e==null){
                    if (spUtils!=null){
                        // Written only after the server accepts the login, so a failed attempt
                        // never replaces the stored pair that auto-login uses.
                        spUtils.putString(UserSystemUtils.LOGIN_ACCOUNT, username);
                        spUtils.putString(UserSystemUtils.LOGIN_PASSWORD,password);
                    }
                    // Works on the current user object held by the SDK after login, not the local
                    // loginUser, and increments its existing useCounts value.
                    LoginUser user = LoginUser.getCurrentUser(LoginUser.class);
                    user.useCounts++;
                    user.downloadChannel = AppMetaDataUtil.getYMChannel(mActivity);
                    user.currentVersion = PkgUtil.getAppVersionName(mActivity);
                    user.mobileName = DevicesUtil.getPhoneName()+"_"+DevicesUtil.getPhoneType();
                    // The callback does not look at e, so the application user is set, the screen
                    // closes and the success toast appears whether or not the update succeeded.
                    user.update(new UpdateListener() {
                        @Override
                        public void done(BmobException e) {
                            ApplicationLL.instance.setLoginUser(user);
                            finish();
                            AlertUtil.showLong(mActivity, "登录成功");
                        }
                    });
                }else{
                    AlertUtil.showLong(mActivity, "登录失败，请检查账号密码是否正确！");
                }
            }
        });
    }


    /**
     * Builds the account with a safe code from getSafeCodeString(password), plus the nickname and
     * avatar URL. On success, or on error 202, it turns auto-login on and calls login with the
     * same credentials. Any other error shows a toast.
     */
    private void signUp(String account,String password,final String nickName,String headImgUrl){
        UserSystemUtils userSystemUtils = new UserSystemUtils();
        final String safeCode = userSystemUtils.getSafeCodeString(password);
        final LoginUser loginUser = new LoginUser();
        loginUser.setUsername(account);
        loginUser.setPassword(password);
        loginUser.setSafeCode(safeCode);
        loginUser.setNickName(nickName);
        loginUser.setHeadImageUrl(headImgUrl);
        loginUser.signUp(new SaveListener<LoginUser>() {
            @Override
            public void done(LoginUser loginUser, BmobException e) {
                if(e==null){
                    if (spUtils!=null){
                        spUtils.putBoolean(UserSystemUtils.IS_AUTO_LOGIN, true);
                    }
                    login(account,password);

                    //注册成功
                    LogUtil.e("USLoginActivity","注册成功，快去登录体验吧！");
                }else{
                    //错误202 用户名已存在时直接登录，其他错误通用一个提示
                    if (e.getErrorCode()==202){
                        if (spUtils!=null){
                            spUtils.putBoolean(UserSystemUtils.IS_AUTO_LOGIN, true);
                        }
                        login(account,password);
                    }else {
                        AlertUtil.showLong(mActivity, "授权登录失败，请稍后再试！");
                    }
                }
            }
        });
    }
}
