/*
 * Fetches the numbers the server lists for the user's phone number and shows them in a list, or
 * shows an empty state whose container opens DIDNumbersLISTActivity. onCreate binds the layout and
 * calls setupViews, which wires the close and container clicks and starts loadDndNumbers. The
 * response decides which of the two views is visible, and a result returning to onActivityResult
 * can trigger another load.
 */
package com.app.kothon.did.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.binding.ContactListBindingBase;
import app.chat.transfer.DataQueries;

import com.app.kothon.R;

import api.ApiClient;
import api.ApiService;

import adapters.DidNumbersAdapter;

import listeners.OnDidNumberSelectedListener;

import app.model.CallerIdEntry;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.dialer.AppUtils;

import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DNDNumbersActivity extends AppCompatActivity implements OnDidNumberSelectedListener {

    private final int didRequestCode = 5;
    private List<CallerIdEntry> didNumbers = new ArrayList<>();
    private DidNumbersAdapter adapter;
    private ContactListBindingBase binding;

    /**
     * Uses the same hashed auth value as the other requests, sent with the phone number alone,
     * with no country or paging.
     */
    private void loadDndNumbers() {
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
        // Logs the user's phone number at error level on each load.
        Log.e("getloginid","loginid---"+DataQueries.getPhoneNumber());
        ApiService callerService = ApiClient.getClient().create(ApiService.class);
        callerService.getDndNumbers(DataQueries.getPhoneNumber(), body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("DATA_CHECK", "response========>" + response);
                dialog.dismiss();
                // Reset on every response so that a failed or empty answer leaves no earlier
                // entries behind.
                DNDNumbersActivity.this.didNumbers = new ArrayList<>();
                if (response != null && response.isSuccessful() && response.code() == 200) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<CallerIdEntry>>() {}.getType();
                    // Gson returns null for a JSON null under data.message, which falls through to
                    // the empty state below.
                    DNDNumbersActivity.this.didNumbers = (List) gson.fromJson(response.body().get("data").getAsJsonObject().get("message"), type);
                    if (DNDNumbersActivity.this.didNumbers != null && DNDNumbersActivity.this.didNumbers.size() > 0) {
                        DNDNumbersActivity.this.binding.containerLayout.setVisibility(8);
                        DNDNumbersActivity.this.binding.txtNumber.setVisibility(8);
                        DNDNumbersActivity.this.binding.listRecycler.setVisibility(0);
                        // The list view is passed false where DIDNumbersLISTActivity passes true,
                        // and this activity is the tap listener, whose onNumberSelected does
                        // nothing.
                        DNDNumbersActivity.this.binding.listRecycler.setAdapter(DNDNumbersActivity.this.adapter = new DidNumbersAdapter(DNDNumbersActivity.this, DNDNumbersActivity.this.didNumbers, false, DNDNumbersActivity.this));
                        return;
                    }
                }
                // Any unsuccessful, non-200, null or empty answer ends here and shows the prompt
                // text plus the container that opens the number list.
                DNDNumbersActivity.this.binding.txtNumber.setVisibility(0);
                DNDNumbersActivity.this.binding.listRecycler.setVisibility(8);
                DNDNumbersActivity.this.binding.containerLayout.setVisibility(0);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure shows the same empty state as an empty answer.
                dialog.dismiss();
                DNDNumbersActivity.this.binding.txtNumber.setVisibility(0);
                DNDNumbersActivity.this.binding.listRecycler.setVisibility(8);
                DNDNumbersActivity.this.binding.containerLayout.setVisibility(0);
            }
        });
    }

    private void closeActivity(View v) {
        finish();
    }

    private void openDidNumbers(View v) {
        // Opens the number list under request code 5 and closes this screen straight away.
        startActivityForResult(new Intent(this, DIDNumbersLISTActivity.class), 5);
        finish();
    }

    private void setupViews() {
        this.binding.imageView.setOnClickListener(v -> closeActivity(v));
        this.binding.containerLayout.setOnClickListener(v -> openDidNumbers(v));
        this.binding.listRecycler.setLayoutManager(new LinearLayoutManager(this));
        loadDndNumbers();
    }

    /**
     * Taps on a listed number have no effect on this screen.
     */
    @Override
    public void onNumberSelected(CallerIdEntry did) {
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5 || resultCode == -1) {
            loadDndNumbers();
        }
    }

    /**
     * The binding must be assigned before setupViews, which reads its views.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = (ContactListBindingBase) DataBindingUtil.setContentView(this, R.layout.activity_dndnumbers);
        setupViews();
    }
}
