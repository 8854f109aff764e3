package com.app.kothon.did.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import com.app.kothon.activity.PurchasedSuccessActivity;

import model.CallerIdEntry;

import mf.b_2;
import mf.d_2;
import mf.r_2;

import org.json.JSONObject;

import util.AppUtils;

import ub.m_2;

/**
 * Handles the purchase response: success opens the success screen, and any failure shows a message
 * dialog that does not close the activity.
 */
class PurchaseCallback implements d_2<m_2> {
    final ProgressDialog dialog;
    final PurchaseDIDNumberActivity activity;
    final CallerIdEntry entry;

    PurchaseCallback(PurchaseDIDNumberActivity purchaseDIDNumberActivity, ProgressDialog progressDialog, CallerIdEntry callerIdEntry) {
        this.activity = purchaseDIDNumberActivity;
        this.dialog = progressDialog;
        this.entry = callerIdEntry;
    }

    @Override
    public void a(b_2<m_2> call, r_2<m_2> response) {
        // A null response also enters this branch, and response.d() then throws, so the generic
        // message is shown.
        if (response == null || !response.f() || response.b() != 200) {
            this.dialog.dismiss();
            try {
                // The error body is expected to look like {"error":{"message":...}}.
                String res1 = AppUtils.readStream(response.d().byteStream());
                this.activity.showMessageDialog(new JSONObject(res1).getJSONObject("error").getString("message"), false);
            } catch (Exception e) {
                e.printStackTrace();
                this.activity.showMessageDialog("Something went wrong please try again later", false);
            }
        } else {
            this.dialog.dismiss();
            Log.i("PurchaseDIDNumber", "didNumbers==" + this.entry.getNumber() + "didNumbers.getISactive" + this.entry.getIsActive());
            Intent it = new Intent(this.activity.getApplicationContext(), PurchasedSuccessActivity.class);

            // The success screen is started without a result, so PurchaseDIDNumberActivity never
            // returns RESULT_OK on this path.
            this.activity.startActivity(it);
            this.activity.finish();
        }
    }

    @Override
    public void b(b_2<m_2> call, Throwable t) {
        this.dialog.dismiss();
        this.activity.showMessageDialog("Something went wrong please try again later", false);
    }
}
