/*
 * Checks that the subscriber packages screen and the transaction history screen show rows read
 * from the app's content provider. The provider is registered before each test, and one row is
 * inserted into each of its two tables through the content resolver. Each activity is then built,
 * and the first row of its list is inflated through the adapter so single fields can be read.
 */
package com.app.kothon.activity;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.kothon.R;
import com.calbelia.db.IAmLiveDataProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The more menu's packages and transactions, listed from the app's own tables. */
@RunWith(RobolectricTestRunner.class)
public class MoreMenuScreensTest {

    @Before
    public void openProvider() {
        // Robolectric gives each test a fresh application, so the provider has to be registered
        // again under this authority before the resolver can reach its tables.
        Robolectric.setupContentProvider(IAmLiveDataProvider.class, "com.app.kothon");
    }

    /**
     * Inflates the row at position with a null convertView, so a new row is built even if the list
     * was never laid out; the id must name a TextView in that row or the cast fails.
     */
    private static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void packagesAndTransactionsListTheirRows() {
        // no code of the app fills these two tables, so the rows a server would bring are put in here
        ContentValues pack = new ContentValues();
        pack.put("packages_id", "1");
        pack.put("packages_packagename", "Monthly 100");
        pack.put("packages_cost", "5");
        pack.put("packages_validity", "30 days");
        pack.put("packages_maxminutes", "100");
        RuntimeEnvironment.getApplication().getContentResolver().insert(IAmLiveDataProvider.packagesUri, pack);
        ContentValues payment = new ContentValues();
        // Every transaction column gets its own name as its value, so none is left empty.
        for (String column : new String[]{"trnxid", "type", "time", "mode", "user", "amount", "remarks"}) {
            payment.put("pmnthx_" + column, column);
        }
        // Overwrites the value the loop put under this key, so the amount cell has a distinct
        // value to check.
        payment.put("pmnthx_amount", "12.50");
        RuntimeEnvironment.getApplication().getContentResolver().insert(IAmLiveDataProvider.pmnthxUri, payment);

        ListView packages = Robolectric.buildActivity(SubscriberPackagesActivity.class).setup().get()
                .findViewById(R.id.lv_records);
        assertEquals("Monthly 100", rowText(packages, 0, R.id.tv_record_1));
        assertEquals("100", rowText(packages, 0, R.id.tv_record_4));
        ListView payments = Robolectric.buildActivity(TransactionHistoryActivity.class).setup().get()
                .findViewById(R.id.lv_records);
        assertEquals("12.50", rowText(payments, 0, R.id.tv_record_3));
    }
}
