/*
 * Handles the server's answer to a purchase sent by PurchaseDIDNumberActivity. The progress dialog
 * is dismissed on every path. A successful 200 answer opens PurchasedSuccessActivity and closes
 * the purchase screen, while any error shows a message dialog and leaves that screen open.
 */
package com.app.kothon.did.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import com.app.kothon.activity.PurchasedSuccessActivity;

import app.model.CallerIdEntry;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

import app.dialer.AppUtils;

import com.google.gson.JsonObject;

class PurchaseCallback implements Callback<JsonObject> {
    /**
     * Shown by purchaseNumber before the request and dismissed here once the call ends.
     */
    final ProgressDialog dialog;
    final PurchaseDIDNumberActivity activity;
    final CallerIdEntry entry;

    PurchaseCallback(PurchaseDIDNumberActivity purchaseDIDNumberActivity, ProgressDialog progressDialog, CallerIdEntry callerIdEntry) {
        this.activity = purchaseDIDNumberActivity;
        this.dialog = progressDialog;
        this.entry = callerIdEntry;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // A null response also enters this branch, and response.errorBody() then throws, so the
        // generic message is shown.
        if (response == null || !response.isSuccessful() || response.code() != 200) {
            this.dialog.dismiss();
            try {
                // Reads the error body as text and shows its error.message; any failure while
                // reading or parsing shows the generic text instead.
                String res1 = AppUtils.readStream(response.errorBody().byteStream());
                // false means the dialog's button only closes the dialog, so the user stays on the
                // purchase screen and can try again.
                this.activity.showMessageDialog(new JSONObject(res1).getJSONObject("error").getString("message"), false);
            } catch (Exception e) {
                e.printStackTrace();
                this.activity.showMessageDialog("Something went wrong please try again later", false);
            }
        } else {
            this.dialog.dismiss();
            // The entry is used only for this log line.
            Log.i("PurchaseDIDNumber", "didNumbers==" + this.entry.getNumber() + "didNumbers.getISactive" + this.entry.getIsActive());
            Intent it = new Intent(this.activity.getApplicationContext(), PurchasedSuccessActivity.class);

            this.activity.startActivity(it);
            this.activity.finish();
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        this.dialog.dismiss();
        this.activity.showMessageDialog("Something went wrong please try again later", false);
    }
}
