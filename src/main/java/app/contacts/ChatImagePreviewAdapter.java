package app.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;
import com.app.kothon.activity.ChatImagePreviewActivity;
import com.bumptech.glide.Glide;

import listener.ContactSelectionListener;
import app.media.ChatPreviewModel;
import app.media.ImageModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

public class ChatImagePreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Snapshot of the URI strings in mediaItems, taken once in the constructor and not refreshed
     * when that list changes later.
     */
    private List<String> imagePaths = new ArrayList<>();
    Context context;
    ArrayList<ImageModel> imageList = new ArrayList<>();
    ContactSelectionListener listener;
    /**
     * File path of each position as last bound; a rebind of the same position overwrites its
     * entry.
     */
    HashMap<Integer, String> pathsByPosition = new HashMap<Integer, String>();
    /**
     * Static, so every instance of this adapter shares one mode, and the most recently constructed
     * adapter sets it for all of them.
     */
    public static String fileType;
    int position = 0;

    public ChatImagePreviewAdapter(Context context, ArrayList<ImageModel> images, String video) {
        this.context = context;
        this.imageList = images;
        this.fileType = video;
        // The context must implement ContactSelectionListener, or this cast throws
        // ClassCastException.
        listener = (ContactSelectionListener) context;


        Log.d("DATA_CHECK", "imageList========>" + images);
        Log.d("DATA_CHECK", "imageList_SIZE========>" + images.size());
        Log.d("DATA_CHECK", "video========>" + video);
        Log.d("DATA_CHECK", "arrayList========>" + ChatImagePreviewActivity.mediaItems);
        Log.d("DATA_CHECK", "arrayList========>" + ChatImagePreviewActivity.mediaItems.size());

        // This line and the logging above dereference mediaItems, so it must already be non-null
        // when the adapter is built.
        imagePaths = ChatImagePreviewActivity.mediaItems.stream().map(ChatPreviewModel::getUriString).collect(Collectors.toList());
        Log.d("DATA_CHECK", "imagesPathsList========>" + imagePaths);

        // Doc mode is inferred from the substring "doc" anywhere in the first URI, unless that item
        // is an image or video, and then it overrides the video argument.
        if (ChatImagePreviewActivity.mediaItems != null && ChatImagePreviewActivity.mediaItems.size() > 0 && ChatImagePreviewActivity.mediaItems.get(0).getUriString().contains("doc")
                && !isMediaUri(Uri.parse(ChatImagePreviewActivity.mediaItems.get(0).getUriString()))) {
            // For example, a content URI containing "documents" that resolves to application/pdf
            // switches to doc mode, while one resolving to image/jpeg keeps the mode that was
            // passed in.
            fileType = "doc";
        }
    }

    @Override
    public int getItemCount() {
        // In doc mode the count follows the shared mediaItems list; otherwise it follows this
        // adapter's imageList.
        return fileType.equals("doc") ? ChatImagePreviewActivity.mediaItems.size() : imageList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_image_display_preview, parent, false);
        return new PreviewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PreviewHolder) {
            final PreviewHolder imageHolder = (PreviewHolder) holder;
            // The image model is read in every mode, so in doc mode imageList needs at least as
            // many entries as mediaItems.
            final ImageModel image = imageList.get(position);

            // Recorded before branching, so every mode stores the imageList path for this
            // position.
            pathsByPosition.put(position, image.getFilePath());

            if (fileType.equals("video")) {
                Log.d("DATA_CHECK", "IMAGE=>" + position + "=>" + image.getFilePath());
                imageHolder.displayImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Glide loads a frame from the local file for the thumbnail, and the play icon
                // marks the tile as a video.
                Glide.with(context).load(new File(image.getFilePath())).into(imageHolder.displayImage);
                imageHolder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                if (fileType.equals("doc")) {
                    Log.d("DATA_CHECK", "DOC=>" + position);

                    final Uri uri = Uri.parse(ChatImagePreviewActivity.mediaItems.get(position).getUriString());
                    // getMimeType falls back to application/octet-stream, so the contains checks
                    // below always have a string to test.
                    final String mimeType = getMimeType(uri);

                    Log.d("DATA_CHECK", "mimeType========>" + mimeType);

                    imageHolder.displayImage.setVisibility(View.VISIBLE);

                    // Substring tests run in order and the first match wins: "application/zip"
                    // hits its own branch before the generic "zip" one, while
                    // "application/x-zip-compressed" only reaches the generic branch and gets the
                    // doc icon.
                    if (mimeType.contains("pdf")) {
                        Log.d("DATA_CHECK", "mimeType========>" + mimeType.contains("pdf"));
                        imageHolder.displayImage.setImageResource(R.drawable.ic_pdf);
                    } else if (mimeType.contains("vnd.android.package-archive")) {
                        imageHolder.displayImage.setImageResource(R.drawable.ic_apk);
                    } else if (mimeType.contains("png")) {
                        imageHolder.displayImage.setImageResource(R.drawable.ic_png);
                    } else if (mimeType.contains("csv")) {
                        imageHolder.displayImage.setImageResource(R.drawable.ic_csv);
                    } else if (mimeType.contains("vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
                        imageHolder.displayImage.setImageResource(R.drawable.ic_xl);
                    } else if (mimeType.contains("vnd.openxmlformats-officedocument.presentationml.presentation")) {
                        imageHolder.displayImage.setImageResource(R.drawable.ic_ppt);
                    } else if (mimeType.contains("application/vnd.ms-powerpoint")) {
                        imageHolder.displayImage.setImageResource(R.drawable.ic_ppt);
                    } else if (mimeType.contains("msword")) {
                        imageHolder.displayImage.setImageResource(R.drawable.ic_doc);
                    } else if (mimeType.contains("application/zip")) {
                        imageHolder.displayImage.setImageResource(R.drawable.ic_zip);
                    } else if (mimeType.contains("application/rar")) {
                        imageHolder.displayImage.setImageResource(R.drawable.ic_rar);
                    } else if (mimeType.contains("vnd.openxmlformats-officedocument.wordprocessingml.document")) {
                        imageHolder.displayImage.setImageResource(R.drawable.ic_doc);
                    } else if (mimeType.contains("vnd.openxmlformats-officedocument.wordprocessingml.document")) {
                        imageHolder.displayImage.setImageResource(R.drawable.ic_word);
                    } else if (mimeType.contains("zip")) {
                        imageHolder.displayImage.setImageResource(R.drawable.ic_doc);
                    } else if (mimeType.contains("octet-stream")) {
                        imageHolder.displayImage.setImageResource(R.drawable.ic_default);
                    } else if (mimeType.contains("mhtml")) {
                        imageHolder.displayImage.setImageResource(R.drawable.ic_default);
                    } else {
                        imageHolder.displayImage.setImageResource(R.drawable.ic_default);
                    }
                    imageHolder.displayImage.setVisibility(View.VISIBLE);
                } else {
                    Log.d("DATA_CHECK", "VIDEO=>" + position + "=>" + image.getFilePath());
                    imageHolder.displayImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    Glide.with(context).load(new File(image.getFilePath())).into(imageHolder.displayImage);
                }
                // Doc and image tiles both hide the play icon, because a recycled holder may still
                // show it from an earlier video tile.
                imageHolder.videoIcon.setVisibility(View.GONE);
            }

            if (ChatImagePreviewActivity.mediaItems.contains(image)) {

            }

            // The overlay is set from the model on every bind, because a recycled holder keeps
            // whatever visibility it had before.
            if (image.isChecked()) {
                imageHolder.selectedOverlay.setVisibility(View.VISIBLE);
                Log.i("HolderPosition", "showImagesActivity =" + holder.getLayoutPosition());
                Log.i("HolderPosition", "showImagesActivitypath =" + image.getFilePath());
            } else {
                imageHolder.selectedOverlay.setVisibility(View.GONE);
            }

            // The listener captures this bind's image and holder; binding the holder again
            // replaces it.
            imageHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("DATA_CHECK", "fileType_video=========>" + fileType);
                    // Taps on doc tiles do nothing.
                    if (!fileType.equals("doc")) {

                        Log.d("DATA_CHECK", "imagesPathsList=========>" + imagePaths);

                        Log.d("DATA_CHECK", "FilePath=========>" + image.getFilePath());

                        if (image.isChecked()) {

                            if (fileType.equals("doc")) {
                                ChatImagePreviewActivity.mediaItems.remove(new ChatPreviewModel(image.getFilePath(), ""));
                            } else {
                                ChatImagePreviewActivity.mediaItems.remove(new ChatPreviewModel("file://" + image.getFilePath(), ""));
                            }
                            imageHolder.selectedOverlay.setVisibility(View.GONE);
                            image.setChecked(false);
                            // The listener is called only when an item is unchecked; checking an
                            // item does not notify it.
                            listener.onSelectionCleared();

                        } else {
                            Log.i("HolderPosition", "imagepositionadd =" + holder.getLayoutPosition());
                            Log.i("HolderPosition", "varFilePath add=" + image.getFilePath());
                            if (fileType.equals("doc")) {
                                ChatImagePreviewActivity.mediaItems.add(new ChatPreviewModel(image.getFilePath(), ""));
                            } else {
                                ChatImagePreviewActivity.mediaItems.add(new ChatPreviewModel("file://" + image.getFilePath(), ""));
                            }
                            imageHolder.selectedOverlay.setVisibility(View.VISIBLE);
                            image.setChecked(true);
                        }

                        holder.getAdapterPosition();
                    }
                }
            });

        }
    }

    private String getMimeType(Uri uri) {
        String mimeType = null;
        try {
            if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                ContentResolver cr = context.getContentResolver();
                mimeType = cr.getType(uri);
            } else {
                String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        fileExtension.toLowerCase());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mimeType == null) {
            mimeType = "application/octet-stream";
        }

        return mimeType;
    }

    private boolean isMediaUri(Uri uri) {
        String mimeType = getMimeType(uri);
        return mimeType.startsWith("image/") || mimeType.startsWith("video/");
    }


    /**
     * Holds the preview layout's thumbnail, play icon, selection overlay and clickable root,
     * looked up once per created view.
     */
    private class PreviewHolder extends RecyclerView.ViewHolder {
        ImageView displayImage;
        ImageView videoIcon;
        RelativeLayout selectedOverlay;
        RelativeLayout parentLayout;

        public PreviewHolder(View itemView) {
            super(itemView);
            displayImage = itemView.findViewById(R.id.display_img);
            videoIcon = itemView.findViewById(R.id.display_video_img);
            selectedOverlay = itemView.findViewById(R.id.selected_img);
            parentLayout = itemView.findViewById(R.id.image_parent_layout);
        }
    }
}
