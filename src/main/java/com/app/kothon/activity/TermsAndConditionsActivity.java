/*
 * Loads a remote page into a WebView and shows a header, a back control and a progress bar around
 * it. onCreate first checks whether mobile data or Wi-Fi is connected or connecting. If neither
 * is, it shows a toast and loads nothing. Otherwise it hides the WebView, attaches
 * PageWebViewClient and starts loading AppConstants.termsUrl. From then on the client sets what is
 * visible: a page start shows the progress bar, a page finish reveals the WebView and hides the
 * bar, and a load error schedules a delayed connectivity recheck that closes the screen if both
 * networks are down.
 */
package com.app.kothon.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.kothon.R;

import app.dialer.AppConstants;
import app.dialer.AppUtils;

public class TermsAndConditionsActivity extends AppCompatActivity {

    Typeface typeface;
    private TextView header;
    private String termsTag;
    ProgressBar progressBar;
    WebView webView;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        termsTag = getString(R.string.terms_and_condition_tag);
        header = findViewById(R.id.tv_help_header);
        progressBar = findViewById(R.id.pb_terms_conditions);
        typeface = AppUtils.getRegularTypeface(getApplicationContext());
        header.setTypeface(typeface);
        Typeface icontypeface = AppUtils.getIconTypeface(getApplicationContext());
        LinearLayout linearLayout = findViewById(R.id.ll_terms_condition_back_arrow);
        TextView textView = findViewById(R.id.tv_terms_condition_back_arrow);
        // The back row is optional in the layout, and when it is missing no back handler is
        // attached. When the row is present, the arrow TextView is used without its own null
        // check, so the layout must contain it too.
        if (linearLayout != null) {
            textView.setTypeface(icontypeface);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Types 0 and 1 are ConnectivityManager.TYPE_MOBILE and TYPE_WIFI. A network type the
        // device lacks returns null, which counts here as not connected.
        NetworkInfo mobileInfo = cm.getNetworkInfo(0);
        NetworkInfo wifiInfo = cm.getNetworkInfo(1);
        // A link that is still connecting counts as online, so the page load is attempted while
        // the network comes up.
        boolean isMobileData = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
        boolean isWifi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();

        // With neither network, webView stays null and no client is attached, so none of the
        // PageWebViewClient callbacks can run.
        if (!isMobileData && !isWifi) {
            Toast.makeText(getApplicationContext(), getString(R.string.splash_network_message), Toast.LENGTH_LONG).show();
        } else {
            webView = findViewById(R.id.term_web_view);
            // The WebView stays hidden until onPageFinished, so during loading the user sees only
            // the progress bar.
            webView.setVisibility(View.GONE);
            webView.setWebViewClient(new PageWebViewClient());
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            webView.loadUrl(AppConstants.termsUrl);
            webView.getSettings().setSupportMultipleWindows(true);
        }
    }

    private class PageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {

            // Close the screen if the error was caused by a lost connection
            Handler handler = new Handler();
            // The check runs 600 ms after the error, on the thread that created the Handler. If
            // either network is connected or connecting by then, nothing happens and the screen
            // stays open on whatever the WebView shows.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo mobileInfo = cm.getNetworkInfo(0);
                    NetworkInfo wifiInfo = cm.getNetworkInfo(1);
                    boolean isMobileData = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
                    boolean isWifi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();


                    if (!isMobileData && !isWifi) {
                        Toast.makeText(getApplicationContext(), getString(R.string.splash_network_message), Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
            }, 600);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            // progressBar comes from findViewById and may be null, so both page callbacks guard
            // it.
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            super.onPageStarted(view, url, bitmap);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Shows the WebView that onCreate hid. webView is non-null here because this client is
            // attached only after webView has been assigned.
            webView.setVisibility(View.VISIBLE);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            super.onPageFinished(view, url);
        }
    }
}
