/*
 * Drives the VIP purchase, ad, upload and account code through Robolectric against the in-process
 * Bmob store, with PayTask.setPaidForTest deciding whether a payment succeeds. The helpers sign up
 * and log in users synchronously and read stored rows back through BmobQuery. Because the store
 * answers listeners by posting to the main looper, waitFor is needed before a result can be read.
 * Assertions check both the app's in-memory login user and the stored row, since the store keeps
 * separate copies.
 */
package com.vellatec.videowatermark.longimage;

import static com.vellatec.videowatermark.longimage.TestGallery.waitFor;
import static com.vellatec.videowatermark.longimage.userlogin.UserSystemUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.alipay.sdk.app.PayTask;
import com.vellatec.platform.utils.SPUtils;
import com.vellatec.videowatermark.longimage.common.CommonBusiness;
import com.vellatec.videowatermark.longimage.common.SystemConst;
import com.vellatec.videowatermark.longimage.entity.OrderInfo;
import com.vellatec.videowatermark.longimage.userlogin.LoginUser;
import com.vellatec.videowatermark.longimage.userlogin.USLoginActivity;
import com.vellatec.videowatermark.longimage.userlogin.UserSystemUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Jobs 11, 16, 17, 20: buying VIP, the ad and VIP offer, uploading, the account calls. */
@RunWith(RobolectricTestRunner.class)
public class VipAccountTest {
    /**
     * This toast is expected whenever a login is needed and nobody is logged in; the same tests
     * then expect USLoginActivity to start.
     */
    static final String LOGIN_TIP = "使用需要先登录噢，快去登录吧！(选择QQ授权登录只需一键操作很快的哦)";
    private final UserSystemUtils us = new UserSystemUtils();

    @After
    public void tearDown() {
        // These flags are static and outlive the test, so without this reset a test that turns
        // payment or ads on would change the next test's results.
        PayTask.setPaidForTest(false);
        SystemConst.adIsOpen = false;
    }

    /**
     * Holds the list that a find answers with; it stays null until the posted callback runs, and
     * it also stays null on an error, because done then gets a null list.
     */
    static class Rows<T> extends FindListener<T> {
        List<T> list;

        @Override
        public void done(List<T> l, BmobException e) {
            list = l;
        }
    }

    /** The stored rows whose field equals value; rows must be an anonymous subclass. */
    static <T> List<T> find(Rows<T> rows, String field, Object value) throws Exception {
        // The query stub reads the row class from the listener's generic superclass. For new
        // Rows<LoginUser>() {} that is Rows<LoginUser>, which gives LoginUser. A plain new
        // Rows<LoginUser>() exposes only a type variable, so it gets error 9015, the list stays
        // null and waitFor fails.
        new BmobQuery<T>().addWhereEqualTo(field, value).findObjects(rows);
        waitFor(() -> rows.list != null);
        return rows.list;
    }

    static LoginUser stored(String id) throws Exception {
        return find(new Rows<LoginUser>() {}, "objectId", id).get(0);
    }

    static void signUp(String name) {
        LoginUser u = new LoginUser();
        u.setUsername(name);
        u.setPassword("secret1");
        // Both calls pass null listeners, so failures go unreported; a name that is already taken
        // still logs in with the same password, because the store checks only the name and
        // password.
        u.signUp(null);
        u.login(null);
    }

    static LoginUser logIn(String name) {
        signUp(name);
        // The current user is a copy without a password; later steps change fields of this very
        // object (integral, isVip) and expect the app to see those changes through its login user.
        LoginUser me = BmobUser.getCurrentUser(LoginUser.class);
        ApplicationLL.instance.setLoginUser(me);
        return me;
    }

    static boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    static String nextActivity(Activity a) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start
        // after the previous one.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void buysVipOnlyWhenPaid() throws Exception {
        PayToVipActivity a = Robolectric.buildActivity(PayToVipActivity.class).setup().get();
        a.findViewById(R.id.btnPay).performClick();
        assertEquals(USLoginActivity.class.getName(), nextActivity(a));
        assertTrue(toasted(LOGIN_TIP));

        String id = logIn("bob").getObjectId();
        a.findViewById(R.id.btnPay).performClick();
        waitFor(() -> toasted("支付未完成，未开通VIP"));
        assertFalse(ApplicationLL.instance.getLoginUser().isVip || stored(id).isVip);

