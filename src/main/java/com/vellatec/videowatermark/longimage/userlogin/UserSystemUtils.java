/*
 * Keeps the signed-in user's account in step with the Bmob backend: it loads users, changes points
 * (integral), experience, VIP status and avatar, records exchange orders, logs in again from saved
 * credentials and decides whether a feature may be used. The shared state is the LoginUser held by
 * ApplicationLL.instance. Most methods read that user, change its fields locally, send an
 * asynchronous update to Bmob and store the user back at once, so the app sees the change before
 * the server answers. Saved credentials and the auto-login flag live in the "sp_data" preferences:
 * autoLogin reads them and needLoginAgain turns the flag off.
 */
package com.vellatec.videowatermark.longimage.userlogin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.AppMetaDataUtil;
import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.utils.SPUtils;
import com.vellatec.videowatermark.longimage.ApplicationLL;
import com.vellatec.videowatermark.longimage.common.DevicesUtil;
import com.vellatec.videowatermark.longimage.common.IConstant;
import com.vellatec.videowatermark.longimage.common.NameData;
import com.vellatec.videowatermark.longimage.common.OnLoadDataListener;
import com.vellatec.videowatermark.longimage.common.PkgUtil;
import com.vellatec.videowatermark.longimage.common.SystemConst;
import com.vellatec.videowatermark.longimage.entity.OrderInfo;

import java.util.List;

public class UserSystemUtils implements IConstant {
    public static final String TAG = "USLoginActivity";
    public static final String NO_AGREE_TIP = "你没有同意使用读取存储和保存图片相关的权限所以无法进行这项操作，如需使用先同意相关权限...";
    public static final String APP_USER_URL = "http://www.appsite.example/AppHtml/wssyAppYhzcxy.html";
    public static final String APP_PRIVACY_URL = "http://www.appsite.example/AppHtml/pctbAppYscl.html";

    /**
     * Preference keys for the saved account, password and auto-login flag. autoLogin reads all
     * three and needLoginAgain writes only IS_AUTO_LOGIN.
     */
    public final static String LOGIN_ACCOUNT = "login_account";
    public final static String LOGIN_PASSWORD = "login_password";
    public final static String IS_AUTO_LOGIN = "is_auto_login";


    /**
     * Preferences file "sp_data" holds the credentials and auto-login flag. getSpUtils rebuilds it
     * if the field has been set to null.
     */
    private SPUtils spUtils = new SPUtils(ApplicationLL.getContext(), "sp_data");

    public SPUtils getSpUtils() {
        if (spUtils == null) {
            spUtils = new SPUtils(ApplicationLL.getContext(), "sp_data");
        }
        return spUtils;
    }

    /**
     * Reverses the input, inserts a random character after the first three reversed characters
     * and wraps the result with a random leading and trailing character.
     */
    @NonNull
    public String getSafeCodeString(String pass) {
        // Worked example with pass "abcdef": reversing gives f, fe, fed, then mc is appended once
        // the length is 3 (fedX), then c, b, a follow, giving firstC + "fedXcba" + lastC. The
        // length check passes only once, because later appends make the string longer. Input
        // shorter than 3 characters never gets mc, and empty input yields just the two wrapping
        // characters.
        String content = "0123456789abcdefghigklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@.";
        int ranIndex = NameData.getInstance().getRandomNumber(content.length());
        int ranIndex2 = NameData.getInstance().getRandomNumber(content.length());
        int ranIndex3 = NameData.getInstance().getRandomNumber(content.length());
        String firstC = "" + content.charAt(ranIndex);
        String mc = "" + content.charAt(ranIndex2);
        String lastC = "" + content.charAt(ranIndex3);
        String passW = "";
        for (int i = pass.length() - 1; i >= 0; i--) {
            passW += pass.charAt(i);
            if (passW.length() == 3) {
                passW += mc;
            }
        }
        return firstC + passW + lastC;
    }

    /**
     * Looks up one user by objectId. The listener always receives a user: the first match on
     * success, or a new LoginUser with a random nickname when the query fails or finds nothing, so
     * callers never see the error.
     */
    public void loadUserInfo(String userId, OnQueryLoginUserListener queryLoginUserListener) {
        BmobQuery<LoginUser> userBmobQuery = new BmobQuery<>();
        userBmobQuery.addWhereEqualTo("objectId", userId);
        userBmobQuery.findObjects(new FindListener<LoginUser>() {
            @Override
            public void done(List<LoginUser> list, BmobException e) {
                LoginUser user;
                if (e == null && list != null && !list.isEmpty()) {
                    user = list.get(0);
                } else {
                    user = new LoginUser();
                    String name = NameData.getInstance().getRandomName();
                    user.nickName = name;
                }
                if (queryLoginUserListener != null) {
                    queryLoginUserListener.querySuccess(user);
                }
            }
        });
    }


