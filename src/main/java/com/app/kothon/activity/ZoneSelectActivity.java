/*
 * Builds the country list from the CountryCodes string array: each entry is split on commas, with
 * field 2 as the name and field 1 as the code. Tapping a row returns that text as RESULT_OK and
 * finishes. The static countryCodeMap is filled once at class load from libphonenumber and is not
 * read by this class's own code.
 */
package com.app.kothon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.kothon.R;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Country picker: lists the countries of R.array.CountryCodes and returns the chosen one as
 * "Name(+code)" under the R.string.zone_intent_zone extra.
 */
public class ZoneSelectActivity extends AppCompatActivity {

    /** Dial code of each region, by ISO code (e.g. "BD" gives "880"). */
    public static final Map<String, String> countryCodeMap = new HashMap<String, String>();

    static {
        // Runs once when the class loads and covers every region the library supports.
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        for (String region : util.getSupportedRegions()) {
            countryCodeMap.put(region, String.valueOf(util.getCountryCodeForRegion(region)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zone_select);
        final ArrayList<String> zones = new ArrayList<String>();
        for (String entry : getResources().getStringArray(R.array.CountryCodes)) {
            // Each entry needs at least three comma-separated fields, or fields[2] throws. For
            // example, fields "BD", "880", "Bangladesh" give "Bangladesh(+880)".
            String[] fields = entry.split(",");
            zones.add(fields[2].trim() + "(+" + fields[1].trim() + ")");
        }
        ListView list = findViewById(R.id.lv_zone);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, zones));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                // position indexes zones directly, because the adapter shows that list in the same
                // order.
                result.putExtra(getString(R.string.zone_intent_zone), zones.get(position));
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
