/*
 * Shows a contacts cursor as rows with a name, a number, a photo and call, chat and video buttons,
 * and lets a fast scroller jump between first-letter sections. onBindViewHolder moves the shared
 * cursor to the row, reads contact_id, contact_name, contact_number and isAppContact, picks a
 * photo source and attaches click listeners that keep that row's values. getSections walks the
 * same cursor to record where each letter starts, and getPositionForSection reads those records,
 * so getSections has to run first. The isAppContact flag decides which buttons show and what a
 * call or photo tap does.
 */
package app.contacts;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;
import com.app.kothon.activity.ChatAdvancedActivity;
import com.app.kothon.activity.ContactDetailsActivity;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.chat.transfer.DataQueries;

import imageloading.GlideOptions;

import imagecache.SignatureKey;

import app.dialer.AppLogger;
import app.dialer.AppUtils;
import app.dialer.CallHelper;
import app.dialer.PreferenceStore;

public class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {

    /**
     * Overwritten on every bind, first with the row's contact_id and then with a profile picture
     * id when one is found, so outside onBindViewHolder it only reflects the last bound row.
     */
    String contactId;
    Context context;
    Cursor cursor;
    /**
     * Refers to the same Cursor object as cursor, so moving it for sections also moves the cursor
     * used for binding.
     */
    Cursor sectionCursor;
    /**
     * Null until getSections first runs, and rebuilt on each call; entry k is the row where
     * section k starts, matching index k of the returned array.
     */
    private ArrayList<Integer> sectionPositions;

    public ContactsAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;