    /**
     * Adds the same amount to both integral and experience, so 120 points plus 30 gives 150 in
     * each. The listener's loadSuccess is called whether or not the server update failed.
     */
    public void updateUserIntegral(final float integral, final OnLoadDataListener onLoadDataListener) {
        LoginUser user = ApplicationLL.instance.getLoginUser();
        if (user != null) {
            user.integral += integral;
            user.experience += integral;
            user.update(user.getObjectId(), new UpdateListener() {
                @Override
                public void done(BmobException e) {
                    LogUtil.e("Face", "用户签名币变动!" + integral);
                    if (onLoadDataListener != null) onLoadDataListener.loadSuccess();
                }
            });
            ApplicationLL.instance.setLoginUser(user);
        }
    }

    /**
     * Deducts a fixed 50 points. This is the charge that verificationUser applies to non-VIP
     * users.
     */
    public void spentUserIntegral() {
        LoginUser user = ApplicationLL.instance.getLoginUser();
        if (user != null) {
            user.integral -= 50f;
            user.update(user.getObjectId(), new UpdateListener() {
                @Override
                public void done(BmobException e) {
                    LogUtil.e("Face", "用户币变动!");
                }
            });
            ApplicationLL.instance.setLoginUser(user);
        }
    }

    /**
     * Marks the user VIP and grants a bonus: a price above 10 adds 500 points, and any price up to
     * and including 10 adds 100, so 12.0 gives 500 and 10.0 gives 100. remainUseDay and spentMoney
     * grow by the given days and price. The user is stored in the app both now and again when the
     * server answers.
     */
    public void toBeVip(final double price, final int addDayCountVip, final OnLoadDataListener onLoadDataListener) {
        final LoginUser user = ApplicationLL.instance.getLoginUser();
        if (user != null) {
            user.setVip(true);
            if (price > 10) {
                user.integral += 500;
            } else {
                user.integral += 100;
            }
            user.remainUseDay += addDayCountVip;
            user.spentMoney += price;
            user.update(user.getObjectId(), new UpdateListener() {
                @Override
                public void done(BmobException e) {
                    ApplicationLL.instance.setLoginUser(user);
                    LogUtil.e("Face", "用户成功成为Vip,花费!" + price);
                    if (onLoadDataListener != null) onLoadDataListener.loadSuccess();
                }
            });
            ApplicationLL.instance.setLoginUser(user);
        }
    }

    /**
     * Exchanges 1000 points for VIP. Only after the server callback does it write the order record
     * through createOrderId, then notify the listener. The order is written even when the update
     * reports an error.
     */
    public void toBeVipExchange(final OnLoadDataListener onLoadDataListener) {
        final LoginUser user = ApplicationLL.instance.getLoginUser();
        if (user != null) {
            user.setVip(true);
            user.integral -= 1000;
            user.update(user.getObjectId(), new UpdateListener() {
                @Override
                public void done(BmobException e) {
                    ApplicationLL.instance.setLoginUser(user);
                    createOrderId(user);
                    LogUtil.e("Face", "用户兑换成功成为Vip!");
                    if (onLoadDataListener != null) onLoadDataListener.loadSuccess();
                }
            });
            ApplicationLL.instance.setLoginUser(user);
        }
    }


    /**
     * resultUrl must be non-null because equals is called on it. When the URL matches the current
     * avatar, nothing is sent and no toast or callback happens. On failure only the error toast
     * shows, and the listener runs only on success.
     */
    public void updateUserHead(final Context mContext, final String resultUrl, final OnUpdateHeadListener onUpdateHeadListener) {
        LoginUser loginUser = ApplicationLL.instance.getLoginUser();
        if (loginUser != null) {
            if (!resultUrl.equals(loginUser.headImageUrl)) {
                loginUser.headImageUrl = resultUrl;
                loginUser.update(loginUser.getObjectId(), new UpdateListener() {
                    @Override
                    public void done(BmobException e) {
                        if (e != null) {
                            AlertUtil.showLong(mContext, "更新头像失败!");
                            return;
                        }
                        AlertUtil.showLong(mContext, "更新头像成功!");
                        LogUtil.e("Face", "用户成功更新头像");
                        if (onUpdateHeadListener != null) onUpdateHeadListener.success();
                    }
                });
                ApplicationLL.instance.setLoginUser(loginUser);
            }
        }
    }

    private void createOrderId(LoginUser user) {
        // Builds the order record for a points exchange: money 1.0, 31 VIP days and the install's
        // config version. The imei field is filled with the user's objectId, and the save result
        // is not inspected.
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.oderId = "2222222222222";
        orderInfo.orderStatus = "成功兑换";
        orderInfo.money = 1.0;
        orderInfo.buyVipDay = 31;
        orderInfo.isZfb = true;
        orderInfo.descript = "金币兑换月Vip";
        orderInfo.downloadChannel = SystemConst.CONFIG_VERSION;
        orderInfo.nickName = user != null ? user.nickName : NameData.getInstance().getRandomName();
        orderInfo.imei = user.getObjectId();
        orderInfo.save(new SaveListener<String>() {
            @Override
            public void done(String s, BmobException e) {

            }
        });
    }

