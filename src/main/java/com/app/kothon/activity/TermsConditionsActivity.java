/*
 * Shows a fixed privacy text with accept and decline buttons, acting as a gate in front of the
 * help screen. Accept starts HelpScreenActivity and finishes this activity. Decline closes this
 * activity together with the activities below it in the task. The text is an inline HTML string
 * that Html.fromHtml turns into styled text for the TextView.
 */
package com.app.kothon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.kothon.R;

public class TermsConditionsActivity extends AppCompatActivity {

    Button acceptButton;
    Button declineButton;
    TextView contentView;

    /**
     * Finishing right after starting the next screen removes this activity from the back stack, so
     * pressing back on the help screen does not bring the user back here.
     */
    private void onAcceptClicked(View view) {
        startActivity(new Intent(getApplicationContext(), HelpScreenActivity.class));
        finish();
    }

    /**
     * finishAffinity finishes this activity and every activity below it in the task that shares
     * its affinity, so declining leaves the app instead of stepping back one screen.
     */
    private void onDeclineClicked(View view) {
        finishAffinity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_conditions);

        acceptButton = findViewById(R.id.btn_accept);
        declineButton = findViewById(R.id.btn_decline);
        contentView = findViewById(R.id.tv_content);

        // The method references send both clicks to the private handlers. Neither handler uses its
        // View argument.
        acceptButton.setOnClickListener(this::onAcceptClicked);
        declineButton.setOnClickListener(this::onDeclineClicked);

        contentView.setText(
                Html.fromHtml(
                        "<h3><br/>" +
                                "Privacy Policy" +
                                "<br/>" +
                                "<h3>" +
                                "Last updated: February 25,2021" +
                                "</h3>" +
                                "<br/>" +
                                "<p>Kothon will securely store all kinds of customer data like:" +
                                "<br/>" +
                                "</p> " +
                                "<p>a. Personal Information</P>" +
                                "<p>b. Service Related Information</P>" +
                                "<p>Kothon will not share any data with any other third-party services." +
                                "<br/>" +
                                "</p> " +
                                "<p>Kothon will not observe any confidential data related to customer.<br/></p> " +
                                "<p>Kothon will not change or delete any customer related data.<br/></p> " +
                                "<p>Kothon will not share any customer\u2019s information with other customer." +
                                "<br/>" +
                                "</p> " +
                                "<br/>"

                )

        );

    }
}
