/*
 * Shows a prompt to call a number again, using the name, number, reason and calltype extras from
 * the launching intent. "Video" and "PSTN" are handled as their own call types, and any other
 * value is treated as audio. Accept starts a new call of the same type through CallHelper and
 * finishes, while End just finishes. onCreate posts a CallRingTimer that ticks every timerInterval
 * ms, and after maxTicks ticks CallTimeoutCheck stops callHelper and closes the screen. A
 * background thread fills in the caller's picture from DataQueries, or falls back to
 * ContactAvatarTask.
 */
package com.app.kothon.activity;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.kothon.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.chat.transfer.CallManager;
import app.chat.transfer.DataQueries;

import app.dialer.AppUtils;
import app.dialer.CallHelper;
import app.dialer.CallNotifier;
import app.dialer.PreferenceStore;

public class CallAgainScreenActivity extends AppCompatActivity {

    /**
     * Set at the start of every onCreate, even when the screen then closes at once because of
     * callEnded; onDestroy does not clear it.
     */
    public static CallAgainScreenActivity currentInstance;
    /**
     * If set before launch, onCreate finishes straight away and sets nothing up.
     */
    public static boolean callEnded = false;
    private final String logTag = "CallScreenActivity";
    /**
     * Created in the constructor; onCreate uses it to send a video or audio stream when the user
     * is logged in.
     */
    private CallManager callSession;

    /**
     * sessionId and subscriptionId keep their constructor values "" and "0", and those are the
     * values passed to callSession and callHelper.
     */
    private String sessionId;
    String contactName;

    private long delayMillis;

    private int callState;

    private String callType;

    private boolean muted;

    private PreferenceStore preferences;

    private int retryCount;
    private String subscriptionId;

    private Typeface titleFont;
    private Typeface bodyFont;

    private long startTime;

    private CircleImageView callerImage;
    private TextView reasonView,numberView,callInfoTypeView;
    private TextView acceptButton;
    private TextView endButton;
    /**
     * Set when the user is logged in, for every call type, including PSTN where no stream is sent.
     */
    private boolean hasStarted = false;
    TextView extraTextView;
    /**
     * Started in onCreate unless the firstcallrunning preference is set, and stopped both on
     * timeout and in onDestroy.
     */
    CallNotifier callHelper = new CallNotifier();
    private String callerInfo;
    final Handler handler = new Handler();
    /**
     * Sets defaults before onCreate runs; startTime records the construction time in epoch
     * milliseconds.
     */
    public CallAgainScreenActivity()
    {
        this.sessionId = "";
        this.contactName = "";
        this.retryCount = 0;
        this.muted = false;
        this.delayMillis = 50;
        this.startTime = new Date().getTime();
        this.subscriptionId = "0";
        this.callState = 0;
        this.callerInfo = "";
        this.callSession = new CallManager();
    }

    /**
     * Loads a phone-contact photo for a contact id given as a string and falls back to the
     * ic_calling_avatar drawable. It holds the ImageView weakly, so a pending task does not keep a
     * closed screen's view alive.
     */
    class ContactAvatarTask extends AsyncTask<String, Void, Bitmap> {
        private final WeakReference<ImageView> imageViewReference;

