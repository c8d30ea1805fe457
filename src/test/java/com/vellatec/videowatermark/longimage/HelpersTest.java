/*
 * Robolectric unit tests for small app helpers: user level labels, string emptiness and cutting,
 * text drawn into bitmaps, aspect-fit sizing, the safe code, random names, the file list, circle
 * image loading and gradient drawables. Most tests call static helpers directly. The level and
 * image tests first build an ImageFinishActivity so that its CommonBusiness or PageJumpUtils has a
 * live activity to work with. The level helper writes the login user into the shared ApplicationLL
 * instance, so each call replaces the user set by the call before it.
 */
package com.vellatec.videowatermark.longimage;

import static com.vellatec.videowatermark.longimage.common.StringUtil.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellatec.platform.utils.SizeUtils;
import com.vellatec.videowatermark.longimage.common.CommonBusiness;
import com.vellatec.videowatermark.longimage.common.FileBrowerManage;
import com.vellatec.videowatermark.longimage.common.GlideUtils;
import com.vellatec.videowatermark.longimage.common.NameData;
import com.vellatec.videowatermark.longimage.fragment.MaterialBean;
import com.vellatec.videowatermark.longimage.highimagemaking.DesignParamBean;
import com.vellatec.videowatermark.longimage.highimagemaking.Text2BitmapUtils;
import com.vellatec.videowatermark.longimage.userlogin.LoginUser;
import com.vellatec.videowatermark.longimage.userlogin.UserSystemUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Job 21 and the rules under jobs 5, 7, 20: helpers, levels, safe code, names. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * Sets a new LoginUser with the given counts on ApplicationLL, fills two fresh views through
     * fillUserShareCount and returns the level label. The count view reads 100 for every logged-in
     * user tried here.
     */
    private static String level(CommonBusiness business, int useCounts, double spentMoney) {
        LoginUser user = new LoginUser();
        user.useCounts = useCounts;
        user.spentMoney = spentMoney;
        ApplicationLL.instance.setLoginUser(user);
        TextView count = new TextView(business.mActivity);
        TextView level = new TextView(business.mActivity);
        business.fillUserShareCount(count, level);
        assertEquals("100", count.getText().toString());
        return level.getText().toString();
    }

    @Test
    public void levelGrowsByTenfoldStepsAndReadsLevelsFromTheEnd() {
        // fillUserShareCount needs the CommonBusiness of a running activity, because it creates
        // its views from that activity.
        CommonBusiness b = Robolectric.buildActivity(ImageFinishActivity.class).setup().get().commonBusiness;
        TextView untouched = new TextView(b.mActivity);
        // Before any user is set, nothing is written. The same view is passed twice, so a write to
        // either field would fail the check.
        b.fillUserShareCount(untouched, untouched);
        assertEquals("logged out", "", untouched.getText().toString());
        // activity = useCounts + 200 + (int) (3 * spentMoney)
        assertEquals("Lv1 见习", level(b, -191, 0));
        // Each pair sits on either side of a boundary. -191 gives activity 9 and -190 gives 10, so
        // level 2 starts at 10. 799 gives 999 and 800 gives 1000, the step into level 4.
        assertEquals("Lv2 正式", level(b, -190, 0));
        assertEquals("Lv3 知名", level(b, 799, 0));
        assertEquals("Lv4 职业", level(b, 800, 0));
        // Money is tripled and truncated. 3 × 3266.6 is about 9799.8, cut to 9799, plus 200 is
        // 9999, still level 4. 3266.7 gives 9800 + 200 = 10000, level 5. 99800 uses reach 100000,
        // level 6.
        assertEquals("Lv4 职业", level(b, 0, 3266.6));
        assertEquals("Lv5 著名", level(b, 0, 3266.7));
        assertEquals("Lv6 元老", level(b, 99800, 0));
    }

    @Test
    public void stringsAreCutAndEmptinessIncludesNull() {
        // The literal "null" counts as empty, and the next check shows "NULL" does too. A single
        // space is neither empty nor not-empty, so isEmpty and IsNotEmpty are not complements.
        // IsNotEmpty also takes collections and is false for an empty list.
        assertTrue(isEmpty("null") && isEmpty("") && isEmpty(null));
        assertFalse(isEmpty(" ") || IsNotEmpty(" ") || IsNotEmpty("NULL") || IsNotEmpty(new ArrayList<>()));
        // The two-argument cutString keeps one character fewer than the limit once the length
        // reaches it ("abcd" with 4 gives "abc"). It leaves shorter text alone and returns the
        // literal "null" unchanged.
        assertEquals("abc", cutString("abcd", 4));
        assertEquals("abc", cutString("abc", 4));
        assertEquals("null", cutString("null", 2));
        // With a suffix, the suffix is added only when text was cut, and the literal "null"
        // becomes an empty string.
        assertEquals("abc…", cutString("abcd", 4, "…"));
        assertEquals("abc", cutString("abc", 4, "…"));
        assertEquals("", cutString("null", 2, "…"));
        // cutStringByLength keeps exactly the given count of characters; "NULL" gives "".
        assertEquals("abc", cutStringByLength("abcd", 3));
        assertEquals("", cutStringByLength("NULL", 3));
        // The suffix follows only a real cut, and a single space yields "" rather than itself.
        assertEquals("abc..", cutStringByLengthWithSuffix("abcd", 3, ".."));
        assertEquals("abc", cutStringByLengthWithSuffix("abc", 3, ".."));
        assertEquals("", cutStringByLengthWithSuffix(" ", 3, ".."));
    }

    /**
     * Draws text into a bitmap at the given width and characters per row; the remaining arguments
     * are the same for every call here.
     */
    private static Bitmap text(String text, int width, int perLine) {
        return Text2BitmapUtils.getBitmap(RuntimeEnvironment.getApplication(), text, width, perLine, 3, "#ff0000",
                null, Color.WHITE);
    }

    @Test
    public void textBitmapHasOneLinePerRowOfCharacters() {
        // height = lines * size + size / 3, size = 90% of the width over the characters in a row
        Bitmap b = text("abcdefghijklmnopqrstuvwxy", 1000, 10);
        assertEquals(1000, b.getWidth());
        // 25 characters at 10 per row take 3 rows. Size is 90% of 1000 over 10, which is 90, so
        // height is 3 × 90 + 90 / 3 = 300.
        assertEquals(3 * 90 + 30, b.getHeight());
        assertEquals(90 + 30, text("abcdefghij", 1000, 10).getHeight());
        // Text shorter than a row uses its own length as the row: 6 characters give size 900 / 6 =
        // 150 and height 150 + 50. 2 characters still count as 3 slots, giving size 300 and height
        // 400.
        assertEquals(150 + 50, text("abcdef", 1000, 10).getHeight());
        assertEquals("3 slots at least", 300 + 100, text("ab", 1000, 10).getHeight());
        // Null comes back for empty or null text, zero width and zero characters per row.
        assertNull(text("", 1000, 10));
        assertNull(text(null, 1000, 10));
        assertNull(text("ab", 0, 10));
        assertNull(text("ab", 1000, 0));
    }

    /**
     * Builds a DesignParamBean holding only a width and a height.
     */
    private static DesignParamBean size(float w, float h) {
        DesignParamBean p = new DesignParamBean();
        p.width = w;
        p.height = h;
        return p;
    }

    @Test
    public void fitKeepsTheRatioInsideTheSpace() {
        // The content is scaled by the smaller of the two space-to-content ratios. For 1080x1920
        // in 720x1000 that is min(0.667, 0.521), which gives 562.5x1000.
        DesignParamBean tall = DesignParamBean.getFitDesignParam(size(1080, 1920), size(720, 1000));
        assertEquals(562.5f, tall.width, 0.01);
        assertEquals(1000f, tall.height, 0.01);
        // For 1000x500 the width ratio 0.72 is the smaller, which gives 720x360.
        DesignParamBean wide = DesignParamBean.getFitDesignParam(size(1000, 500), size(720, 1000));
        assertEquals(720f, wide.width, 0.01);
        assertEquals(360f, wide.height, 0.01);
    }

    @Test
    public void safeCodeIsTheReversedInputWithThreeRandomCharacters() {
        // The 11 characters are one random character, the first three of the reversed input
        // ("21f"), another random one, the remaining five ("edcba") and a last random one. All of
        // them fit letters, digits, "@" and ".".
        String code = new UserSystemUtils().getSafeCodeString("abcdef12");
        assertEquals(8 + 3, code.length());
        assertEquals("21f", code.substring(1, 4));
        assertEquals("edcba", code.substring(5, 10));
        assertTrue(code.matches("[0-9a-zA-Z@.]{11}"));
    }

    @Test
    public void randomNamesArePrefixSuffixAndNumber() {
        // Repeated 50 times because names are random. A name is one of 15 prefixes, one of 15
        // suffixes and a number from 0 to 9999999 with no leading zeros.
        for (int i = 0; i < 50; i++) {
            assertTrue(NameData.getInstance().getRandomName().matches(
                    "(欧阳|上官|傅红|张|独孤|东方|顾眉|苏念|百里|花千|白子|长孙|令狐|风清|无涯)"
                            + "(雪|燕|求败|青阳|不败|桂|溪|风|屠苏|骨|画|无忌|冲|杨|子)(0|[1-9]\\d{0,6})"));
        }
    }

    @Test
    public void fileListReusesOneListAndIsEmptyForAMissingPath() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "list");
        dir.mkdirs();
        new File(dir, "a.png").createNewFile();
        new File(dir, "b.txt").createNewFile();
        // Files of any type are listed. Their order is not fixed, so the PNG entry is found by
        // name.
        List<MaterialBean> first = FileBrowerManage.getFileList(dir.getPath());
        assertEquals(2, first.size());
        MaterialBean png = first.get(0).name.equals("a.png") ? first.get(0) : first.get(1);
        assertEquals(new File(dir, "a.png").getPath(), png.path);
        // A missing path returns the same list object, now emptied, so a caller holding an earlier
        // result sees it cleared by the next call.
        assertSame(first, FileBrowerManage.getFileList(new File(dir, "none").getPath()));
        assertTrue(first.isEmpty());
    }

    @Test
    public void circleImageIsSquareAndGradientTakesDp() throws Exception {
        ImageFinishActivity a = Robolectric.buildActivity(ImageFinishActivity.class).setup().get();
        ImageView view = new ImageView(a);
        // The view gets a 100x100 size before loading. The drawable is set asynchronously, so the
        // test polls until it appears.
        view.layout(0, 0, 100, 100);
        GlideUtils.LoadCircleImage(a, R.drawable.girl_head, view, 90);
        TestGallery.waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
        Bitmap circle = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(circle.getWidth(), circle.getHeight());

        // The corner radius is the second argument taken as dp and converted with SizeUtils; the
        // fill color is the last argument.
        GradientDrawable d = a.pageJumpUtils.getGradientDrawable(2, 4, Color.RED, Color.WHITE);
        assertEquals(SizeUtils.dp2px(a, 4), d.getCornerRadius(), 0);
        assertEquals(Color.WHITE, d.getColor().getDefaultColor());
    }
}
