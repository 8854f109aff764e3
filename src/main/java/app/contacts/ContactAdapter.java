/*
 * Shows contacts and groups as rows the user can pick for sharing. Selection lives in
 * ContactShareActivity's static selectedContacts list, so it outlives the adapter and is shared
 * with that activity. Each row's check mark reflects membership in that list, and a tap toggles
 * the membership.
 */
package app.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;
import com.app.kothon.activity.ContactShareActivity;

import java.util.ArrayList;

import app.media.RecordModel;

/**
 * Contacts and groups to share with (title = name, description = number or group details); a tap
 * adds the entry to ContactShareActivity.selectedContacts or takes it out.
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactHolder> {

    private Context context;
    private ArrayList<RecordModel> contacts;

    public ContactAdapter(Context context, ArrayList<RecordModel> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; there is only one view type.
        return new ContactHolder(LayoutInflater.from(context).inflate(R.layout.app_contact_row_layout1, parent, false));
    }

    @Override
    public void onBindViewHolder(ContactHolder holder, int position) {
        final RecordModel contact = contacts.get(position);
        holder.name.setText(contact.getTitle());
        holder.details.setText(contact.getDescription());
        // The row layout's header is always hidden in this list.
        holder.header.setVisibility(View.GONE);
        // Pinned entries get the group avatar and all others the contact avatar.
        holder.avatar.setImageResource(contact.isPinned() ? R.drawable.ic_group_avatar : R.drawable.ic_contact_avatar);
        // Set on every bind because recycled holders keep the check state of their previous row.
        holder.check.setVisibility(ContactShareActivity.selectedContacts.contains(contact) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // The remove result decides the toggle: when it returns false the entry was not
            // selected, so it is added; when it returns true it has just been deselected.
            if (!ContactShareActivity.selectedContacts.remove(contact)) {
                ContactShareActivity.selectedContacts.add(contact);
            }
            // Only this row's check mark is refreshed; the adapter is not notified.
            holder.check.setVisibility(ContactShareActivity.selectedContacts.contains(contact) ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    static class ContactHolder extends RecyclerView.ViewHolder {
        TextView name, details, header;
        ImageView avatar, check;

        /**
         * Looks up each view once so later binds need no findViewById calls.
         */
        ContactHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.text1);
            details = itemView.findViewById(R.id.text2);
            header = itemView.findViewById(R.id.header);
            avatar = itemView.findViewById(R.id.imageview);
            check = itemView.findViewById(R.id.checkBox);
        }
    }
}
