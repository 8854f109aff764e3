/*
 * Confirms a finished purchase and, when the done button is tapped, sends the user on to
 * DNDNumbersActivity.
 */
package com.app.kothon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.app.kothon.R;
import com.app.kothon.did.activities.DNDNumbersActivity;

public class PurchasedSuccessActivity extends AppCompatActivity {

    private Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_purchase_success);
        doneButton=findViewById(R.id.btn_purchase_done );
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent mLoginSuccessfulIntent = new Intent(PurchasedSuccessActivity.this,DNDNumbersActivity.class);
                startActivity(mLoginSuccessfulIntent);
                // Calling finish removes this confirmation from the back stack, so pressing back
                // from DNDNumbersActivity does not return to it.
                finish();
            }
        });
    }
}
