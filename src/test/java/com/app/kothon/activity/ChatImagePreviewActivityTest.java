/*
 * Drives the two media caption screens under Robolectric with two picked file URIs and checks the
 * result intent each one returns when send is tapped. The shared picked() intent carries the paths
 * under "URL" and an optional "type". Both screens are expected to return ChatPreviewModel items
 * under the same "URL" key, and the status screen also echoes the type back. On the status screen,
 * tapping a preview's image_parent_layout drops that item from what is sent.
 */
package com.app.kothon.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;
import com.app.kothon.Status.StatuesImageAndVideoCaptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import app.media.ChatPreviewModel;

/** The media preview screens hand back the chosen items with the caption typed for them. */
@RunWith(RobolectricTestRunner.class)
public class ChatImagePreviewActivityTest {
    private static final String A = "file:///sdcard/a.jpg";
    private static final String B = "file:///sdcard/b.jpg";

    /**
     * Builds the launch intent both screens read: A then B under "URL", plus "type", which may be
     * null as in the first test.
     */
    private static Intent picked(String type) {
        return new Intent().putStringArrayListExtra("URL", new ArrayList<>(Arrays.asList(A, B))).putExtra("type", type);
    }

    @Test
    public void sendReturnsEveryItemWithTheCaption() {
        Activity preview = Robolectric.buildActivity(ChatImagePreviewActivity.class, picked(null)).setup().get();
        // The list shows one row per picked path, so two here.
        assertEquals(2, ((RecyclerView) preview.findViewById(R.id.previewRv)).getAdapter().getItemCount());
        ((EditText) preview.findViewById(R.id.messageEdt)).setText("hi");
        preview.findViewById(R.id.imgSend).performClick();
        ShadowActivity shadow = shadowOf(preview);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Items come back in picked order, each with the typed caption; index 1 is B.
        ArrayList<ChatPreviewModel> sent = shadow.getResultIntent().getParcelableArrayListExtra("URL");
        assertEquals(2, sent.size());
        assertEquals(B, sent.get(1).getUriString());
        assertEquals("hi", sent.get(1).getMessage());
    }

    @Test
    public void statusCaptionLeavesOutAnUntappedItem() {
        Activity caption = Robolectric.buildActivity(StatuesImageAndVideoCaptionActivity.class, picked("video")).setup().get();
        // Idling lets posted work finish, so the RecyclerView has laid out its rows before
        // getChildAt(0) is used.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView previews = caption.findViewById(R.id.previewRv);
        // Tapping the first row, A, leaves it out, so only B is returned below.
        previews.getChildAt(0).findViewById(R.id.image_parent_layout).performClick();
        caption.findViewById(R.id.imgSend).performClick();
        Intent result = shadowOf(caption).getResultIntent();
        ArrayList<ChatPreviewModel> sent = result.getParcelableArrayListExtra("URL");
        assertEquals(1, sent.size());
        assertEquals(B, sent.get(0).getUriString());
        assertEquals("video", result.getStringExtra("type"));
    }

    @Test
    public void aPictureFromADocsFolderIsShownAndCanBeLeftOut() {
        // A path under a docs folder; the test expects it to show as a row and to be left out when
        // tapped, like any other item.
        String doc = "file:///sdcard/docs/a.jpg";
        Intent picked = new Intent().putStringArrayListExtra("URL", new ArrayList<>(Arrays.asList(doc, B)));
        Activity caption = Robolectric.buildActivity(StatuesImageAndVideoCaptionActivity.class, picked).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView previews = caption.findViewById(R.id.previewRv);
        previews.getChildAt(0).findViewById(R.id.image_parent_layout).performClick();
        caption.findViewById(R.id.imgSend).performClick();
        ArrayList<ChatPreviewModel> sent = shadowOf(caption).getResultIntent().getParcelableArrayListExtra("URL");
        assertEquals(1, sent.size());
        assertEquals(B, sent.get(0).getUriString());
    }
}
