/*
 * Shows a contact's or group's shared items in three tabs: media in a three-column grid, documents
 * and links in single-column lists. Each list is filled from a cursor returned by
 * DataQueries.queryByTypeRange, keyed by the "grpid" extra when present and by "number" otherwise.
 * The media tab loads in onCreate, and each tab click runs its query again. Rows are grouped under
 * date-range headers: each load walks its cursor, labels rows with formatDateLabel, records a
 * SectionHeader wherever the label changes, and wraps the tab's adapter in a SectionedAdapter.
 * Each tab's live cursor is kept in a field and closed through replaceCursor.
 */
package com.app.kothon.activity;

import static android.content.ContentValues.TAG;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;

import app.contacts.DocumentsAdapter;
import app.contacts.LinksAdapter;
import app.contacts.MediaPreviewAdapter;
import app.contacts.SectionedAdapter;
import app.chat.transfer.DataQueries;
import listeners.ChatActionListener;

import java.util.ArrayList;
import java.util.List;

public class MediaActivity extends AppCompatActivity implements ChatActionListener {
    /**
     * One adapter per tab, rebuilt on every load of that tab. The list itself is given a
     * SectionedAdapter wrapping it, not the adapter directly.
     */
    MediaPreviewAdapter mediaAdapter;
    DocumentsAdapter docsAdapter;
    LinksAdapter linksAdapter;
    /**
     * Tab labels whose selected state marks the active tab; after onCreate or any tab click
     * exactly one of the three is selected.
     */
    TextView mediaTab, docsTab, linksTab;
    RecyclerView mediaList;
    RecyclerView docsList;
    RecyclerView linksList;

    /**
     * Shared empty-state view for all three tabs; each load path sets its text before showing it
     * or hides it when rows exist.
     */
    TextView noDataView;
    /**
     * The two possible query keys; every load uses groupId whenever it is non-null and falls back
     * to number otherwise. All are read once from the intent in onCreate.
     */
    String number, contactId, groupId;
    private String groupName;
    String name;

    String contactNumber = "";
    TextView titleView;


    LinearLayout backLayout;

    /**
     * The cursor each list's current adapter reads from. A cursor is stored only after setAdapter,
     * stays open until its tab loads again or the activity is destroyed, and a cursor with no rows
     * is closed at once and never stored.
     */
    private Cursor mediaCursor, docsCursor, linksCursor;

    // Closes the cursor held by the previous adapter once its replacement is attached
    private Cursor replaceCursor(Cursor old, Cursor fresh) {
        // Passing the same cursor again leaves it open, and passing null as fresh closes the old
        // one and clears the field. Example: mediaCursor holds A, a new load returns B; after
        // setAdapter, replaceCursor(A, B) closes A and returns B to be stored.
        if (old != null && old != fresh) {
            old.close();
        }
        return fresh;
    }

    @Override
    protected void onDestroy() {
        // Runs after super.onDestroy and closes whatever cursors the tabs left open; a tab that
        // never loaded rows leaves its field null, which the null check in replaceCursor skips.
        super.onDestroy();
        mediaCursor = replaceCursor(mediaCursor, null);
        docsCursor = replaceCursor(docsCursor, null);
        linksCursor = replaceCursor(linksCursor, null);
    }


    // Maps a timestamp to a coarse section label; dateFormat is not used
    private String formatDateLabel(long date, String dateFormat) {
        // monthSeconds is 30 days in seconds (30 × 86,400 = 2,592,000); weekMillis is 7 days in
        // milliseconds (7 × 86,400,000 = 604,800,000). The second test divides the millisecond
        // difference by 1000 to compare it with monthSeconds.
        long monthSeconds = 2592000L;
        long weekMillis = 604800000;
        // date is compared with System.currentTimeMillis(), so it is in epoch milliseconds.
        // Example: 3 days old is a difference of 259,200,000 ms, under a week, so Recent. A
        // timestamp in the future gives a negative difference and is also Recent.
        if (System.currentTimeMillis() - date < weekMillis) {
            return "Recent";
        } else if (System.currentTimeMillis() - date > weekMillis && (System.currentTimeMillis() - date) / 1000 < monthSeconds) {
            return "Last Week";
        } else {
            // Items 30 days old or older end here; 40 days is 3,456,000 s, so Last Month. Only
            // these three labels are ever returned, so sections are never finer than these ranges.
            long diff = (System.currentTimeMillis() - date) / 1000;
            String monthName = "Last Month";
            return monthName;
        }
    }

