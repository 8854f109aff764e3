package com.app.kothon.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.attrs.e_2;
import app.ui.attrs.f_2;
import app.ui.attrs.g_2;

import adapters.ThumbnailsAdapter;

import com.app.kothon.R;

import java.util.List;

/**
 * Shows a fixed sample photo with a strip of filter thumbnails; picking one redraws the large
 * preview.
 */
public class FiltersActivity extends AppCompatActivity implements e_2 {
    private Activity activity;

    static {
        // The native library loads once, when the class is first used, before any filter code
        // runs.
        System.loadLibrary("NativeImageProcessor");
    }

    private RecyclerView thumbnails;
    private ImageView placeHolder;

    // Builds one unfiltered thumbnail and one per sample filter, then shows them in the list.
    private void loadThumbnails() {
        final Context context = this.getApplication();
        // The Handler is tied to the main looper, so the bitmap decoding and filtering below still
        // run on the UI thread, only after onCreate returns.
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Every image is scaled to 640 by 640 without filtering, so the thumbnails and the
                // preview start from the same pixels.
                Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.photo), 640, 640, false);

                f_2 original  = new f_2();
                f_2 firstFiltered  = new f_2();
                f_2 secondFiltered  = new f_2();
                f_2 thirdFiltered  = new f_2();
                f_2 fourthFiltered  = new f_2();
                f_2 fifthFiltered  = new f_2();

                original.a = bitmap;
                // All six items share one bitmap object, so a filter that changes its input in
                // place would also change the others.
                firstFiltered.a = bitmap;
                secondFiltered.a = bitmap;
                thirdFiltered.a = bitmap;
                fourthFiltered.a = bitmap;
                fifthFiltered.a = bitmap;

                // g_2.b() runs before any g_2.a call, and the six items are then passed in a set
                // order: the unfiltered one first, then the five filters.
                g_2.b();
                g_2.a(original);
                firstFiltered.b = ud.a_2.e();
                g_2.a(firstFiltered);
                secondFiltered.b = ud.a_2.b();
                g_2.a(secondFiltered);
                thirdFiltered.b = ud.a_2.a();
                g_2.a(thirdFiltered);
                fourthFiltered.b = ud.a_2.c();
                g_2.a(fourthFiltered);
                fifthFiltered.b = ud.a_2.d();
                g_2.a(fifthFiltered);
                List<f_2> filters = g_2.c(context);
                // activity is assigned in onCreate before initViews, so this cast always sees this
                // screen.
                RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new ThumbnailsAdapter(filters, (e_2) activity);
                thumbnails.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }


    private void setupRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.X2(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager.R1(LinearLayoutManager.HORIZONTAL);
        thumbnails.setLayoutManager(linearLayoutManager);
        // Fixed size is allowed because the strip's size does not depend on its items.
        thumbnails.setHasFixedSize(true);
        loadThumbnails();
    }

    private void initViews() {
        thumbnails = (RecyclerView) findViewById(R.id.thumbnails);
        placeHolder = (ImageView) findViewById(R.id.place_holder_imageview);

        placeHolder.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.photo), 640, 640, false));
        setupRecycler();
    }

    @Override
    public void R(wd.a_2 filter) {
        // Decodes the photo again on every pick, so each filter works on a fresh, unfiltered copy
        // rather than stacking on the last result.
        placeHolder.setImageBitmap(filter.b(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.photo), 640, 640, false)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filters);
        activity = this;

        initViews();
    }

}
