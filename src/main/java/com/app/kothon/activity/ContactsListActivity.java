/*
 * Shows a selectable list backed by a database cursor and sends each chosen entry to a chat. With
 * the "UserDetails" extra the list holds contacts and groups and the profile text is sent to them;
 * otherwise it holds favorite contacts and a contact card goes to destinationToSend. onCreate
 * reads the extras, binds views, runs the query, then builds the adapter before the listeners,
 * since the search watcher refreshes that adapter. The cursor field is shared: the adapter reads
 * its count and rows, and the search watcher replaces it on each keystroke. Selections are kept as
 * "name@#@number" strings that row taps toggle and the share action splits again.
 */
package com.app.kothon.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;

import app.chat.transfer.ChatManager;
import app.chat.transfer.DataQueries;
import model.ChatInfo;
import app.media.RecordModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.dialer.AppUtils;

public class ContactsListActivity extends AppCompatActivity implements View.OnClickListener {

    private Context context;
    /**
     * Current query result; the adapter binds straight from it, search swaps it, and onDestroy
     * closes the last one.
     */
    private Cursor cursor;
    private ImageView homeButton, searchButton, closeSearchButton;
    private LinearLayout originalToolbarLayout, searchLayout;
    private EditText searchEditText;
    private RecyclerView recyclerView;
    private ContactsAdapter adapter;
    private String destinationToSend;
    private boolean isGroupChat;
    /**
     * Each entry is name + "@#@" + number; a tap adds a missing key or removes a present one, so a
     * key appears at most once.
     */
    private ArrayList<String> selectedContacts = new ArrayList<>();
    private TextView titleView;
    private ImageView shareButton;
    private String userDetails, replyChatId;
    private boolean isProfileShare;
    /**
     * Holds the type of the row bound last. In profile-share mode it is set from iscontactorgroup;
     * otherwise it stays empty and every row is read as a contact. ContactImageTask reads it when
     * it picks a default avatar.
     */
    String contactType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_list);

        context = this;

        // Extras are read before the query because the profile-share branch below and the share
        // action depend on them.
        readIntentExtras();
        bindViews();
        // The mode is chosen by the extra's presence alone, so an extra whose value is null still
        // selects profile-share mode.
        if (getIntent().hasExtra("UserDetails")){
            cursor = DataQueries.queryByStatusFlag(false);
            titleView.setText("Share profile to");
            isProfileShare = true;
        }else {
            cursor = DataQueries.queryFavorites(true);
            titleView.setText("Contacts");
        }

        // Walks every row once, which leaves the cursor past its end; binding does not depend on
        // that position because onBindViewHolder calls moveToPosition for each row.
        if (cursor.moveToNext()) {
            if (getIntent().hasExtra("UserDetails")){
                do {
                    RecordModel record = new RecordModel();
                    record.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("contactorgroup_name")));
                    record.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("contactorgroup_desc")));
                    record.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("congroupid")));
                    // In profile mode a row whose iscontactorgroup value is "Group" is flagged as
                    // pinned.
                    if (cursor.getString(cursor.getColumnIndex("iscontactorgroup")).equals("Group")) {
                        record.setPinned(true);
                    }


                } while (cursor.moveToNext());
            }else {
                do {
                    RecordModel record = new RecordModel();
                    Log.i("ContactsListActivity", "KEY_COTACT_NAME" + cursor.getString(cursor.getColumnIndexOrThrow("contact_name")));
                    record.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("contact_name")));
                    record.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("contact_number")));
                    record.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("contact_id")));

                } while (cursor.moveToNext());
            }
        }

        // The adapter is created only after the cursor is set, because getItemCount reads the
        // cursor.
        setupRecyclerView();

        // Listeners come last, because onTextChanged calls adapter.notifyDataSetChanged and the
        // adapter must already exist.
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where onCreate stopped before a query returned.
        if (cursor != null) cursor.close();
        super.onDestroy();
    }

    private void setupListeners() {
        homeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        closeSearchButton.setOnClickListener(this);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Kept so the adapter can be refreshed against the new cursor before the old one
                // is released.
                Cursor oldCursor = cursor;
                // Profile mode queries by status and contact mode filters the favorite contacts by
                // the typed text.
                if (getIntent().hasExtra("UserDetails")){
                    if (s.equals("")){
                        cursor  = DataQueries.queryByStatusFlag(false);
                    }else {
                        cursor  = DataQueries.queryByStatusOnly(s.toString());
                    }
                }else {
                    // Each keystroke replaces the cursor; the previous one is closed after the refresh.
                    cursor = DataQueries.queryByFlagFilter(s.toString(), true);
                }
                adapter.notifyDataSetChanged();
                // The identity check stops a query that hands back the same cursor object from
                // closing the cursor the adapter is still using.
                if (oldCursor != null && oldCursor != cursor) oldCursor.close();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void bindViews() {
        homeButton = findViewById(R.id.home);
        searchButton = findViewById(R.id.search);
        originalToolbarLayout = findViewById(R.id.original_toolbar_layout);
        searchEditText = findViewById(R.id.search_edit_text);
        searchLayout = findViewById(R.id.search_layout);
        closeSearchButton = findViewById(R.id.close_search);
        recyclerView = findViewById(R.id.contacts_recycler_view);
        shareButton = findViewById(R.id.share);
        titleView = findViewById(R.id.title);
    }

    /**
     * Missing string extras leave these fields null, and isGroupChat defaults to false. The key
     * "replaychatId" is read as spelled.
     */
    private void readIntentExtras() {
        destinationToSend = getIntent().getStringExtra("destinationToSend");
        isGroupChat = getIntent().getBooleanExtra("isGroupChat", false);
        userDetails = getIntent().getStringExtra("UserDetails");
        replyChatId = getIntent().getStringExtra("replaychatId");
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        adapter = new ContactsAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home:
                finish();
                break;

            case R.id.share:
                // Same mode test as onCreate: profile-share sends the user details, otherwise a
                // contact card goes out.
                if (getIntent().hasExtra("UserDetails")){
                    sendProfileToContacts();
                }else {
                    shareContacts();
                }
                
                break;

            case R.id.search:
                searchLayout.setVisibility(View.VISIBLE);
                originalToolbarLayout.setVisibility(View.GONE);
                break;

            // Clearing the text fires onTextChanged, so the list is queried again without a filter
            // before the search bar is hidden.
            case R.id.close_search:
                searchEditText.setText("");
                originalToolbarLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                break;
        }
    }

    private void shareContacts() {
        if (selectedContacts.size() > 0) {
            ChatManager cm = new ChatManager();

            for (int i = 0; i < selectedContacts.size(); i++) {
                String[] numberNameArray = selectedContacts.get(i).split("@#@");
                String contactName = numberNameArray[0];
                String numberToShare = numberNameArray[1];

                ArrayList<String> contactList = new ArrayList<>(), contactPicList = new ArrayList<>();
                contactList.add(numberToShare);
                
                Log.i("ContentValues", "draftMessage=="+getIntent().getStringExtra("draftMessage"));
                ChatInfo vCard = new ChatInfo(contactName, contactList, contactPicList);
                // Group chats pass true and first run the draft message through
                // GroupChatAdvancedActivity.replaceMentions with the destination; direct chats
                // send the draft as it is.
                if (isGroupChat) {
                    // Without a reply id the draft message goes with the card. With one, the reply
                    // id is sent and the draft text is left empty.
                    if (TextUtils.isEmpty(replyChatId)){
                        cm.sendContact(destinationToSend, vCard, true, "", GroupChatAdvancedActivity.replaceMentions(getIntent().getStringExtra("draftMessage"), destinationToSend), "", false);
                    }else {
                        cm.sendContact(destinationToSend, vCard, true, replyChatId, "", "", false);
                    }
                } else {
                    if (TextUtils.isEmpty(replyChatId)){
                        cm.sendContact(destinationToSend, vCard, false, "", getIntent().getStringExtra("draftMessage"), "", false);
                    }else {
                        cm.sendContact(destinationToSend, vCard, false, replyChatId, "", "", false);
                    }
                }
                // Clearing the id here means only the first card is sent as a reply. With two
                // entries selected, the first carries replyChatId and the second carries the draft
                // message.
                replyChatId="";
            }
            // The toast and finish run only after every selected entry has been sent.
            Toast.makeText(context, "Contact(s) Shared", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(context, "No Contacts Selected", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the userDetails string as a text message to the number part of each selected key. In
     * profile mode that part is congroupid for group rows and contact_number for other rows, as
     * set when binding. The activity closes without a toast on success.
     */
    private void sendProfileToContacts() {
        if (selectedContacts.size() > 0) {
            ChatManager cm = new ChatManager();

            for (int i = 0; i < selectedContacts.size(); i++) {
                String[] numberNameArray = selectedContacts.get(i).split("@#@");
                Log.i("ContactsListActivity", "numberNameArray=="+numberNameArray.toString());

                String numberToShare = numberNameArray[1];Log.i("ContactsListActivity", "ContactsListActivity==="+numberToShare+"numberNameArray=="+numberNameArray);

                cm.sendTextMessage(numberToShare, userDetails, false,"","","","", false);

            }
            finish();
        } else {
            Toast.makeText(context, "No Contacts Selected", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rows are read straight from the shared cursor, so the row count and contents follow
     * whichever query last replaced it.
     */
    private class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactViewHolder> {
        
        @Override
        public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.contacts_item_view_layout, parent, false);
            return new ContactViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ContactViewHolder holder, int position) {
            // Every bind moves the shared cursor, so the values below must be read right after
            // this call.
            cursor.moveToPosition(position);
            try {
                // Only profile mode updates contactType per row; in contact mode the empty value
                // selects the contact columns below.
                if (getIntent().hasExtra("UserDetails")){
                    contactType = cursor.getString(cursor.getColumnIndex("iscontactorgroup"));
                }
                
                String contactName ="";
                String contactNumber = "";
                String contactProfilePicId = "";
                // Group rows use the contactorgroup_* columns and show congroupid as their number;
                // other rows use the contact_* columns.
                if (contactType.equals("Group")){
                    contactName = cursor.getString(cursor.getColumnIndexOrThrow("contactorgroup_name"));
                    contactNumber = cursor.getString(cursor.getColumnIndexOrThrow("congroupid"));
                    contactProfilePicId = cursor.getString(cursor.getColumnIndexOrThrow("contactorgroup_picid"));
                }else {
                    contactName = cursor.getString(cursor.getColumnIndexOrThrow("contact_name"));
                    contactNumber = cursor.getString(cursor.getColumnIndexOrThrow("contact_number"));
                    contactProfilePicId = cursor.getString(cursor.getColumnIndexOrThrow("contactspicid"));
                }

                holder.nameView.setText(contactName);
                holder.numberView.setText(contactNumber);
                // The tag names the row for ContactImageTask, whose constructor reads it.
                holder.contactImage.setTag(contactNumber);
                // Looks up the stored picture id: groups by group_id, contacts by
                // allsmobilenumber.
                Cursor mCursor = null;
                try{
                    
                    if (contactType.equals("Group")){
                        mCursor = DataQueries.queryGroupById("group_id", contactNumber);
                    }else {
                        mCursor = DataQueries.queryPairSorted("allsmobilenumber", contactNumber);
                    }
                    
                    // With a match, the first row's picture id is tried through loadBitmap; a null
                    // bitmap, or no match at all, starts a background load keyed by the row's
                    // congroupid.
                    if (mCursor.getCount() >0){
                        mCursor.moveToNext();
                        String picId = "";
                        if (contactType.equals("Group")){
                            picId = mCursor.getString(mCursor.getColumnIndexOrThrow("group_profile_pic"));
                        }else {
                            picId = mCursor.getString(mCursor.getColumnIndexOrThrow("allsProfilePicId"));
                        }
                        
                        Bitmap pic = DataQueries.loadBitmap(picId);

                        if (pic != null) {
                            holder.contactImage.setImageBitmap(pic);
                        } else {
                            // The task parses this congroupid value as a long, and a missing or
                            // non-numeric value ends in the default avatar through its catch
                            // block.
                            new ContactImageTask(holder.contactImage, picId).execute(cursor.getString(cursor.getColumnIndex("congroupid")));
                        } 
                    }else {
                        new ContactImageTask(holder.contactImage, "").execute(cursor.getString(cursor.getColumnIndex("congroupid"))); 
                    }
                    
                }catch (Exception e){
                    e.printStackTrace();
                } finally {
                    // Closed on every path, including when an exception is thrown above.
                    if (mCursor != null) mCursor.close();
                }

                // This runs right away, after any task above has been started, so the image comes
                // from the row's own picture id or the default avatar; a running task can still
                // replace it later if the view's tag has not changed.
                Bitmap pic = DataQueries.loadBitmap(contactProfilePicId);

                if (pic != null) {
                    holder.contactImage.setImageBitmap(pic);
                } else {
                    holder.contactImage.setImageResource(R.drawable.ic_contact_avatar);
                } 

                Log.i("ContactsListActivity", "contactName=="+contactName+"number="+contactNumber);
                // The check mark uses the same name@#@number key that a tap toggles.
                if (selectedContacts.contains(contactName+"@#@"+contactNumber))
                    holder.selectedImage.setVisibility(View.VISIBLE);
                else holder.selectedImage.setVisibility(View.GONE);

                // The key is stored on the row so the click handler reads the value bound last,
                // even after the holder is recycled.
                holder.parentLayout.setTag(contactName+"@#@"+contactNumber);
                holder.parentLayout.setOnClickListener(view -> onItemClick(holder, view));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * A tap adds or removes the row's key, so tapping the same row twice restores the original
         * selection. A full refresh then redraws every check mark.
         */
        private void onItemClick(ContactViewHolder holder, View view) {
            String numberNameAppended = (String) holder.parentLayout.getTag();
            if (!selectedContacts.contains(numberNameAppended))
                selectedContacts.add(numberNameAppended);
            else selectedContacts.remove(numberNameAppended);

            adapter.notifyDataSetChanged();
        }

        /**
         * Needs a non-null cursor; each query result set in this activity is used as is.
         */
        @Override
        public int getItemCount() {
            Log.i("contactsCursor","contactsCursor.getCount()=="+cursor.getCount());
            return cursor.getCount();
        }
        
        /**
         * Caches the row's child views so binding does not search the layout again.
         */
        class ContactViewHolder extends RecyclerView.ViewHolder {
            LinearLayout parentLayout;
            ImageView contactImage, selectedImage;
            TextView nameView, numberView;

            public ContactViewHolder(View itemView) {
                super(itemView);
                parentLayout = itemView.findViewById(R.id.parent_layout);
                contactImage = itemView.findViewById(R.id.contact_image);
                selectedImage = itemView.findViewById(R.id.contact_selected_image_view);
                nameView = itemView.findViewById(R.id.contact_name);
                numberView = itemView.findViewById(R.id.contact_number);
            }
        }
    }
    
    // Loads a contact photo in the background, falling back to a default avatar
    class ContactImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * A weak reference so a pending load does not keep the row view alive after the screen
         * goes away.
         */
        private final WeakReference<ImageView> imageViewRef;
        String imageTag = "";
        boolean hasLocalImage = false;

        /**
         * Needs the view's tag to be non-null; onBindViewHolder sets it to the row number before
         * it starts a task.
         */
        public ContactImageTask(ImageView imageView, String profilePicId) {
            // The tag is captured at start and compared on completion so a recycled view showing
            // another row is not overwritten.
            imageTag = imageView.getTag().toString();
            imageViewRef = new WeakReference<>(imageView);
        }

        /**
         * Loads the device contact photo for params[0] parsed as a contact id. A null photo, a
         * null id or a parse error all yield the group or contact avatar, chosen from contactType
         * as it is when this runs.
         */
        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bmp;
            try {
                bmp = AppUtils.loadContactPhoto(context, Long.parseLong(params[0]));
                if (bmp == null) {
                    if (contactType.equals("Group")){
                        bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_group_avatar);
                    }else {
                        bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_contact_avatar);
                    }
                    
                } else
                    hasLocalImage = true;
            } catch (Exception e) {
                if (contactType.equals("Group")){
                    bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_group_avatar);
                }else {
                    bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_contact_avatar);
                }
            }
            return bmp;
        }


        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A cancelled task drops its result, so the default avatar is shown.
            if (isCancelled())
                bitmap = null;

            try {
                if (imageViewRef != null) {
                    ImageView imageView = imageViewRef.get();
                    if (imageView != null) {
                        // Draws only if the view still carries the tag captured at creation.
                        if (imageView.getTag() != null && imageView.getTag().toString().equals(imageTag)) {
                            if (bitmap != null)
                                imageView.setImageBitmap(bitmap);
                            else {
                                if (contactType.equals("Group")){
                                    imageView.setImageResource(R.drawable.ic_group_avatar);
                                }else {
                                    imageView.setImageResource(R.drawable.ic_contact_avatar);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
