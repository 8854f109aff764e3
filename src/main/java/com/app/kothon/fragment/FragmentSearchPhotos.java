/*
 * Shows a searchable list of one kind of chat attachment, grouped under date labels, inside an
 * activity. The kind comes from the integer "mimetype" intent extra, which is read once in
 * onCreate: 4, 5, 8, 7 and 12 select the image, video, audio, document and link loaders, and any
 * other value loads nothing. Each loader closes the shared cursor and queries DataQueries with the
 * trimmed search text and that same code. It then walks the rows to find where the dateSection
 * label changes and installs a SectionedAdapter around a per-kind adapter. The text watcher
 * repeats this on every edit, and onDestroy closes the last cursor.
 */
package com.app.kothon.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;

import app.contacts.AudioAdapter;
import app.contacts.DocumentsAdapter;
import app.contacts.LinksAdapter2;
import app.contacts.MediaPreviewAdapter;
import app.contacts.SectionedAdapter;
import app.chat.transfer.DataQueries;

import java.util.ArrayList;
import java.util.List;

import listeners.ChatActionListener;
import app.dialer.PreferenceStore;

/**
 * An activity that implements ChatActionListener, so it can be handed to adapters as the target of
 * scrollToPosition.
 */
public class FragmentSearchPhotos extends AppCompatActivity implements ChatActionListener {
    /**
     * Set once in onCreate from the intent. The text watcher then uses it to pick the same loader
     * on every edit.
     */
    int mimeType;
    RecyclerView mediaList;
    MediaPreviewAdapter gridAdapter;
    AudioAdapter audioAdapter;
    LinksAdapter2 linkAdapter;
    /**
     * The one cursor shared by all loaders. Each loader closes the previous cursor before
     * querying, and onDestroy closes the last one.
     */
    Cursor cursor;
    private EditText searchField;
    private String query;
    public ImageView backArrow;
    private DocumentsAdapter documentAdapter;
    private PreferenceStore eventLogger;
    private TextView cancelButton;
    TextView titleView;

    @Override
    public void scrollToPosition(int position) {
        // The scroll is posted 100 ms later on the list's message queue, so it takes effect after
        // work already queued there, such as laying out a newly set adapter.
        mediaList.postDelayed(new Runnable() {
            @Override
            public void run() {
                mediaList.scrollToPosition(position);
            }
        }, 100);
    }