    /**
     * Called back by DocumentsAdapter through ChatActionListener. It always scrolls docsList,
     * whatever tab is showing, and passes position unchanged to the adapter attached there, which
     * is the SectionedAdapter wrapper.
     */
    @Override
    public void scrollToPosition(int position) {
        // Scrolling is posted with a 100 ms delay instead of running at once. The list can then
        // handle any pending layout before scrollToPosition runs with the position.
        docsList.postDelayed(new Runnable() {
            @Override
            public void run() {
                docsList.scrollToPosition(position);
            }
        }, 100);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they would find no views.
        setContentView(R.layout.media_layout);
        mediaTab = findViewById(R.id.media);
        docsTab = findViewById(R.id.docs);
        linksTab = findViewById(R.id.links);
        mediaList = findViewById(R.id.lv_media);
        docsList = findViewById(R.id.lv_docs);
        linksList = findViewById(R.id.lv_links);
        backLayout = findViewById(R.id.ll_media_back);
        noDataView = findViewById(R.id.nodata);
        titleView = findViewById(R.id.media_name);
        // getStringExtra returns null for a missing extra, so any of these fields may be null from
        // here on.
        contactNumber = getIntent().getStringExtra("contactNumber");
        number = getIntent().getStringExtra("number");
        name = getIntent().getStringExtra("name");

        contactId = getIntent().getStringExtra("ContactID");
        groupId = getIntent().getStringExtra("grpid");
        groupName = getIntent().getStringExtra("grpname");
        // A group title takes priority; the contact name is shown only when "grpname" is absent.
        if (groupName != null) {
            titleView.setText(groupName);
        } else {
            titleView.setText(name);
        }
        // The starting state matches what the media tab's click handler sets, so the screen opens
        // on the media tab.
        mediaTab.setSelected(true);
        docsTab.setSelected(false);
        linksTab.setSelected(false);
        mediaList.setVisibility(View.VISIBLE);
        docsList.setVisibility(View.GONE);
        linksList.setVisibility(View.GONE);
        // The media tab is loaded here directly rather than by calling its click handler. Unlike
        // the handlers, this block has no surrounding try/catch.
        if (groupId != null) {
            // The media tab uses 14 as the type argument. The empty second argument is passed the
            // same way in every query of this activity.
            Cursor cursorSS = DataQueries.queryByTypeRange(groupId, "", 14);
            // Logs the row count at error level under the ContentValues tag imported statically.
            Log.e(TAG, "SSMedia" + cursorSS.getCount());
            // With no rows the cursor is closed right away and only the empty-state text is shown.
            // No layout manager or adapter is set on that path, so the list keeps whatever it had
            // before.
            if (cursorSS.getCount() > 0) {
                mediaAdapter = new MediaPreviewAdapter(getApplicationContext(), cursorSS);
                mediaList.setHasFixedSize(true);
                // Three columns for media; the docs and links lists use one column.
                mediaList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
                mediaAdapter = new MediaPreviewAdapter(getApplicationContext(), cursorSS);
                noDataView.setVisibility(View.GONE);
                List<SectionedAdapter.SectionHeader> sectionHeaderList = new ArrayList<>();
                String currentDate = "";
                // Walks every row once, starting from row 0 of the fresh cursor. A header is added
                // only when a row's label differs from the previous row's, keyed by that row's
                // cursor position. Example: labels Recent, Recent, Last Week, Last Week give
                // headers (0, Recent) and (2, Last Week). A label that reappears after a different
                // one gets a second header.
                while (cursorSS.moveToNext()) {
                    // The "time" column is read as a long and passed to formatDateLabel as epoch
                    // milliseconds; the format string passed with it is ignored there.
                    Long timeStamp = cursorSS.getLong(cursorSS.getColumnIndexOrThrow("time"));
                    String calculatedDate = formatDateLabel(timeStamp, this.getString(R.string.call_logs_date_format));
                    try {
                        if (!calculatedDate.equals(currentDate)) {
                            currentDate = formatDateLabel(timeStamp, this.getString(R.string.call_logs_date_format));
                            sectionHeaderList.add(new SectionedAdapter.SectionHeader(cursorSS.getPosition(), calculatedDate));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The array is presized to the list's length so toArray fills it instead of
                // allocating another.
                SectionedAdapter.SectionHeader[] dummyInts = new SectionedAdapter.SectionHeader[sectionHeaderList.size()];
                // The wrapper gets the header layout, the id of its text view, the RecyclerView
                // and the inner adapter; mediaList then shows the wrapper.
                SectionedAdapter mSectionedAdapter = new SectionedAdapter(getApplicationContext(), R.layout.section, R.id.section_text, mediaList, mediaAdapter);
                mSectionedAdapter.setSections(sectionHeaderList.toArray(dummyInts));
                mediaList.setAdapter(mSectionedAdapter);
                // Storing it here ties this cursor's lifetime to the media list: it stays open
                // until the media tab loads again or onDestroy runs.
                mediaCursor = replaceCursor(mediaCursor, cursorSS);
            } else {
                cursorSS.close();
                noDataView.setText("No Media");
                noDataView.setVisibility(View.VISIBLE);
            }
        } else {
            // Contact path: the same steps as the group block above, keyed by the number extra
            // instead.
            Cursor cursorSS = DataQueries.queryByTypeRange(number, "", 14);
            Log.e(TAG, "SSMedia" + cursorSS.getCount());
            if (cursorSS.getCount() > 0) {
                mediaAdapter = new MediaPreviewAdapter(getApplicationContext(), cursorSS);
                mediaList.setHasFixedSize(true);
                mediaList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
                mediaAdapter = new MediaPreviewAdapter(getApplicationContext(), cursorSS);
                noDataView.setVisibility(View.GONE);
                List<SectionedAdapter.SectionHeader> sectionHeaderList = new ArrayList<>();
                String currentDate = "";
                while (cursorSS.moveToNext()) {
                    Long timeStamp = cursorSS.getLong(cursorSS.getColumnIndexOrThrow("time"));
                    String calculatedDate = formatDateLabel(timeStamp, this.getString(R.string.call_logs_date_format));
                    try {
                        if (!calculatedDate.equals(currentDate)) {
                            currentDate = formatDateLabel(timeStamp, this.getString(R.string.call_logs_date_format));
                            sectionHeaderList.add(new SectionedAdapter.SectionHeader(cursorSS.getPosition(), calculatedDate));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                SectionedAdapter.SectionHeader[] dummyInts = new SectionedAdapter.SectionHeader[sectionHeaderList.size()];
                SectionedAdapter mSectionedAdapter = new SectionedAdapter(getApplicationContext(), R.layout.section, R.id.section_text, mediaList, mediaAdapter);
                mSectionedAdapter.setSections(sectionHeaderList.toArray(dummyInts));
                mediaList.setAdapter(mSectionedAdapter);
                mediaCursor = replaceCursor(mediaCursor, cursorSS);
            } else {
                cursorSS.close();
                noDataView.setText("No Media");
                noDataView.setVisibility(View.VISIBLE);
            }
        }
        // The back control defers to onBackPressed, so it behaves like the system back action.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Choosing the media tab repeats the full media load, so each tap opens a new cursor,
        // rebuilds the adapter and sections, and closes the previous media cursor via
        // replaceCursor.
        mediaTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mediaTab.setSelected(true);
                docsTab.setSelected(false);
                linksTab.setSelected(false);
                mediaList.setVisibility(View.VISIBLE);
                docsList.setVisibility(View.GONE);
                linksList.setVisibility(View.GONE);
                // Any exception from the query or section building is printed and swallowed. The
                // tab selection and visibility changes made above stay in effect.
                try {
                    if (groupId != null) {
                        Cursor cursorSS = DataQueries.queryByTypeRange(groupId, "", 14);
                        Log.e(TAG, "SSMedia" + cursorSS.getCount());
                        if (cursorSS.getCount() > 0) {
                            mediaAdapter = new MediaPreviewAdapter(getApplicationContext(), cursorSS);
                            mediaList.setHasFixedSize(true);
                            mediaList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
                            mediaAdapter = new MediaPreviewAdapter(getApplicationContext(), cursorSS);
                            noDataView.setVisibility(View.GONE);
                            List<SectionedAdapter.SectionHeader> sectionHeaderList = new ArrayList<>();
                            String currentDate = "";
                            while (cursorSS.moveToNext()) {
                                Long timeStamp = cursorSS.getLong(cursorSS.getColumnIndexOrThrow("time"));
                                String calculatedDate = formatDateLabel(timeStamp, getString(R.string.call_logs_date_format));
                                try {
                                    if (!calculatedDate.equals(currentDate)) {
                                        currentDate = formatDateLabel(timeStamp, getString(R.string.call_logs_date_format));
                                        sectionHeaderList.add(new SectionedAdapter.SectionHeader(cursorSS.getPosition(), calculatedDate));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            SectionedAdapter.SectionHeader[] dummyInts = new SectionedAdapter.SectionHeader[sectionHeaderList.size()];
                            SectionedAdapter mSectionedAdapter = new SectionedAdapter(getApplicationContext(), R.layout.section, R.id.section_text, mediaList, mediaAdapter);
                            mSectionedAdapter.setSections(sectionHeaderList.toArray(dummyInts));
                            mediaList.setAdapter(mSectionedAdapter);
                            mediaCursor = replaceCursor(mediaCursor, cursorSS);
                        } else {
                            cursorSS.close();
                            noDataView.setText("No Media");
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Cursor cursorSS = DataQueries.queryByTypeRange(number, "", 14);
                        Log.e(TAG, "SSMedia" + cursorSS.getCount());
                        if (cursorSS.getCount() > 0) {
                            mediaAdapter = new MediaPreviewAdapter(getApplicationContext(), cursorSS);
                            mediaList.setHasFixedSize(true);
                            mediaList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
                            mediaAdapter = new MediaPreviewAdapter(getApplicationContext(), cursorSS);
                            noDataView.setVisibility(View.GONE);
                            List<SectionedAdapter.SectionHeader> sectionHeaderList = new ArrayList<>();
                            String currentDate = "";
                            while (cursorSS.moveToNext()) {
                                Long timeStamp = cursorSS.getLong(cursorSS.getColumnIndexOrThrow("time"));
                                String calculatedDate = formatDateLabel(timeStamp, getString(R.string.call_logs_date_format));
                                try {
                                    if (!calculatedDate.equals(currentDate)) {
                                        currentDate = formatDateLabel(timeStamp, getString(R.string.call_logs_date_format));
                                        sectionHeaderList.add(new SectionedAdapter.SectionHeader(cursorSS.getPosition(), calculatedDate));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            SectionedAdapter.SectionHeader[] dummyInts = new SectionedAdapter.SectionHeader[sectionHeaderList.size()];
                            SectionedAdapter mSectionedAdapter = new SectionedAdapter(getApplicationContext(), R.layout.section, R.id.section_text, mediaList, mediaAdapter);
                            mSectionedAdapter.setSections(sectionHeaderList.toArray(dummyInts));
                            mediaList.setAdapter(mSectionedAdapter);
                            mediaCursor = replaceCursor(mediaCursor, cursorSS);
                        } else {
                            cursorSS.close();
                            noDataView.setText("No Media");
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Documents use 7 as the type argument and a DocumentsAdapter; the visibility changes run
        // before the query, so they hold even if the load fails.
        docsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                docsTab.setSelected(true);
                mediaTab.setSelected(false);
                linksTab.setSelected(false);
                mediaList.setVisibility(View.GONE);
                docsList.setVisibility(View.VISIBLE);
                linksList.setVisibility(View.GONE);
                // Only the media tab's background is reset here; no handler in this activity
                // changes the docs or links tab backgrounds.
                mediaTab.setBackgroundResource(R.drawable.contacts_button_bg);
                try {
                    if (groupId != null) {
                        Cursor cursorSS = DataQueries.queryByTypeRange(groupId, "", 7);
                        Log.e(TAG, "SSDocs" + cursorSS.getCount());
                        if (cursorSS.getCount() > 0) {
                            // MediaActivity is passed as the ChatActionListener, so the documents
                            // adapter can call back into scrollToPosition.
                            docsAdapter = new DocumentsAdapter(getApplicationContext(), cursorSS, MediaActivity.this);
                            docsList.setHasFixedSize(true);
                            // A single-column grid lays the documents out as a plain vertical
                            // list.
                            docsList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                            noDataView.setVisibility(View.GONE);
                            List<SectionedAdapter.SectionHeader> sectionHeaderList = new ArrayList<>();
                            String currentDate = "";
                            while (cursorSS.moveToNext()) {
                                Long timeStamp = cursorSS.getLong(cursorSS.getColumnIndexOrThrow("time"));
                                String calculatedDate = formatDateLabel(timeStamp, getString(R.string.call_logs_date_format));
                                try {
                                    if (!calculatedDate.equals(currentDate)) {
                                        currentDate = formatDateLabel(timeStamp, getString(R.string.call_logs_date_format));
                                        sectionHeaderList.add(new SectionedAdapter.SectionHeader(cursorSS.getPosition(), calculatedDate));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            SectionedAdapter.SectionHeader[] dummyInts = new SectionedAdapter.SectionHeader[sectionHeaderList.size()];
                            // docsList and docsAdapter are passed together, so the headers are
                            // laid out in the documents list.
                            SectionedAdapter mSectionedAdapter = new SectionedAdapter(getApplicationContext(), R.layout.section, R.id.section_text, docsList, docsAdapter);
                            mSectionedAdapter.setSections(sectionHeaderList.toArray(dummyInts));
                            docsList.setAdapter(mSectionedAdapter);
                            // Replaces and closes only the docs cursor; the media and links
                            // cursors stay open while their lists still use them.
                            docsCursor = replaceCursor(docsCursor, cursorSS);
                        } else {
                            cursorSS.close();
                            noDataView.setText("No Docs");
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Contact key for documents; the flow matches the group branch above.
                        Cursor cursorSS = DataQueries.queryByTypeRange(number, "", 7);
                        Log.e(TAG, "SSDocs" + cursorSS.getCount());
                        if (cursorSS.getCount() > 0) {
                            docsAdapter = new DocumentsAdapter(getApplicationContext(), cursorSS, MediaActivity.this);
                            docsList.setHasFixedSize(true);
                            docsList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                            noDataView.setVisibility(View.GONE);
                            List<SectionedAdapter.SectionHeader> sectionHeaderList = new ArrayList<>();
                            String currentDate = "";
                            while (cursorSS.moveToNext()) {
                                Long timeStamp = cursorSS.getLong(cursorSS.getColumnIndexOrThrow("time"));
                                String calculatedDate = formatDateLabel(timeStamp, getString(R.string.call_logs_date_format));
                                try {
                                    if (!calculatedDate.equals(currentDate)) {
                                        currentDate = formatDateLabel(timeStamp, getString(R.string.call_logs_date_format));
                                        sectionHeaderList.add(new SectionedAdapter.SectionHeader(cursorSS.getPosition(), calculatedDate));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            SectionedAdapter.SectionHeader[] dummyInts = new SectionedAdapter.SectionHeader[sectionHeaderList.size()];
                            SectionedAdapter mSectionedAdapter = new SectionedAdapter(getApplicationContext(), R.layout.section, R.id.section_text, docsList, docsAdapter);
                            mSectionedAdapter.setSections(sectionHeaderList.toArray(dummyInts));
                            docsList.setAdapter(mSectionedAdapter);
                            docsCursor = replaceCursor(docsCursor, cursorSS);
                        } else {
                            cursorSS.close();
                            noDataView.setText("No Media");
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Links use 12 as the type argument and a LinksAdapter, which, unlike DocumentsAdapter, is
        // given no listener.
        linksTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linksTab.setSelected(true);
                mediaTab.setSelected(false);
                docsTab.setSelected(false);
                mediaList.setVisibility(View.GONE);
                docsList.setVisibility(View.GONE);
                linksList.setVisibility(View.VISIBLE);
                mediaTab.setBackgroundResource(R.drawable.contacts_button_bg);
                try {
                    if (groupId != null) {
                        Cursor cursorSS = DataQueries.queryByTypeRange(groupId, "", 12);
                        Log.e(TAG, "SSLinks" + cursorSS.getCount());
                        if (cursorSS.getCount() > 0) {
                            linksAdapter = new LinksAdapter(getApplicationContext(), cursorSS);
                            linksList.setHasFixedSize(true);
                            // One column, as for documents.
                            linksList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                            noDataView.setVisibility(View.GONE);
                            List<SectionedAdapter.SectionHeader> sectionHeaderList = new ArrayList<>();
                            String currentDate = "";
                            while (cursorSS.moveToNext()) {
                                Long timeStamp = cursorSS.getLong(cursorSS.getColumnIndexOrThrow("time"));
                                String calculatedDate = formatDateLabel(timeStamp, getString(R.string.call_logs_date_format));
                                try {
                                    if (!calculatedDate.equals(currentDate)) {
                                        currentDate = formatDateLabel(timeStamp, getString(R.string.call_logs_date_format));
                                        sectionHeaderList.add(new SectionedAdapter.SectionHeader(cursorSS.getPosition(), calculatedDate));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            SectionedAdapter.SectionHeader[] dummyInts = new SectionedAdapter.SectionHeader[sectionHeaderList.size()];
                            // The links adapter gets the same sectioned wrapping as the other two
                            // tabs.
                            SectionedAdapter mSectionedAdapter = new SectionedAdapter(getApplicationContext(), R.layout.section, R.id.section_text, linksList, linksAdapter);
                            mSectionedAdapter.setSections(sectionHeaderList.toArray(dummyInts));
                            linksList.setAdapter(mSectionedAdapter);
                            // Only the links cursor is swapped and its predecessor closed.
                            linksCursor = replaceCursor(linksCursor, cursorSS);
                        } else {
                            cursorSS.close();
                            noDataView.setText("No Links");
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Contact key for links; logged under the "SSLink" prefix.
                        Cursor cursorSS = DataQueries.queryByTypeRange(number, "", 12);
                        Log.e(TAG, "SSLink" + cursorSS.getCount());
                        if (cursorSS.getCount() > 0) {
                            if (cursorSS.getCount() > 0) {
                                linksAdapter = new LinksAdapter(getApplicationContext(), cursorSS);
                                linksList.setHasFixedSize(true);
                                linksList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                                noDataView.setVisibility(View.GONE);
                                List<SectionedAdapter.SectionHeader> sectionHeaderList = new ArrayList<>();
                                String currentDate = "";
                                while (cursorSS.moveToNext()) {
                                    Long timeStamp = cursorSS.getLong(cursorSS.getColumnIndexOrThrow("time"));
                                    String calculatedDate = formatDateLabel(timeStamp, getString(R.string.call_logs_date_format));
                                    try {
                                        if (!calculatedDate.equals(currentDate)) {
                                            currentDate = formatDateLabel(timeStamp, getString(R.string.call_logs_date_format));
                                            sectionHeaderList.add(new SectionedAdapter.SectionHeader(cursorSS.getPosition(), calculatedDate));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                SectionedAdapter.SectionHeader[] dummyInts = new SectionedAdapter.SectionHeader[sectionHeaderList.size()];
                                SectionedAdapter mSectionedAdapter = new SectionedAdapter(getApplicationContext(), R.layout.section, R.id.section_text, linksList, linksAdapter);
                                mSectionedAdapter.setSections(sectionHeaderList.toArray(dummyInts));
                                linksList.setAdapter(mSectionedAdapter);
                                linksCursor = replaceCursor(linksCursor, cursorSS);
                            }
                        } else {
                            // An empty links result is closed here as well, since it is never
                            // stored in linksCursor.
                            cursorSS.close();
                            noDataView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // Errors from the links load are printed and otherwise ignored.
                    e.printStackTrace();
                }
            }
        });
    }
}
