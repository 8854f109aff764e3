/*
 * Shows delivery and read details for one group message identified by the "chatid" extra. onCreate
 * reads every group-chat row for that chat and skips rows with no delivered time. For each
 * remaining recipient it merges contact data from queryByNumber and profile data from
 * queryPairSorted into a MessageInfoModel. Rows with a read time go to readList behind
 * CallTimeLogAdapter, and the others go to deliveredList behind CallLogAdapter2. Undelivered rows
 * are counted into a "Remaining" label. All of this runs inside one try block, so a failure leaves
 * the screen partly filled and only prints the stack trace.
 */
package com.app.kothon.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;

import app.contacts.CallLogAdapter2;
import app.contacts.CallTimeLogAdapter;

import app.chat.transfer.DataQueries;

import app.media.MessageInfoModel;

import androidx.multidex.MultiDex;

import java.util.ArrayList;

public class GroupMessageInfoActivity extends AppCompatActivity {
    RecyclerView readRecyclerView;
    RecyclerView deliveredRecyclerView;
    TextView remainingText;
    CallTimeLogAdapter readAdapter;
    CallLogAdapter2 deliveredAdapter;
     /**
      * Chat identifier taken from the intent and used as the group_chat_chatid filter.
      */
     String chatId = "";
     private String tag = "GroupMessageInfoActivity";
    /**
     * Recipients whose read time is nonzero.
     */
    private ArrayList<MessageInfoModel> readList = new ArrayList<>();
    /**
     * Recipients with a delivered time but a read time of zero.
     */
    private ArrayList<MessageInfoModel> deliveredList = new ArrayList<>();
    private ImageView homeButton;
    private TextView messageText;
    private TextView messageTimeText;
    /**
     * contactName, contactId, profilePicId and statusMessage are scratch values refilled for each
     * recipient in the loop in onCreate.
     */
    private String contactName;
    private String contactId;
    private String profilePicId;
    private String statusMessage;