    /**
     * Rebuilds the whole list for one search key: it runs a fresh query, groups rows into date
     * sections, and swaps in a new sectioned adapter. It runs on every keystroke, and the previous
     * cursor is closed before the field is replaced.
     */
    private void loadAudio(String key) {
        titleView.setText("Audio");
        // The old cursor must be closed here, because once the field points at the new cursor the
        // old one can no longer be reached.
        if (cursor != null) cursor.close();
        cursor = DataQueries.queryByCount(key.trim(), 8);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        mediaList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        audioAdapter = new AudioAdapter(getApplicationContext(), cursor);
        List<SectionedAdapter.SectionHeader> sections = new ArrayList<SectionedAdapter.SectionHeader>();

        String prevSec = "";
        String currSec = "";
        // This walks every row once and adds a header only where the label differs from the
        // previous row's. Example: labels Recent, Recent, Last Week give headers at positions 0
        // ("Recent") and 2 ("Last Week"). If the rows are not grouped by label, the same label can
        // appear in more than one header.
        while (cursor.moveToNext()) {
            Long date = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
            currSec = dateSection(date, getString(R.string.call_logs_date_format));

            try {
                if (!currSec.equals(prevSec)) {

                    prevSec = dateSection(date, getString(R.string.call_logs_date_format));
                    // getPosition is the row's index in the cursor, so each header records the
                    // first row that carries its label.
                    sections.add(new SectionedAdapter.SectionHeader(cursor.getPosition(), currSec));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The array is sized to the list, so toArray fills and returns it. With no matching rows
        // its length is zero.
        SectionedAdapter.SectionHeader[] dummy = new SectionedAdapter.SectionHeader[sections.size()];
        SectionedAdapter mSectionedAdapter = new
                SectionedAdapter(getApplicationContext(), R.layout.section, R.id.section_text, mediaList, audioAdapter);
        mSectionedAdapter.setSections((SectionedAdapter.SectionHeader[]) sections.toArray(dummy));

        mediaList.setAdapter(mSectionedAdapter);
    }

    /**
     * The argument is subtracted from System.currentTimeMillis(), so it is compared as
     * milliseconds. A gap under 604,800,000 ms (7 days) gives "Recent". A larger gap under
     * 2,592,000 s (30 days), checked after dividing by 1000, gives "Last Week". Anything else
     * gives "Last Month". Example: a gap of 10 days is 864,000,000 ms, which exceeds 7 days;
     * divided by 1000 it is 864,000 s, below 2,592,000, so the result is "Last Week". The format
     * argument is not read.
     */
    private String dateSection(long epochSeconds, String format) {
        if ((System.currentTimeMillis() - epochSeconds) < 86400 * 7 * 1000) {
            return "Recent";
        } else if ((System.currentTimeMillis() - epochSeconds) > 86400 * 7 * 1000 && (System.currentTimeMillis() - epochSeconds) / 1000 < 86400 * 30) {
            return "Last Week";
        } else return "Last Month";
    }

    /**
     * Works the same way as loadAudio but uses code 7. DocumentsAdapter also receives this
     * activity, which lets the adapter reach scrollToPosition.
     */
    private void loadDocuments(String key) {
        titleView.setText("Documents");
        if (cursor != null) cursor.close();
        cursor = DataQueries.queryByCount(key.trim(), 7);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        mediaList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        documentAdapter = new DocumentsAdapter(getApplicationContext(), cursor, FragmentSearchPhotos.this);
        List<SectionedAdapter.SectionHeader> sections = new ArrayList<SectionedAdapter.SectionHeader>();

        String prevSec = "";
        String currSec = "";
        while (cursor.moveToNext()) {
            Long date = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
            currSec = dateSection(date, getString(R.string.call_logs_date_format));

            try {
                if (!currSec.equals(prevSec)) {

                    prevSec = dateSection(date, getString(R.string.call_logs_date_format));
                    sections.add(new SectionedAdapter.SectionHeader(cursor.getPosition(), currSec));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        SectionedAdapter.SectionHeader[] dummy = new SectionedAdapter.SectionHeader[sections.size()];
        SectionedAdapter mSectionedAdapter = new
                SectionedAdapter(getApplicationContext(), R.layout.section, R.id.section_text, mediaList, documentAdapter);
        mSectionedAdapter.setSections((SectionedAdapter.SectionHeader[]) sections.toArray(dummy));

        mediaList.setAdapter(mSectionedAdapter);
    }

    /**
     * Uses code 4 and a three-column grid. Unlike the other loaders it does not set titleView, so
     * the title keeps whatever text it already shows.
     */
    private void loadImages(String key) {
        if (cursor != null) cursor.close();
        cursor = DataQueries.queryByCount(key.trim(), 4);
        gridAdapter = new MediaPreviewAdapter(getApplicationContext(), cursor);
        // Tells RecyclerView that changes to the adapter's contents do not change the list's own
        // size, which lets it skip some layout passes.
        mediaList.setHasFixedSize(true);
        mediaList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        gridAdapter = new MediaPreviewAdapter(getApplicationContext(), cursor);
        List<SectionedAdapter.SectionHeader> sections = new ArrayList<SectionedAdapter.SectionHeader>();

        String prevSec = "";
        String currSec = "";
        while (cursor.moveToNext()) {
            Long date = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
            currSec = dateSection(date, getString(R.string.call_logs_date_format));

            try {
                if (!currSec.equals(prevSec)) {

                    prevSec = dateSection(date, getString(R.string.call_logs_date_format));
                    sections.add(new SectionedAdapter.SectionHeader(cursor.getPosition(), currSec));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        SectionedAdapter.SectionHeader[] dummy = new SectionedAdapter.SectionHeader[sections.size()];
        SectionedAdapter mSectionedAdapter = new
                SectionedAdapter(getApplicationContext(), R.layout.section, R.id.section_text, mediaList, gridAdapter);
        mSectionedAdapter.setSections((SectionedAdapter.SectionHeader[]) sections.toArray(dummy));

        mediaList.setAdapter(mSectionedAdapter);

    }

    /**
     * Uses code 12, shown one item per row under date headers.
     */
    private void loadLinks(String key) {
        titleView.setText("Links");
        if (cursor != null) cursor.close();
        cursor = DataQueries.queryByCount(key.trim(), 12);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        mediaList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        linkAdapter = new LinksAdapter2(getApplicationContext(), cursor);
        List<SectionedAdapter.SectionHeader> sections = new ArrayList<SectionedAdapter.SectionHeader>();

        String prevSec = "";
        String currSec = "";
        while (cursor.moveToNext()) {
            Long date = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
            currSec = dateSection(date, getString(R.string.call_logs_date_format));

            try {
                if (!currSec.equals(prevSec)) {

                    prevSec = dateSection(date, getString(R.string.call_logs_date_format));
                    sections.add(new SectionedAdapter.SectionHeader(cursor.getPosition(), currSec));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        SectionedAdapter.SectionHeader[] dummy = new SectionedAdapter.SectionHeader[sections.size()];
        SectionedAdapter mSectionedAdapter = new
                SectionedAdapter(getApplicationContext(), R.layout.section, R.id.section_text, mediaList, linkAdapter);
        mSectionedAdapter.setSections((SectionedAdapter.SectionHeader[]) sections.toArray(dummy));

        mediaList.setAdapter(mSectionedAdapter);
    }

    /**
     * Uses code 5 and the same three-column grid and MediaPreviewAdapter as loadImages, and sets
     * the title to "Videos".
     */
    private void loadVideos(String key) {
        titleView.setText("Videos");
        if (cursor != null) cursor.close();
        cursor = DataQueries.queryByCount(key.trim(), 5);
        gridAdapter = new MediaPreviewAdapter(getApplicationContext(), cursor);
        mediaList.setHasFixedSize(true);
        mediaList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));

        gridAdapter = new MediaPreviewAdapter(getApplicationContext(), cursor);
        List<SectionedAdapter.SectionHeader> sections = new ArrayList<SectionedAdapter.SectionHeader>();

        String prevSec = "";
        String currSec = "";
        while (cursor.moveToNext()) {
            Long date = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
            currSec = dateSection(date, getString(R.string.call_logs_date_format));

            try {
                if (!currSec.equals(prevSec)) {

                    prevSec = dateSection(date, getString(R.string.call_logs_date_format));
                    sections.add(new SectionedAdapter.SectionHeader(cursor.getPosition(), currSec));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        SectionedAdapter.SectionHeader[] dummy = new SectionedAdapter.SectionHeader[sections.size()];
        SectionedAdapter mSectionedAdapter = new
                SectionedAdapter(getApplicationContext(), R.layout.section, R.id.section_text, mediaList, gridAdapter);
        mSectionedAdapter.setSections((SectionedAdapter.SectionHeader[]) sections.toArray(dummy));

        mediaList.setAdapter(mSectionedAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mfragment_search_photos);
        backArrow = findViewById(R.id.back_arrow_view);
        searchField = findViewById(R.id.search_messages);
        mediaList = findViewById(R.id.mediaList);
        cancelButton = findViewById(R.id.tv_messages_search_cancel);
        titleView = findViewById(R.id.tv_photo_search);
        eventLogger = new PreferenceStore(getApplicationContext());

        eventLogger = new PreferenceStore(getApplicationContext());


        // Defaults to 0 when the extra is missing. No case matches 0, so the list stays empty, and
        // later edits load nothing either.
        mimeType = getIntent().getIntExtra("mimetype", 0);

        switch (mimeType) {

            case 4:
                // The first load uses the field's text at creation time, before the watcher below
                // is attached.
                loadImages(searchField.getText().toString().trim());

                break;

            case 5:
                loadVideos(searchField.getText().toString().trim());

                break;

            case 8:
                loadAudio(searchField.getText().toString().trim());
                break;

            case 7:
                loadDocuments(searchField.getText().toString().trim());
                break;

            case 12:
                loadLinks(searchField.getText().toString().trim());
                break;
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing the field fires onTextChanged, which reloads the current kind with an
                // empty key.
                searchField.setText("");

            }
        });

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                // Runs after onBackPressed only asks the activity to close, so the flag is still
                // written on this call.
                eventLogger.putBoolean("searchclose", true);

            }
        });

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change, including each typed character and the cancel button's
                // clear. Every change therefore closes the cursor, runs a new query and replaces
                // the adapter.
                query = s.toString();
                switch (mimeType) {
                    case 4:
                        loadImages(s.toString().trim());

                        break;

                    case 5:
                        loadVideos(s.toString().trim());
                        break;

                    case 8:
                        loadAudio(s.toString().trim());
                        break;

                    case 7:
                        loadDocuments(s.toString().trim());
                        break;

                    case 12:
                        loadLinks(s.toString().trim());
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the cursor left by the last load. The null check covers a mimetype that matched
        // no loader, because then no cursor was ever opened.
        if (cursor != null) cursor.close();
    }
}