        public ContactAvatarTask(ImageView view) {
            this.imageViewReference = new WeakReference<>(view);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap photo;
            try {

                // A non-numeric id throws NumberFormatException, and the catch below also ends in
                // the default avatar.
                photo = loadContactPhoto(Long.parseLong(params[0]));
                if (photo == null) {
                    photo = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ic_calling_avatar);
                }
            } catch (Exception e) {
                photo = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ic_calling_avatar);
                e.printStackTrace();
            }
            return photo;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A cancelled task's bitmap is dropped, so the image keeps its current picture.
            if (isCancelled()) {
                bitmap = null;
            }
            if (imageViewReference != null) {
                ImageView imageView =  imageViewReference.get();
                if (imageView != null) {
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }
        }
    }

    final Handler timerHandler = new Handler();
    Runnable timerTask;
    /**
     * Durations in milliseconds in Vibrator pattern order: a 0 ms wait, then ten rounds of 1500 on
     * and 2500 off, 40 seconds in total.
     */
    long[] pattern =
            {
                    0, // Start immediately
                    1500,
                    2500,
                    1500,
                    2500,
                    1500,
                    2500,
                    1500,
                    2500,
                    1500,
                    2500,
                    1500,
                    2500,
                    1500,
                    2500,
                    1500,
                    2500,
                    1500,
                    2500,
                    1500,
                    2500,
            };

    Vibrator vibrator;
    boolean vibrating  = false;

    /**
     * Builds the contact URI from the id and asks for the high-resolution photo. It returns null
     * on any exception, and also when the contact has no photo, which makes the avatar task use
     * its default image.
     */
    public Bitmap loadContactPhoto(long j) {
        try {
            return BitmapFactory.decodeStream(ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, j), true));
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    int tickInterval = 1000;

    boolean connected  = false;

    private String phoneNumber;
    private String displayName;
    private String callReason;


    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        currentInstance = this;
        // Checked after currentInstance is set and before any view or timer is set up, so an early
        // finish leaves nothing to cancel.
        if (callEnded) {
            finish();
            return;
        }
        setContentView(R.layout.callagainscreen);
        try {
            reasonView = findViewById(R.id.tv_call_reason);
            numberView = findViewById(R.id.tv_call_number);
            callInfoTypeView = findViewById(R.id.tv_call_info_type);
            acceptButton = findViewById(R.id.incoming_callbutton);
            endButton  = findViewById(R.id.incoming_endbutton);
            callerImage = findViewById(R.id.iv_caller_image);
            extraTextView = findViewById(R.id.textView15);

            preferences = new PreferenceStore(getApplicationContext());

            final Typeface customFont = AppUtils.getRegularTypeface(getApplicationContext());

            acceptButton.setTypeface(customFont);
            endButton.setTypeface(customFont);

            titleFont = AppUtils.getBoldTypeface(getApplicationContext());
            this.bodyFont = AppUtils.getRegularTypeface(getApplicationContext());
            numberView.setTypeface(titleFont);

            // If this extra is missing, the equals call below throws, and the outer catch skips
            // the rest of the setup, including the timer and both button listeners.
            callType = getIntent().getStringExtra("calltype");


            acceptButton.setEnabled(true);
            acceptButton.setClickable(true);


            new Date().getTime();

            connected = false;
            delayMillis =50;

            if (delayMillis < 0) {
                delayMillis = 0;
            }
            contactName = getIntent().getStringExtra("name");
            phoneNumber = getIntent().getStringExtra("number");
            callReason = getIntent().getStringExtra("reason");
            Log.e(logTag, "onCreate:NAME "+ contactName+"onCreate:NUm"+phoneNumber);

            // Falls back to the number only when the name extra is null; an empty name still wins
            // and shows as blank.
            displayName = contactName != null ? contactName : phoneNumber;
            numberView.setText(displayName);

            // "Video" must match exactly, while "PSTN" is matched ignoring case. Video and audio
            // send a stream through callSession when logged in; PSTN sends nothing and only
            // shortens the timeout.
            if (callType.equals("Video"))
            {
                acceptButton.setBackgroundResource(R.drawable.ic_lift_video_call_hover);
                endButton.setBackgroundResource(R.drawable.ic_cancel);

                if (DataQueries.isLoggedIn())
                {
                    hasStarted = true;
                    this.callSession.sendVideoStream(sessionId, subscriptionId, muted);
                }
            }
            else if (callType.equalsIgnoreCase("PSTN")) {

                // Overrides the field default of 50. With timerInterval at 1000 ms, a PSTN prompt
                // closes after about 45 seconds and the others after about 50.
                maxTicks = 45;

                acceptButton.setBackgroundResource(R.drawable.ic_accept_call_hover);
                endButton.setBackgroundResource(R.drawable.ic_cancel);

                if (DataQueries.isLoggedIn()) {
                    hasStarted = true;
                }
            }
            else {
                acceptButton.setBackgroundResource(R.drawable.ic_accept_call_hover);
                endButton.setBackgroundResource(R.drawable.ic_cancel);

                if (DataQueries.isLoggedIn()) {
                    hasStarted = true;
                    this.callSession.sendAudioStream(sessionId, subscriptionId, muted);
                }
            }
            // callHelper is started only when the firstcallrunning preference is false.
            boolean b = this.preferences.getBoolean("firstcallrunning");
            if (!b)
            {
                this.callHelper.start(this, subscriptionId, sessionId);
            }

            // The reason text is shown for video and audio; for PSTN the view keeps its layout
            // text.
            if (callType.equals("Video")) {
                callInfoTypeView.setText(callReason);

            }
            else if (!callType.equalsIgnoreCase("pstn"))
            {
                callInfoTypeView.setText(callReason);
            }
            handler.postDelayed(tickRunnable, tickInterval);
            // Only the first row matching the number is used. With no match, the caller image
            // stays as the layout set it.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        // This runs off the main thread, so the bitmap is set on callerImage from
                        // the main thread; the AsyncTask is started from here.
                        Cursor profileCursor = DataQueries.queryPairSorted("allsmobilenumber",phoneNumber);
                        if (profileCursor.getCount() > 0) {
                            profileCursor.moveToNext();
                            String profilepicId = profileCursor.getString(profileCursor.getColumnIndexOrThrow("allsProfilePicId"));
                            final Bitmap profileImageBitmap = DataQueries.loadBitmap(profilepicId);
                            if (null != profileImageBitmap) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callerImage.setImageBitmap(profileImageBitmap);
                                    }
                                });
                            } else {
                                // The avatar task treats profilepicId as a phone-contact id; an id
                                // that does not parse as a number ends in the default avatar.
                                new ContactAvatarTask(callerImage).execute(profilepicId);
                            }
                        }
                        profileCursor.close();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            thread.start();

            // The first tick runs after timerInterval ms, and CallRingTimer then reposts itself
            // for each later tick.
            timerTask = new CallRingTimer(this);
            timerHandler.postDelayed(timerTask, timerInterval);
            // With a network, this starts a call of the same type and finishes. Without one, it
            // shows a toast and re-enables the button so the user can try again.
            acceptButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {

                    try {
                        // Disable button so there are no multi-taps
                        acceptButton.setEnabled(false);
                        acceptButton.setClickable(false);
                        if (AppUtils.isNetworkAvailable(getApplicationContext())) {

                            if(callType.equals("Video")) {
                                Log.e(logTag, "onClick:Video "+ callType+ phoneNumber);
                                CallHelper.startVideoCall(CallAgainScreenActivity.this, phoneNumber);
                                finish();
                            }
                            else if(callType.equalsIgnoreCase("PSTN"))
                            {
                                Log.e(logTag, "onClick:PSTN "+ callType+ phoneNumber);
                                // "PSTN" is passed in upper case whatever case the calltype extra
                                // used.
                                CallHelper.startCall(CallAgainScreenActivity.this, phoneNumber, "PSTN");
                                finish();
                            }
                            else {
                                Log.e(logTag, "onClick:AUDIO "+ phoneNumber);

                                CallHelper.startCall(CallAgainScreenActivity.this, phoneNumber, "Audio");
                                finish();

                            }

                        }
                        else {
                            Toast.makeText(getApplicationContext(), getString(R.string.network_unavail_message), Toast.LENGTH_SHORT).show();
                            acceptButton.setEnabled(true);
                            acceptButton.setClickable(true);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }



                }
            });
            // Ending here finishes the screen; onDestroy stops the timer and callHelper.
            endButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        finish();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Read by CallTimeoutCheck on every tick and lowered to 45 for PSTN in onCreate, which runs
     * after this initializer.
     */
    int maxTicks = 50;
    /**
     * The delay in ms between ticks, used both for the first post in onCreate and for each repost
     * in CallRingTimer.
     */
    int timerInterval = 1000;

    // Never assigned, so the delayed post in onCreate carries no work.
    Runnable tickRunnable;

    private String callReference = "";
    private List<String> pendingNumbers = new ArrayList<>();
    boolean autoStart;

    @Override
    protected void onDestroy() {
        timerHandler.removeCallbacks(timerTask);
        callHelper.stop();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