        sectionCursor = cursor;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_row_layout3_new, parent, false);
        if (viewType == 0) {
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_row_layout3_new, parent, false);
            return new ContactViewHolder(rowView);
        } else {
            return new ContactViewHolder(v);
        }

    }

    /**
     * Only writes the three values to the log; callers pass 1 for a long click or 0 for a short
     * one, and a click type of 0 for the photo or 1 for the rest of the row.
     */
    public void logClick(int isLongClick, int clickPosition, int clickType) {
        try {
            Log.i("ContentValues", "clicktype:" + isLongClick);
            Log.i("ContentValues", "cursorposition:" + clickPosition);
            Log.i("ContentValues", "action:" + clickType);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return (cursor == null) ? 0 : cursor.getCount();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        AppLogger.logger.info("SectionIndexer: getPositionForSection sectionIndex:" + sectionIndex);
        // Returns the start row recorded by the last getSections call; the index has to be below
        // the number of sections returned there, or get throws IndexOutOfBoundsException.
        return sectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        AppLogger.logger.info("SectionIndexer: getSectionForPosition position:" + position);
        return 0;
    }

    @Override
    public Object[] getSections() {
        AppLogger.logger.info("SectionIndexer: getSections");
        // 36 is only the starting capacity; both lists grow if the names begin with more distinct
        // characters.
        List<String> sections = new ArrayList<>(36);
        sectionPositions = new ArrayList<>(36);
        // Rewinds to before the first row so the first moveToNext lands on row 0; onBindViewHolder
        // repositions the cursor itself, so this move does not disturb binding.
        sectionCursor.moveToPosition(-1);
        int i = 0;
        // each new first letter of a contact name starts a section at that row
        while (sectionCursor.moveToNext()) {
            // Despite the variable name, this holds the contact name.
            String getContactId = sectionCursor.getString(sectionCursor.getColumnIndexOrThrow("contact_name"));
            sectionCursor.getString(sectionCursor.getColumnIndexOrThrow("contact_number"));
            // A null or empty contact name has no first letter, so that row starts no section.
            if (getContactId == null || getContactId.isEmpty()) {
                // The row counter still advances so recorded positions remain real row indexes.
                i++;
                continue;
            }
            // Only the first character counts, upper-cased, so "adam" and "Alice" share section
            // "A"; names "adam", "Alice", "bob" on rows 0 to 2 give sections A and B with start
            // rows 0 and 2.
            String section = String.valueOf(getContactId.charAt(0)).toUpperCase();
            // A letter that shows up again later keeps its first start row, and sections come out
            // in the order their letters first appear.
            if (!sections.contains(section)) {
                sections.add(section);
                sectionPositions.add(i);
            }
            i++;
        }

        return sections.toArray(new String[0]);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {

            holder.itemView.setTag(holder);
            // Needed before any read, since getSections and other binds leave the shared cursor on
            // another row.
            cursor.moveToPosition(position);
            ContactViewHolder viewHolder = (ContactViewHolder) holder;


            if (holder.getItemViewType() == 0) {
                viewHolder = (ContactViewHolder) holder;

            }
            viewHolder.photoView.setVisibility(View.VISIBLE);
            viewHolder.numberView.setVisibility(View.VISIBLE);

            // contactId is a single adapter-wide field, so the click listeners read a copy of it
            // taken for this row once binding has set it.
            contactId = cursor.getString(cursor.getColumnIndex("contact_id"));
            final String name = cursor.getString(cursor.getColumnIndexOrThrow("contact_name"));
            final String isAppContact = cursor.getString(cursor.getColumnIndexOrThrow("isAppContact"));
            final String numberTemp = cursor.getString(cursor.getColumnIndexOrThrow("contact_number"));

            final String number = numberTemp;
            viewHolder.nameView.setText(name);
            viewHolder.numberView.setText(number);
            String isappContact = cursor.getString(cursor.getColumnIndex("isAppContact"));
            Log.e("isAppContact", "isappContact-->" + isappContact);

            // Only the value "0", in any case, marks a non-app contact and hides chat and video;
            // null or any other value shows them.
            if (isAppContact != null && isAppContact.equalsIgnoreCase("0")) {
                viewHolder.chatButton.setVisibility(View.GONE);
                viewHolder.videoButton.setVisibility(View.GONE);
            } else {
                viewHolder.chatButton.setVisibility(View.VISIBLE);
                viewHolder.videoButton.setVisibility(View.VISIBLE);
            }

            // Looks for an entry keyed by this number; a hit means the photo comes from a local
            // file instead of the system contacts provider. Both branches close this cursor before
            // loading.
            final Cursor allsContactCursor = DataQueries.queryPairSorted("allsmobilenumber", number);
            if (allsContactCursor.moveToNext()) {
                final String AllsProfilePicId = allsContactCursor.getString(allsContactCursor.getColumnIndexOrThrow("allsProfilePicId"));
                allsContactCursor.close();

                // From here rowContactId carries the profile picture id to the click handlers, not
                // the contact_id column.
                contactId = AllsProfilePicId;
                final String profixPicPath = DataQueries.getValueById(contactId);
                // The cache signature is the file length plus its last-modified time, so a changed
                // file gets a new key; length 2048 and lastModified 5000 give "7048".
                Glide.with(context)
                        .load(Uri.fromFile(new File(profixPicPath)))
                        .apply(new GlideOptions().placeholder(R.drawable.ic_contact_avatar))
                        .apply(GlideOptions.defaultOptions())
                        .apply(new GlideOptions().signature(new SignatureKey(String.valueOf(new File(profixPicPath).length() + new File(profixPicPath).lastModified()))))
                        .into(viewHolder.photoView);
            } else {
                allsContactCursor.close();
                Uri uri = null;
                try {
                    // contact_id must parse as a long; if it is null or not numeric the exception
                    // is printed and a null uri is handed to Glide.
                    uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Glide.with(context)
                        .load(uri)
                        .apply(new GlideOptions().placeholder(R.drawable.ic_contact_avatar))
                        .apply(GlideOptions.defaultOptions())
                        .into(viewHolder.photoView);
            }


            // Copied after the photo lookup so each listener keeps this row's id even after later
            // binds change the field.
            final String rowContactId = contactId;
            viewHolder.callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PreferenceStore preferenceManager = new PreferenceStore(context);

                    // Non-app contacts go out over the phone network: the number gets a "+" prefix
                    // if missing, so "12345" becomes "+12345", and is matched against the
                    // space-separated list stored under "numbersforowncall". A match shows a
                    // toast; otherwise a "PSTN" call starts with the unprefixed number only when
                    // "didNumberstatus" is "active". App contacts get an "AUDIO" call instead.
                    if (isAppContact != null && isAppContact.equalsIgnoreCase("0")) {
                        String ownedNumbers = preferenceManager.getString("numbersforowncall");
                        List<String> listofownedNumbers = Arrays.asList(ownedNumbers.split(" "));
                        String temporaryString = number;
                        if (!temporaryString.startsWith("+")) {
                            temporaryString = "+" + temporaryString;
                        }
                        temporaryString = temporaryString.trim();
                        if (!listofownedNumbers.contains(temporaryString)) {

                            if (preferenceManager.getString("didNumberstatus").equalsIgnoreCase("active")) {
                                Log.i("ContentValues", "hasSelected==" + preferenceManager.getBoolean("hasSelectedInActiveCallerId"));
                                CallHelper.startCall(context, number, "PSTN");
                            } else {
                                AppUtils.showDidInactive(context);
                            }
                        } else {
                            Toast.makeText(context, "Self DID number cannot be dialed.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        CallHelper.startCall(context, number, "AUDIO");
                    }
                }
            });

            viewHolder.chatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, ChatAdvancedActivity.class);
                    // Needed because context is not guaranteed to be an Activity, and starting an
                    // activity from another kind of context requires a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("contactNumber", number);
                    intent.putExtra("contactName", name);
                    intent.putExtra("videoCallRunning", false);
                    intent.putExtra("IS_GROUP", false);
                    context.startActivity(intent);
                }
            });

            viewHolder.videoButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CallHelper.startVideoCall(context, number);

                }
            });

            viewHolder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A "1" flag opens the contact through AppUtils with the row id; any other
                    // value, including null, opens ContactDetailsActivity with the id, the raw
                    // flag, the number and the name.
                    if (isAppContact != null && isAppContact.equalsIgnoreCase("1")) {
                        {
                            AppUtils.openContact(context, number, false, "", "", rowContactId);
                        }
                    } else {

                        if (isAppContact == null || !isAppContact.equalsIgnoreCase("1")) {
                            Intent intent = new Intent(context, ContactDetailsActivity.class);
                            intent.putExtra(ContactsAdapter.this.context.getString(R.string.chat_screen_intent_contact_id), rowContactId);
                            intent.putExtra(context.getString(R.string.chat_screen_intent_is_app_contact), isAppContact);
                            intent.putExtra("contactNumber", number);
                            intent.putExtra("contactName", name);
                            context.startActivity(intent);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while binding is printed and binding of this row stops there, leaving
            // whatever was already set on the views.
            e.printStackTrace();
        }

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

        // Clearing the Glide request keeps a load started for an earlier row from landing in this
        // reused photo view.
        super.onViewRecycled(holder);
        if (holder.getItemViewType() == 0) {
            ContactViewHolder viewHolder = (ContactViewHolder) holder;
            Glide.with(context)
                    .clear(viewHolder.photoView);
        }
    }


    /**
     * Holds the row's views and logs short and long clicks on the row and photo; the three buttons
     * get their own listeners in onBindViewHolder.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener, View.OnLongClickListener {

        TextView nameView;
        TextView numberView;
        CircleImageView photoView;
        ImageView callButton;
        ImageView videoButton;
        ImageView chatButton;

        public ContactViewHolder(View v) {
            super(v);
            nameView = v.findViewById(R.id.tv_contacts_name);
            numberView = v.findViewById(R.id.tv_contacts_number);
            photoView = v.findViewById(R.id.iv_contact_details);
            callButton = v.findViewById(R.id.tv_contacts_call);
            chatButton = v.findViewById(R.id.tv_contacts_chat);
            videoButton = v.findViewById(R.id.tv_contacts_video);
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
            photoView.setOnClickListener(this);
            photoView.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View v) {

            int clickPosition = getAdapterPosition();

            // The cursor position printed here is wherever the last bind or getSections left it,
            // not necessarily the clicked row.
            Log.i("ContentValues", "onLongClick:info.getId(): v.getId():" + v.getId() + " getPosition:" + cursor.getPosition());
            if (v.getId() == photoView.getId()) {
                logClick(0, clickPosition, 0);
            } else if (v.getId() == callButton.getId() ||
                    v.getId() == chatButton.getId() ||
                    v.getId() == videoButton.getId()) {
                // the buttons have their own listeners
            } else {
                logClick(0, clickPosition, 1);


            }
        }

        @Override
        public boolean onLongClick(View v) {
            Log.i("ContentValues", "onLongClick");
            int clickPosition = getAdapterPosition();

            if (v.getId() == photoView.getId()) {
                logClick(1, clickPosition, 0);
            } else {
                logClick(1, clickPosition, 1);


            }
            // Returning true consumes the long click, so no short click follows it.
            return true;
        }
    }


}
