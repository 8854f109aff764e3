/*
 * Shows the rows of a database cursor as document entries in a RecyclerView, where list position n
 * is cursor row n. onCreateViewHolder inflates every row as a DocumentViewHolder, and
 * onBindViewHolder moves the cursor to the bound position, then fills in the name, size, date and
 * a type icon picked from the file name. Tapping a row reads that cursor row again and, once its
 * transfer_percentage reaches 100, opens the upload path (or the download path when there is none)
 * with an ACTION_VIEW intent. Binding, clicks and getItemCount all use the one cursor, so it must
 * stay open while the list is shown.
 */
package app.contacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;

import listeners.ChatActionListener;
import app.chat.transfer.ChatManager;
import app.media.ImageModel;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class DocumentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<ImageModel> items = new ArrayList<>();
    private Cursor cursor;
    int lastPosition = 0;
    Context context;
    ChatActionListener callback;
    /**
     * Every bind overwrites these with the values of the row just bound, so they only hold the
     * last bound row; the click handler reads the cursor again instead of using them.
     */
    String filePath,chatId,fileName,contentType;

    ChatManager progress = new ChatManager();

    /**
     * The cursor is kept as given and is neither closed nor swapped here; every later read depends
     * on it staying open.
     */
    public DocumentsAdapter(Context context, Cursor cursor, ChatActionListener callback) {
        this.context = context;
        this.cursor = cursor;
        this.callback = callback;
    }

    /**
     * Turns epoch milliseconds into a day/month/year string in the default time zone, since
     * DateFormat.format accepts a Number; if formatting throws, it prints the error and returns an
     * empty string.
     */
    private String formatDate(long milliseconds) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            return simpleDateFormat.format(milliseconds);
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Divides by powers of 1024 and keeps two decimals, so 1536 bytes gives 1.50 KB and 5242880
     * gives 5.00 MB; sizes of 1024 GB or more, or any exception, give an empty string.
     */
    public String formatSize(long size) {
        try {
            String hrSize = null;
            DecimalFormat dec = new DecimalFormat("0.00");
            float fileSize = size;
            // Below 1 MB the size is shown in KB, so 512 bytes becomes 0.50 KB instead of a byte
            // count.
            if (fileSize < 1024f * 1024)
                hrSize = dec.format(fileSize / 1024f).concat(" KB");
            else if (fileSize < 1024f * 1024 * 1024)
                hrSize = dec.format(fileSize / (1024f * 1024)).concat(" MB");
            else if (fileSize < 1024f * 1024 * 1024 * 1024)
                hrSize = dec.format(fileSize / (1024f * 1024 * 1024)).concat(" GB");
            else
                hrSize = "";
            return hrSize;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DocumentViewHolder) {
            final DocumentViewHolder documentHolder = (DocumentViewHolder) holder;

            // Moves the shared cursor to this row so the reads below take their values from it.
            cursor.moveToPosition(position);
            @SuppressLint("Range") final String filetype = formatDate(cursor.getLong(cursor.getColumnIndexOrThrow("time")));
            // Steps back to the previous row's time and then moves forward again, so the reads
            // after this block still see the current row.
            if (cursor.getPosition() > 0) {
                if (cursor.moveToPrevious()) {
                    @SuppressLint("Range") String olderTime = formatDate(cursor.getLong(cursor.getColumnIndexOrThrow("time")));
                    cursor.moveToNext();

                }
            }

            documentHolder.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            documentHolder.dateView.setText(filetype);

            // The shared fields are overwritten here with this row's values.
            fileName= cursor.getString(cursor.getColumnIndexOrThrow("chatfilename"));
            contentType = cursor.getString(cursor.getColumnIndexOrThrow("content_type"));
            String destination_number= cursor.getString(cursor.getColumnIndexOrThrow("destination_number"));
            chatId= cursor.getString(cursor.getColumnIndex("chat_id"));
            // The size is read as an int and passed to formatSize, which widens it to long.
            int fileSize = cursor.getInt(cursor.getColumnIndexOrThrow("file_size"));
            documentHolder.fileSizeView.setText(formatSize(fileSize));


            @SuppressLint("Range") String upload_file_path = cursor.getString(cursor.getColumnIndexOrThrow("upload_file_path"));

            // Fall back to the download path when there is no upload path
            if(upload_file_path == null || upload_file_path.length() == 0)
            {
                @SuppressLint("Range") String download_file_path = cursor.getString(cursor.getColumnIndexOrThrow("download_file_path"));
                upload_file_path = download_file_path;

            }
            documentHolder.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Names longer than eight characters are cut to their first seven, so report-final.pdf
            // shows as report-, while an eight-character name is shown whole.
            if(fileName.length() > 8)
            {
                documentHolder.nameView.setText(fileName.substring(0,7));
            }
            else
            {
                documentHolder.nameView.setText(fileName);
            }

            ///*************** For pdf ****************///
            if (fileName.contains(".pdf")){
                documentHolder.iconView.setImageResource(R.drawable.ic_pdf);
                documentHolder.formatView.setText("pdf");
            }

            ///*************** For apk ****************///
            else if (fileName.contains(".apk")){
                documentHolder.iconView.setImageResource(R.drawable.ic_apk);
                documentHolder.formatView.setText("APK");
            }

            ///*************** For png ****************///
            else if (fileName.contains(".png")){
                documentHolder.iconView.setImageResource(R.drawable.ic_png);
                documentHolder.formatView.setText("PNG");
            }

            ///*************** For csv ****************///
            else if (fileName.contains(".csv")){
                documentHolder.iconView.setImageResource(R.drawable.ic_csv);
                documentHolder.formatView.setText("CSV");
            }

            ///*************** For excel ****************///
            else if (fileName.contains(".xlsx")){
                documentHolder.iconView.setImageResource(R.drawable.ic_xl);
                documentHolder.formatView.setText("XL");
            }

            ///*************** For doc ****************///
            else if (fileName.contains(".doc")){
                documentHolder.iconView.setImageResource(R.drawable.ic_doc);
                documentHolder.formatView.setText("DOC");
            }

            ///*************** For docs ****************///
            else if (fileName.contains(".docx")){
                documentHolder.iconView.setImageResource(R.drawable.ic_doc);
                documentHolder.formatView.setText("DOCX");
            }

            ///*************** For ppt ****************///
            else if (fileName.contains(".ppt")){
                documentHolder.iconView.setImageResource(R.drawable.ic_ppt);
                documentHolder.formatView.setText("PPT");
            }

            ///*************** For ppts ****************///
            else if (fileName.contains(".pptx")){
                documentHolder.iconView.setImageResource(R.drawable.ic_ppt);
                documentHolder.formatView.setText("PPTX");
            }

            ///*************** For word ****************///
            else if (fileName.contains(".word")){
                documentHolder.iconView.setImageResource(R.drawable.ic_word);
                documentHolder.formatView.setText("WORD");
            }

            ///*************** For zip ****************///
            else if (fileName.contains(".zip")){
                documentHolder.iconView.setImageResource(R.drawable.ic_zip);
                documentHolder.formatView.setText("ZIP");
            }

            ///*************** For rar ****************///
            else if (fileName.contains(".rar")){
                documentHolder.iconView.setImageResource(R.drawable.ic_rar);
                documentHolder.formatView.setText("RAR");
            }

            else {
                // Any name that matches none of the listed extensions gets the generic icon and
                // label.
                documentHolder.iconView.setImageResource(R.drawable.ic_default);
                documentHolder.formatView.setText("Document");
            }

            filePath = upload_file_path;

            // A new listener is attached on every bind and keeps this bind's position, so a
            // recycled view opens the row it currently shows.
            documentHolder.openButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint({"Range"})
                @Override
                public void onClick(View v) {
                    try{
                        // Moves the cursor back to the tapped row, because later binds may have
                        // left it on another row.
                        cursor.moveToPosition(position);

                        if (cursor != null) {

                            String mimeTypeofFile = cursor.getString(cursor.getColumnIndexOrThrow("content_type"));
                            String filePath = cursor.getString(cursor.getColumnIndexOrThrow("upload_file_path"));
                            int percentage = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));

                            if (TextUtils.isEmpty(filePath)) {
                                filePath = cursor.getString(cursor.getColumnIndexOrThrow("download_file_path"));
                            }
                            // Only a value of 100 or more counts as complete, so a row at 99 shows
                            // the download prompt and does not open.
                            final boolean fileTransferred = percentage >= 100;
                            if (!fileTransferred) {
                                Toast.makeText(context, "Please download the file", Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                // An empty path shows the not-found toast; if the path is set but
                                // the file does not exist, nothing is opened and no message is
                                // shown.
                                if (!filePath.equals("")) {


                                    File file = new File(filePath);
                                    if(file.exists()) {
                                        Uri myUri;
                                        // From API 24 on, a content URI from FileProvider is used,
                                        // with the package name plus .provider as the authority,
                                        // which must match a provider declared in the manifest;
                                        // older versions get a plain file URI.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            String applicationId = context.getApplicationContext().getPackageName() + ".provider";
                                            myUri = FileProvider.getUriForFile(context.getApplicationContext(), applicationId, new File(filePath));
                                        }else {
                                            myUri = Uri.fromFile(new File(filePath));
                                        }

                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setDataAndType(myUri, mimeTypeofFile);
                                        // The read grant lets the viewing app open the content
                                        // URI, and NEW_TASK allows startActivity from a context
                                        // that is not an Activity.
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                        context.startActivity(intent);
                                    }
                                } else {
                                    Toast.makeText(context, "Unable to find File", Toast.LENGTH_SHORT)
                                            .show();
                                }

                            }
                        }

                    }
                    catch(Exception ex){
                        ex.printStackTrace();
                    }

                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // The row count is the cursor's count, and it is logged at error level on every call.
        Log.e("ContentValues", "getItemCount: "+cursor.getCount() );
        return cursor.getCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one layout and one holder type, so the instanceof check in
        // onBindViewHolder always passes.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_docs, parent, false);
        return new DocumentViewHolder(view);
    }


    /**
     * Because this list is static, all adapter instances share it for the life of the process.
     */
    public static ArrayList<String> recentFiles = new ArrayList<>();


    /**
     * Keeps the views of one adapter_docs row, with the RelativeLayout as the tap target for
     * opening the file.
     */
    private class DocumentViewHolder extends RecyclerView.ViewHolder {


        TextView nameView,fileSizeView,formatView,dateView;
        ImageView iconView;
        RelativeLayout openButton;

        public DocumentViewHolder(View itemView) {
            super(itemView);
            fileSizeView = itemView.findViewById(R.id.send_image_file_size);
            nameView = itemView.findViewById(R.id.reciever_document_tv);
            formatView = itemView.findViewById(R.id.sent_image_file_formate);
            dateView = itemView.findViewById(R.id.send_image_date);
            iconView = itemView.findViewById(R.id.reciever_document_img);
            openButton = itemView.findViewById(R.id.image_parent_layout);
        }



    }

}
