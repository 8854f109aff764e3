/*
 * Shows the promotions from the content provider in a PromotionCursorAdapter, highest id first.
 * Clicking a row writes promotionalmessageread = 1 for that row's _id, then sets a new adapter
 * over a fresh query so the list shows the changed state.
 */
package com.app.kothon.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.kothon.R;
import com.calbelia.db.IAmLiveDataProvider;

import app.contacts.PromotionCursorAdapter;

/**
 * The promotions inbox, latest first; opening a promotion marks it read.
 */
public class ViewMyPromotionsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_list);
        ((TextView) findViewById(R.id.tv_screen_title)).setText(R.string.promotional_header_message);
        findViewById(R.id.iv_screen_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final ListView listView = findViewById(R.id.lv_records);
        listView.setEmptyView(findViewById(R.id.tv_no_records));
        listView.setAdapter(new PromotionCursorAdapter(this, queryPromotions(), 0));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id passed to the click is the row's _id from the cursor adapter, so the
                // update hits exactly that promotion. Clicking an already-read row writes 1 again.
                ContentValues values = new ContentValues();
                values.put("promotionalmessageread", 1);
                getContentResolver().update(IAmLiveDataProvider.promotionalUri, values, "_id = ?",
                        new String[]{String.valueOf(id)});
                // A new cursor and adapter replace the old ones instead of a requery, which also
                // resets the scroll position.
                listView.setAdapter(new PromotionCursorAdapter(ViewMyPromotionsActivity.this, queryPromotions(), 0));
            }
        });
    }

    private Cursor queryPromotions() {
        // Both the first load and each refresh use this query, so the order stays the same.
        return getContentResolver().query(IAmLiveDataProvider.promotionalUri, null, null, null, "_id DESC");
    }
}
