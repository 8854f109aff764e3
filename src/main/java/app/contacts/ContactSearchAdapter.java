/*
 * Lists group contacts from a cursor. Each row shows a display name, a cached name prefixed with
 * "~", and a profile photo loaded through Glide. The name falls back to the number when empty and
 * becomes "You" for the device's own number. swapCursor installs a new cursor, closes the old one
 * and switches on filtering with the given text. From then on, binds highlight the first match of
 * that text in red. A row tap sends the adapter position, the filtering flag and the filter text
 * to the hosting GroupChatAdvancedActivity, when the context is one.
 */
package app.contacts;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.app.kothon.R;
import com.app.kothon.activity.GroupChatAdvancedActivity;

import java.io.File;
import java.util.Locale;

import app.chat.transfer.DataQueries;
import imageloading.GlideOptions;
import imagecache.SignatureKey;
import app.dialer.AppLogger;

import org.slf4j.Logger;

public class ContactSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    String logTag = ContactSearchAdapter.class.getSimpleName();
    Cursor cursor;
    Context context;
    /**
     * Starts false. The first swapCursor that changes the cursor sets it true, and nothing in this
     * class sets it back.
     */
    boolean filtering = false;
    String filterText = "";

    public ContactSearchAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
        filtering = false;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view type 0 is ever reported. Both branches inflate the same layout; the view
        // inflated first is used only by the default branch.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_row_layout3, parent, false);
        switch (viewType) {
            case 0:
                View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_row_layout3, parent, false);
                return (new ContactViewHolder(rowView));
            default:
                return (new ContactViewHolder(view));
        }
    }

    /**
     * Passing the cursor already held returns at once, leaving filtering and filterText as they
     * were. A null cursor skips the change notification but still closes the old cursor and turns
     * filtering on.
     */
    public void swapCursor (Cursor cursor, String filterText) {
        try {
            if (this.cursor == cursor) {
                return;//there is no change to populate
            }
            Cursor oldCursor = this.cursor;
            this.cursor = cursor;
            try{
                if (cursor != null) {
                    this.notifyDataSetChanged();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // The old cursor is closed only after the new one is installed, so no bind reads a
            // closed cursor during the swap.
            if (oldCursor != null) {
                oldCursor.close();
            }
            filtering = true;
            this.filterText = filterText;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * clicktype and action are only logged. Only the position and the filter state are passed to
     * the activity, which resolves the contact itself.
     */
    public void notifyItemClick(int clicktype, int cursorposition, int action){
        try {

            Log.i(logTag, "clicktype:" + clicktype);
            Log.i(logTag, "cursorposition:" + cursorposition);
            Log.i(logTag, "action:" + action);

            //after this retrieve the info and populate selected contacts
            if (this.context instanceof GroupChatAdvancedActivity) {
                ((GroupChatAdvancedActivity) context).fillSelectedContact(cursorposition, filtering, filterText);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Example: name "Anna Bell" with filter "bell" gives pos1 5 and pos2 9, so "Bell" turns red.
     * An empty filter matches at 0 with a zero-length span, so nothing is coloured. The contains
     * test uses the default locale while indexOf uses Locale.US. If the two disagree, pos1 is -1
     * and the plain text set first stays.
     */
    private void highlightMatch(TextView textView, String name) {
        try {
            textView.setText(name);
            if (name.toLowerCase().contains(filterText.toLowerCase())) {
                int pos1 = name.toLowerCase(Locale.US).indexOf(filterText.toLowerCase(Locale.US));
                int pos2 = pos1 + filterText.length();
                if (pos1 == -1) {
                    return;
                }
                Spannable spanRange = Spannable.Factory.getInstance().newSpannable(name);
                spanRange.setSpan(new ForegroundColorSpan(Color.RED), pos1, pos2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spanRange, TextView.BufferType.SPANNABLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        try {
            // The holder is stored as the row's tag so code holding only the view can reach it.
            holder.itemView.setTag(holder);
            // The shared cursor must be moved before any column read below.
            cursor.moveToPosition(position);
            ContactViewHolder favViewHolder = (ContactViewHolder) holder;
            switch (holder.getItemViewType()) {
                case 0:
                    favViewHolder = (ContactViewHolder) holder;
                    break;
            }

            String number = cursor.getString(cursor.getColumnIndexOrThrow("groupcontact"));
            String name = cursor.getString(cursor.getColumnIndexOrThrow("groupcontactname"));
            String unknown = cursor.getString(cursor.getColumnIndexOrThrow("groupcontactcachedname"));

            Log.e(logTag, "onBindViewHolder:number " + number );
            Log.e(logTag, "onBindViewHolder:name " + name );
            Log.e(logTag, "onBindViewHolder:unknown " + unknown );

            Logger logger = AppLogger.logger;
            logger.info("name before:" + name);
            // An empty stored name falls back to the number. The own-number check that follows
            // then compares the result, so an own-number row shows "You".
            if (name.equals("")) {
                Log.e(logTag, "onBindViewHolder:unknownname " + unknown );

                name = number;
            }
            logger.info("name after:" + name );
            //the following code is meant for selfnumber
            if (name.equals(DataQueries.getPhoneNumber()))
                name = "You";
            if (filtering) {
                highlightMatch(favViewHolder.nameView, name);
            } else {
                favViewHolder.nameView.setText(name);
            }

            //set the unknown callerdata.
            if (!unknown.equals("")) {

                favViewHolder.numberView.setText("~" + unknown);
            } else {
                favViewHolder.numberView.setText("");
            }

            // Finds the contact's profile-picture id by number and turns it into a file path
            // through getValueById. Only the first matching row is used. With no match, the photo
            // view keeps whatever it already shows.
            Cursor contactCursor = DataQueries.queryPairSorted("allsmobilenumber", number);
            String photo = "";
            String phone = "";

            if (contactCursor.moveToNext()) {

                phone = contactCursor.getString(contactCursor.getColumnIndexOrThrow("allsProfilePicId"));
                photo = DataQueries.getValueById(phone);
                // The Glide signature is the file length plus its last-modified time, added as
                // numbers. For example, 2048 bytes and time 1000 give the key "3048", so a
                // rewritten file gets a new cache key.
                Glide.with(context)
                        .load(Uri.fromFile(new File(photo)))
                        .apply(new GlideOptions().placeholder(R.drawable.ic_calling_avatar))
                        .apply(GlideOptions.centerCropTransform())
                        .apply(new GlideOptions().signature(new SignatureKey(String.valueOf(new File(photo).length() + new File(photo).lastModified()))))
                        .into(favViewHolder.photoView);
            }

            // The per-row lookup cursor is closed after each bind.
            contactCursor.close();


        }catch (Exception e){
            e.printStackTrace();
        }
    }

   /**
    * Clearing the Glide request on recycle stops a slow earlier load from landing in the reused
    * photo view.
    */
   @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        switch (holder.getItemViewType()) {
            case 0:
                ContactViewHolder viewHolder = (ContactViewHolder)holder;
                Glide.with(this.context).clear(viewHolder.photoView);
        }


    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, matching onCreateViewHolder and the recycle switch.
        return 0;
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{

        TextView nameView,numberView;
        ImageView photoView;

        public ContactViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            numberView = itemView.findViewById(R.id.name1);
            photoView = itemView.findViewById(R.id.image);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener is set only on the item view, so v is that view. The photo branch is
            // taken only if its id equals the photo view's id.
            int position = getAdapterPosition();
            if(v.getId() == photoView.getId()) {
                notifyItemClick(0, position,0); //0 means single click 1 means long click and 0 means pic and 1 means name
            } else {
                notifyItemClick(0, position,1); //0 means single click 1 means long click and 0 means pic and 1 means name
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Long presses are consumed with no action, so they trigger nothing else.
            return true;
        }
    }
}
