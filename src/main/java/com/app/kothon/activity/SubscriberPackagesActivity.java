/*
 * Queries the packages table through the content provider, sorted by package name, and binds four
 * columns to the four text views of the shared record-list row. The empty view shows when the
 * cursor has no rows.
 */
package com.app.kothon.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.kothon.R;
import com.calbelia.db.IAmLiveDataProvider;

/**
 * Lists the packages stored for subscription: name, cost, validity and minutes.
 */
public class SubscriberPackagesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_list);
        ((TextView) findViewById(R.id.tv_screen_title)).setText(R.string.more_activity_list_subscribe_package);
        findViewById(R.id.iv_screen_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A null projection returns every column, including the _id column that
        // SimpleCursorAdapter requires.
        Cursor cursor = getContentResolver().query(IAmLiveDataProvider.packagesUri, null, null, null, "packages_packagename");
        ListView listView = findViewById(R.id.lv_records);
        listView.setEmptyView(findViewById(R.id.tv_no_records));
        // Columns map in order to tv_record_1 through tv_record_4. With flags 0, no content
        // observer is registered, so the list does not refresh while open.
        listView.setAdapter(new SimpleCursorAdapter(this, R.layout.record_list_item, cursor,
                new String[]{"packages_packagename", "packages_cost", "packages_validity", "packages_maxminutes"},
                new int[]{R.id.tv_record_1, R.id.tv_record_2, R.id.tv_record_3, R.id.tv_record_4}, 0));
    }
}