        PayTask.setPaidForTest(true);
        a.findViewById(R.id.btnPay).performClick();
        waitFor(() -> toasted("支付成功，你已成为VIP！"));
        LoginUser row = stored(id);
        assertTrue(row.isVip && ApplicationLL.instance.getLoginUser().isVip);
        // A successful payment stores 12.0 spent, 31 days and 500 integral on the user, plus an
        // order row whose imei field holds the user's objectId.
        assertEquals(12.0, row.spentMoney, 0);
        assertEquals(31, row.remainUseDay);
        assertEquals(500f, row.integral, 0);
        OrderInfo order = find(new Rows<OrderInfo>() {}, "imei", id).get(0);
        assertEquals(12.0, order.money, 0);
        assertEquals(31, order.buyVipDay);
    }

    /** Shows the ad unless the user counts as VIP; true when the VIP dialog came after it. */
    private boolean adShown(ImageFinishActivity a) {
        // A dialog counts only if the latest one changed and is showing; otherwise the ad was
        // skipped, as it is for a VIP.
        Dialog before = ShadowDialog.getLatestDialog();
        a.commonBusiness.showTxAd();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == before || !d.isShowing()) {
            return false;
        }
        assertEquals(a.getString(R.string.look_once_link_tip),
                ((TextView) d.findViewById(R.id.platform_dialog_content)).getText().toString());
        d.findViewById(R.id.okView).performClick();
        assertFalse(d.isShowing());
        return true;
    }

    @Test
    public void adIsFollowedByTheVipOfferUnlessVip() throws Exception {
        ImageFinishActivity a = Robolectric.buildActivity(ImageFinishActivity.class).setup().get();
        assertTrue(adShown(a));
        assertEquals(USLoginActivity.class.getName(), nextActivity(a));

        LoginUser me = logIn("cat");
        // Logged in with ads off counts as VIP; with ads on, a non-VIP sees the dialog and goes on
        // to PayToVipActivity instead of the login screen; setting isVip hides it again.
        assertFalse("ads off: everyone counts as VIP", adShown(a));
        SystemConst.adIsOpen = true;
        assertTrue(adShown(a));
        assertEquals(PayToVipActivity.class.getName(), nextActivity(a));
        me.isVip = true;
        assertFalse(adShown(a));
    }

    @Test
    public void uploadsAnExistingFileOnly() throws Exception {
        ImageFinishActivity a = Robolectric.buildActivity(ImageFinishActivity.class).setup().get();
        CommonBusiness business = a.commonBusiness;
        business.uploadFile("");
        assertTrue(toasted("上传文件不存在!"));
        // Clears the first toast, so the next assertion proves the missing file was toasted again
        // instead of seeing the earlier toast.
        ShadowToast.reset();
        business.uploadFile(new File(a.getFilesDir(), "none.jpg").getPath());
        assertTrue(toasted("上传文件不存在!"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(new File(Bmob.getDir(), "files").exists());

        File file = TestGallery.addImage("up.jpg", 10, 10, 0);
        business.uploadFile(file.getPath());
        waitFor(() -> toasted("上传文件成功！"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String log = ShadowLog.getLogsForTag("IConstant").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("上传文件成功:")).findFirst().get();
        // The log message is "上传文件成功:" followed by a URI; that prefix is 7 characters, so
        // substring(7) leaves the URI, whose path must be a byte-identical copy inside the store's
        // files folder.
        File copy = new File(Uri.parse(log.substring(7)).getPath());
        assertEquals(new File(Bmob.getDir(), "files"), copy.getParentFile());
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void accountCallsChangeTheStoredUser() throws Exception {
        signUp("dan");
        SPUtils sp = us.getSpUtils();
        sp.putString(LOGIN_ACCOUNT, "dan");
        sp.putString(LOGIN_PASSWORD, "secret1");
        ApplicationLL app = ApplicationLL.instance;
        us.autoLogin(app, sp);
        waitFor(() -> app.getLoginUser() != null);
        String id = app.getLoginUser().getObjectId();
        assertEquals(1, stored(id).useCounts);

        us.updateUserIntegral(100, null);
        us.updateUserScore(false, 30);
        us.updateUserScore(true, 5);
        us.updateUserHead(app, "http://h/1.png", null);
        us.toBeVipExchange(null);
        // Only the avatar toast is awaited; the row read after it must reflect all five calls,
        // with an expected integral 1000 below 75.
        waitFor(() -> toasted("更新头像成功!"));
        LoginUser row = stored(id);
        assertEquals(75f - 1000, row.integral, 0);
        assertEquals(105f, row.experience, 0);
        assertEquals("http://h/1.png", row.headImageUrl);
        assertTrue(row.isVip);
        assertEquals("成功兑换", find(new Rows<OrderInfo>() {}, "imei", id).get(0).orderStatus);

        // An array is used because lambdas may only capture effectively final locals; only got[1]
        // is awaited, because the known user's answer is posted first.
        LoginUser[] got = new LoginUser[2];
        us.loadUserInfo(id, u -> got[0] = u);
        us.loadUserInfo("nobody", u -> got[1] = u);
        waitFor(() -> got[1] != null);
        assertEquals("dan", got[0].getUsername());
        // An unknown id still yields a user, with no objectId and a nickname of non-digits
        // followed by digits.
        assertNull(got[1].getObjectId());
        assertTrue(got[1].nickName.matches("\\D+\\d+"));
    }

    @Test
    public void verificationSpendsIntegralOfNonVipsWhenAdsAreOn() throws Exception {
        Activity a = Robolectric.buildActivity(ImageFinishActivity.class).setup().get();
        assertTrue("ads off: no user needed", us.verificationUser());
        SystemConst.adIsOpen = true;
        // With ads on and nobody logged in, verification fails and checkUserLoginStatus sends the
        // user to the login screen with the login toast.
        assertFalse("ads on, nobody logged in", us.verificationUser());
        assertFalse(us.checkUserLoginStatus(a));
        assertEquals(USLoginActivity.class.getName(), nextActivity(a));
        assertTrue(toasted(LOGIN_TIP));

        LoginUser me = logIn("eve");
        assertTrue(us.checkUserLoginStatus(a));
        me.integral = 50;
        assertFalse("more than 50 needed", us.verificationUser());
        me.integral = 60;
        assertTrue(us.verificationUser());
        us.toBeVip(5, 3, null);
        assertTrue(us.verificationUser());
        shadowOf(Looper.getMainLooper()).idle();
        LoginUser row = stored(me.getObjectId());
        // As the message traces, 10 is left after the first accepted check, and toBeVip(5, 3,
        // null) then adds 100, so the stored integral is 110 and 3 days remain.
        assertEquals("10 left, then 100 for a price up to 10", 110f, row.integral, 0);
        assertEquals(3, row.remainUseDay);
        assertTrue(row.isVip);
    }
}
