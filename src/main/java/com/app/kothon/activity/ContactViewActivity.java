/*
 * Displays a contact card that was shared as a chat message and offers to save it to the device
 * contacts. The message is looked up by the chatId extra and parsed as JSON with name, numbers and
 * labels. The numbers and labels arrays are shared by the list adapter and both save methods,
 * which build phone rows for the Contacts app's insert or insert-or-edit screen. Save options are
 * hidden when the message was sent by the user.
 */
package com.app.kothon.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;

import app.chat.transfer.DataQueries;
import app.dialer.AppLogger;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactViewActivity extends AppCompatActivity {
    public static Toolbar toolbar;
    private TextView nameView;
    private RecyclerView recyclerView;
    /**
     * Parallel arrays, where the label at index i belongs to the number at index i. Both start
     * empty.
     */
    private JSONArray numbers = new JSONArray();
    private JSONArray labels = new JSONArray();
    private TextView addToExistingButton;
    private TextView numberView;
    Button createNewButton;
    private LinearLayout createOptionsLayout;
    private String tag = "ContactViewActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_view);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.contact_view_recycler_view);
        nameView = findViewById(R.id.contact_view_name_tv);
        createNewButton = findViewById(R.id.create_new_contact_tv);
        numberView = findViewById(R.id.contact_view_number);
        addToExistingButton = findViewById(R.id.create_existing_contact_tv);
        createOptionsLayout = findViewById(R.id.contact_create_options_layout);
        toolbar.setTitle("Contact Details");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        String message = "";
        String chat_id = getIntent().getStringExtra("chatId");
        // Only the first matching row is read. With no row, message stays "" and the JSON parse
        // fails.
        Cursor chatCursor = DataQueries.queryBySenderPair("chat_id", chat_id);
        if (chatCursor.moveToNext()) {
            message = chatCursor.getString(chatCursor.getColumnIndexOrThrow("message"));
            // An isSender value of 1 marks the user's own message, which has no save options.
            if (chatCursor.getInt(chatCursor.getColumnIndexOrThrow("isSender")) == 1) {
                createOptionsLayout.setVisibility(View.GONE);
            }
        }
        // On any parse failure numbers stays empty, so no rows are shown and nothing is saved.
        try {
            JSONObject contact = new JSONObject(message);
            String name = contact.getString("name");
            numbers = contact.getJSONArray("numbers");
            // Formats using the country of the default locale. An empty numbers array makes get(0)
            // throw, so labels and the name are left unset.
            numberView.setText(PhoneNumberUtils.formatNumber(numbers.get(0).toString(), Locale.getDefault().getCountry()));
            // If labels is missing, numbers is already set but labels stays empty. Each row then
            // shows its number with no type.
            labels = contact.getJSONArray("labels");
            nameView.setText(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NumbersAdapter adapter = new NumbersAdapter();
        recyclerView.setAdapter(adapter);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        createNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createNewContact();
            }
        });
        addToExistingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertOrEditContact();
            }
        });

    }

    /**
     * Opens the new-contact editor, prefilled with the shown name and one phone row per number.
     * Any exception, such as no app handling the intent, is caught and only printed.
     */
    private void createNewContact() {
        try {
            Intent newIntent = new Intent(ContactsContract.Intents.Insert.ACTION);
            newIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);
            ArrayList<ContentValues> contactData = new ArrayList<>();
            for (int i = 0; i < numbers.length(); i++) {

                ContentValues websiteRow = new ContentValues();
                websiteRow.put(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                );
                websiteRow.put(ContactsContract.CommonDataKinds.Phone.NUMBER, numbers.get(i).toString());
                // labels may be shorter than numbers. A number without a label gets no TYPE, and
                // the Contacts app uses its own default.
                if (labels.length() > i) {
                    websiteRow.put(ContactsContract.CommonDataKinds.Phone.TYPE, toPhoneType(labels.get(i).toString()));
                }
                contactData.add(websiteRow);
            }
            newIntent.putExtra(ContactsContract.Intents.Insert.NAME, nameView.getText().toString());
            newIntent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, contactData);
            startActivity(newIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rows as createNewContact, but ACTION_INSERT_OR_EDIT lets the user pick an existing
     * contact to add the numbers to, or create a new one.
     */
    private void insertOrEditContact() {
        try {
            Intent newIntent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
            newIntent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
            ArrayList<ContentValues> contactData = new ArrayList<>();
            for (int i = 0; i < numbers.length(); i++) {

                ContentValues websiteRow = new ContentValues();
                websiteRow.put(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                );
                websiteRow.put(ContactsContract.CommonDataKinds.Phone.NUMBER, numbers.get(i).toString());
                if (labels.length() > i) {
                    websiteRow.put(ContactsContract.CommonDataKinds.Phone.TYPE, toPhoneType(labels.get(i).toString()));
                }
                contactData.add(websiteRow);
            }
            newIntent.putExtra(ContactsContract.Intents.Insert.NAME, nameView.getText().toString());
            newIntent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, contactData);
            startActivity(newIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matching ignores case, so "home" and "Home" both give TYPE_HOME. "FAX" maps to
     * TYPE_FAX_WORK, and any unknown label, for example "Main", falls back to TYPE_MOBILE.
     */
    private int toPhoneType(String type) {
        if (type.toUpperCase().equals("HOME")) {
            return ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
        } else if (type.toUpperCase().equals("MOBILE")) {
            return ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
        } else if (type.toUpperCase().equals("WORK")) {
            return ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
        } else if (type.toUpperCase().equals("OTHER")) {
            return ContactsContract.CommonDataKinds.Phone.TYPE_OTHER;
        } else if (type.toUpperCase().equals("FAX")) {
            return ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK;
        } else {
            return ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
        }
    }

    /**
     * Reads the outer numbers and labels fields directly. It is attached after parsing, so no
     * change notification is needed.
     */
    private class NumbersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        @Override
        public int getItemCount() {
            return numbers.length();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof NumberViewHolder) {
                NumberViewHolder itemHolder = (NumberViewHolder) holder;
                try {
                    // The same position indexes both arrays. A missing label throws after the
                    // number is set, leaving the type blank.
                    itemHolder.numberView.setText(numbers.get(position).toString());
                    itemHolder.typeView.setText(labels.get(position).toString());
                    AppLogger.logger.info("onBindViewHolder: conatct type " + labels.get(position).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View itemView;
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because RecyclerView adds the row view itself.
            itemView = layoutInflater.inflate(R.layout.adapter_contact_view, parent, false);
            return new NumberViewHolder(itemView);
        }

        private class NumberViewHolder extends RecyclerView.ViewHolder {
            TextView typeView, numberView;

            public NumberViewHolder(View itemView) {
                super(itemView);
                typeView = itemView.findViewById(R.id.contact_type_tv);
                numberView = itemView.findViewById(R.id.contact_number_tv);
            }
        }
    }
}
