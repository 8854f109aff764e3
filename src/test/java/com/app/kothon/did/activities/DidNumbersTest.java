/*
 * Drives the DID-number screens end to end under Robolectric against a local ApiServer on the port
 * of AppConfig.apiBaseUrl and a SignallingServer on a free port, with a new account signed up
 * before each test. Each test walks a chain of screens by building every activity from the intent
 * the previous one started, so intent extras carry state between screens, alongside the servers'
 * state and PreferenceStore. Server replies arrive asynchronously, so waitFor and waitForRows poll
 * with sleeps and main-looper idles instead of asserting at once. The first test covers a number
 * picked by hand and its NID upload; the second covers buying a number and making it the caller
 * ID.
 */
package com.app.kothon.did.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;
import com.app.kothon.S3Server;
import com.app.kothon.activity.AccountScreensTest;
import com.app.kothon.activity.HomeScreenActivity;
import com.app.kothon.activity.LoginActivity;
import com.app.kothon.activity.ProfileHomeActivity;
import com.app.kothon.activity.PurchasedSuccessActivity;
import com.app.kothon.activity.SetCallIDActivity;
import com.app.kothon.activity.SplashScreenActivity;
import com.app.kothon.activity.StatusActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.chat.transfer.ContactSyncManager;
import app.dialer.PreferenceStore;
import app.model.CallerIdEntry;
import config.AppConfig;
import server.ApiServer;
import server.SignallingServer;

/** The caller-id numbers after a fresh sign-up: one picked by hand, or one bought, owned and shown as the caller ID. */
@RunWith(RobolectricTestRunner.class)
public class DidNumbersTest {
    /**
     * The account that AccountScreensTest signs up; setPaid switches that account's payment state
     * on the server.
     */
    private static final String USER = AccountScreensTest.ME;
    private final Application app = RuntimeEnvironment.getApplication();
    private SignallingServer signalling;
    private ApiServer server;
    /**
     * The intent signUp hands back, which opens StatusActivity for the profile step.
     */
    private Intent profile;

    @Before
    public void signUp() throws Exception {
        // Listening on the port of the configured base URL makes the app's requests reach this
        // server.
        server = new ApiServer(ApiServer.portOf(AppConfig.apiBaseUrl));
        server.start();
        // Port 0 lets the system pick a free port, so start must run before getPort is read in
        // install below.
        signalling = new SignallingServer(0);
        signalling.start();
        AccountScreensTest.install(app, signalling.getPort());
        // signUp needs both servers running, so it comes after both starts and after install has
        // the signalling port.
        profile = AccountScreensTest.signUp(signalling, "secret");
    }

    @After
    public void stop() throws Exception {
        // The reset runs while the servers are still up, and the servers then stop in the reverse
        // of their start order.
        new ContactSyncManager().reset();
        signalling.stop();
        server.stop();
    }

