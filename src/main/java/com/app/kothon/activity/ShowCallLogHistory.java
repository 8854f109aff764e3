/*
 * Shows one number's call log and lets the menu act on it. The screen publishes itself, the
 * number, the menu and the selection layout in static fields, so other code can reach them while
 * it is open. refreshCallLogs replaces the adapter with a new one over the given cursor. It runs
 * on open and again after a delete, each time with a fresh query on calllog_number.
 */
package com.app.kothon.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.kothon.R;

import java.util.ArrayList;

import app.chat.transfer.DataQueries;
import app.contacts.CallLogAdapter;
import app.dialer.CallHelper;

/**
 * The calls with one number (extras number and name), newest first. The menu calls or chats with
 * the number; "delete history" selects all its calls and "delete" removes the selected ones.
 */
public class ShowCallLogHistory extends AppCompatActivity {
    public static ShowCallLogHistory instance;
    public static String contactNumber;
    public static Menu menu;
    public static View selectionLayout;
    private ListView listView;
    private CallLogAdapter adapter;
    private String contactName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_log_history);
        instance = this;
        contactNumber = getIntent().getStringExtra("number");
        contactName = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.history_name)).setText(contactName);
        ((TextView) findViewById(R.id.history_number)).setText(contactNumber);
        selectionLayout = findViewById(R.id.history_selection_layout);
        listView = findViewById(R.id.history_list);
        refreshCallLogs(DataQueries.queryPairList("calllog_number", contactNumber));
    }

    /** Shows the calls the cursor holds. */
    public void refreshCallLogs(Cursor cursor) {
        adapter = new CallLogAdapter(this, cursor, 0, contactNumber, new ArrayList<>());
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.call_log_history_menu, menu);
        // The item handler below reads this static menu to show and hide items, so it relies on
        // the menu having been created.
        ShowCallLogHistory.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.audiocall) {
            CallHelper.startCall(this, contactNumber, "AUDIO");
        } else if (id == R.id.videocall) {
            CallHelper.startVideoCall(this, contactNumber);
        } else if (id == R.id.chat) {
            Intent chat = new Intent(this, ChatAdvancedActivity.class);
            chat.putExtra("contactNumber", contactNumber);
            chat.putExtra("contactName", contactName);
            chat.putExtra("videoCallRunning", false);
            startActivity(chat);
        } else if (id == R.id.delete_info) {
            // Selects every call and leaves delete as the only visible menu action.
            adapter.applySelectionState(true);
            adapter.selectAll();
            menu.findItem(R.id.delete).setVisible(true);
            menu.findItem(R.id.audiocall).setVisible(false);
            menu.findItem(R.id.videocall).setVisible(false);
            menu.findItem(R.id.chat).setVisible(false);
            menu.findItem(R.id.delete_info).setVisible(false);
        } else if (id == R.id.delete) {
            // Deletes the selected calls through the adapter, then reloads the list from a new
            // query.
            adapter.deleteSelected();
            refreshCallLogs(DataQueries.queryPairList("calllog_number", contactNumber));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // A newer history screen may already have replaced the static reference; the check keeps
        // this one from clearing it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