    /**
     * MultiDex.install runs here so that secondary dex files are loaded before onCreate uses any
     * of their classes.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.groupmessageinfo);
        try {
            readRecyclerView = findViewById(R.id.messagereadlistview);
            deliveredRecyclerView = findViewById(R.id.messagedeliverlistview);
            homeButton = findViewById(R.id.home);
            messageText = findViewById(R.id.message);
            messageTimeText = findViewById(R.id.message_time);
            remainingText = findViewById(R.id.remaining);
            // Stays hidden unless the remaining count turns out to be positive.
            remainingText.setVisibility(View.GONE);

            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GroupMessageInfoActivity.this.onBackPressed();

                }
            });


            chatId=getIntent().getStringExtra("chatid");
            messageText.setText(getIntent().getStringExtra("messageText"));
            messageTimeText.setText(getIntent().getStringExtra("messageChatTimeText"));

            Log.i(tag, "chatid to process:" + chatId);

            LinearLayoutManager layoutManagerRead = new LinearLayoutManager(getApplicationContext());
            Cursor cursor = DataQueries.queryGroupChatByColumn("group_chat_chatid", chatId);
            {
                // Visits every row by position, including undelivered ones, which only add to the
                // remaining count.
                for(int i=0;i<cursor.getCount();i++){
                    cursor.moveToPosition(i);
                    long delivereddate=cursor.getLong(cursor.getColumnIndexOrThrow("group_chat_delivered_time"));
                    // Only recipients the message was delivered to are listed
                    if(delivereddate != 0)
                    {
                        MessageInfoModel messageInfoModel = new MessageInfoModel();
                        Cursor cursor1 = DataQueries.queryByNumber(cursor.getString(cursor.getColumnIndexOrThrow("group_chat_destination_number")));
                        // contactName, contactId, profilePicId and statusMessage are fields, not
                        // locals. They are cleared first, so a recipient with no matching row
                        // does not take the values of the previous recipient.
                        contactName = null;
                        contactId = "";
                        profilePicId = null;
                        statusMessage = null;
                        if (cursor1.getCount()>0) {
                            // Only the first matching contact row is used.
                            cursor1.moveToNext();
                            contactName = cursor1.getString(cursor1.getColumnIndexOrThrow("contact_name"));
                            contactId = cursor1.getString(cursor1.getColumnIndex("contact_id"));
                        }

                        // The profile picture id and status message come from a lookup on
                        // "allsmobilenumber". They stay null when no row matches.
                        Cursor cursor2 = DataQueries.queryPairSorted("allsmobilenumber", cursor.getString(cursor.getColumnIndexOrThrow("group_chat_destination_number")));
                        if(cursor2.getCount()>0)
                        {
                            cursor2.moveToNext();

                            profilePicId = cursor2.getString(cursor2.getColumnIndexOrThrow("allsProfilePicId"));
                            statusMessage = cursor2.getString(cursor2.getColumnIndexOrThrow("allsPresenceStatusMsg"));
                        }

                        messageInfoModel.setName(contactName);
                        messageInfoModel.setId(contactId);
                        messageInfoModel.setNumber(cursor.getString(cursor.getColumnIndexOrThrow("group_chat_destination_number")));
                        messageInfoModel.setDeliveredDate(cursor.getLong(cursor.getColumnIndexOrThrow("group_chat_delivered_time")));
                        messageInfoModel.setReadDate(cursor.getLong(cursor.getColumnIndexOrThrow("group_chat_read_time")));
                        // The model's text field carries the profile picture id and its subject
                        // field carries the status message.
                        messageInfoModel.setText(profilePicId);
                        messageInfoModel.setSubject(statusMessage);

                        long delivereddatein=cursor.getLong(cursor.getColumnIndex("group_chat_delivered_time"));
                        long readdate=cursor.getLong(cursor.getColumnIndex("group_chat_read_time"));
                        // A nonzero read time puts the recipient in the read list. A zero read
                        // time means the message was delivered only.
                        if(cursor.getLong(cursor.getColumnIndexOrThrow("group_chat_read_time")) != 0)
                        {

                            int count=cursor.getCount();
                            readList.add(messageInfoModel);
                            LinearLayoutManager layoutManager=new LinearLayoutManager(getApplicationContext());
                            readRecyclerView.setLayoutManager(layoutManager);
                            // A new adapter over the same growing list is attached for each read
                            // row, so the last one attached covers the full list. The delivered
                            // branch below works the same way.
                            readAdapter=new CallTimeLogAdapter(this,readList);
                            readRecyclerView.setAdapter(readAdapter);
                            readAdapter.notifyDataSetChanged();
                            Log.e(tag, "onCreate:SIR "+readList.size() );

                        }else {
                            int count=cursor.getCount();
                            deliveredList.add(messageInfoModel);
                            LinearLayoutManager layoutManager1=new LinearLayoutManager(getApplicationContext());
                            deliveredRecyclerView.setLayoutManager(layoutManager1);
                            deliveredAdapter=new CallLogAdapter2(this,deliveredList);
                            deliveredRecyclerView.setAdapter(deliveredAdapter);
                            deliveredAdapter.notifyDataSetChanged();
                            Log.e(tag, "onCreate:SID "+deliveredList.size() );

                        }
                        // Both lookup cursors are closed once per recipient. The outer cursor is
                        // closed only after the remaining count is computed.
                        cursor2.close();
                        cursor1.close();

                    }
                }
                // Remaining is total rows minus delivered rows. For example, 5 recipients with 2
                // read and 1 delivered gives "2 Remaining".
                int remaining=cursor.getCount()-deliveredList.size()-readList.size();
                if(remaining>0){
                    remainingText.setVisibility(View.VISIBLE);
                    remainingText.setText(remaining+" Remaining");
                }
                cursor.close();
            }
            // Only one view is switched to visible here. When both lists have entries, only the
            // read view changes.
            if(readList.size()>0)
            {
                readRecyclerView.setVisibility(View.VISIBLE);
            }else if(deliveredList.size()>0)
            {
                deliveredRecyclerView.setVisibility(View.VISIBLE);
            }else
            {
                readRecyclerView.setVisibility(View.GONE);
                readRecyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true without adding items, so the options menu has no entries.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Reports every item as handled without acting on it.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
