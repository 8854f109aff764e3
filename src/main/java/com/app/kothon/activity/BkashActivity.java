package com.app.kothon.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.app.kothon.R;

import app.chat.transfer.DataQueries;
import app.dialer.AppConstants;

/**
 * Mobile-wallet payment of a top-up: the wallet page of the user, with the "amount" extra that
 * the top-up screen passes, is shown in a WebView. The top-up screen closes when this one returns.
 */
public class BkashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_up_web);
        WebView webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(AppConstants.walletUrl + DataQueries.getPhoneNumber() + "&amount=" + getIntent().getStringExtra("amount"));
    }
}
