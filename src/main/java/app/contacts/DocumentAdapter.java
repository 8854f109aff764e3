/*
 * Shows documents as rows with name, extension label, size, modified date and a type icon, and
 * tapping a row returns that document's path to the hosting activity and closes it. Each
 * StatusModel's getState text is used as the file name and its getReason text as the file path.
 * setDocuments swaps in a new list and redraws every row.
 */
package app.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;

import app.media.StatusModel;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DocumentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<StatusModel> documents = new ArrayList<>();
    private Context context;

    public DocumentAdapter(ArrayList<StatusModel> documents, Context context) {
        this.documents = documents;
        this.context = context;
    }

    /**
     * Keeps the given list itself, and notifyDataSetChanged makes all visible rows rebind from it.
     */
    public void setDocuments(ArrayList<StatusModel> documents) {
        this.documents = documents;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_documents, parent, false);
        return new DocumentHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DocumentHolder) {
            DocumentHolder documentHolder = (DocumentHolder) holder;
            StatusModel document = documents.get(position);

            documentHolder.fileNameText.setText(document.getState());


            // The extension is taken from the last dot onward, dot included: "report.final.PDF"
            // gives ".PDF", labelled "PDF", and the case-insensitive checks below match it to
            // ".pdf". A name with no dot gets an empty type, a blank label and the default icon.
            String fileType = document.getState().contains(".") ? document.getState().substring(document.getState().lastIndexOf(".")) : "";

            if (fileType != null && fileType.length() > 0) {
                documentHolder.typeText.setText(fileType.replace(".", "").toUpperCase());
            } else {
                fileType = "";
                documentHolder.typeText.setText("");
            }

            // The row's file is read from getReason, not from the displayed name.
            File thefile = new File(document.getReason());
            // Integer division truncates: 2,621,440 bytes gives 2560 KB, which is above 999 and so
            // shows as 2560/1024 = 2 MB. File.length is 0 for a missing file, which shows "0 KB".
            long size = Long.parseLong(String.valueOf(thefile.length() / 1024));
            long sizeInKb = 0;
            sizeInKb = (size / 1024);
            if (size > 999) {
                documentHolder.sizeText.setText(sizeInKb + " MB");
            } else {
                documentHolder.sizeText.setText(size + " KB");
            }


            // File.lastModified is 0 for a missing file, so such a row shows the epoch date,
            // formatted as day-month-year in the device time zone.
            Date lastModDate = new Date(thefile.lastModified());
            DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
            String date = formatter.format(lastModDate);
            documentHolder.dateText.setText(date);


            if (fileType.equalsIgnoreCase(".pdf")) {
                documentHolder.typeImage.setImageResource(R.drawable.ic_pdf);
            } else if (fileType.equalsIgnoreCase(".apk")) {
                documentHolder.typeImage.setImageResource(R.drawable.ic_apk);
            } else if (fileType.equalsIgnoreCase(".png")) {
                documentHolder.typeImage.setImageResource(R.drawable.ic_png);
            } else if (fileType.equalsIgnoreCase(".csv")) {
                documentHolder.typeImage.setImageResource(R.drawable.ic_csv);
            } else if (fileType.equalsIgnoreCase(".xlsx")) {
                documentHolder.typeImage.setImageResource(R.drawable.ic_xl);
            } else if (fileType.equalsIgnoreCase(".doc")) {
                documentHolder.typeImage.setImageResource(R.drawable.ic_doc);
            } else if (fileType.equalsIgnoreCase(".docx")) {
                documentHolder.typeImage.setImageResource(R.drawable.ic_doc);
            } else if (fileType.equalsIgnoreCase(".ppt")) {
                documentHolder.typeImage.setImageResource(R.drawable.ic_ppt);
            } else if (fileType.equalsIgnoreCase(".pptx")) {
                documentHolder.typeImage.setImageResource(R.drawable.ic_ppt);
            } else if (fileType.equalsIgnoreCase(".word")) {
                documentHolder.typeImage.setImageResource(R.drawable.ic_word);
            } else if (fileType.equalsIgnoreCase(".rar")) {
                documentHolder.typeImage.setImageResource(R.drawable.ic_rar);
            } else if (fileType.equalsIgnoreCase(".zip")) {
                documentHolder.typeImage.setImageResource(R.drawable.ic_zip);
            } else if (fileType.equalsIgnoreCase(".bin")) {
                documentHolder.typeImage.setImageResource(R.drawable.ic_default);
            } else if (fileType.equalsIgnoreCase(".mhtml")) {
                documentHolder.typeImage.setImageResource(R.drawable.ic_default);
            } else {
                documentHolder.typeImage.setImageResource(R.drawable.ic_default);
            }


            // The context must be an Activity: the path is returned under "DocumentsURL" with
            // RESULT_OK before the activity finishes.
            documentHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("DocumentsURL", document.getReason());
                    ((Activity) context).setResult(Activity.RESULT_OK, returnIntent);
                    ((Activity) context).finish();
                }
            });

        }
    }

    /**
     * Caches the row's text fields, type icon and clickable root from the document layout.
     */
    private class DocumentHolder extends RecyclerView.ViewHolder {
        TextView fileNameText, sizeText, dateText, typeText;
        ImageView typeImage;
        LinearLayout parentLayout;

        public DocumentHolder(View itemView) {
            super(itemView);
            fileNameText = itemView.findViewById(R.id.doc_file_name_tv);
            typeImage = itemView.findViewById(R.id.doc_type_img);
            typeText = itemView.findViewById(R.id.doc_type_tv);
            sizeText = itemView.findViewById(R.id.doc_file_size_tv);
            dateText = itemView.findViewById(R.id.doc_file_datee_tv);
            parentLayout = itemView.findViewById(R.id.documents_parent_layout);
        }
    }
}
