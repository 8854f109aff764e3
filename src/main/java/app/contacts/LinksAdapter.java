/*
 * Lists message texts from a cursor, one row per cursor row, showing each row's "message" column
 * with its links made tappable. The cursor is read by position on each bind and must be non-null,
 * since getItemCount calls getCount on it directly.
 */
package app.contacts;

import android.content.Context;
import android.database.Cursor;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.media.ImageModel;

public class LinksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<ImageModel> items = new ArrayList<>();
    int linkCount=0;
    private Cursor cursor;

    public LinksAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;

    }

    private static boolean containsLink(String input)
    {
        return input.contains("http://")
                ||input.contains("https://")
                ||input.contains("www.")
                ||input.contains("Google");
    }


    @Override
    public int getItemCount() {
        Log.e("ContentValues", "getItemCount: " + cursor.getCount());
        return cursor.getCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof LinkViewHolder) {
            LinkViewHolder holder = (LinkViewHolder) viewHolder;
            // Required first, because every bind reads from the one shared cursor.
            cursor.moveToPosition(position);
            final String filePath = cursor.getString(cursor.getColumnIndexOrThrow("message"));
            holder.linkView.setText(filePath);
            // Linkify.ALL marks web addresses, email addresses, phone numbers and map addresses in
            // the text already set on the view.
            Linkify.addLinks(holder.linkView, Linkify.ALL);
            String urlString = String.valueOf(filePath);
            if(!urlString.startsWith("http://")){
                urlString.startsWith("https://");
            }
            String[] linkString =  filePath.split(" ");
            List<String> lists =Arrays.asList(linkString);
            List<String> matchList = lists.stream().filter(s -> containsLink(s)).collect(Collectors.toList());
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });


        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_links, parent, false);
        return new LinkViewHolder(v);
    }

    private class LinkViewHolder extends RecyclerView.ViewHolder {
        TextView linkView;
        RelativeLayout parentLayout;

        public LinkViewHolder(View itemView) {
            super(itemView);
            linkView = itemView.findViewById(R.id.reciever_document_tv);
            parentLayout = itemView.findViewById(R.id.image_parent_layout);
        }
    }
}
