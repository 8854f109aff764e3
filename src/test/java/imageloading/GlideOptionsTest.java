package imageloading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AppCompatActivity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.app.kothon.R;

import imagecache.SignatureKey;

@RunWith(RobolectricTestRunner.class)
public class GlideOptionsTest {

    @Test
    public void picturePathEndsUpAsBitmapInTheImageView() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        File file = new File(activity.getFilesDir(), "picture.png");
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(activity);
        activity.setContentView(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 40, 30);

        Glide.with(activity)
                .load(Uri.fromFile(file))
                .apply(new GlideOptions().placeholder(R.drawable.ic_contact_avatar))
                .apply(GlideOptions.defaultOptions())
                .apply(new GlideOptions().signature(new SignatureKey(String.valueOf(file.length() + file.lastModified()))))
                .into(view);

        Drawable drawable = null;
        // The placeholder is a bitmap too, so this waits for the picture's own size.
        for (int i = 0; i < 200 && !(drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getWidth() == 40); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            drawable = view.getDrawable();
        }
        assertTrue(String.valueOf(drawable), drawable instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) drawable).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(5, 5));
    }
}
