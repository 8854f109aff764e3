/*
 * Fills the screen from the intent extras and the stored contact rows, then wires the call button.
 * A number or name from the extras wins; the query for the contact id only fills what is missing
 * and lists every stored number, one per line. The call button checks the user's own numbers
 * first, then the number status preference, before handing the number to CallHelper as a
 * phone-network call.
 */
package com.app.kothon.activity;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.kothon.R;

import java.util.Arrays;

import app.chat.transfer.DataQueries;
import app.dialer.AppUtils;
import app.dialer.CallHelper;
import app.dialer.PreferenceStore;

/**
 * A phone contact who does not use the app: photo, name and the numbers stored for the contact
 * id; call dials contactNumber over the phone network, which needs an active number and refuses the user's own.
 */
public class ContactDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_details);
        String contactId = getIntent().getStringExtra(getString(R.string.chat_screen_intent_contact_id));
        String number = getIntent().getStringExtra("contactNumber");
        String name = getIntent().getStringExtra("contactName");

        // a caller that passes only the contact id (ContactsAdapter2) gets the contact's first number and name
        StringBuilder numbers = new StringBuilder();
        // A missing id is passed to the query as an empty string rather than null.
        Cursor cursor = DataQueries.queryByPairFilter("contact_id", contactId == null ? "" : contactId);
        while (cursor.moveToNext()) {
            String stored = cursor.getString(cursor.getColumnIndexOrThrow("contact_number"));
            numbers.append(numbers.length() > 0 ? "\n" : "").append(stored);
            // Only the first row fills a missing number or name; later rows leave them as set.
            number = number == null ? stored : number;
            name = name == null ? cursor.getString(cursor.getColumnIndexOrThrow("contact_name")) : name;
        }
        cursor.close();
        ((TextView) findViewById(R.id.contact_details_name)).setText(name);
        // Copied to a final local so the click lambda can use it.
        final String dialled = number;
        ((TextView) findViewById(R.id.contact_details_numbers)).setText(numbers.length() > 0 ? numbers : dialled);

        // A photo is looked up only for an all-digit id, since Long.parseLong throws on anything
        // else.
        if (contactId != null && contactId.matches("[0-9]+")) {
            Bitmap photo = AppUtils.loadContactPhoto(this, Long.parseLong(contactId));
            if (photo != null) {
                ((ImageView) findViewById(R.id.contact_details_photo)).setImageBitmap(photo);
            }
        }
        findViewById(R.id.contact_details_call).setOnClickListener(v -> {
            // The own numbers are one space-separated preference and are compared with a leading
            // "+", so "123" is checked as "+123" while "+123" stays as it is.
            if (Arrays.asList(new PreferenceStore(this).getString("numbersforowncall").split(" ")).contains(dialled.startsWith("+") ? dialled : "+" + dialled)) {
                Toast.makeText(this, "Self DID number cannot be dialed.", Toast.LENGTH_SHORT).show();
            } else if (new PreferenceStore(this).getString("didNumberstatus").equalsIgnoreCase("active")) {
                CallHelper.startCall(this, dialled, "PSTN");
            } else {
                AppUtils.showDidInactive(this);
            }
        });
    }
}
