/*
 * Serves image rows from a list of JPEG files that tests write, registered as the "media" content
 * provider. install empties the list and registers the provider, addImage appends to the list, and
 * query and openFile both read it, so a row's _id is its list index plus one and openFile maps it
 * back. waitFor pumps the main looper between short sleeps so that callbacks posted there from
 * worker threads can run.
 */
package com.vellatec.videowatermark.longimage;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part in tests: the device's MediaStore ("media" authority), answering the app's
 * queries from image files a test writes, and opening them by content URI.
 */
public class TestGallery extends ContentProvider {
    /**
     * Static so the provider instance Robolectric creates and the static helpers share one list;
     * its order fixes the _id values, so entries are only appended or cleared.
     */
    private static final List<File> files = new ArrayList<>();

    /** Registers a fresh, empty gallery for this test. */
    public static void install() {
        // Cleared before registering, so images written by an earlier test do not appear as rows.
        files.clear();
        Robolectric.setupContentProvider(TestGallery.class, "media");
    }

    /** Writes a one-colour JPEG of that size into the gallery and returns its file. */
    public static File addImage(String name, int width, int height, int color) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        files.add(file);
        return file;
    }

    /** Runs the main looper, letting worker threads go on, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of idling plus a 10 ms sleep, about five seconds of sleeping, before
        // the test fails; the condition is checked right after each idle, so a callback that has
        // just run counts at once.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        Assert.fail("condition not reached");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Walks the list from the end, so the newest image is the first row; a URI whose path
        // lacks "images" gives an empty cursor with the requested columns.
        for (int i = files.size() - 1; uri.getPath().contains("images") && i >= 0; i--) {
            File file = files.get(i);
            // Only a selection containing "_data=?" filters, keeping the file whose path equals
            // args[0]; any other selection is ignored and every image comes back.
            if (selection != null && selection.contains("_data=?") && !file.getPath().equals(args[0])) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                switch (projection[c]) {
                    case "_data": row[c] = file.getPath(); break;
                    case "_display_name": row[c] = file.getName(); break;
                    case "mime_type": row[c] = "image/jpeg"; break;
                    case "_size": row[c] = file.length(); break;
                    case "_id": row[c] = i + 1; break;
                    // The modification time is in milliseconds and date_added is in seconds, so
                    // 5000 ms gives 5.
                    case "date_added": row[c] = file.lastModified() / 1000; break;
                    // Any other column gets 1000 plus the index, so the third image (index 2)
                    // gives 1002.
                    default: row[c] = 1000L + i;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Reverses the _id mapping, so a URI ending in 3 opens the file at index 2; the descriptor
        // is read-only whatever mode is asked for.
        File file = files.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
