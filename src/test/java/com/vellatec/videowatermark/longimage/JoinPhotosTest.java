/*
 * Robolectric tests that drive the join tab of AppStartActivity against a fake gallery. Photos are
 * tapped in the grid, the complete button joins them, and the test follows the started
 * ImageFinishActivity to the written file. setUp fills the gallery and grants storage access.
 * open() then stores the agreement flag before creating the activity, because that flag decides
 * whether the grid is filled. Helpers read the selection strip, the joined file's size without
 * decoding pixels, and the latest dialog's message.
 */
package com.vellatec.videowatermark.longimage;

import static com.vellatec.videowatermark.longimage.TestGallery.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellatec.platform.widget.recyclerview.PtrRecyclerView;
import com.vellatec.videowatermark.longimage.fragment.ImageAdapter;
import com.vellatec.videowatermark.longimage.userlogin.USFirstAlertActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;

/** Job 3: joining gallery photos on the join tab. */
@RunWith(RobolectricTestRunner.class)
public class JoinPhotosTest {
    private AppStartActivity activity;
    private RecyclerView grid;
    private File square;

    @Before
    public void setUp() throws Exception {
        TestGallery.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The square is added last, so it is the newest image and the grid lists it first.
        TestGallery.addImage("wide.jpg", 200, 100, Color.RED);
        square = TestGallery.addImage("square.jpg", 100, 100, Color.BLUE);
    }

    private void open(boolean agreed) throws Exception {
        // Stores the opposite of agreed: true means the agreement is still to be shown.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_data", 0).edit()
                .putBoolean(USFirstAlertActivity.IS_FIRST_SHOW, !agreed).commit();
        activity = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        // The grid is the RecyclerView inside the pull-to-refresh wrapper.
        grid = ((PtrRecyclerView) activity.findViewById(R.id.ptrRecyclerView)).getRefreshableView();
    }

    private void tapImage(int position) {
        // Scrolling and draining the main looper bind the holder for the position;
        // findViewHolderForAdapterPosition returns null otherwise.
        grid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivDesignItemImage).performClick();
    }

    private String joinAndGetPath() throws Exception {
        activity.findViewById(R.id.tvComplete).performClick();
        // The one-element array lets the polling lambda keep the intent it found, since a lambda
        // cannot assign a local variable.
        Intent[] next = new Intent[1];
        // Joining is asynchronous, so the test polls for the next started activity.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ImageFinishActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0].getStringExtra("image_path");
    }

    @Test
    public void joinsSelectedPhotosTopToBottomOrSideBySide() throws Exception {
        open(true);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        TextView date = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvDesignItemName);
        // The date label shows the newest photo's modification time to the minute; milliseconds
        // are dropped before formatting.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(square.lastModified() / 1000 * 1000), date.getText().toString());
        tapImage(0);
        tapImage(1);
        // Each tapped photo adds one view to the selection strip.
        assertEquals(2, stripCount());

        // Newest first: the 100x100 square sets the common width; the 200x100 part becomes 100x50.
        String path = joinAndGetPath();
        // The output is written under the app's external files folder.
        assertTrue(path.startsWith(activity.getExternalFilesDir(null).getPath()));
        BitmapFactory.Options size = size(path);
        // Vertical joining: width 100 comes from the square, the 200x100 photo is scaled to
        // 100x50, and the total height is 100 + 50 = 150.
        assertEquals(100, size.outWidth);
        assertEquals(150, size.outHeight);
        assertEquals("the selection is cleared", 0, stripCount());

        tapImage(0);
        tapImage(1);
        // rbMakeImage1 switches to side by side: both photos at height 100, widths 100 + 200 =
        // 300.
        activity.findViewById(R.id.rbMakeImage1).performClick();
        size = size(joinAndGetPath());
        assertEquals(300, size.outWidth);
        assertEquals(100, size.outHeight);
    }

    @Test
    public void refusesNoneOrTooManyAndWaitsForTheAgreement() throws Exception {
        open(true);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        // With nothing selected, complete shows a dialog instead of joining.
        activity.findViewById(R.id.tvComplete).performClick();
        assertEquals(activity.getString(R.string.imageNotSelectedTip), dialogText());

        for (int i = 0; i < 11; i++) {
            TestGallery.addImage("more" + i + ".jpg", 10, 10, Color.GREEN);
        }
        // Calling onResume on the tab's fragment reloads the gallery so the 11 new images appear,
        // 13 in all.
        activity.getSupportFragmentManager().getFragments().get(0).onResume();
        waitFor(() -> grid.getAdapter().getItemCount() == 13);
        ((ImageAdapter) grid.getAdapter()).selectAll();
        assertEquals(13, ((ImageAdapter) grid.getAdapter()).getSelectList().size());
        activity.findViewById(R.id.tvComplete).performClick();
        // 13 selected is over the limit of 12 named in the tip, so a dialog shows and no activity
        // starts.
        assertEquals(activity.getString(R.string.imageNotSelectedMaxTip, 12), dialogText());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Without the agreement the grid stays empty and the empty tip shows, even though storage
        // access was granted.
        open(false);
        TextView tip = activity.findViewById(R.id.tvEmptyTip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    private int stripCount() {
        return ((LinearLayout) activity.findViewById(R.id.llMakeImageList)).getChildCount();
    }

    private static BitmapFactory.Options size(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the stored width and height are read into the options; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * Reads the message view of the most recent dialog.
     */
    static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
