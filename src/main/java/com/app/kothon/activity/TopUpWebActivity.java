/*
 * Shows the user's top-up web page in a WebView. onCreate builds the URL from
 * AppConstants.topUpUrl plus the Base64 of the phone number and random id, enables JavaScript,
 * turns off file access and loads it. LoadProgressClient shows the progress bar while a page loads
 * and hides it when loading ends.
 */
package com.app.kothon.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.app.kothon.R;

import app.chat.transfer.DataQueries;
import app.dialer.AppConstants;

import java.nio.charset.StandardCharsets;

public class TopUpWebActivity extends AppCompatActivity {


    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Built once in onCreate and not changed afterwards.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_up_web);

        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progress_bar);

        // validate-user/<base64 of phone number>/<base64 of random id>
        String number = DataQueries.getPhoneNumber();
        String randId = DataQueries.getRandomId();
        // Base64.DEFAULT wraps lines and appends a trailing newline, so each encoded segment ends
        // with "\n" inside the path. getPhoneNumber and getRandomId must return non-null, or
        // getBytes throws.
        url = AppConstants.topUpUrl + Base64.encodeToString(number.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT) + "/" + Base64.encodeToString(randId.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        webView.setWebChromeClient(new WebChromeClient());

        // The page start and finish callbacks fire for each navigation, redirects included, so the
        // bar toggles on each page the site moves through.
        webView.setWebViewClient(new LoadProgressClient());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);

        webView.setVerticalScrollBarEnabled(false);

        webView.loadUrl(url);
    }

    private class LoadProgressClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }
    }

}
