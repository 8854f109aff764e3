package com.app.kothon.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;
import com.calbelia.db.IAmLiveDataProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.ChatDatabase;
import config.AppConfig;
import server.ApiServer;

/** The wallpaper screen shows the server's wallpapers by group and returns the one picked. */
@RunWith(RobolectricTestRunner.class)
public class WallpapersActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer(ApiServer.portOf(AppConfig.apiBaseUrl));
        server.start();
        Robolectric.setupContentProvider(IAmLiveDataProvider.class, "com.app.kothon");
        ChatDatabase.insertSettings(0, "", "", 0, "", "", "", "", "", "", "", "", "", "", 1, "", "", "", "", "0", "");
        ChatDatabase.saveSetting("setings_phoneNumber", "+8801700000001");
        ChatDatabase.saveSetting("setings_randomid", "r1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pickedDarkWallpaperIsReturnedWithItsAddress() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WallpapersActivity.class).putExtra("destination", "chat");
        WallpapersActivity wallpapers = Robolectric.buildActivity(WallpapersActivity.class, start).setup().get();
        RecyclerView list = wallpapers.findViewById(R.id.wallpaper_list_recycler_view);
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            wallpapers.findViewById(R.id.dark_sample_image).performClick();
        }
        ImageView picture = list.getChildAt(0).findViewById(R.id.wallpaper_image_view);
        int grey = Color.rgb(64, 64, 64); // the dark wallpaper the server serves
        for (int i = 0; i < 100 && pixel(picture) != grey; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(grey, pixel(picture));
        picture.performClick();
        assertEquals(AppConfig.imageBaseUrl + "dark/1.png", shadowOf(wallpapers).getResultIntent().getStringExtra("selectedWallpaperImage"));
    }

    private static int pixel(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(4, 4) : 0;
    }
}
