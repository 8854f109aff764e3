/*
 * Shows the FAQ page in a WebView when a mobile or Wi-Fi network is connected or connecting, and
 * otherwise only shows a toast. The WebView starts hidden, and the nested client ties the progress
 * bar and the WebView's visibility to page loads: the bar shows when a page starts, and the bar
 * hides and the page appears when it finishes. After a load error the client waits and then closes
 * the screen if both networks are down. All links open inside the same WebView.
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

public class FaqsActivity extends AppCompatActivity {

	private String screenTag;

	// data members;
	TextView headerView,contentView;
	WebView webView;
	ProgressBar  progressBar;

	Typeface typeface;

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faqs);

		screenTag = getString(R.string.faq_screen_tag);
		headerView = findViewById(R.id.tv_faq_header);
		progressBar = findViewById(R.id.pb_faq);
		contentView = findViewById(R.id.tv_faqs_content);

		// The header uses the bold typeface and the back arrow uses the icon font, so the arrow is
		// a glyph rather than an image.
		typeface = AppUtils.getBoldTypeface(this.getApplicationContext());

		headerView.setTypeface(typeface);

		Typeface iconFont = AppUtils.getIconTypeface(this
				.getApplicationContext());

			LinearLayout backButtonLayout = findViewById(R.id.ll_faqs_back_arrow);
			TextView backButton = findViewById(R.id.tv_faqs_back_arrow);
		if (backButton != null) {
			backButton.setTypeface(iconFont);
		}
		if (backButtonLayout != null) {
			backButtonLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When back button is pressed.
					try {

						// Closes only this screen, the same as the system back button.
						FaqsActivity.this.finish();

					} catch (Throwable t) {
						t.printStackTrace();
					}

				}
			});
		}

		final ConnectivityManager connMgr = (ConnectivityManager)
				getSystemService(Context.CONNECTIVITY_SERVICE);
		// getNetworkInfo returns null when the device has no network of that type, so such a
		// network counts as not connected.
		NetworkInfo mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean isMobileConn = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
		boolean isWifiConn = wifiInfo != null && wifiInfo.isConnectedOrConnecting();

		// Connected or connecting on either network is enough, so a network that is still
		// connecting also starts the load. When both are down, webView is never looked up and
		// stays null.
		if(isMobileConn|| isWifiConn){

			webView = findViewById(R.id.faq_web_view);
			// Kept hidden until onPageFinished makes it visible, so the progress bar shows in
			// place of a half-loaded page.
			webView.setVisibility(View.GONE);
			webView.getSettings().setLoadsImagesAutomatically(true);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			webView.setWebViewClient(new FaqsWebViewClient());
			webView.loadUrl(AppConstants.faqUrl);

			webView.getSettings().setSupportMultipleWindows(true);

		}else {
			Toast.makeText
		(getApplicationContext(), getString(R.string.splash_network_message),
				Toast.LENGTH_LONG).show();
		}






	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressBar != null) {
			// Hides the bar in case a page is still loading when the screen is destroyed.
			progressBar.setVisibility(View.GONE);
		}
	}


	/**
	 * Callbacks for every page load in the WebView, including links followed through
	 * shouldOverrideUrlLoading, so the bar shows again for each new page.
	 */
	private class FaqsWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}

			// Once shown, the WebView is never hidden again, so later loads show the progress bar
			// over the visible old page.
			webView.setVisibility(View.VISIBLE);

			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}
			super.onPageStarted(view, url, favicon);
		}
		@Override
		public void onReceivedError(final WebView view, int errorCode,
									String description, String failingUrl) {

			// After a short delay, close the screen if the device has gone offline.
			(new Handler()).postDelayed(new Runnable() {

				@Override
				public void run() {

					// Runs 600 ms after the error, on the thread that received the callback. If
					// either network is still up, the failed page simply stays as it is.
					final ConnectivityManager connMgr = (ConnectivityManager)
							getSystemService(Context.CONNECTIVITY_SERVICE);
					boolean isMobileConn = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
					boolean isWifiConn = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();

					// For example, if Wi-Fi drops while mobile data is off, both flags are false,
					// so the toast shows and the screen finishes.
					if(!isMobileConn && !isWifiConn) {
						Toast.makeText
								(getApplicationContext(), getString(R.string.splash_network_message),
										Toast.LENGTH_LONG).show();
						finish();
					}
				}
			}, 600);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every requested link in this WebView and returns true to mark the request as
			// handled, so no external browser opens.
			view.loadUrl(url);
			return true;
		}
	}




}
