/*
 * Lists every chat row whose "chat_is_stared" column equals 1 in a RecyclerView, and shows an
 * empty-state title and star button when there are none. A cursor from DataQueries is kept in a
 * field and handed to a new StarredMessagesAdapter, which is given this activity as its
 * ChatActionListener. refreshList and the "unstar all" menu action both run the same query again
 * and swap in a fresh adapter. The activity owns that cursor and closes it in refreshList and
 * onDestroy. onCreate must bind the views and set the context before setupRecyclerView runs.
 */
package com.app.kothon.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.contacts.StarredMessagesAdapter;
import app.chat.transfer.ChatManager;
import app.chat.transfer.DataQueries;
import listeners.ChatActionListener;

public class StarredMessagesListActivity extends AppCompatActivity implements View.OnClickListener, ChatActionListener {


    private ImageView homeIcon;
    private Context context;
    private Toolbar toolbar;
    private ChatManager chatSettings = new ChatManager();
    /**
     * Assigned in onCreate to the activity being created, so code elsewhere can reach the running
     * instance.
     */
    public static  StarredMessagesListActivity instance;
    private StarredMessagesAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Current starred-rows result; replaced by each re-query, and its row count decides whether
     * the empty-state views show.
     */
    private Cursor cursor;
    TextView startTitle;
    FloatingActionButton starButton;

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);

        homeIcon = findViewById(R.id.home_icon);
        recyclerView = findViewById(R.id.starred_messages_recycler_view);
        startTitle= findViewById(R.id.startitle);
        starButton= findViewById(R.id.star);


    }

    @Override
    public void scrollToPosition(int action) {
    }

    /**
     * Depends on context and recyclerView already being set, which is why onCreate calls it after
     * assigning context and calling bindViews.
     */
    public void setupRecyclerView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        DividerItemDecoration itemDecorator = new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL);
        itemDecorator.setDrawable(ContextCompat.getDrawable(context, R.drawable.vertical_divider));
        recyclerView.addItemDecoration(itemDecorator);


        // Replaces the cursor field, so the row count checked later in onCreate comes from this
        // query.
        cursor = DataQueries.queryByIdType("chat_is_stared", 1);
        adapter = new StarredMessagesAdapter(context, cursor, "", this);

        recyclerView.setAdapter(adapter);
    }


    /** Reloads the starred messages after one is unstarred from the list. */
    public void refreshList() {
        // The old result is closed before the field is overwritten; this needs onCreate to have
        // run so the cursor is not null.
        cursor.close();
        cursor = DataQueries.queryByIdType("chat_is_stared", 1);
        adapter = new StarredMessagesAdapter(context, cursor, "", this);
        recyclerView.setAdapter(adapter);
        // With 0 starred rows left, the title and star button become VISIBLE; with 3 rows, both
        // are GONE.
        startTitle.setVisibility(cursor.getCount() > 0 ? View.GONE : View.VISIBLE);
        starButton.setVisibility(cursor.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_icon:
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starred_messages_list);
        this.context = this;
        instance=this;
        cursor = DataQueries.queryByIdType("chat_is_stared", 1);
        bindViews();
        homeIcon.setOnClickListener(this);
        setSupportActionBar(toolbar);
        setupRecyclerView();


        // This count belongs to the cursor set inside setupRecyclerView, so the empty state
        // matches what the adapter shows.
        if( cursor.getCount() > 0)
        {
            startTitle.setVisibility(View.GONE);
            starButton.setVisibility(View.GONE);

        }
        else {
            startTitle.setVisibility(View.VISIBLE);
            starButton.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.starred_messages_menu, menu);
        return true;
    }



    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the cursor this activity owns before the base class tears down.
        cursor.close();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();


        if (id == R.id.unstar_all)
        {

            Cursor cursor = this.cursor;
            String id_chat;
            // Walks each row of the cursor the list is showing and clears the starred flag by its
            // "chat_id".
            for (int i = 0; i < cursor.getCount(); i++) { //loop through the cursor


                cursor.moveToPosition(i);
                id_chat = cursor.getString(cursor.getColumnIndex("chat_id"));
                chatSettings.setStarred(id_chat, false);


                // These sit inside the loop, so they only run when at least one row existed; with
                // zero rows the views keep their onCreate state.
                startTitle.setVisibility(View.VISIBLE);
                starButton.setVisibility(View.VISIBLE);



            }

            // Re-queries after unstarring so the list reflects the new flags, then builds a new
            // adapter around that cursor.
            this.cursor = DataQueries.queryByIdType("chat_is_stared", 1);
            adapter = new StarredMessagesAdapter(context, this.cursor, "", this);

            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();


        }

        // Returns the base class result, so this handler does not itself report the item as
        // consumed.
        return super.onOptionsItemSelected(item);
    }
}
