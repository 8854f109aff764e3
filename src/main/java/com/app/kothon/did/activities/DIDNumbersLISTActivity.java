/*
 * Shows the numbers available for a country as a searchable list and passes a tapped entry to the
 * purchase screen. onCreate binds the layout, puts a placeholder in the city spinner and calls
 * setupViews, which loads the first page of numbers for countryCode and wires the search box to
 * filterNumbers. Fetched entries are kept in didNumbers, and each search filters that full list
 * into the adapter, so clearing the text brings every entry back. A zone chosen through
 * onActivityResult changes countryCode and reloads the cities, and the spinner's choice is stored
 * in selectedCity for the next number request.
 */
package com.app.kothon.did.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.binding.NumbersListBindingBase;
import app.chat.transfer.DataQueries;

import com.app.kothon.R;

import api.ApiClient;
import api.ApiService;

import adapters.DidNumbersAdapter;

import listeners.OnDidNumberSelectedListener;

import app.model.CallerIdEntry;
import model.City;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

import app.dialer.AppUtils;

import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DIDNumbersLISTActivity extends AppCompatActivity implements OnDidNumberSelectedListener {

    private final int pageSize = 10;
    private final int purchaseRequestCode = 12;

    /**
     * Full, unfiltered result of the last successful number request; filterNumbers always searches
     * this list, not the adapter's current contents.
     */
    private List<CallerIdEntry> didNumbers = new ArrayList<>();
    private DidNumbersAdapter adapter;
    /**
     * Country sent with both requests; after a zone pick it is replaced by getCountryCode, which
     * yields an empty string if no entry matches.
     */
    private String countryCode = "BD";
    /**
     * City filter for the number request; "All" becomes null before sending, and the spinner
     * overwrites this field with the chosen name.
     */
    private String selectedCity = "All";
    private NumbersListBindingBase binding;
    /**
     * Backs the city spinner; once loadCities succeeds, its first or only entry is "All".
     */
    private List<City> cities = new ArrayList<>();

    /**
     * Keeps entries whose number, city or country contains keyword, ignoring case, and an empty
     * keyword keeps them all. For example, "55" keeps the number "+15550100" whatever its city.
     * The result reaches the adapter only if one exists, which is after the first non-empty load.
     */
    private void filterNumbers(String keyword) {
        List<CallerIdEntry> filteredNumbers = new ArrayList<>();
        for (CallerIdEntry number : this.didNumbers) {
            if (number.getNumber().toLowerCase().contains(keyword.toLowerCase()) || number.getCity().toLowerCase().contains(keyword.toLowerCase()) || number.getCountry().toLowerCase().contains(keyword.toLowerCase())) {
                filteredNumbers.add(number);
            }
        }
        if (this.adapter != null) {
            this.adapter.updateList(filteredNumbers);
        }
        // 8 is View.GONE and 0 is View.VISIBLE: any match shows the list, and no match shows the
        // empty-state text instead.
        if (filteredNumbers.size() > 0) {
            this.binding.noDataFoundTv.setVisibility(8);
            this.binding.didRV.setVisibility(0);
            return;
        }
        this.binding.didRV.setVisibility(8);
        this.binding.noDataFoundTv.setVisibility(0);
    }

    /**
     * Rebuilds the spinner from the city names in list order, so position 0 is the "All" entry
     * that loadCities adds.
     */
    private void populateCityFilter() {
        List<String> cityArray = new ArrayList<>();
        for (City city : this.cities) {
            cityArray.add(city.getName());
        }
        ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(this, R.layout.city_spinner, cityArray);
        this.binding.cityNameTv.setAdapter(cityAdapter);
        this.binding.cityNameTv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            // Only records the choice; no request is sent until loadDidNumbers runs again.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DIDNumbersLISTActivity.this.selectedCity = parent.getItemAtPosition(position).toString();
            }
        });
    }

    /**
     * Fetches cities for countryCode and ends with populateCityFilter on every path except a null
     * parsed list.
     */
    private void loadCities() {
        // Cleared first so the failure paths add their lone "All" entry to an empty list, not a
        // stale one.
        this.cities.clear();
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait getting cities");
        dialog.setCancelable(false);
        // If hashing throws, the request still goes out with an empty auth value.
        String body = "";
        try {
            // The auth value is a hash of the user's phone number joined with a stored random id;
            // every request in these activities builds it the same way.
            body = AppUtils.hash(DataQueries.getPhoneNumber() + DataQueries.getRandomId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
        ApiService callerService = ApiClient.getClient().create(ApiService.class);
        callerService.getCities(DataQueries.getPhoneNumber(), body, this.countryCode).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                dialog.dismiss();
                if (response != null && response.isSuccessful() && response.code() == 200) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<City>>() {}.getType();
                    // The city array sits under data.message in the response body; Gson returns
                    // null when that element is JSON null.
                    DIDNumbersLISTActivity.this.cities = (List) gson.fromJson(response.body().get("data").getAsJsonObject().get("message"), type);
                    // A non-empty list gets "All" at index 0, an empty list gets it as its only
                    // entry, and a null list leaves the spinner as it was.
                    if (DIDNumbersLISTActivity.this.cities != null && DIDNumbersLISTActivity.this.cities.size() > 0) {
                        DIDNumbersLISTActivity.this.cities.add(0, new City("All"));
                    } else {
                        if (DIDNumbersLISTActivity.this.cities == null) {
                            return;
                        }
                        DIDNumbersLISTActivity.this.cities.add(new City("All"));
                    }
                } else {
                    // Any unsuccessful status leaves "All" as the only choice.
                    DIDNumbersLISTActivity.this.cities.add(new City("All"));
                }
                DIDNumbersLISTActivity.this.populateCityFilter();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dialog.dismiss();
                DIDNumbersLISTActivity.this.cities.add(new City("All"));
                DIDNumbersLISTActivity.this.populateCityFilter();
            }
        });
    }

    /**
     * Switches the screen from the get-number layout to the list layout before the answer arrives,
     * then requests the first page of numbers.
     */
    private void loadDidNumbers() {
        this.binding.listlayout.setVisibility(0);
        this.binding.getNumberLayout.setVisibility(8);
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait getting results");
        dialog.setCancelable(false);
        String body = "";
        try {
            body = AppUtils.hash(DataQueries.getPhoneNumber() + DataQueries.getRandomId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
        // "All" is sent as no city filter
        if (this.selectedCity != null && this.selectedCity.equals("All")) {
            this.selectedCity = null;
        }
        ApiService didService = ApiClient.getClient().create(ApiService.class);
        // Offset 0 and count 10 are fixed literals, so this request covers the first ten numbers.
        didService.getDidNumbers(DataQueries.getPhoneNumber(), body, this.countryCode, this.selectedCity, 0, 10).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                dialog.dismiss();
                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<CallerIdEntry>>() {}.getType();
                    // Replaces the list that filterNumbers searches; text typed before this answer
                    // arrived was filtering the previous list.
                    DIDNumbersLISTActivity.this.didNumbers = (List) gson.fromJson(response.body().get("data").getAsJsonObject().get("message"), type);
                    if (DIDNumbersLISTActivity.this.didNumbers != null && DIDNumbersLISTActivity.this.didNumbers.size() > 0) {
                        // The adapter is created with this activity as the selection listener, so
                        // a tap reaches onNumberSelected.
                        DIDNumbersLISTActivity.this.binding.didRV.setAdapter(DIDNumbersLISTActivity.this.adapter = new DidNumbersAdapter(DIDNumbersLISTActivity.this, DIDNumbersLISTActivity.this.didNumbers, true, DIDNumbersLISTActivity.this));
                        // Returning here leaves searchLayout as it was; only the empty and error
                        // paths hide it.
                        return;
                    }
                    // An empty or null list shows the empty-state view with its layout text
                    // unchanged.
                    DIDNumbersLISTActivity.this.binding.noDataFoundTv.setVisibility(0);
                    DIDNumbersLISTActivity.this.binding.didRV.setVisibility(8);
                } else {
                    String message;
                    try {
                        // Shows the server's error.message from the error body; a missing body or
                        // one of another shape falls back to the generic text.
                        message = new JSONObject(response.errorBody().string()).getJSONObject("error").getString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                        message = "Oops! Some thing went wrong";
                    }
                    DIDNumbersLISTActivity.this.binding.noDataFoundTv.setVisibility(0);
                    DIDNumbersLISTActivity.this.binding.didRV.setVisibility(8);
                    DIDNumbersLISTActivity.this.binding.noDataFoundTv.setText(message);
                }
                DIDNumbersLISTActivity.this.binding.searchLayout.setVisibility(8);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure shows the empty-state view with its current text, not a
                // failure message.
                dialog.dismiss();
                DIDNumbersLISTActivity.this.binding.noDataFoundTv.setVisibility(0);
                DIDNumbersLISTActivity.this.binding.didRV.setVisibility(8);
                DIDNumbersLISTActivity.this.binding.searchLayout.setVisibility(8);
            }
        });
    }

    private void closeActivity(View v) {
        finish();
    }

    /**
     * Must run after onCreate has set the binding, since every step touches bound views.
     */
    private void setupViews() {
        this.binding.didRV.setLayoutManager(new LinearLayoutManager(this));
        this.binding.toolbar.setNavigationOnClickListener(v -> closeActivity(v));
        Typeface iconFont = AppUtils.getIconTypeface(this);
        this.binding.searchImg.setTypeface(iconFont);
        if (this.countryCode == null) {
            // Without a country nothing is loaded and the search box gets no watcher; 0 is
            // Toast.LENGTH_SHORT.
            Toast.makeText(getApplicationContext(), "Please select Country", 0).show();
            return;
        }
        loadDidNumbers();
        this.binding.searchEdt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Runs after each edit, so every keystroke rescans the whole didNumbers list.
                DIDNumbersLISTActivity.this.filterNumbers(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the cancel icon only while the box holds text.
                DIDNumbersLISTActivity.this.binding.searchCancel.setVisibility(s.toString().length() > 0 ? 0 : 8);
            }
        });
    }

    @Override
    public void onNumberSelected(CallerIdEntry did) {
        // The chosen entry reaches the purchase screen as the "DIDData" extra, which
        // PurchaseDIDNumberActivity reads back as a Parcelable.
        startActivityForResult(new Intent(this, PurchaseDIDNumberActivity.class).putExtra("DIDData", did), 12);
        finish();
    }

    /**
     * Maps a country name to its code using the CountryCodes array, whose items are comma
     * separated with the code first and the name third. Names are compared after trimming and
     * ignoring case; for example, the item "ab,00,Name" with " name " gives "AB". No match returns
     * an empty string.
     */
    public String getCountryCode(String name) {
        String code = "";
        String[] countryList = getResources().getStringArray(R.array.CountryCodes);
        for (String split : countryList) {
            String[] country = split.split(",");
            if (country[2].trim().equalsIgnoreCase(name.trim())) {
                code = country[0].toUpperCase();
                break;
            }
        }
        return code;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10 with a zone extra changes the country: the name is the text before the first
        // "(", so "Name (+00)" gives "Name " for both the lookup and the label.
        if (requestCode == 10 && data != null) {
            if (data.hasExtra(getString(R.string.zone_intent_zone))) {
                String FullZone = data.getStringExtra(getString(R.string.zone_intent_zone));
                String CountryName = FullZone.split("\\(")[0];
                this.countryCode = getCountryCode(CountryName);
                TextView textView = this.binding.countryCodeTv;
                if (CountryName == null || CountryName.isEmpty()) {
                    CountryName = "";
                }
                textView.setText(CountryName);
                // Only the cities are reloaded here; the number list still shows the previous
                // country's results.
                loadCities();
            }
        } else if (requestCode == 12 && resultCode == -1) {
            setResult(-1, new Intent());
            finish();
        }
    }

    public void onBackPressed() {
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = (NumbersListBindingBase) DataBindingUtil.setContentView(this, R.layout.activity_didnumbers_list);
        List<String> cityArray = new ArrayList<>();
        // Placeholder so the spinner is not empty before loadCities supplies real names.
        cityArray.add("Select city Code");
        this.binding.cityNameTv.setAdapter(new ArrayAdapter(this, R.layout.city_spinner, cityArray));
        setupViews();
    }
}
