/*
 * Shows the single number passed in the "DIDData" extra and lets the user buy it. setupViews binds
 * the entry to the layout and wires the purchase button to purchaseNumber. purchaseNumber sends
 * the request with a hashed auth value and hands the answer to PurchaseCallback, which calls
 * showMessageDialog here on errors.
 */
package com.app.kothon.did.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.binding.PurchaseBinding;
import app.chat.transfer.DataQueries;

import com.app.kothon.R;

import api.ApiClient;
import api.ApiService;

import app.model.CallerIdEntry;

import app.dialer.AppUtils;

public class PurchaseDIDNumberActivity extends AppCompatActivity {
    private PurchaseBinding binding;

    private void closeActivity(View v) {
        finish();
    }

    /**
     * A null entry, such as a missing extra, makes the button do nothing.
     */
    private void purchaseNumber(CallerIdEntry did, View v) {
        if (did != null) {
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("Please wait purchasing number.. ");
            dialog.setCancelable(false);
            String body = "";
            try {
                body = AppUtils.hash(DataQueries.getPhoneNumber() + DataQueries.getRandomId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.show();
            ApiService didService = ApiClient.getClient().create(ApiService.class);
            // Only the number string is sent; the callback receives the whole entry and this
            // activity so it can report the outcome.
            didService.purchaseDidNumber(DataQueries.getPhoneNumber(), body, did.getNumber()).enqueue(new PurchaseCallback(this, dialog, did));
        }
    }

    private void setupViews() {
        // Read once, and the same reference is captured by the purchase button's click handler.
        CallerIdEntry did = (CallerIdEntry) getIntent().getParcelableExtra("DIDData");
        this.binding.setInfo(did);
        this.binding.toolbar.setNavigationOnClickListener(v -> closeActivity(v));
        this.binding.purchaseButton.setOnClickListener(v -> purchaseNumber(did, v));
    }

    /**
     * Shows message in the alertinfo layout and returns true once it is shown, or false if
     * building or showing it throws. When closePostDismiss is true, pressing the button also sets
     * RESULT_OK and finishes the activity; when false, it only closes the dialog.
     */
    public boolean showMessageDialog(String message, final boolean closePostDismiss) {
        try {
            LayoutInflater inflater = getLayoutInflater();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View dialogView = inflater.inflate(R.layout.alertinfo, null);
            builder.setView(dialogView);
            Button dialogButton = dialogView.findViewById(R.id.button6);
            ((TextView) dialogView.findViewById(R.id.editText2)).setText(message);
            final AlertDialog d = builder.create();
            dialogButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (d != null) {
                        d.cancel();
                        if (closePostDismiss) {
                            Intent returnIntent = new Intent();
                            PurchaseDIDNumberActivity.this.setResult(-1, returnIntent);
                            PurchaseDIDNumberActivity.this.finish();
                        }
                    }
                }
            });
            builder.setCancelable(false);
            d.show();
            // ColorDrawable(0) is fully transparent, so the inflated layout's own background
            // shows; the window is fetched after show().
            d.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be set before setupViews, which reads the toolbar and the purchase
        // button from it.
        this.binding = (PurchaseBinding) DataBindingUtil.setContentView(this, R.layout.activity_purchase_didnumber);
        setupViews();
    }
}
