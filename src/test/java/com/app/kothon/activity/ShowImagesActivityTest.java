/*
 * Drives the in-app gallery against Robolectric's media store. Each test inserts one file into the
 * images or videos collection, builds the activity, lets the main looper run so the grid fills,
 * taps the first tile and presses Done. The result intent carries the picked paths under
 * selectedList. Its type extra is video for a video and absent for a picture.
 */
package com.app.kothon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The in-app gallery lists the media store's pictures and videos; the picked ones come back as paths, videos marked so. */
@RunWith(RobolectricTestRunner.class)
public class ShowImagesActivityTest {

    @Test
    public void pickedPictureIsReturned() {
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "a.jpg");

        Activity gallery = Robolectric.buildActivity(ShowImagesActivity.class).setup().get();
        // Runs the work queued on the main looper during setup, so the grid has a child at index 0
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView images = gallery.findViewById(R.id.images_recycler_view);
        images.getChildAt(0).findViewById(R.id.image_parent_layout).performClick();
        // One tap selects the tile: the title counts the selection and Done appears.
        assertEquals("1 Selected", ((TextView) gallery.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.done_button_tv).getVisibility());

        // Done pressed on the Videos tab still hands the picture on as a picture
        gallery.findViewById(R.id.videos_tv).performClick();
        gallery.findViewById(R.id.done_button_tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        ArrayList<String> picked = shadowOf(gallery).getResultIntent().getStringArrayListExtra("selectedList");
        assertEquals(1, picked.size());
        // The path is checked only for folder and base name, which come from the relative path and
        // display name the helper inserted.
        assertTrue(picked.get(0).contains("/DCIM/a"));
        assertNull(shadowOf(gallery).getResultIntent().getStringExtra("type"));
    }

    @Test
    public void pickedVideoIsReturnedAsVideo() {
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "b.mp4");
        Activity gallery = Robolectric.buildActivity(ShowImagesActivity.class).setup().get();
        // The tab is switched before the looper runs, so the video grid is filled by the same idle
        // call.
        gallery.findViewById(R.id.videos_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView videos = gallery.findViewById(R.id.videos_recycler_view);
        videos.getChildAt(0).findViewById(R.id.image_parent_layout).performClick();
        gallery.findViewById(R.id.done_button_tv).performClick();
        ArrayList<String> picked = shadowOf(gallery).getResultIntent().getStringArrayListExtra("selectedList");
        assertEquals(1, picked.size());
        assertTrue(picked.get(0).contains("/DCIM/b"));
        assertEquals("video", shadowOf(gallery).getResultIntent().getStringExtra("type"));
    }

    /** A file of the media store's collection, in DCIM. */
    private static void insert(Uri collection, String name) {
        ContentValues file = new ContentValues();
        // Both tests use DCIM/, which is why their paths are checked for /DCIM/.
        file.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/");
        file.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        RuntimeEnvironment.getApplication().getContentResolver().insert(collection, file);
    }
}
