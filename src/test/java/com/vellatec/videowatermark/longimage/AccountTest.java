/*
 * Checks the account screens end to end under Robolectric. Each test opens activities, fills in or
 * taps views and drains the main looper, then reads toasts, dialogs, started intents, shared
 * preferences and the stored rows through the helpers at the end. Accounts are made with signUp
 * and logIn, which store the fixed account and set ApplicationLL's current user directly instead
 * of going through the screens. Both click and open end with idle(), so callbacks posted to the
 * paused main looper have run before each assertion.
 */
package com.vellatec.videowatermark.longimage;

import static com.vellatec.videowatermark.longimage.JoinPhotosTest.dialogText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;

import com.vellatec.platform.common.WebActivity;
import com.vellatec.videowatermark.longimage.common.DevicesUtil;
import com.vellatec.videowatermark.longimage.entity.FeedBackInfo;
import com.vellatec.videowatermark.longimage.entity.UserInfo;
import com.vellatec.videowatermark.longimage.userlogin.*;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 5-10: profile, log in, register, settings, feedback, cancel account; their input rules. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * One account is used throughout. The name has 8 characters and the password 7, so both pass
     * the six-character minimum checked below.
     */
    private static final String NAME = "tester01", PASS = "secret1";

    @Test
    public void profileShowsTheUserAndEditsTheNickname() {
        AppStartActivity main = open(AppStartActivity.class);
        click(main.findViewById(R.id.tvTabMine));
        // Index 1 is the profile tab, because AppStartActivity adds the join fragment first and
        // the profile fragment second.
        View mine = main.getSupportFragmentManager().getFragments().get(1).getView();
        assertLoggedOut(main, mine);

        // logIn(true, 0) makes a VIP who has spent nothing.
        logIn(true, 0);
        PtrFrameLayout pull = mine.findViewById(R.id.me_ptr_layout);
        pull.setLoadingMinTime(0); // instant moves: the paused looper's clock stands still
        pull.setDurationToCloseHeader(0);
        // autoRefresh starts a refresh as if the user had pulled, and idle then runs its
        // callbacks, which fill the header with the stored user.
        pull.autoRefresh(true, 0);
        idle();
        assertEquals(View.GONE, mine.findViewById(R.id.llUSLoginArea).getVisibility());
        assertEquals("小明", text(mine, R.id.mine_user_name));
        // The login here is done by logIn calling login directly, not through the login screen,
        // and the count shows 0.
        assertEquals("0", text(mine, R.id.mine_login_count));
        assertEquals("12", text(mine, R.id.mine_integral)); // 12.9 cut to int
        assertEquals("Lv3 知名", text(mine, R.id.mine_user_level)); // 0 uses + 200: level 3
        ImageView badge = mine.findViewById(R.id.mine_user_vip);
        // The badge is checked by the resource its drawable was created from, since Drawable has
        // no value equality.
        assertEquals(R.drawable.icon_vip, shadowOf(badge.getDrawable()).getCreatedFromResId());

        // Three names in turn: 31 characters, empty, then a valid 3-character name.
        for (String name : new String[] {"名".repeat(31), "", "新名字"}) {
            click(mine.findViewById(R.id.tv_mine_nickname));
            ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.platform_dialog_input)).setText(name);
            click(ShadowDialog.getLatestDialog().findViewById(R.id.okView));
            // Only the over-30 name is checked for the length toast. The empty name is only
            // checked, on the next lines, to have changed nothing.
            if (name.length() > 30) {
                assertEquals(main.getString(R.string.mine_nickname_max_tip), ShadowToast.getTextOfLatestToast());
            }
            // Only the 3-character name is saved. The other two leave the signed-up nickname both
            // in the stored row and on screen.
            String kept = name.length() == 3 ? name : "小明";
            assertEquals(kept, users().get(0).nickName);
            assertEquals(kept, text(mine, R.id.mine_user_name));
        }
        // After the last, successful edit, the message dialog carries the update-success text.
        assertEquals(main.getString(R.string.update_success), lDialogText());

        // Tapping the VIP badge opens the pay screen.
        click(badge);
        assertNext(main, PayToVipActivity.class);
        click(mine.findViewById(R.id.tvSetting));
        assertNext(main, USSettingActivity.class);

        ApplicationLL.getUserSystemUtils().needLoginAgain(main); // what 设置's log out runs
        assertNext(main, USLoginActivity.class);
        click(main.findViewById(R.id.tvTabJoint));
        click(main.findViewById(R.id.tvTabMine)); // shown again, the tab redraws
        assertLoggedOut(main, mine);
    }

    /** The login area lies over the header: a tap on the header's edit link opens the login screen. */
    private static void assertLoggedOut(Activity main, View mine) {
        View edit = mine.findViewById(R.id.tv_mine_nickname);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.llUSLoginArea).getVisibility());
        int[] at = new int[2];
        edit.getLocationInWindow(at);
        // These are the centre of the edit link in window coordinates. The touch goes through the
        // decor view, so it reaches whatever lies on top at that point, here the login area.
        float x = at[0] + edit.getWidth() / 2f, y = at[1] + edit.getHeight() / 2f;
        // A down then an up at the same point make a tap.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        idle();
        assertNext(main, USLoginActivity.class);
    }

    @Test
    public void logsInRemembersAndLogsInAgainWhileAutoLoginIsOn() {
        // The account exists, but nobody is logged in yet.
        signUp(false, 0);
        USLoginActivity login = open(USLoginActivity.class);
        // Empty fields are refused with a toast and leave nobody logged in.
        click(login.findViewById(R.id.btnSubmit));
        assertEquals("账号密码不能为空噢!", ShadowToast.getTextOfLatestToast());
        assertNull(ApplicationLL.instance.getLoginUser());

        login.etAccount.setText(NAME);
        login.etPassword.setText(PASS);
        click(login.findViewById(R.id.btnSubmit));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertEquals(NAME, ApplicationLL.instance.getLoginUser().getUsername());
        assertEquals(1, users().get(0).useCounts);
        // A successful login stores the account name under login_account in sp_data.
        assertEquals(NAME, prefs().getString("login_account", null));

        // With the current user cleared, reopening the screen logs in again through auto login,
        // which raises the use count from 1 to 2.
        ApplicationLL.instance.setLoginUser(null);
        login = open(USLoginActivity.class);
        assertEquals(2, ApplicationLL.instance.getLoginUser().useCounts);
        // Tapping the auto-login view stores is_auto_login as false.
        click(login.tvAutoLogin);
        assertFalse(prefs().getBoolean("is_auto_login", true));
        ApplicationLL.instance.setLoginUser(null);
        // With auto login off, reopening only fills in the remembered name and logs nobody in.
        login = open(USLoginActivity.class);
        assertEquals(NAME, login.etAccount.getText().toString());
        assertNull(ApplicationLL.instance.getLoginUser());
    }

    @Test
    public void registersWithRandomNameSafeCodeAndTheDevicesOldVip() {
        // A device row marked VIP is stored under this device's id before registering. The new
        // user is expected to come out VIP from it.
        UserInfo old = new UserInfo();
        old.userID = DevicesUtil.getClientSingleId(RuntimeEnvironment.getApplication());
        old.isVip = true;
        old.save(null);
        USRegisterActivity register = fillRegister(NAME, PASS, PASS);
        // The agreement link opens a web page, and assertNext consumes that start.
        click(register.findViewById(R.id.tvUserRegisterYSWord));
        assertNext(register, WebActivity.class);
        // Submitting before accepting the agreement shows a dialog and creates no user.
        click(register.findViewById(R.id.btnSubmit));
        assertEquals("请先同意用户协议和隐私政策!", dialogText());
        assertTrue(users().isEmpty());

        // After a click on tvUserRegister, the same submit goes through.
        click(register.tvUserRegister);
        click(register.findViewById(R.id.btnSubmit));
        assertEquals("注册成功，快去登录体验吧！", ShadowToast.getTextOfLatestToast());
        assertTrue(register.isFinishing());
        LoginUser user = users().get(0);
        assertEquals(NAME, user.getUsername());
        // The nickname is random, so only that it is not empty is checked.
        assertFalse(user.nickName.isEmpty());
        assertTrue(user.isVip);
        // "secret1" reversed, a random char after the third, one random char at each end
        assertTrue(user.safeCode, user.safeCode.matches(".1te.rces."));
    }

    @Test
    public void settingsRowsOpenTheirScreensAndLogOutConfirmed() {
        // With nobody logged in, both account rows are hidden.
        USSettingActivity settings = open(USSettingActivity.class);
        assertEquals(View.GONE, settings.llAccountOut.getVisibility());
        assertEquals(View.GONE, settings.llLoginOut.getVisibility());

        logIn(false, 0);
        settings = open(USSettingActivity.class);
        assertEquals(View.VISIBLE, settings.llLoginOut.getVisibility());
        // Each row is checked through the next started intent, so every start has to be consumed
        // before the next click is checked.
        click(settings.findViewById(R.id.tvSetting1));
        assertNext(settings, USFeedBackActivity.class);
        click(settings.findViewById(R.id.tvSetting2));
        assertEquals("隐私协议", assertNext(settings, WebActivity.class).getStringExtra("title"));
        click(settings.findViewById(R.id.tvSetting3));
        assertEquals("用户注册协议", assertNext(settings, WebActivity.class).getStringExtra("title"));
        click(settings.findViewById(R.id.tvSetting4));
        // The rating row opens the store page through a market: URI that carries this app's
        // package name.
        assertEquals("market://details?id=" + settings.getPackageName(),
                shadowOf(settings).getNextStartedActivity().getDataString());
        click(settings.findViewById(R.id.tvAccountOut));
        assertNext(settings, USAccountManageActivity.class);

        // Logging out asks first. confirm presses the dialog's positive button.
        click(settings.findViewById(R.id.tvLoginExit));
        assertEquals("确定要退出当前的账号吗？", dialogText());
        confirm();
        assertNull(ApplicationLL.instance.getLoginUser());
        // Logging out also turns auto login off.
        assertFalse(prefs().getBoolean("is_auto_login", true));
        assertNext(settings, USLoginActivity.class);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void feedbackIsSavedWithTheUsersIdAndTheFieldsCleared() {
        // The saved feedback must carry this user's object id.
        String id = logIn(false, 0).getObjectId();
        USFeedBackActivity page = open(USFeedBackActivity.class);
        // With both fields empty, the content-length toast shows and nothing is saved.
        click(page.findViewById(R.id.feedback_submit));
        assertEquals("意见内容字数太少!", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback().isEmpty());

        submitFeedback(page, "导出很慢", "qq12345678");
        FeedBackInfo row = feedback().get(0);
        assertEquals(id, row.imei);
        assertEquals("导出很慢", row.content);
        assertEquals("qq12345678", row.contact);
        assertEquals(page.getString(R.string.feedback_tip), ShadowToast.getTextOfLatestToast());
        // Both fields are emptied after a successful save.
        assertEquals("", text(page.getWindow().getDecorView(), R.id.feedback_input));
        assertEquals("", text(page.getWindow().getDecorView(), R.id.feedback_contact));
    }

    @Test
    public void cancelsAccountAfterWarningAVipWhoPaid() {
        // With nobody logged in, the account screen refuses with a dialog.
        USAccountManageActivity page = open(USAccountManageActivity.class);
        click(page.findViewById(R.id.tvAccountOut));
        assertEquals("账号信息有误，请稍后再试!", dialogText());

        // logIn(true, 2) makes a VIP who has spent 2, and the first click then shows the VIP
        // warning before the confirmation.
        LoginUser me = logIn(true, 2);
        page = open(USAccountManageActivity.class);
        assertEquals(NAME, page.tvAccountNumber.getText().toString());
        assertEquals("小明", page.tvAccountNickName.getText().toString());
        click(page.findViewById(R.id.tvAccountOut));
        assertTrue(lDialogText().startsWith("你是尊贵的VIP用户"));
        // OK on the warning leads on to the confirmation dialog.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.okView));
        assertTrue(dialogText().startsWith("确定要注销删除这个账号吗"));
        confirm();
        assertTrue(users().isEmpty());
        assertEquals("注销成功，你的账号相关数据已清除！", lDialogText());
        // OK on the success message logs the user out and opens the login screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.okView));
        assertNull(ApplicationLL.instance.getLoginUser());
        assertNext(page, USLoginActivity.class);
        assertTrue(page.isFinishing());

        // me is set as current user again although its row is gone, and this second cancellation
        // is expected to fail.
        ApplicationLL.instance.setLoginUser(me);
        page = open(USAccountManageActivity.class);
        click(page.findViewById(R.id.tvAccountOut));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.okView));
        confirm();
        assertEquals("a failed delete: told, still logged in", "注销失败，请稍后再试!", ShadowToast.getTextOfLatestToast());
        assertSame(me, ApplicationLL.instance.getLoginUser());
    }

    @Test
    public void loginAndRegisterInputChecks() {
        USLoginActivity login = open(USLoginActivity.class);
        // The second case shows the password is trimmed before its length check: " abcde " is 7
        // characters raw but 5 trimmed, and it gets the password-length toast.
        String[][] loginCases = {{"abcde", PASS, "账号至少6位!"}, {" abcdef ", " abcde ", "密码至少6位!"}};
        for (String[] c : loginCases) {
            login.etAccount.setText(c[0]);
            login.etPassword.setText(c[1]);
            click(login.findViewById(R.id.btnSubmit));
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // Each case breaks one rule and expects that rule's toast. The agreement is accepted each
        // time, so the input checks are what stop the submit.
        String[][] registerCases = {{"", PASS, PASS, "账号密码不能为空噢!"}, {"abcde", PASS, PASS, "账号至少6位!"},
                {NAME, "abcde", "abcde", "密码至少6位!"}, {NAME, PASS, "secret2", "两次输入的密码不一致!"}};
        for (String[] c : registerCases) {
            USRegisterActivity register = fillRegister(c[0], c[1], c[2]);
            click(register.tvUserRegister);
            click(register.findViewById(R.id.btnSubmit));
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the cases created a user or logged anyone in.
        assertTrue(users().isEmpty());
        assertNull(ApplicationLL.instance.getLoginUser());
    }

    @Test
    public void feedbackNeedsThreeCharsContentAndEightCharsContact() {
        USFeedBackActivity page = open(USFeedBackActivity.class);
        // Content needs at least 3 characters and the contact at least 8, so "ab" fails the first
        // rule and "1234567" the second.
        submitFeedback(page, "ab", "12345678");
        assertEquals("意见内容字数太少!", ShadowToast.getTextOfLatestToast());
        submitFeedback(page, "abc", "1234567");
        assertTrue(dialogText().startsWith("请留下你的联系方式哦"));
        assertTrue(feedback().isEmpty());
        submitFeedback(page, "abc", "12345678");
        // Feedback is still saved when nobody is logged in, with an empty id in imei.
        assertEquals("", feedback().get(0).imei);
    }

    @Test
    public void takenNameAndWrongPasswordAreRefused() {
        // The name is already taken, so registering it again fails and the screen stays open.
        signUp(false, 0);
        USRegisterActivity register = fillRegister(NAME, "other12", "other12");
        click(register.tvUserRegister);
        click(register.findViewById(R.id.btnSubmit));
        assertEquals("注册失败,账号有可能被占用！", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
        assertEquals(1, users().size());

        USLoginActivity login = open(USLoginActivity.class);
        login.etAccount.setText(NAME);
        login.etPassword.setText("other12");
        click(login.findViewById(R.id.btnSubmit));
        assertEquals("登录失败，请检查账号密码是否正确！", ShadowToast.getTextOfLatestToast());
        assertNull(ApplicationLL.instance.getLoginUser());
        // A failed login stores no account name.
        assertNull(prefs().getString("login_account", null));
    }

    /**
     * setup runs the activity through to resume, and idle then runs the work it posted.
     */
    private static <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the message text of the latest dialog. This only works when that dialog uses the
     * LDialog layout.
     */
    private static String lDialogText() {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.platform_dialog_content);
    }

    /**
     * Presses the positive button of the latest dialog. That dialog has to be an AlertDialog with
     * such a button.
     */
    private static void confirm() {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Consumes the next started intent, checks its target class and returns the intent for further
     * checks.
     */
    private static Intent assertNext(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * This is the app's preferences file. Mode 0 is MODE_PRIVATE.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sp_data", 0);
    }

    private static USRegisterActivity fillRegister(String account, String pass, String again) {
        USRegisterActivity register = open(USRegisterActivity.class);
        register.etAccount.setText(account);
        register.etPassword.setText(pass);
        register.etPasswordAgain.setText(again);
        return register;
    }

    private static void submitFeedback(Activity page, String content, String contact) {
        ((TextView) page.findViewById(R.id.feedback_input)).setText(content);
        ((TextView) page.findViewById(R.id.feedback_contact)).setText(contact);
        click(page.findViewById(R.id.feedback_submit));
    }

    /**
     * Creates the account directly, without the register screen. The integral of 12.9 lets the
     * profile test see it cut to 12.
     */
    private static void signUp(boolean vip, double spent) {
        LoginUser user = new LoginUser();
        user.setUsername(NAME);
        user.setPassword(PASS);
        user.nickName = "小明";
        user.isVip = vip;
        user.spentMoney = spent;
        user.integral = 12.9f;
        user.signUp(null);
    }

    /**
     * Logs in without the login screen and copies the current BmobUser into ApplicationLL.
     */
    private static LoginUser logIn(boolean vip, double spent) {
        signUp(vip, spent);
        LoginUser user = new LoginUser();
        user.setUsername(NAME);
        user.setPassword(PASS);
        user.login(null);
        ApplicationLL.instance.setLoginUser(BmobUser.getCurrentUser(LoginUser.class));
        return ApplicationLL.instance.getLoginUser();
    }

    /**
     * Queries every row of type T with an empty BmobQuery. idle lets the query's callback run
     * before rows.list is returned.
     */
    private static <T> List<T> all(VipAccountTest.Rows<T> rows) {
        new BmobQuery<T>().findObjects(rows);
        idle();
        return rows.list;
    }

    private static List<LoginUser> users() {
        return all(new VipAccountTest.Rows<LoginUser>() {});
    }

    private static List<FeedBackInfo> feedback() {
        return all(new VipAccountTest.Rows<FeedBackInfo>() {});
    }
}