    /**
     * Adding raises both integral and experience. Subtracting lowers only integral, so experience
     * never goes down here. Unlike the other updaters, this one does not call setLoginUser.
     */
    public void updateUserScore(boolean isAddScore, final int score) {
        LoginUser loginUser = ApplicationLL.instance.getLoginUser();
        if (loginUser != null) {
            if (isAddScore) {
                loginUser.integral += score;
                loginUser.experience += score;
            } else {
                loginUser.integral -= score;
            }
            loginUser.update(loginUser.getObjectId(), new UpdateListener() {
                @Override
                public void done(BmobException e) {
                    LogUtil.e("Face", "更新成功:");
                }
            });
        }
    }


    /**
     * When ads are off, every call returns true. Otherwise the && binds tighter than ||, so a null
     * user, or a non-VIP user with 50 points or fewer, is refused. With exactly 50 the user is
     * refused, because the test is strictly greater. With 51 the user passes and spentUserIntegral
     * leaves 1. VIP users pass without being charged.
     */
    public boolean verificationUser() {
        if (SystemConst.adIsOpen) {
            final LoginUser loginUser = ApplicationLL.instance.getLoginUser();
            if (loginUser == null || !loginUser.isVip && !(loginUser.integral > 50)) {
                return false;
            } else {
                if (!loginUser.isVip) {
                    spentUserIntegral();
                }
                return true;
            }
        } else {
            return true;
        }

    }

    /**
     * True when ads are off, or when the current user is VIP.
     */
    public boolean checkIsVip() {
        final LoginUser loginUser = ApplicationLL.instance.getLoginUser();
        return !SystemConst.adIsOpen || (SystemConst.adIsOpen && loginUser != null && loginUser.isVip);
    }

    /**
     * True only once recorded spending exceeds 1, so a user with spentMoney 1.0 is false.
     * Exchanges through toBeVipExchange never add to spentMoney.
     */
    public boolean checkIsOpenVipOld() {
        final LoginUser loginUser = ApplicationLL.instance.getLoginUser();
        return loginUser != null && loginUser.spentMoney > 1;
    }

    public boolean isLogin() {
        LoginUser loginUser = ApplicationLL.instance.getLoginUser();
        return loginUser != null;
    }

    /**
     * Runs only when no user is held yet and preferences are given. The auto-login flag defaults
     * to true when unset, so it stays on until needLoginAgain stores false. Empty account or
     * password skips the login.
     */
    public void autoLogin(final Context mContext, SPUtils spUtils) {
        LoginUser loginUser = ApplicationLL.instance.getLoginUser();
        if (spUtils != null && loginUser == null) {
            boolean isAutoLogin = spUtils.getBoolean(IS_AUTO_LOGIN, true);
            String account = spUtils.getString(LOGIN_ACCOUNT);
            String passWord = spUtils.getString(LOGIN_PASSWORD);
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(passWord) && isAutoLogin) {
                final LoginUser user = new LoginUser();
                user.setUsername(account);
                user.setPassword(passWord);
                user.login(new SaveListener<LoginUser>() {
                    @Override
                    public void done(LoginUser loginUser, BmobException e) {
                        if (e == null) {
                            // After login, Bmob's cached current user is updated: its use count
                            // goes up by one and its channel, app version and device name are
                            // refreshed. It is stored in the app only inside the update callback,
                            // which runs whether or not the update failed.
                            LoginUser currentUser = LoginUser.getCurrentUser(LoginUser.class);
                            currentUser.useCounts += 1;
                            currentUser.downloadChannel = AppMetaDataUtil.getYMChannel(mContext);
                            currentUser.currentVersion = PkgUtil.getAppVersionName(mContext);
                            currentUser.mobileName = DevicesUtil.getPhoneName() + "_" + DevicesUtil.getPhoneType();
                            currentUser.update(new UpdateListener() {
                                @Override
                                public void done(BmobException e) {
                                    ApplicationLL.instance.setLoginUser(currentUser);
                                    LogUtil.e("Face", "自动登录成功");
                                }
                            });
                        } else {
                            LogUtil.e("Face", "自动登录失败，请检查账号密码是否正确！");
                        }
                    }
                });
            }
        }
    }

    /**
     * Clears the held user and disables auto-login before opening the login screen, so autoLogin
     * will not sign the old account back in. FLAG_ACTIVITY_NEW_TASK lets the launch work from a
     * context that is not an Activity.
     */
    public void needLoginAgain(Context context) {
        ApplicationLL.instance.setLoginUser(null);
        getSpUtils().putBoolean(IS_AUTO_LOGIN, false);
        Intent intent = new Intent(context, USLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void needLogin(Context context) {
        Intent intent = new Intent(context, USLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Returns true when a user is held. Otherwise it opens the login screen, shows a toast and
     * returns false, so callers should stop their action on false.
     */
    public boolean checkUserLoginStatus(Context context) {
        boolean isLogin = isLogin();
        if (isLogin) {
            return true;
        } else {
            needLogin(context);
            AlertUtil.showLong(context, "使用需要先登录噢，快去登录吧！(选择QQ授权登录只需一键操作很快的哦)");
        }
        return false;
    }

    /**
     * Callback for updateUserHead. It is invoked only after the server confirms the new avatar
     * URL.
     */
    public interface OnUpdateHeadListener {
        void success();
    }
}