    /**
     * The rows come from a server reply, so this waits through waitFor until the list has at least
     * one laid-out child, failing the test after about ten seconds if none appear.
     */
    private static RecyclerView waitForRows(Activity activity, int listId) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /**
     * Expects a row to be a ViewGroup whose first child is a ViewGroup holding the number's
     * TextView first; a different row layout makes one of these casts throw ClassCastException.
     */
    private static String numberOf(View row) {
        return ((TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(0)).getText().toString();
    }

    /** Taps a row of the More tab (it takes one tap a second) and returns the screen it opens. */
    private static Intent more(HomeScreenActivity home, int row) {
        home.findViewById(R.id.tab_more).performClick();
        // idleFor also runs any main-looper work due within that second, so the tab switch has
        // settled before the row is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((ListView) home.findViewById(R.id.more_list)).performItemClick(null, row, row);
        // The row position is passed as the item id too, and the started intent is returned rather
        // than launched, so the caller builds the next screen from it; it is null if the tap
        // started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void manualNumberSearchedForAfterTheProfileStepWaitsForItsIdUploadAndIsThenTheUsersForMoreAndTheProfile() throws Exception {
        // The bucket named in AppConfig is served locally so the NID images can be read back at
        // the end through S3Server.object.
        S3Server.start(AppConfig.awsBucket);
        StatusActivity step = Robolectric.buildActivity(StatusActivity.class, profile).setup().get();
        ((EditText) step.findViewById(R.id.et_status_name)).setText("Asha");
        step.findViewById(R.id.btn_status_next).performClick();
        Intent choose = shadowOf(step).getNextStartedActivity();
        assertEquals(ChooseDidActivity.class.getName(), choose.getComponent().getClassName());
        Activity chooser = Robolectric.buildActivity(ChooseDidActivity.class, choose).setup().get();
        assertTrue(chooser.findViewById(R.id.manual_rl).isShown());
        chooser.findViewById(R.id.manual_rl).performClick();
        Activity manual = Robolectric.buildActivity(DIDManualActivity.class, shadowOf(chooser).getNextStartedActivity()).setup().get();
        RecyclerView list = waitForRows(manual, R.id.numbersRv);
        // Three numbers are offered before any search, and typing 963 narrows them to the single
        // row for +8809630000001, which contains those digits.
        assertEquals(3, list.getChildCount());
        ((EditText) manual.findViewById(R.id.et_contacts_search)).setText("963");
        // idle runs whatever the text change posted on the main looper, so the list is laid out
        // again before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        String number = "+8809630000001";
        assertEquals(number, numberOf(list.getChildAt(0)));
        assertTrue(list.getChildAt(0).isShown());
        list.getChildAt(0).performClick();
        Intent upload = shadowOf(manual).getNextStartedActivity();
        assertEquals(NIDActivity.class.getName(), upload.getComponent().getClassName());
        // The chosen number travels to the upload screen as a CallerIdEntry in the DIDData extra.
        assertEquals(number, ((CallerIdEntry) upload.getParcelableExtra("DIDData")).getNumber());
        // Opening the upload screen and leaving it without uploading is what the relaunch below
        // relies on.
        Robolectric.buildActivity(NIDActivity.class, upload).setup();

        // relaunched before the upload, the app comes back to it
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // One second of main-looper time lets the splash screen's delayed jump to the next screen
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent again = shadowOf(splash).getNextStartedActivity();
        assertEquals("0", again.getStringExtra("direction"));
        NIDActivity nid = Robolectric.buildActivity(NIDActivity.class, again).setup().get();
        File picture = new File(app.getFilesDir(), "side.jpg");
        // One small file stands for both ID sides; its bytes, "side", are compared with the stored
        // objects below.
        Files.write(picture.toPath(), "side".getBytes());
        for (int button : new int[] {R.id.choosefrontfile, R.id.choosebackfile}) {
            assertTrue(nid.findViewById(button).isShown());
            nid.findViewById(button).performClick();
            // Each picker intent the screen started is answered with RESULT_OK and the file's Uri,
            // as a gallery pick would be.
            shadowOf(nid).receiveResult(shadowOf(nid).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        }
        assertTrue(nid.findViewById(R.id.uploadselfie).isShown());
        nid.findViewById(R.id.uploadselfie).performClick();
        // The selfie comes back as a 4x4 bitmap in the data extra, the form a camera thumbnail
        // result takes.
        shadowOf(nid).receiveResult(shadowOf(nid).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        ((EditText) nid.findViewById(R.id.et_nid_number)).setText("1990123456");
        nid.findViewById(R.id.frontImageBtn).performClick();
        // The upload runs asynchronously, so the test waits for the screen to finish before
        // reading what it started.
        waitFor(nid::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(nid).getNextStartedActivity().getComponent().getClassName());
        for (String side : new String[] {"front", "back"}) {
            // Each side is stored under nid/number/NID-number/side.jpg, for example
            // nid/+8809630000001/1990123456/front.jpg, and must hold exactly the bytes written
            // above.
            assertArrayEquals("side".getBytes(), Files.readAllBytes(S3Server.object(AppConfig.awsBucket, "nid/" + number + "/1990123456/" + side + ".jpg").toPath()));
        }
        // The selfie is a bitmap the app encodes itself, so only its existence is checked, not its
        // bytes.
        assertTrue(S3Server.object(AppConfig.awsBucket, "nid/" + number + "/1990123456/selfie.jpg").isFile());
        // and the launcher stops coming back to it
        assertFalse(new PreferenceStore(app).getBoolean("NIDscreenlogin"));

        // More's NID item and the profile's share text have the number now
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        home.findViewById(R.id.tab_profile).performClick();
        // Row 9 of the More list is the NID item, whose intent must now carry the number just
        // chosen.
        Intent nidItem = more(home, 9);
        assertEquals(NIDActivity.class.getName(), nidItem.getComponent().getClassName());
        assertEquals(number, ((CallerIdEntry) nidItem.getParcelableExtra("DIDData")).getNumber());
        ProfileHomeActivity profile = Robolectric.buildActivity(ProfileHomeActivity.class).setup().get();
        assertTrue(profile.findViewById(R.id.share).isShown());
        profile.findViewById(R.id.share).performClick();
        // The share text must end with "DID Number:", two spaces, then the number, so any change
        // to that suffix fails here.
        assertTrue(shadowOf(profile).getNextStartedActivity().getStringExtra("UserDetails").endsWith("DID Number:  " + number));
    }

    @Test
    public void numberForSaleIsRefusedUnpaidThenBoughtListedAsOwnedAndPickedAsTheCallerId() throws Exception {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        // Row 7 of More opens the owned-numbers screen; with nothing owned it shows txtNumber, and
        // its container leads to the numbers for sale.
        Activity none = Robolectric.buildActivity(DNDNumbersActivity.class, more(home, 7)).setup().get();
        waitFor(() -> none.findViewById(R.id.txtNumber).getVisibility() == View.VISIBLE);
        none.findViewById(R.id.containerLayout).performClick();
        Activity forSale = Robolectric.buildActivity(DIDNumbersLISTActivity.class, shadowOf(none).getNextStartedActivity()).setup().get();
        RecyclerView list = waitForRows(forSale, R.id.didRV);
        // The second row is used, and here it shows select_number, which the owned list hides for
        // the same number further down.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.select_number).getVisibility());
        String number = numberOf(list.getChildAt(1));
        assertTrue(list.getChildAt(1).isShown());
        list.getChildAt(1).performClick();
        Intent open = shadowOf(forSale).getNextStartedActivity();
        assertEquals(PurchaseDIDNumberActivity.class.getName(), open.getComponent().getClassName());

        PurchaseDIDNumberActivity purchase = Robolectric.buildActivity(PurchaseDIDNumberActivity.class, open).setup().get();
        purchase.findViewById(R.id.purchaseButton).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Payment required", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.editText2)).getText().toString());
        // Before setPaid the server refuses the purchase, which must show as an AlertDialog
        // reading "Payment required" while the screen stays open for another try.
        assertFalse(purchase.isFinishing());

        // Marking the user paid lets a second tap on the same, still-open screen succeed.
        server.setPaid(USER, true);
        assertTrue(purchase.findViewById(R.id.purchaseButton).isShown());
        purchase.findViewById(R.id.purchaseButton).performClick();
        waitFor(purchase::isFinishing);
        Intent success = shadowOf(purchase).getNextStartedActivity();
        assertEquals(PurchasedSuccessActivity.class.getName(), success.getComponent().getClassName());
        Activity done = Robolectric.buildActivity(PurchasedSuccessActivity.class, success).setup().get();
        assertTrue(done.findViewById(R.id.btn_purchase_done).isShown());
        done.findViewById(R.id.btn_purchase_done).performClick();
        Activity owned = Robolectric.buildActivity(DNDNumbersActivity.class, shadowOf(done).getNextStartedActivity()).setup().get();
        RecyclerView mine = waitForRows(owned, R.id.listRecycler);
        assertEquals(1, mine.getChildCount());
        assertEquals(number, numberOf(mine.getChildAt(0)));
        // After the purchase the owned list holds exactly the bought number, with its
        // select_number hidden.
        assertEquals(View.GONE, mine.getChildAt(0).findViewById(R.id.select_number).getVisibility());

        // More's Set caller ID offers it; picked, it stays the caller ID
        Activity screen = Robolectric.buildActivity(SetCallIDActivity.class, more(home, 8)).setup().get();
        // Row 8 of More opens SetCallIDActivity, where the bought number is the first row and its
        // RadioButton has the costTv id.
        RadioButton pick = waitForRows(screen, R.id.didRV).getChildAt(0).findViewById(R.id.costTv);
        assertFalse(pick.isChecked());
        pick.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_ok).performClick();
        // Confirming the dialog sends the choice, and success is only known from the toast, which
        // arrives asynchronously.
        waitFor(() -> "Setting Caller ID Successful".equals(ShadowToast.getTextOfLatestToast()));
        Activity again = Robolectric.buildActivity(SetCallIDActivity.class, more(home, 8)).setup().get();
        RadioButton chosen = waitForRows(again, R.id.didRV).getChildAt(0).findViewById(R.id.costTv);
        // The screen is opened afresh, so a checked button shows that the choice was kept and not
        // just ticked on the old screen.
        assertTrue(chosen.isChecked());
    }

    /**
     * Polls up to 200 times, sleeping 50 ms and draining the main looper on each pass (about ten
     * seconds in all); main-thread callbacks only run during those idles. It returns at once if
     * the condition already holds, and the final assertTrue fails the test if it never does.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
