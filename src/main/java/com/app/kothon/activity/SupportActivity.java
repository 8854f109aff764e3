/*
 * Presents a support menu of four rows (contact support, FAQs, terms and conditions, quick tour),
 * each opening its own activity when tapped. onCreate builds the row titles from string resources,
 * keeps them index-aligned with the icon ids, and hands both arrays to the inner
 * SupportListAdapter. Version text and typefaces from AppUtils style the header and info views.
 * The adapter reads the activity's iconTypeface field, so that field must be set before the list
 * is attached.
 */
package com.app.kothon.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.kothon.R;

import app.dialer.AppUtils;

public class SupportActivity extends AppCompatActivity {
    /**
     * Index-aligned with iconIds and with the switch in onItemClick: position 0 is contact
     * support, 3 is the quick tour.
     */
    private String[] titles;
    /**
     * The icon ids.
     */
    private int[] iconIds = {R.drawable.ic_contact_support, R.drawable.ic_faqs, R.drawable.ic_terms_conditions,
            R.drawable.ic_quick_tour};

    /**
     * The text view that will hold the info text.
     */
    private TextView infoView;

    /**
     * The version of the app.
     */
    public static String appVersion = "";

    /**
     * The version number view.
     */
    private TextView versionView;

    /**
     * The Header view of the interface.
     */
    private TextView headerView;

    /**
     * The custom typeface used to retrieve icons.
     */
    private Typeface iconTypeface;

    /**
     * The adapter of the support list.
     */
    private SupportListAdapter listAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);


        // The order of these four strings fixes which activity each list position opens.
        titles = new String[]{
                getString(R.string.support_contact_support),
                getString(R.string.support_faqs),
                getString(R.string.support_terms_and_condition),
                getString(R.string.support_quick_tour)
        };
        infoView = findViewById(R.id.tv_support_info);
        // Stored in a field because SupportListAdapter.getView reads it for the "next" arrow of
        // every row.
        iconTypeface = AppUtils.getIconTypeface(getApplicationContext());
        versionView = findViewById(R.id.tv_support_version);
        headerView = findViewById(R.id.tv_support_header);

        // Attach list view from data source
        ListView listView = findViewById(R.id.support_list);
        LinearLayout backLayout = findViewById(R.id.ll_support_back_arrow);

        // Attach text view for back arrow from data source
        TextView backViewText = findViewById(R.id.tv_support_back_arrow);

        // The back row and other optional views are null-checked, so a layout without them still
        // loads.
        if (backLayout != null) {

            // Attach onClickListener for the back button
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // Set version number
        appVersion = getString(R.string.splash_version_number);
        versionView.setText(appVersion);
        infoView.setText(getString(R.string.splash_version_name));

        // Set fonts
        Typeface helveticaItalic = AppUtils.getItalicTypeface(getApplicationContext());
        AppUtils.getMediumTypeface(getApplicationContext());
        Typeface helveticaBold = AppUtils.getBoldTypeface(getApplicationContext());
        infoView.setTypeface(helveticaItalic);
        versionView.setTypeface(helveticaBold);
        headerView.setTypeface(helveticaItalic);
        if (backViewText != null) {
            backViewText.setTypeface(iconTypeface);
        }

        // Create the new adapter for the list view and attach it to the view
        listAdapter = new SupportListAdapter(titles, iconIds);
        if (listView != null) {
            listView.setAdapter(listAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Determine which row was selected
                    switch (position) {
                        case 0: {
                            // Contact Us
                            startActivity(new Intent(getApplicationContext(), ContactSupportActivity.class));
                            break;
                        }
                        case 1: {
                            // FAQs
                            startActivity(new Intent(getApplicationContext(), FaqsActivity.class));
                            break;
                        }
                        case 2: {
                            // Terms & Conditions
                            startActivity(new Intent(getApplicationContext(), TermsAndConditionsActivity.class));
                            break;
                        }
                        case 3: {
                            Intent moreActivityIntent = new Intent(getApplicationContext(), HelpScreenActivity.class);
                            // The extra's key and value are the same string resource.
                            moreActivityIntent.putExtra(getString(R.string.support_intent_more), getString(R.string.support_intent_more));
                            startActivity(moreActivityIntent);
                            break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Declared as an inner class so getView can use the activity's getLayoutInflater and
     * iconTypeface.
     */
    class SupportListAdapter extends ArrayAdapter<String> {
        private String[] titles;
        private int[] iconIds;


        public SupportListAdapter(String[] titles, int[] iconIds) {
            // Passing titles to ArrayAdapter makes the row count equal titles.length, so iconIds
            // needs at least as many entries; both hold four here.
            super(getApplicationContext(), R.layout.more_list_item, titles);
            this.titles = titles;
            this.iconIds = iconIds;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Initialize the view
            if (convertView == null) {
                // Inflates a new row only when there is no recycled view; a recycled row keeps its
                // layout and just gets new data below.
                convertView = getLayoutInflater().inflate(R.layout.more_list_item, null);
            }
            ImageView iconView = convertView.findViewById(R.id.icon);
            TextView title = convertView.findViewById(R.id.title);
            TextView next = convertView.findViewById(R.id.next);
            // The title font is fetched from AppUtils on every bind, while the arrow reuses the
            // cached field.
            title.setTypeface(AppUtils.getIconTypeface(getApplicationContext()));
            next.setTypeface(iconTypeface);


            // Fill the view
            iconView.setImageResource(iconIds[position]);
            title.setText(titles[position]);


            return convertView;
        }
    }

}
