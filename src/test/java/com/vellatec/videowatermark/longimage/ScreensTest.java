/*
 * Robolectric tests for whole screens: the first-run agreement and its storage permission
 * handling, tab switching on the main screen across recreation, the result screen, the web page,
 * the picture pager, opening the output folder and the loading dialog. start() builds an activity
 * through create, start and resume. opened() takes the next intent an activity started and checks
 * its target class. These two helpers and text() are also used by the crop and pick tests. The
 * agreement flag lives in the "sp_data" preferences, which the sp field reads to check what each
 * action stored.
 */
package com.vellatec.videowatermark.longimage;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.vellatec.videowatermark.longimage.TestGallery.waitFor;
import static com.vellatec.videowatermark.longimage.userlogin.USFirstAlertActivity.IS_FIRST_SHOW;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.vellatec.platform.common.PicturesActivity;
import com.vellatec.platform.common.WebActivity;
import com.vellatec.videowatermark.longimage.PickAndCropTest.Caller;
import com.vellatec.videowatermark.longimage.common.PageJumpUtils;
import com.vellatec.videowatermark.longimage.fragment.FragmentMine;
import com.vellatec.videowatermark.longimage.fragment.JointImageFragment;
import com.vellatec.videowatermark.longimage.userlogin.USFirstAlertActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Jobs 1, 2, 4, 13, 14, 18, 19: agreement, main screen, result, web page, big picture, folder, loading dialog. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The same preferences file the app writes the agreement flag to.
     */
    private final SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("sp_data", 0);

    static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static Intent opened(Activity a, Class<?> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Takes the intent off the queue, so two calls in a row check two different starts.
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private USFirstAlertActivity launch() {
        return start(USFirstAlertActivity.class, null);
    }

    @Test
    public void agreementShownOnceThenSkipped() {
        // Storage is granted first, so agreeing goes straight on without a permission request.
        storage(true);
        USFirstAlertActivity first = launch();
        // On first launch the agreement shows and nothing starts until it is answered.
        assertTrue(first.llAgreeView.isShown());
        assertNull(shadowOf(first).getNextStartedActivity());
        first.tvFirstAgree.performClick();
        // Agreeing stores the flag as false. The next launch therefore skips the agreement, opens
        // the main screen and finishes itself.
        assertFalse(sp.getBoolean(IS_FIRST_SHOW, true));
        opened(first, AppStartActivity.class);
        USFirstAlertActivity again = launch();
        opened(again, AppStartActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void declineOpensTheAppButAsksAgain() {
        USFirstAlertActivity first = launch();
        // Declining still opens the main screen but leaves the flag true, so the agreement shows
        // again next time.
        first.findViewById(R.id.tvFirstAgreeCancel).performClick();
        opened(first, AppStartActivity.class);
        assertTrue(sp.getBoolean(IS_FIRST_SHOW, false));
    }

    @Test
    public void agreeWaitsForStorageGrantedWhenAskedOrInSettings() {
        USFirstAlertActivity first = launch();
        first.tvFirstAgree.performClick();
        // Without storage access, agreeing asks for both storage permissions, with write second.
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(first).getLastRequestedPermission().requestedPermissions[1]);
        storage(true);
        // The result arrays are empty, so the outcome depends on the actual granted state. With
        // access now granted, the activity goes on to the main screen.
        first.onRequestPermissionsResult(1001, new String[0], new int[0]);
        opened(first, AppStartActivity.class);

        // Second round: access is denied and the preferences are cleared so the agreement shows
        // again.
        storage(false);
        sp.edit().clear().commit();
        first = launch();
        first.tvFirstAgree.performClick();
        first.onRequestPermissionsResult(1001, new String[0], new int[0]);
        // Access is still denied, so a permission request was started and an alert dialog appears.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(first).getNextStartedActivity().getAction());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's positive button starts the settings intent captured here.
        Intent settings = shadowOf(first).getNextStartedActivity();
        storage(true);
        // Access is granted while away and the result code is cancelled, yet the main screen opens
        // and the flag is stored false, so the grant decides.
        shadowOf(first).receiveResult(settings, Activity.RESULT_CANCELED, null);
        opened(first, AppStartActivity.class);
        assertFalse(sp.getBoolean(IS_FIRST_SHOW, true));
    }

    private static void storage(boolean granted) {
        // The same two storage permissions the agreement asks for.
        String[] p = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(p);
        else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(p);
    }

    @Test
    public void mainScreenSwitchesTabsAlsoAfterARotation() {
        ActivityController<AppStartActivity> screen = Robolectric.buildActivity(AppStartActivity.class).setup();
        AppStartActivity main = screen.get();
        Fragment join = tab(main, JointImageFragment.class), mine = tab(main, FragmentMine.class);
        assertTrue(join.isVisible() && mine.isHidden());
        main.findViewById(R.id.tvTabMine).performClick();
        // Tab changes are fragment transactions run on the main looper, so the looper is drained
        // before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(join.isHidden() && mine.isVisible());
        assertTrue(main.findViewById(R.id.tvTabMine).isSelected());

        // After recreation the fragments are looked up again on the new activity. tab() requires
        // exactly one of each type, which catches a tab added twice on restore.
        main = screen.recreate().get(); // one of each tab comes back, 我的 still shown
        shadowOf(Looper.getMainLooper()).idle();
        join = tab(main, JointImageFragment.class);
        mine = tab(main, FragmentMine.class);
        assertTrue(join.isHidden() && mine.isVisible());
        assertTrue(main.findViewById(R.id.tvTabMine).isSelected());
        // Switching both ways afterwards shows the restored fragments still follow the tab
        // buttons.
        main.findViewById(R.id.tvTabJoint).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(join.isVisible() && mine.isHidden());
        main.findViewById(R.id.tvTabMine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(join.isHidden() && mine.isVisible());
    }

    private static Fragment tab(AppStartActivity main, Class<?> type) {
        // Collects every fragment of the type; exactly one must exist.
        List<Fragment> found = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) found.add(f);
        }
        assertEquals(1, found.size());
        return found.get(0);
    }

    static void assertShowsWide(ImageView view) throws Exception {
        // The drawable is set asynchronously. A 2:1 ratio within 0.1 identifies the wide picture
        // whatever scaling was applied.
        waitFor(() -> view.getDrawable() != null);
        Drawable d = view.getDrawable();
        assertEquals(2.0, (double) d.getIntrinsicWidth() / d.getIntrinsicHeight(), 0.1);
    }

    @Test
    public void resultScreenShowsTheImage() throws Exception {
        File wide = TestGallery.addImage("wide.jpg", 80, 40, Color.RED);
        // The path is passed under "image_path", the same extra the join and crop flows send.
        ImageFinishActivity a = start(ImageFinishActivity.class, new Intent().putExtra("image_path", wide.getPath()));
        assertShowsWide(a.findViewById(R.id.ivFinishImage));
        assertEquals("图片已保存", text(a, R.id.tvTitle));
    }

    @Test
    public void webPageOpensWithUrlAndTitle() {
        Caller c = start(Caller.class, null);
        // jumpToH5Web starts WebActivity. The test builds it from that intent and checks the title
        // and the loaded address.
        c.pageJumpUtils.jumpToH5Web("http://www.appsite.example/a.html", "协议");
        WebActivity w = start(WebActivity.class, opened(c, WebActivity.class));
        assertEquals("协议", text(w, R.id.tvTitle));
        assertEquals("http://www.appsite.example/a.html",
                shadowOf((WebView) w.findViewById(R.id.platform_web_view)).getLastLoadedUrl());
    }

    @Test
    public void bigPictureShowsFromTheFirst() throws Exception {
        String wide = TestGallery.addImage("w.jpg", 80, 40, Color.RED).getPath();
        String tall = TestGallery.addImage("t.jpg", 40, 80, Color.BLUE).getPath();
        Caller c = start(Caller.class, null);
        // The list overload opens the pager with both paths, starting at the first, the wide
        // image.
        c.pageJumpUtils.jumpToBigImage(new ArrayList<>(List.of(wide, tall)));
        ViewPager pager = start(PicturesActivity.class, opened(c, PicturesActivity.class))
                .findViewById(R.id.platform_pictures_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertShowsWide((ImageView) pager.getChildAt(0));

        // The single-path overload sends a one-element list under the "pictures" extra.
        c.pageJumpUtils.jumpToBigImage(tall);
        assertEquals(List.of(tall), opened(c, PicturesActivity.class).getSerializableExtra("pictures"));
    }

    @Test
    public void opensTheFolderThroughTheFileProvider() {
        Caller c = start(Caller.class, null);
        // A file in the app's output folder opens a GET_CONTENT view of its folder through the
        // FileProvider URI, with read permission granted.
        PageJumpUtils.openFileExitBrowser(c, ApplicationLL.getRandomFileName("joint.jpg")); // the app's output
        Intent i = shadowOf(c).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, i.getAction());
        assertEquals("content://com.vellatec.videowatermark.longimage.fileprovider/app_files/Pictures", i.getDataString());
        assertTrue((i.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // A bare relative name shows the failure toast.
        PageJumpUtils.openFileExitBrowser(c, "a.jpg");
        assertEquals("打开失败，请确定是否已授权软件读取手机文件!", ShadowToast.getTextOfLatestToast());
        // A file under the cache folder starts nothing.
        PageJumpUtils.openFileExitBrowser(c, new File(c.getCacheDir(), "a.jpg").getPath()); // not shared
        assertNull(shadowOf(c).getNextStartedActivity());
    }

    @Test
    public void loadingDialogShowsItsHintThenCloses() {
        Caller c = start(Caller.class, null);
        // showProgressDialog returns the hint view inside the new dialog, and the user cannot
        // cancel the dialog.
        TextView hint = c.showProgressDialog();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing() && !shadowOf(d).isCancelable());
        assertSame(hint, d.findViewById(R.id.tv_hint));
        assertEquals("视频编译比较耗时,请耐心等待", hint.getText().toString());
        // closeProgressDialog dismisses that same dialog.
        c.closeProgressDialog();
        assertFalse(d.isShowing());
    }
}
