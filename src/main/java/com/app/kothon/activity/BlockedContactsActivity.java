/*
 * Lists blocked numbers and lets the user unblock one by long-pressing its row. The list comes
 * from the cursor returned by DataQueries.queryRecent(), read through its blocked_numbers column.
 * Each row shows the saved contact name when DataQueries.queryByNumber finds a match, and
 * otherwise the raw number. A long press opens a confirmation dialog, and its Yes button hands the
 * number to ContactSyncManager.isRegistered. While the activity is resumed, a local broadcast
 * receiver listens for update actions, and a blocked-list update rebuilds the adapter from a fresh
 * query.
 */
package com.app.kothon.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;
import com.bumptech.glide.Glide;

import app.chat.transfer.ContactSyncManager;
import app.chat.transfer.DataQueries;

import app.dialer.AppLogger;
import app.dialer.AppUtils;

import app.constants.BroadcastActions;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BlockedContactsActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    private TextView emptyView;
    private TextView headerView;
    ProgressBar progressBar;
    private String packageTag;
    Handler handler = new Handler();
    int refreshInterval = 30000;

    /**
     * One receiver instance serves both actions. onResume registers it once per filter, and the
     * single unregisterReceiver call in onPause removes both registrations.
     */
    BlockedContactsReceiver blockedReceiver = new BlockedContactsReceiver();
    /**
     * userNumber and userKey are filled in onCreate from DataQueries; userNumber is stored in
     * percent-encoded form.
     */
    private String userNumber = "";
    private String userKey = "";
    private Object resumeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blocked_contacts_acivity);
        this.packageTag = getString(R.string.subscribe_package_tag);
        this.headerView = findViewById(R.id.tv_subscribe_package_header);
        this.progressBar = findViewById(R.id.pb_subscribe_history);


        Typeface customFont = AppUtils.getRegularTypeface(getApplicationContext());
        LinearLayout linearLayout = findViewById(R.id.ll_subscribe_package_back_arrow);
        TextView backArrow = findViewById(R.id.tv_subscribe_package_back_arrow);
        TextView contacts_tv = findViewById(R.id.contacts);
        if (backArrow != null) {
            backArrow.setTypeface(customFont);
        }
        if (linearLayout != null) {
            linearLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                 BlockedContactsActivity.this.finish();

                }
            });
        }
        this.emptyView = findViewById(R.id.emptyView);
        // Hidden first; the row-count check below decides whether the empty view or the contacts
        // label is shown.
        this.emptyView.setVisibility(View.GONE);
        userNumber = DataQueries.getPhoneNumber();
        // Percent-encodes the plus sign, for example "+8801700000000" becomes "%2B8801700000000".
        userNumber = userNumber.replace("+", "%2B");
        userKey = DataQueries.getRandomId();

        DataQueries.getPhoneNumber();
        DataQueries.getRandomId();
        recyclerView = findViewById(R.id.chat_layout);

        // These two visibilities are set only here in onCreate; loadContacts replaces the adapter
        // without revisiting them.
        if (DataQueries.queryRecent().getCount() > 0){
            contacts_tv.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

        }else {
            contacts_tv.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        // The adapter gets its own cursor from a second queryRecent call, separate from the one
        // counted above.
        adapter = new BlockedContactsAdapter(this, DataQueries.queryRecent());
        initRecyclerView(adapter);
    }
    /**
     * Wires the layout manager, a vertical divider drawn with divider_custom, the default animator
     * and the given adapter. Any exception is printed and swallowed, so the list can be left
     * without the new adapter.
     */
    private void initRecyclerView(BlockedContactsAdapter adapter) {
        try {
           // The layout manager is built from the static HomeScreenActivity.context rather than
           // from this activity.
           LinearLayoutManager chatManager = new LinearLayoutManager(HomeScreenActivity.context);
            DividerItemDecoration itemDecorator = new DividerItemDecoration(BlockedContactsActivity.this, DividerItemDecoration.VERTICAL);

            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.divider_custom);
            itemDecorator.setDrawable(drawable);
            recyclerView.addItemDecoration(itemDecorator);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(chatManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Rebuilds the list from a fresh queryRecent cursor; the receiver calls it on a blocked-list
     * update. A failure is ignored and the previous adapter stays on screen.
     */
    public void loadContacts(){
        try {

            adapter = new BlockedContactsAdapter(this, DataQueries.queryRecent());
            initRecyclerView(adapter);

        } catch (Exception e) {
        }
    }

    /**
     * Replaced on each loadContacts call; each adapter keeps the cursor it was built with.
     */
    private BlockedContactsAdapter adapter;

    @Override
    public void onPause(){
        super.onPause();
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(blockedReceiver);
        } catch (Exception ignore) {

        }
    }
    @Override
    public void onResume(){
        super.onResume();
        resumeReceiver = new BlockedContactsReceiver();
        IntentFilter intentFilter = new IntentFilter(BroadcastActions.ACTION_RECENT_UPDATED);
        IntentFilter intentFilter1 = new IntentFilter(BroadcastActions.ACTION_BLOCKED_UPDATED);
        LocalBroadcastManager.getInstance(HomeScreenActivity.context).registerReceiver(blockedReceiver, intentFilter);
        LocalBroadcastManager.getInstance(HomeScreenActivity.context).registerReceiver(blockedReceiver, intentFilter1);
    }

    /**
     * Every incoming action is logged, but only ACTION_BLOCKED_UPDATED triggers a reload;
     * ACTION_RECENT_UPDATED is only logged. An intent with no action throws inside the try, and
     * that exception is dropped.
     */
    public class BlockedContactsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                AppLogger.logger.info("Yes Something receieved in RecentReceiver " + intent.getAction());
                if (intent.getAction().equals(BroadcastActions.ACTION_BLOCKED_UPDATED)){
                    loadContacts();
                }
            } catch (Exception e) {

            }
        }
    }
    /**
     * Returns false only when building or showing the dialog throws. It returns true when offline
     * (only a toast is shown) and as soon as the dialog is up, so the result says nothing about
     * whether the unblock itself happened.
     */
    public boolean showUnblockDialog(String contactName, String contactNumber) {
        try {
            if (!AppUtils.isNetworkAvailable(BlockedContactsActivity.this)) {
                Toast.makeText(BlockedContactsActivity.this, R.string.internet_unavailable, Toast.LENGTH_SHORT).show();
            } else {
                final String name = contactName;
                final String number = contactNumber;
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                // The number stands in for an empty name, so ("", "+8801700000000") gives "Unblock
                // +8801700000000".
                alertDialogBuilder.setMessage(contactName.isEmpty() ? "Unblock " + number : "Unblock " + name);
                alertDialogBuilder.setCancelable(true);
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!AppUtils.isNetworkAvailable(BlockedContactsActivity.this)){
                            Toast.makeText(BlockedContactsActivity.this, R.string.internet_unavailable, Toast.LENGTH_SHORT).show();
                        }
                        ContactSyncManager contactSyncManager = new ContactSyncManager();
                        // isRegistered(number) removes the block and sends the unblock request; the
                        // "Unblocked" toast shows once the request was sent.
                        if (contactSyncManager.isRegistered(number)){
                            // The toast uses the same rule as the dialog message: the name, or the
                            // number when the name is empty.
                            Toast.makeText(BlockedContactsActivity.this, contactName.isEmpty() ? number + " has been Unblocked" : name + " has been Unblocked", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Cancel adds nothing beyond dismissing; setCancelable(true) also lets back or an
                // outside touch close the dialog.
                alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                alertDialogBuilder.show();
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }


    /**
     * Holds one cursor for its whole life. Each bind or long press first moves that cursor to the
     * row's position, then runs a separate queryByNumber lookup for that row.
     */
    public class BlockedContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        String logTag = BlockedContactsAdapter.class.getSimpleName();
        Context context;
        Cursor cursor;
        /**
         * The cursor must be non-null here because its count is logged, even though getItemCount
         * tolerates null.
         */
        public BlockedContactsAdapter(Context context, final Cursor cursor) {
            this.context = context;
            this.cursor = cursor;
            Log.e("cursor", "cursor--->"+cursor.getCount());
        }




        @Override
        public BlockedContactViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.blocked_contact_row, parent, false);
            return new BlockedContactViewHolder(itemView);
        }
        /**
         * A tap on blockedLayout only shows a hint toast. A long press on the row or on the avatar
         * opens the unblock dialog, and a plain tap on the avatar does nothing.
         */
        public class BlockedContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            ImageView avatarView;
            TextView titleView;
            RelativeLayout blockedLayout;
            TextView subtitleView;
            public BlockedContactViewHolder(View v) {
                super(v);
                this.titleView = v.findViewById(R.id.text1);
                this.subtitleView = v.findViewById(R.id.text2);
                this.avatarView = v.findViewById(R.id.imageView6);
                this.blockedLayout = v.findViewById(R.id.blockedlayout);
                blockedLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(BlockedContactsActivity.this.getApplicationContext(), "Long press to unblock contact", Toast.LENGTH_SHORT).show();
                    }
                });
                v.setOnLongClickListener(this);
                avatarView.setOnClickListener(this);
                avatarView.setOnLongClickListener(this);
            }

            @Override
            public void onClick(View v) {
            }

            /**
             * Returning true consumes the long press. The matched contact's name and number go to
             * the dialog; with no match, an empty name and the blocked_numbers value go instead.
             */
            @Override
            public boolean onLongClick(View v) {
                int position = getAdapterPosition();
                cursor.moveToPosition(position);
                // When a contact matches, its contact_number, not the blocked_numbers value, is
                // the number the dialog later unblocks.
                Cursor pairCursor = DataQueries.queryByNumber(cursor.getString(cursor.getColumnIndexOrThrow("blocked_numbers")));
                if (pairCursor.getCount() > 0) {
                    pairCursor.moveToNext();
                    String contactName = pairCursor.getString(pairCursor.getColumnIndex("contact_name"));
                    String contactNumber = pairCursor.getString(pairCursor.getColumnIndex("contact_number"));
                    showUnblockDialog(contactName, contactNumber);
                } else {
                    showUnblockDialog("", cursor.getString(cursor.getColumnIndexOrThrow("blocked_numbers")));

                }

                pairCursor.close();

                return true;
            }
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                holder.itemView.setTag(holder);
                cursor.moveToPosition(position);
                BlockedContactViewHolder blockedContactViewHolder = (BlockedContactViewHolder) holder;
                if (holder.getItemViewType() == 0) {
                    blockedContactViewHolder = (BlockedContactViewHolder) holder;
                }
                Cursor pairCursor = DataQueries.queryByNumber(cursor.getString(cursor.getColumnIndexOrThrow("blocked_numbers")));
                if (pairCursor.getCount() > 0) {
                    pairCursor.moveToNext();
                    String contactName = pairCursor.getString(pairCursor.getColumnIndex("contact_name"));
                    blockedContactViewHolder.titleView.setText(contactName);

                } else {
                    blockedContactViewHolder.titleView.setText(cursor.getString(cursor.getColumnIndexOrThrow("blocked_numbers")));
                }
                pairCursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            // A null cursor counts as an empty list.
            return null == cursor ? 0 : cursor.getCount();
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            int viewType = holder.getItemViewType();
            switch (viewType) {

                case 0: {
                    BlockedContactViewHolder blockedContactViewHolder = (BlockedContactViewHolder) holder;
                    Glide.with(context).clear(blockedContactViewHolder.avatarView);
                    break;
                }

            }
        }

    }
}
