/*
 * Fetches the user's caller-id numbers from the server, shows them in a list with a search box,
 * and opens NIDActivity for the number the user picks. onCreate sets up the list and a text
 * watcher, then fetchDidList fills didList asynchronously and creates the adapter. Each text
 * change filters didList into a new list that is handed to the adapter. The adapter reports a
 * selection through onNumberSelected, which passes the entry on and closes this screen.
 */
package com.app.kothon.did.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.kothon.R;

import adapters.DidListAdapter;

import app.binding.ContactSearchBindingBase;

import app.chat.transfer.DataQueries;

import api.ApiClient;
import api.ApiService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.model.CallerIdEntry;

import listeners.OnDidNumberSelectedListener;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.dialer.AppUtils;

public class DIDManualActivity extends AppCompatActivity implements OnDidNumberSelectedListener {

    ContactSearchBindingBase binding;
    /**
     * Full unfiltered result of the last successful request. Filtering never changes it, so
     * clearing the search restores every entry.
     */
    private List<CallerIdEntry> didList = new ArrayList<>();
    DidListAdapter adapter;
    /**
     * Request code passed to startActivityForResult when opening NIDActivity.
     */
    private final int requestCode = 12;

    /**
     * Keeps entries whose number contains the query, ignoring case. For example, the query 45
     * keeps 0123456, and an empty query keeps every entry. Before the first non-empty response the
     * adapter is null, so the filtered list is discarded.
     */
    private void filterList(String query) {
        List<CallerIdEntry> filtered = new ArrayList<>();

        for (CallerIdEntry contact : didList) {
            if (contact.getNumber().toLowerCase().contains(query.toLowerCase())) {
                filtered.add(contact);
            }
        }

        if (didList != null && adapter != null)
            adapter.updateList(filtered);
    }

    /**
     * Requests the caller-id list, sending AppUtils.hash of the phone number plus random id, or an
     * empty string if hashing throws. The progress dialog cannot be cancelled and is dismissed in
     * either callback.
     */
    private void fetchDidList() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait getting results");
        progressDialog.setCancelable(false);

        String e = "";
        try {
            e = AppUtils.hash(DataQueries.getPhoneNumber() + DataQueries.getRandomId());
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        progressDialog.show();

        ApiService apiService = ApiClient.getClient().create(ApiService.class);

        Call<JsonObject> call = apiService.getDidList(DataQueries.getPhoneNumber(), e, null, null, 0, 10);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();

                if (response.isSuccessful()) {
                    // A successful reply carries the entries as a JSON array under data.message,
                    // which Gson parses into CallerIdEntry objects.
                    Gson jsonParser = new Gson();
                    Type userListType = new TypeToken<List<CallerIdEntry>>() {
                    }.getType();

                    didList = jsonParser.fromJson(
                            response.body().get("data").getAsJsonObject().get("message"),
                            userListType);

                    if (didList == null || didList.size() <= 0) {
                        binding.noDataFoundTv.setVisibility(View.VISIBLE);
                        binding.numbersRv.setVisibility(View.GONE);
                    } else {
                        // Only a non-empty list gets an adapter, and the early return keeps the
                        // search layout visible. Every other outcome reaches the end of onResponse
                        // and hides it.
                        binding.numbersRv.setAdapter(adapter = new DidListAdapter(DIDManualActivity.this, didList, DIDManualActivity.this));
                        return;
                    }
                } else {

                    // Shown unless the error body is JSON with an error.message field; a parse
                    // failure is only logged.
                    String errorMessage = "Oops! Some thing went wrong";
                    try {
                        JSONObject errorObj = new JSONObject(response.errorBody().string());
                        errorMessage = errorObj.getJSONObject("error").getString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    binding.noDataFoundTv.setVisibility(View.VISIBLE);
                    binding.numbersRv.setVisibility(View.GONE);
                    binding.noDataFoundTv.setText(errorMessage);
                }
                binding.searchLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure hides the list and search box and shows the no-data view with
                // whatever text it already holds.
                progressDialog.dismiss();
                binding.noDataFoundTv.setVisibility(View.VISIBLE);
                binding.numbersRv.setVisibility(View.GONE);
                binding.searchLayout.setVisibility(View.GONE);
            }

        });
    }

    @Override
    public void onNumberSelected(CallerIdEntry callerIdEntry) {
        Intent intent = new Intent(this, NIDActivity.class);
        intent.putExtra("DIDData", callerIdEntry);
        startActivityForResult(intent, requestCode);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_did_manual);
        // The layout manager is set before fetching, so the list can draw as soon as the response
        // attaches an adapter.
        binding.numbersRv.setLayoutManager(new LinearLayoutManager(this));
        fetchDidList();
        binding.etContactsSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filterList(s.toString());
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
