/*
 * Shows a list of profiles, each row with a name, the part of the email before "@", an avatar and
 * an add/close icon, and flips a per-row blocked flag when the row is tapped. The flag lives both
 * on the ProfileModel and in PreferenceStore under the profile's email, and binding reads the
 * stored value so a flag set earlier returns on rebind. Each tap moves a running count that is
 * reported, with the email, to the SelectionListener.
 */
package app.contacts;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;

import java.util.ArrayList;

import app.chat.transfer.DataQueries;
import listener.SelectionListener;
import app.media.ProfileModel;
import app.dialer.PreferenceStore;

public class AppContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    SelectionListener listener;
    ArrayList<ProfileModel> contacts = new ArrayList<>();
    /**
     * Running number of rows toggled on; it starts from the constructor's value and moves by one
     * per tap rather than being recomputed from the list.
     */
    private int selectedCount = 0;  // Initialize to 0

    private PreferenceStore store;

    /**
     * The Integer count is unboxed for the comparison, so a null argument throws; zero or negative
     * counts leave selectedCount at 0.
     */
    public AppContactsAdapter(Context context, SelectionListener listener, ArrayList<ProfileModel> contacts, Integer selectedCount) {
        this.context = context;
        this.listener = listener;
        this.contacts = contacts;

        // Update the selectedCount based on the passed parameter
        if (selectedCount > 0) {
            this.selectedCount = selectedCount;
        }

        // Holds the blocked flag per email, so the flag outlives any one bind of a row.
        store = new PreferenceStore(context);
    }




    // Replaces the list and refreshes the view
    public void updateContacts(ArrayList<ProfileModel> contacts) {
        // The list is swapped by reference, and selectedCount is left as it was.
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AppContactViewHolder) {
            AppContactViewHolder appContactViewHolder = (AppContactViewHolder) holder;
            ProfileModel flippedContact = contacts.get(position);



            // A stored true forces the model's flag on; a stored false leaves the flag the model
            // already holds, and the icon set below follows the model.
            if (store.getBoolean(flippedContact.getEmail())) {
                appContactViewHolder.selectionCheck.setImageResource(R.drawable.ic_close);
                contacts.get(position).setBlocked(true);
                flippedContact.setBlocked(true);
            }


            appContactViewHolder.selectionCheck.setVisibility(View.VISIBLE);
            appContactViewHolder.contactName.setText(flippedContact.getLastName());
            String output;
            String email=flippedContact.getEmail();
            if (email.contains("@")) {
                output = email.split("@")[0];
            } else {
                output = flippedContact.getEmail();
            }

            appContactViewHolder.contactNumber.setText(output);
            appContactViewHolder.selectionCheck.setImageResource(flippedContact.isBlocked() ? R.drawable.ic_close : R.drawable.ic_add);

            // Set click listener for the row layout
            appContactViewHolder.parentLayout.setOnClickListener(view -> {
                toggleSelection(position, flippedContact, appContactViewHolder, view);
            });

            String phone = flippedContact.getEmail();


            // The email is passed as the lookup value; only the first result row is read, and its
            // "allsProfilePicId" names the image handed to DataQueries.loadBitmap, with the
            // default avatar used when there is no row or no bitmap.
            Cursor cursor = DataQueries.queryPairSorted("allsmobilenumber", phone);
            Log.d("DATA_CHECK", "cursorCount========>" + cursor.getCount());
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                String picId = cursor.getString(cursor.getColumnIndexOrThrow("allsProfilePicId"));
                Log.d("DATA_CHECK", "picId========>" + picId);
                Bitmap mBitmap = DataQueries.loadBitmap(picId);

                if (mBitmap != null) {
                    appContactViewHolder.contactImage.setImageBitmap(mBitmap);
                } else {
                    appContactViewHolder.contactImage.setImageResource(R.drawable.ic_contact_avatar);
                }
            } else {
                appContactViewHolder.contactImage.setImageResource(R.drawable.ic_contact_avatar);
            }


            cursor.close();

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_app_contacts, parent, false);
        AppContactViewHolder appContactViewHolder = new AppContactViewHolder(view);
        return appContactViewHolder;
    }

    private class AppContactViewHolder extends RecyclerView.ViewHolder {
        ImageView contactImage;
        TextView contactName, contactNumber;
        ConstraintLayout parentLayout;
        ImageView selectionCheck;

        public AppContactViewHolder(@NonNull View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.contacts_item_parent_layout);
            contactImage = itemView.findViewById(R.id.app_contact_iv);
            contactName = itemView.findViewById(R.id.app_contact_name_tv);
            contactNumber = itemView.findViewById(R.id.app_contact_number_tv);
            selectionCheck = itemView.findViewById(R.id.selectedCheckBox);
        }
    }

    /**
     * Flips the blocked flag at this position, saves the new value under the email, swaps the icon
     * and moves the count by one. Example: with a count of 2, tapping an unblocked row sets the
     * flag and store entry to true, shows ic_close and reports "3"; tapping it again sets both
     * back to false and reports "2".
     */
    private void toggleSelection(int position, ProfileModel data, AppContactViewHolder holder, View view) {
        if (contacts.get(position).isBlocked()) {
            selectedCount--;
            contacts.get(position).setBlocked(false);
            store.putBoolean(data.getEmail(), false);
            data.setBlocked(false);

            holder.selectionCheck.setImageResource(R.drawable.ic_add);
        } else {
            selectedCount++;
            data.setBlocked(true);
            store.putBoolean(data.getEmail(), true);
            holder.selectionCheck.setImageResource(R.drawable.ic_close);
            contacts.get(position).setBlocked(true);
        }

        // The count goes out as a String, along with the email that was toggled.
        listener.onSelectionChanged(String.valueOf(selectedCount), data.getEmail());
    }


}
