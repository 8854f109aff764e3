/*
 * Lists groups from a cursor. Each row shows the group name and its members' names joined by " ,
 * ", fetched on every bind with a per-group query. A row stores its position as the tag of its
 * details layout. A tap re-queries the groups by groupKey, moves that cursor to the stored
 * position and opens GroupChatAdvancedActivity for the group id and name found there.
 */
package app.contacts;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;
import com.app.kothon.activity.GroupChatAdvancedActivity;

import app.chat.transfer.DataQueries;
import app.callbacks.ChatCallbacks;

public class GroupNameSearchAdapter extends RecyclerView.Adapter<GroupNameSearchAdapter.GroupNameViewHolder>{

    private LayoutInflater inflater;
    private final String groupKey;
    private Context context;
    Cursor cursor;
    ChatCallbacks callback;
    String query = "";
    View emptyView;
    public GroupNameSearchAdapter(Context context, Cursor cursor, String groupKey) {
        this.context = context;
        this.groupKey = groupKey;
        this.inflater = LayoutInflater.from(context);
        this.cursor = cursor;
        this.callback = callback;
        this.emptyView = emptyView;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public GroupNameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.app_contact_row_layout2,parent,false);
        return (new GroupNameViewHolder(view));
    }

    @Override
    public void onBindViewHolder(GroupNameViewHolder holder, int position) {
        // The field cursor must be positioned before group_id and group_name are read below.
        cursor.moveToPosition(position);

        // This local cursor shadows the field. The field, the group list, is reached as
        // this.cursor from here on.
        Cursor cursor = DataQueries.queryByFlag("cgroup_id", this.cursor.getString(this.cursor.getColumnIndexOrThrow("group_id")), true);
        String names ="";
        // Example: members "A" and "B" give "A , B". The own-number check replaces a name with
        // "You" only while names is still empty, so it applies just to the first non-empty entry.
        while(cursor.moveToNext()){

            if(names.length() == 0)
                names = cursor.getString(cursor.getColumnIndexOrThrow("groupcontactname")).equals(DataQueries.getPhoneNumber()) ? "You" :cursor.getString(cursor.getColumnIndexOrThrow("groupcontactname"));
            else
                names += " , " + cursor.getString(cursor.getColumnIndexOrThrow("groupcontactname"));
        }
        cursor.close();
        holder.contactsView.setText(names);
        holder.nameView.setText(this.cursor.getString(this.cursor.getColumnIndexOrThrow("group_name")));

        // Equal to position, since the cursor was just moved there. The click handler reads it
        // back from the tag.
        holder.detailsLayout.setTag(this.cursor.getPosition());
        holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped position indexes this fresh query, so its row order must match the
                // adapter's cursor or the wrong group opens.
                Cursor cursor = DataQueries.queryById(groupKey);
                int position =(Integer)((RelativeLayout)v).getTag();
                cursor.moveToPosition(position);
                String parent = cursor.getString(cursor.getColumnIndexOrThrow("group_id"));
                Log.e("GroupNameSearchAdapter", "onClick: parentLayout " + parent + "KEY_GROUP_NAME==" +  GroupNameSearchAdapter.this.cursor.getString(GroupNameSearchAdapter.this.cursor.getColumnIndexOrThrow("group_name")));

                Intent intent = new Intent(context, GroupChatAdvancedActivity.class);
                // Lets the start succeed when the context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("Sender", cursor.getString(cursor.getColumnIndexOrThrow("group_id")));
                intent.putExtra("IS_GROUP", true);
                intent.putExtra("grpname", cursor.getString(cursor.getColumnIndexOrThrow("group_name")));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Requires a non-null cursor.
        return cursor.getCount();
    }


    public class GroupNameViewHolder extends RecyclerView.ViewHolder {

        TextView nameView,contactsView;
        RelativeLayout detailsLayout;
        CheckBox checkBox;
        public GroupNameViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkBox);
            nameView = itemView.findViewById(R.id.text1);
            contactsView = itemView.findViewById(R.id.text2);
            detailsLayout = itemView.findViewById(R.id.details_layout);
        }
    }
}
