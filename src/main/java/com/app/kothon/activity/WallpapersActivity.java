/*
 * Lets the user pick a wallpaper from three server-provided groups or from the device's own
 * photos, and returns the choice to the calling activity. onCreate binds the views and starts the
 * asynchronous wallpaper request. It then reads the device photo paths. When the response arrives,
 * the first entry of each list becomes that tile's sample thumbnail. Tapping a tile swaps the home
 * layout for a three-column grid built from a copy of that tile's list, and tapping a grid item
 * sets the result and finishes. The fields darkFiles, lightFiles, colourFiles and devicePhotos are
 * shared between the network callback, the click handler and the grid.
 */
package com.app.kothon.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import app.chat.transfer.DataQueries;

import api.ApiClient;
import api.ApiService;

import app.dialer.AppUtils;
import config.AppConfig;
import app.dialer.PreferenceStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

/**
 * Handles clicks for every tile and button itself, as registered in setClickListeners, so onClick
 * dispatches on the view id.
 */
public class WallpapersActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView homeButton, brightSampleImage, darkSampleImage, colorsSampleImage;
    private ImageView myPhotosSampleImage;
    private ImageView closeWallpapersButton;
    private TextView setDefaultWallpaperText;
    private RelativeLayout wallpapersListLayout;
    private RecyclerView wallpaperListRecyclerView;
    private LinearLayout wallpaperHomeScreenLayout;
    /**
     * Set to this activity in onCreate and used for the progress dialog, the grid layout manager,
     * and Glide and inflation inside the adapter.
     */
    private Context context;
    /**
     * Replaced by a new adapter each time setupRecyclerView runs.
     */
    private WallpaperAdapter adapter;

    /**
     * Server paths for each wallpaper group, relative to AppConfig.imageBaseUrl. They start empty
     * and the response replaces each whole list, so a tile tapped before the response arrives
     * opens an empty grid.
     */
    private ArrayList<String> darkFiles = new ArrayList<>();
    private ArrayList<String> lightFiles = new ArrayList<>();
    private ArrayList<String> colourFiles = new ArrayList<>();
    /**
     * The list currently backing the grid; displayWallpapers rebuilds it as a copy of the chosen
     * group.
     */
    private ArrayList<String> wallpaperList = new ArrayList<>();
    private ArrayList<String> devicePhotos = new ArrayList<>();

    private void setClickListeners() {
        homeButton.setOnClickListener(this);
        brightSampleImage.setOnClickListener(this);
        darkSampleImage.setOnClickListener(this);
        colorsSampleImage.setOnClickListener(this);
        myPhotosSampleImage.setOnClickListener(this);
        closeWallpapersButton.setOnClickListener(this);
        setDefaultWallpaperText.setOnClickListener(this);
    }

    private void bindViews() {
        homeButton = findViewById(R.id.home);
        brightSampleImage = findViewById(R.id.bright_sample_image);
        setDefaultWallpaperText = findViewById(R.id.set_default_wallpaper);
        darkSampleImage = findViewById(R.id.dark_sample_image);
        colorsSampleImage = findViewById(R.id.colors_sample_image);
        myPhotosSampleImage = findViewById(R.id.my_photos_sample_image);
        wallpapersListLayout = findViewById(R.id.wallpapers_list_layout);
        wallpaperListRecyclerView = findViewById(R.id.wallpaper_list_recycler_view);
        wallpaperHomeScreenLayout = findViewById(R.id.wallpaper_home_screen_layout);
        closeWallpapersButton = findViewById(R.id.close_wallpapers_list);
    }

    /**
     * Queries the external images collection for the file path and folder name columns, ordered by
     * date taken descending, and keeps only the path of each row. The newest photo therefore comes
     * first and becomes the sample thumbnail. devicePhotos is replaced with a new list rather than
     * appended to, so repeated calls do not duplicate entries.
     */
    private ArrayList<String> loadDevicePhotos() {
        devicePhotos = new ArrayList<>();

        Uri allImagesuri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = getApplicationContext().getContentResolver().query(allImagesuri, projection, null, null, "datetaken DESC");

        while (cursor.moveToNext()) {
            String absolutePathOfImage = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
            devicePhotos.add(absolutePathOfImage);
        }
        return devicePhotos;
    }

    /**
     * Requests the wallpaper lists from the server and fills the sample tiles. The value sent
     * alongside the phone number is AppUtils.hash of the phone number concatenated with the random
     * id. If hashing throws, the request still goes out with an empty string.
     */
    private void fetchWallpapers() {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait getting results");
        // Not cancelable, so the screen stays blocked until onResponse or onFailure dismisses it.
        progressDialog.setCancelable(false);

        String e = "";
        try {
            e = AppUtils.hash(DataQueries.getPhoneNumber() + DataQueries.getRandomId());
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        progressDialog.show();

        Log.d("DATA_CHECK", "loginid========>" + DataQueries.getPhoneNumber());

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<JsonObject> call = apiService.getWallpapers(DataQueries.getPhoneNumber(), e, "10");

        // Retrofit on Android delivers these callbacks on the main thread, so they may update
        // views directly. They also cannot run until onCreate returns, by which time
        // loadDevicePhotos has filled devicePhotos.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("DATA_CHECK", "response========>" + response);
                progressDialog.dismiss();

                if (response != null) {
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {

                            // Each list sits under data.message in the response body as an array
                            // named darkfiles, lightfiles or colourfiles, and Gson parses it into
                            // a list of strings.
                            Gson jsonParser = new Gson();
                            Type userListType = new TypeToken<ArrayList<String>>() {
                            }.getType();

                            darkFiles = jsonParser.fromJson(
                                    response.body().get("data").getAsJsonObject().get("message").getAsJsonObject().get("darkfiles"),
                                    userListType);

                            lightFiles = jsonParser.fromJson(
                                    response.body().get("data").getAsJsonObject().get("message").getAsJsonObject().get("lightfiles"),
                                    userListType);

                            colourFiles = jsonParser.fromJson(
                                    response.body().get("data").getAsJsonObject().get("message").getAsJsonObject().get("colourfiles"),
                                    userListType);

                            // Reads element 0 directly, so it is only logged when darkfiles
                            // is not empty.
                            if (darkFiles.size() > 0) {
                                Log.d("DATA_CHECK", "darkFilesList========>" + response.body().get("data").getAsJsonObject().get("message").getAsJsonObject().get("darkfiles").getAsJsonArray().get(0).getAsString());
                            }
                            Log.d("DATA_CHECK", "darkFilesList========>" + darkFiles);
                            Log.d("DATA_CHECK", "lightFilesList========>" + lightFiles);
                            Log.d("DATA_CHECK", "colourFilesList========>" + colourFiles);

                            // Each tile shows the first entry of its list as a centre-cropped
                            // preview, and an empty list leaves that tile unchanged. Server
                            // entries are relative paths joined to AppConfig.imageBaseUrl, while
                            // the device preview is loaded from a local File.
                            if (lightFiles.size() > 0) {
                                Glide.with(getApplicationContext()).load(AppConfig.imageBaseUrl + lightFiles.get(0)).centerCrop().into(brightSampleImage);
                            }
                            if (darkFiles.size() > 0) {
                                Glide.with(getApplicationContext()).load(AppConfig.imageBaseUrl + darkFiles.get(0)).centerCrop().into(darkSampleImage);
                            }
                            if (devicePhotos.size() > 0) {
                                Glide.with(getApplicationContext()).load(new File(devicePhotos.get(0))).centerCrop().into(myPhotosSampleImage);

                            }
                            if (colourFiles.size() > 0) {
                                Glide.with(getApplicationContext()).load(AppConfig.imageBaseUrl + colourFiles.get(0)).centerCrop().into(colorsSampleImage);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
            }

        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpapers);
        context = this;

        bindViews();
        setClickListeners();
        fetchWallpapers();
        loadDevicePhotos();
        setupRecyclerView();
    }

    /**
     * Shows the grid and rebinds it to a fresh copy of the given list, creating a new adapter
     * rather than notifying the old one.
     */
    private void displayWallpapers(ArrayList<String> wallpapers) {
        showWallpapersList();
        wallpaperList = new ArrayList<>();
        wallpaperList.addAll(wallpapers);
        setupRecyclerView();
    }

    private void showWallpapersList() {
        wallpaperHomeScreenLayout.setVisibility(View.GONE);
        wallpapersListLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> selectedList = null;
        switch (v.getId()) {
            case R.id.set_default_wallpaper:
                // Stores an empty string under a key built from the destination intent extra. For
                // example, a destination of chat gives the key selectedWallpaperImageUrlchat, and
                // a missing extra gives selectedWallpaperImageUrlnull through Java string
                // concatenation.
                new PreferenceStore(getApplicationContext()).putString(
                        "selectedWallpaperImageUrl" +
                                getIntent().getStringExtra("destination"),
                        "");
                // falls through: clearing the wallpaper also closes the screen
            case R.id.home:
                finish();
                return;
            case R.id.bright_sample_image:
                selectedList = lightFiles;
                break;
            case R.id.dark_sample_image:
                selectedList = darkFiles;
                break;
            case R.id.colors_sample_image:
                selectedList = colourFiles;
                break;
            case R.id.my_photos_sample_image:
                selectedList = devicePhotos;
                break;
            case R.id.close_wallpapers_list:
                // Returns to the tile view without clearing wallpaperList, so the hidden grid
                // keeps its last contents.
                wallpaperHomeScreenLayout.setVisibility(View.VISIBLE);
                wallpapersListLayout.setVisibility(View.GONE);
                return;
        }
        if (selectedList == null)
            return;
        displayWallpapers(selectedList);
    }

    private void setupRecyclerView() {
        // Three columns per row; each call creates a fresh adapter over the current wallpaperList
        // reference.
        wallpaperListRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new WallpaperAdapter(wallpaperList);
        wallpaperListRecyclerView.setAdapter(adapter);
    }

    /**
     * Shows wallpaper paths as grid images, keeping the list reference it is given rather than
     * copying it.
     */
    private class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.WallpaperViewHolder> {
        private final ArrayList<String> wallpapers;

        public WallpaperAdapter(ArrayList<String> wallpapers) {
            this.wallpapers = wallpapers;
            Log.d("DATA_CHECK","wallpapersList========>"+wallpapers);
        }

        /**
         * Returns the tapped wallpaper to the caller as the selectedWallpaperImage extra with
         * RESULT_OK, then closes the activity. A path containing dark, light or colour is treated
         * as a server path and prefixed with AppConfig.imageBaseUrl, so dark/a.jpg becomes
         * imageBaseUrl followed by dark/a.jpg. Any other path is returned unchanged as a local
         * file path.
         */
        private void onWallpaperClicked(int position, View view) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("selectedWallpaperImage", (wallpapers.get(position).contains("dark") || wallpapers.get(position).contains("light") || wallpapers.get(position).contains("colour")) ? AppConfig.imageBaseUrl + wallpapers.get(position) : wallpapers.get(position));
            setResult(Activity.RESULT_OK, returnIntent);

            finish();
        }

        @Override
        public void onBindViewHolder(@NonNull WallpaperViewHolder holder, final int position) {
            Log.d("DATA_CHECK","currentImage1========>"+AppConfig.imageBaseUrl);
            Log.d("DATA_CHECK","currentImage2========>"+wallpapers.get(position));
            Log.d("DATA_CHECK","currentImage3========>"+AppConfig.imageBaseUrl + wallpapers.get(position));
            (wallpapers.get(position).contains("dark") || wallpapers.get(position).contains("light") || wallpapers.get(position).contains("colour") ? Glide.with(context).load(Uri.parse(AppConfig.imageBaseUrl + wallpapers.get(position))) : Glide.with(context).load(new File(wallpapers.get(position)))
            ).into(holder.imageView);

            holder.imageView.setOnClickListener(view -> onWallpaperClicked(position, view));
        }

        @NonNull
        @Override
        public WallpaperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            View view = LayoutInflater.from(context).inflate(R.layout.wallpaper_item_view_layout, parent, false);
            return new WallpaperViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return wallpapers.size();
        }

        class WallpaperViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public WallpaperViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.wallpaper_image_view);
            }
        }
    }
}
