/*
 * Lists one row per cursor record and, on tap, opens the chat screen for that record's destination
 * number and chat id. Values are read from the cursor at bind time into final locals, so the click
 * listener uses this row's values even after the shared cursor has moved on. Item count is the
 * cursor count, so the cursor has to stay open while the list is shown.
 */
package app.contacts;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;
import com.app.kothon.activity.ChatAdvancedActivity;

import app.chat.transfer.DataQueries;
import app.media.ImageModel;

import java.util.ArrayList;

public class LinksAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<ImageModel> items = new ArrayList<>();
    Context context;
    private Cursor cursor;
    int lastPosition=0;

    public LinksAdapter2(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_links, parent, false);
        return new LinksViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof LinksViewHolder) {
            LinksViewHolder imageHolder = (LinksViewHolder) holder;
            cursor.moveToPosition(position);
            final String destinationNumber = cursor.getString(cursor.getColumnIndexOrThrow("destination_number"));
            // getColumnIndex is used here rather than getColumnIndexOrThrow, so a missing chat_id
            // column does not raise IllegalArgumentException at this call.
            final String chat_id = cursor.getString(cursor.getColumnIndex("chat_id"));
            DataQueries.getPhoneNumber();

            imageHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent sendIntent = new Intent(context, ChatAdvancedActivity.class);
                    sendIntent.putExtra("contactNumber", destinationNumber);
                    sendIntent.putExtra("videoCallRunning", false);
                    // FLAG_ACTIVITY_NEW_TASK allows starting from a context that may not be an
                    // Activity; CLEAR_TOP brings an existing instance of the chat screen forward
                    // and finishes the screens above it.
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendIntent.putExtra("chatId", chat_id);
                    // This is the position captured when the row was bound, not read again at
                    // click time.
                    sendIntent.putExtra("itemPosition", position);
                    context.startActivity(sendIntent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        Log.e("ContentValues", "getItemCount: " + cursor.getCount());
        return cursor.getCount();
    }

    private class LinksViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout parentLayout;
        TextView documentText;

        public LinksViewHolder(View itemView) {
            super(itemView);
            documentText = itemView.findViewById(R.id.reciever_document_tv);
            parentLayout = itemView.findViewById(R.id.image_parent_layout);
        }
    }
}
