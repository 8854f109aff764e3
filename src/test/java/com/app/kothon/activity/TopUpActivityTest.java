package com.app.kothon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.app.kothon.R;
import com.calbelia.db.IAmLiveDataProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.ChatDatabase;
import app.dialer.AppConstants;

/** A top-up amount picked from the list is paid on the wallet page; the top-up closes when it returns. */
@RunWith(RobolectricTestRunner.class)
public class TopUpActivityTest {

    @Test
    public void pickedAmountGoesToTheWalletPage() {
        Robolectric.setupContentProvider(IAmLiveDataProvider.class, "com.app.kothon");
        ChatDatabase.insertSettings(0, "", "", 0, "", "", "", "", "", "", "", "", "", "", 1, "", "", "", "", "0", "");
        ChatDatabase.saveSetting("setings_phoneNumber", "+8801700000001");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TopUpActivity.class).putExtra("PaymentMode", "stripe");
        TopUpActivity topUp = Robolectric.buildActivity(TopUpActivity.class, start).setup().get();
        topUp.findViewById(R.id.amount_root_layot).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_ten).performClick();
        assertTrue(topUp.findViewById(R.id.transfer).isShown());
        topUp.findViewById(R.id.transfer).performClick();

        Intent pay = shadowOf(topUp).getNextStartedActivity();
        assertEquals("10", pay.getStringExtra("amount"));
        BkashActivity wallet = Robolectric.buildActivity(BkashActivity.class, pay).setup().get();
        WebView page = wallet.findViewById(R.id.web_view);
        assertEquals(AppConstants.walletUrl + "+8801700000001&amount=10", shadowOf(page).getLastLoadedUrl());
        shadowOf(topUp).receiveResult(pay, Activity.RESULT_CANCELED, null);
        assertTrue(topUp.isFinishing());
    }
}
