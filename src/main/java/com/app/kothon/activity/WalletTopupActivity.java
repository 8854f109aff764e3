/*
 * Loads the wallet page for the current username in a WebView with JavaScript on, and hides the
 * progress bar once a page finishes loading.
 */
package com.app.kothon.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.app.kothon.R;

import app.chat.transfer.DataQueries;
import app.dialer.AppConstants;

/**
 * Shows the wallet page of the current user inside a WebView.
 */
public class WalletTopupActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_up_web);
        // Declared final so the WebViewClient can hide it.
        final View progressBar = findViewById(R.id.progress_bar);
        WebView webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished load, including later navigations, so the bar stays
                // hidden after the first page.
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // The username is appended directly to walletUrl, so that URL must end where the username
        // belongs.
        webView.loadUrl(AppConstants.walletUrl + DataQueries.getUsername());
    }
}
