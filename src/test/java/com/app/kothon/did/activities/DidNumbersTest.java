package com.app.kothon.did.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;
import com.calbelia.db.IAmLiveDataProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import api.ApiClient;
import api.ApiService;
import app.data.ChatDatabase;
import app.dialer.AppUtils;
import app.model.CallerIdEntry;
import config.AppConfig;
import server.ApiServer;

/** The caller-id number lists: numbers on offer to pick from, and the numbers the user owns. */
@RunWith(RobolectricTestRunner.class)
public class DidNumbersTest {
    private static final String USER = "+8801700000001";
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer(ApiServer.portOf(AppConfig.apiBaseUrl));
        server.start();
        Robolectric.setupContentProvider(IAmLiveDataProvider.class, "com.app.kothon");
        ChatDatabase.insertSettings(0, "", "", 0, "", "", "", "", "", "", "", "", "", "", 1, "", "", "", "", "0", "");
        ChatDatabase.saveSetting("setings_phoneNumber", USER);
        ChatDatabase.saveSetting("setings_randomid", "r1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static RecyclerView waitForRows(Activity activity, int listId) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    private static String numberOf(View row) {
        return ((TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void searchNarrowsOfferedNumbersAndPickOpensTheIdScreen() throws Exception {
        Activity manual = Robolectric.buildActivity(DIDManualActivity.class).setup().get();
        RecyclerView list = waitForRows(manual, R.id.numbersRv);
        assertEquals(3, list.getChildCount());
        ((EditText) manual.findViewById(R.id.et_contacts_search)).setText("963");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        assertEquals("+8809630000001", numberOf(list.getChildAt(0)));

        list.getChildAt(0).performClick();
        Intent next = shadowOf(manual).getNextStartedActivity();
        assertEquals(NIDActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("+8809630000001", ((CallerIdEntry) next.getParcelableExtra("DIDData")).getNumber());
    }

    @Test
    public void numberForSaleOpensThePurchase() throws Exception {
        Activity forSale = Robolectric.buildActivity(DIDNumbersLISTActivity.class).setup().get();
        RecyclerView list = waitForRows(forSale, R.id.didRV);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.select_number).getVisibility());
        list.getChildAt(1).performClick();
        Intent next = shadowOf(forSale).getNextStartedActivity();
        assertEquals(PurchaseDIDNumberActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(numberOf(list.getChildAt(1)), ((CallerIdEntry) next.getParcelableExtra("DIDData")).getNumber());
    }

    @Test
    public void ownedNumbersAreListedWithoutSelection() throws Exception {
        server.setPaid(USER, true);
        ApiService service = ApiClient.getClient().create(ApiService.class);
        service.purchaseDidNumber(USER, AppUtils.hash(USER + "r1"), "+8809610000002").execute();

        Activity owned = Robolectric.buildActivity(DNDNumbersActivity.class).setup().get();
        RecyclerView list = waitForRows(owned, R.id.listRecycler);
        assertEquals(1, list.getChildCount());
        assertEquals("+8809610000002", numberOf(list.getChildAt(0)));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.select_number).getVisibility());
        list.getChildAt(0).performClick();
        assertEquals(null, shadowOf(owned).getNextStartedActivity());
    }
}
