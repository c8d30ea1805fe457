/*
 * Robolectric tests for cropping and picking images started from ABaseActivity subclasses, and for
 * how the base activity turns results into onFileSelected calls. Each flow is run by hand. The
 * test takes the intent the caller started, builds that activity from it and acts on its views. It
 * then feeds the result code and intent back to the caller with receiveResult or
 * callOnActivityResult. The crop output path is read back from the "crop_path" entry of the
 * "sp_data" preferences, and finish() checks that file's size there.
 */
package com.vellatec.videowatermark.longimage;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static com.vellatec.videowatermark.longimage.ScreensTest.opened;
import static com.vellatec.videowatermark.longimage.ScreensTest.start;
import static com.vellatec.videowatermark.longimage.ScreensTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.SeekBar;

import com.oginotihiro.cropview.CropView;
import com.vellatec.platform.photopicker.PhotoPickerActivity;
import com.vellatec.videowatermark.longimage.base.ABaseActivity;
import com.vellatec.videowatermark.longimage.common.PageJumpUtils;
import com.vellatec.videowatermark.longimage.common.ZoomCropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Jobs 12, 15: crop and pick through ABaseActivity, and its result branches. */
@RunWith(RobolectricTestRunner.class)
public class PickAndCropTest {
    /** The test's caller: records what onFileSelected receives. */
    public static class Caller extends ABaseActivity {
        /**
         * Each entry is the request code and the path joined by a colon, kept in call order.
         */
        final List<String> got = new ArrayList<>();

        @Override
        public void addViewIntoContent() {
        }

        @Override
        public void onFileSelected(int code, String path) {
            got.add(code + ":" + path);
        }
    }

    private String wide;

    @Before
    public void setUp() throws Exception {
        TestGallery.install();
        wide = TestGallery.addImage("wide.jpg", 200, 100, Color.RED).getPath();
    }

    private static void bar(ZoomCropImageActivity crop, int id, int progress) {
        ((SeekBar) crop.findViewById(id)).setProgress(progress);
    }

    private static String finish(ZoomCropImageActivity crop, int w, int h) throws Exception {
        // The activity saves the crop and finishes asynchronously, so the test waits for it to
        // finish before reading the result.
        crop.findViewById(R.id.tvFinish).performClick();
        TestGallery.waitFor(crop::isFinishing);
        assertEquals(RESULT_OK, shadowOf(crop).getResultCode());
        String path = RuntimeEnvironment.getApplication().getSharedPreferences("sp_data", 0).getString("crop_path", "");
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        // Width and height are compared as one string so that a failure shows both.
        assertEquals(w + "x" + h, o.outWidth + "x" + o.outHeight);
        return path;
    }

    @Test
    public void cropsTheCentreAndOpensTheResult() throws Exception {
        AppStartActivity caller = start(AppStartActivity.class, null);
        // ZoomCrop starts the crop screen from the caller, and the test builds that screen from
        // the very intent it started.
        PageJumpUtils.ZoomCrop(caller, wide);
        Intent request = opened(caller, ZoomCropImageActivity.class);
        ZoomCropImageActivity crop = start(ZoomCropImageActivity.class, request);
        // The crop view holds the whole 200-pixel-wide image.
        assertEquals(200, ((CropView) crop.findViewById(R.id.cropView)).getDrawable().getIntrinsicWidth());
        // X at 3 gives a 3:1 crop, whose largest fit in 200x100 is 200 wide and 66.7 high, stored
        // as 67.
        bar(crop, R.id.myCustomSeekBarX, 3);
        assertEquals("宽:3", text(crop, R.id.tvSeekBarX));
        String path = finish(crop, 200, 67); // 3:1 inside 200x100: 200 x 66.7
        // RESULT_OK passed back makes the caller open the result screen with the crop file's path.
        shadowOf(caller).receiveResult(request, RESULT_OK, null);
        assertEquals(path, opened(caller, ImageFinishActivity.class).getStringExtra("image_path"));
    }

    @Test
    public void cropAspectsBelowOneBecomeOne() throws Exception {
        // Aspect extras of 0 and -2 are raised to 1.
        ZoomCropImageActivity crop = start(ZoomCropImageActivity.class, new Intent().putExtra("image_path", wide)
                .putExtra("image_aspect_x", 0).putExtra("image_aspect_y", -2));
        assertEquals("宽:1", text(crop, R.id.tvSeekBarX));
        assertEquals("高:1", text(crop, R.id.tvSeekBarY));
        bar(crop, R.id.myCustomSeekBarY, 2);
        bar(crop, R.id.myCustomSeekBarX, 3);
        // Setting X to 0 shows 1 again, so the final aspect is 1:2. Inside 200x100, the full
        // height of 100 gives width 50.
        bar(crop, R.id.myCustomSeekBarX, 0);
        assertEquals("宽:1", text(crop, R.id.tvSeekBarX));
        assertEquals("高:2", text(crop, R.id.tvSeekBarY));
        finish(crop, 50, 100);
    }

    @Test
    public void picksAGalleryImageOrCancels() throws Exception {
        Caller c = start(Caller.class, null);
        // 10066 is a request code that must come back unchanged in onFileSelected.
        c.pageJumpUtils.selectedImage(c, 10066);
        Intent request = opened(c, PhotoPickerActivity.class);
        // Added after the request but before the picker is built, so the picker sees two images
        // with this one first.
        String newest = TestGallery.addImage("new.jpg", 10, 10, Color.BLUE).getPath();
        PhotoPickerActivity picker = start(PhotoPickerActivity.class, request);
        GridView grid = picker.findViewById(R.id.platform_photo_grid);
        assertEquals(2, grid.getCount());
        // Tapping the first cell ends the picker; its result code and intent go straight to the
        // caller.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(c).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(List.of("10066:" + newest), c.got);

        c.pageJumpUtils.selectedVideo(c, 10069);
        request = opened(c, PhotoPickerActivity.class);
        picker = start(PhotoPickerActivity.class, request);
        // The video picker lists nothing because the gallery holds only images.
        assertEquals(0, ((GridView) picker.findViewById(R.id.platform_photo_grid)).getCount());
        // ivLeft leaves without a choice; the caller receives that result and records nothing new.
        picker.findViewById(R.id.ivLeft).performClick();
        shadowOf(c).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(1, c.got.size());
    }

    @Test
    public void resultBranchesOfTheBaseActivity() {
        Caller c = start(Caller.class, null);
        // Code 10099 with RESULT_OK reports the path stored under "crop_path"; the intent is null
        // here.
        c.spUtils.putString("crop_path", "/x/c.jpg");
        shadowOf(c).callOnActivityResult(10099, RESULT_OK, null);
        // For another code with RESULT_OK, only the first entry of the "picker_result" list is
        // reported.
        shadowOf(c).callOnActivityResult(5, RESULT_OK, new Intent()
                .putStringArrayListExtra("picker_result", new ArrayList<>(List.of("/a", "/b"))));
        assertEquals(List.of("10099:/x/c.jpg", "5:/a"), c.got);

        // A null intent, an empty list or a cancelled result add nothing, and none of them starts
        // an activity.
        shadowOf(c).callOnActivityResult(5, RESULT_OK, null);
        shadowOf(c).callOnActivityResult(5, RESULT_OK, new Intent()
                .putStringArrayListExtra("picker_result", new ArrayList<>()));
        shadowOf(c).callOnActivityResult(10099, RESULT_CANCELED, null);
        shadowOf(c).callOnActivityResult(6709, RESULT_CANCELED, null);
        assertEquals(2, c.got.size());
        assertNull(shadowOf(c).getNextStartedActivity());
    }
}
