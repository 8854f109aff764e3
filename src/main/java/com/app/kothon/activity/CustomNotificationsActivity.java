/*
 * Lets the user view and change per-contact call and chat notification settings (ringtone, tone,
 * vibration and light) for the number passed in the "destinationNumber" intent extra. onCreate
 * binds views, then loadSettings reads the stored "call" and "chat" rows through DataQueries and
 * shows them. Each settings row opens a dialog whose radio-group listener records the pending
 * choice in a field or one-element array. The dialog's OK handler then writes that choice through
 * DataQueries and, for tones, also stores the raw resource id in PreferenceStore under "ringTone"
 * or "chatTone" plus the number. One shared MediaPlayer and two system Ringtone objects play
 * previews, and stopTone silences them on cancel, confirm and onPause.
 */
package com.app.kothon.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.kothon.R;

import java.util.Arrays;
import java.util.List;

import app.chat.transfer.DataQueries;
import app.dialer.PreferenceStore;

/**
 * Acts as the click listener for the checkbox and all five settings rows, so onClick tells them
 * apart by view id.
 */
public class CustomNotificationsActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private CheckBox useCustomCheckBox;
    private LinearLayout notificationToneLayout, vibrateLayout, lightLayout, ringtoneLayout,
            callVibrateLayout;
    private TextView selectedNotificationTone, selectedVibrate, selectedLight, selectedRingtone,
            selectedCallVibrate;
    private Context context;
    private String lightColour;
    /**
     * Each "Type" field holds the pending choice from a dialog's checked-change listener until
     * that dialog's OK handler writes it. For vibration, "Off" is stored as "no"; other choices
     * store the button's text.
     */
    private String chatVibrateType = "", callVibrateType = "", chatToneType = "", callRingtoneType = "", destinationNumber;
    /**
     * The "Name" fields hold the values loadSettings read from storage. The dialogs use them to
     * preselect the matching radio button.
     */
    private String chatToneName;
    private String chatVibrateName;
    private String chatLightName;
    private String callRingtoneName;
    private String callVibrateName;
    /**
     * Holds the preview player for raw-resource tones. playTone and stopTone release it and set it
     * back to null, so at most one raw preview plays at a time.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Both Ringtone objects are created once in onCreate and used by playTone for the -1 and -2
     * cases. stopTone stops them unconditionally, so they must exist before any preview starts.
     */
    private Ringtone defaultRingtone, defaultNotificationRingtone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_notifications);
        context = this;
        // Key for every query, insert and preference key in this screen; all stored settings are
        // scoped to this number.
        destinationNumber = getIntent().getStringExtra("destinationNumber");
        Uri uri1 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        Uri uri2 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        defaultRingtone = RingtoneManager.getRingtone(getApplicationContext(), uri1);
        defaultNotificationRingtone = RingtoneManager.getRingtone(getApplicationContext(), uri2);
        // Views must be bound before the toolbar setup and loadSettings, because both use the view
        // fields directly.
        bindViews();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        setClickListeners();

        // loadSettings fills the Name fields and labels first. The block below then replaces any
        // empty name with "Default".
        loadSettings();
        // If loadSettings left a Name field null (no stored row was read), equals throws here, and
        // the catch leaves that label and the ones after it as they were.
        try {
            if (callRingtoneName.equals("")) {
                selectedRingtone.setText("Default");
            } else {
                selectedRingtone.setText(callRingtoneName);
            }
            if (callVibrateName.equals("")) {
                selectedCallVibrate.setText("Default");
            } else {
                selectedCallVibrate.setText(callVibrateName);
            }
            if (chatToneName.equals("")) {
                selectedNotificationTone.setText("Default");
            } else {
                selectedNotificationTone.setText(chatToneName);
            }
            if (chatVibrateName.equals("")) {
                selectedVibrate.setText("Default");
            } else {
                selectedVibrate.setText(chatVibrateName);
            }
            if (chatLightName.equals("")) {
                selectedLight.setText("Default");
            } else {
                selectedLight.setText(chatLightName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.custom_notifications_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Reset clears the two tone preferences written by confirmRingtone and confirmChatTone,
        // puts every label back to "Default" and unchecks the checkbox.
        if (item.getItemId() == R.id.reset_notification_settings) {
            DataQueries.setValue("custom_notification_remoteid", destinationNumber);
            new PreferenceStore(context).removekey("ringTone" + destinationNumber);
            new PreferenceStore(context).removekey("chatTone" + destinationNumber);
            selectedRingtone.setText("Default");
            selectedCallVibrate.setText("Default");
            selectedNotificationTone.setText("Default");
            selectedVibrate.setText("Default");
            selectedLight.setText("Default");
            useCustomCheckBox.setChecked(false);
        }
        return true;
    }

    private void loadSettings() {
        // Reads the stored call and chat rows for this number and shows them. If a row is missing,
        // it first creates one, so later inserts and updates have a row to work with.
        Cursor chatCursor = null, callCursor = null;
        Log.d("DATA_CHECK", "destinationNumber=========>" + destinationNumber);
        logCustomNotifications();
        // Each query filters on both the remote id and the type, so call and chat settings come
        // back as separate rows.
        callCursor = DataQueries.queryByFourKeys("custom_notification_remoteid", destinationNumber,
                "custom_notification_type", "call");
        chatCursor = DataQueries.queryByFourKeys("custom_notification_remoteid", destinationNumber,
                "custom_notification_type", "chat");

        // The saved record uses the current Type field. When this runs from onCreate, that field
        // still holds its initial "", so the new row starts with an empty tone, vibrate and light.
        if (callCursor.getCount() == 0) {
            DataQueries.saveRecord(destinationNumber, "call", callRingtoneType, "", "");
        }
        if (chatCursor.getCount() == 0) {
            DataQueries.saveRecord(destinationNumber, "chat", chatToneType, "", "");
        }
        Log.d("DATA_CHECK", "notificationTone=========>" + chatToneName);

        // The count comes from the cursor fetched before saveRecord ran, so a row created just
        // above is not read here. Only the first matching row is used.
        if (chatCursor.getCount() > 0) {
            chatCursor.moveToNext();
            chatToneName = chatCursor.getString(chatCursor.getColumnIndexOrThrow("custom_notification_tone"));
            chatVibrateName = chatCursor.getString(chatCursor.getColumnIndexOrThrow("custom_notification_vibrate"));
            chatLightName = chatCursor.getString(chatCursor.getColumnIndexOrThrow("custom_notification_light"));
            Log.d("DATA_CHECK", "notificationTone=========>" + chatToneName);
            Log.d("DATA_CHECK", "notificationVibrate=========>" + chatVibrateName);
            Log.d("DATA_CHECK", "notificationLight=========>" + chatLightName);
            selectedNotificationTone.setText(chatToneName);
            selectedVibrate.setText(chatVibrateName);
            selectedLight.setText(chatLightName);
        }
        if (callCursor.getCount() > 0) {
            callCursor.moveToNext();
            callRingtoneName = callCursor.getString(callCursor.getColumnIndexOrThrow("custom_notification_tone"));
            callVibrateName = callCursor.getString(callCursor.getColumnIndexOrThrow("custom_notification_vibrate"));
            Log.d("DATA_CHECK", "callRingtone=========>" + callRingtoneName);
            Log.d("DATA_CHECK", "callVibrate=========>" + callVibrateName);
            selectedRingtone.setText(callRingtoneName);
            selectedCallVibrate.setText(callVibrateName);
        }

        // The checkbox is ticked when at least one of the rows existed before this call. A first
        // visit, where both rows were just created, leaves it unticked.
        if (callCursor.getCount() > 0 || chatCursor.getCount() > 0) {
            useCustomCheckBox.setChecked(true);
        } else {
            useCustomCheckBox.setChecked(false);
        }
        // Both cursors are closed once the values are copied into fields and labels.
        callCursor.close();
        chatCursor.close();
    }

    /**
     * Prints every stored row for this number, whatever its type, to standard output for
     * inspection. It changes no state.
     */
    private void logCustomNotifications() {
        Cursor allCursor = null;
        allCursor = DataQueries.queryByPair("custom_notification_remoteid", destinationNumber);
        while (allCursor.moveToNext()) {
            System.out.println("TEST IS  KEY_CUSTOM_NOTIFICATION_REMOTEID:" + allCursor.getString(allCursor.getColumnIndexOrThrow("custom_notification_remoteid")));
            System.out.println("TEST IS  KEY_CUSTOM_NOTIFICATION_TYPE:" + allCursor.getString(allCursor.getColumnIndexOrThrow("custom_notification_type")));
            System.out.println("TEST IS  KEY_CUSTOM_NOTIFICATION_TONE:" + allCursor.getString(allCursor.getColumnIndexOrThrow("custom_notification_tone")));
            System.out.println("TEST IS  KEY_CUSTOM_NOTIFICATION_VIBRATE:" + allCursor.getString(allCursor.getColumnIndexOrThrow("custom_notification_vibrate")));
            System.out.println("TEST IS  KEY_CUSTOM_NOTIFICATION_LIGHT:" + allCursor.getString(allCursor.getColumnIndexOrThrow("custom_notification_light")));
        }
        allCursor.close();
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        useCustomCheckBox = findViewById(R.id.use_custom_notifications_check_box);
        notificationToneLayout = findViewById(R.id.notification_tone_layout);
        selectedNotificationTone = findViewById(R.id.selected_notification_tone);
        vibrateLayout = findViewById(R.id.vibrate_layout);
        selectedVibrate = findViewById(R.id.selected_vibrate);
        lightLayout = findViewById(R.id.light_layout);
        selectedLight = findViewById(R.id.selected_light);
        ringtoneLayout = findViewById(R.id.ringtone_layout);
        selectedRingtone = findViewById(R.id.selected_ringtone);
        callVibrateLayout = findViewById(R.id.call_vibrate_layout);
        selectedCallVibrate = findViewById(R.id.selected_call_vibrate);
    }

    private void setClickListeners() {
        useCustomCheckBox.setOnClickListener(this);
        notificationToneLayout.setOnClickListener(this);
        vibrateLayout.setOnClickListener(this);
        lightLayout.setOnClickListener(this);
        ringtoneLayout.setOnClickListener(this);
        callVibrateLayout.setOnClickListener(this);
    }

    private void onNavigationClick(View view) {
        finish();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // The checkbox case toggles the custom settings. Every other case opens a dialog in the
        // same pattern: register the checked listener, preselect the stored value, then wire
        // cancel and OK.
        switch (v.getId()) {
            case R.id.use_custom_notifications_check_box:
                // The checkbox state read here is after the click. Unticking writes call and chat
                // rows with the current Type fields and empty vibrate and light; ticking reloads
                // the stored rows.
                if (!((CheckBox) v).isChecked()) {
                    DataQueries.saveRecord(destinationNumber, "call", callRingtoneType, "", "");
                    DataQueries.saveRecord(destinationNumber, "chat", chatToneType, "", "");
                } else {
                    loadSettings();
                }
                // These labels are set after either branch, so any labels loadSettings just set
                // are replaced by "Default".
                selectedRingtone.setText("Default");
                selectedCallVibrate.setText("Default");
                selectedNotificationTone.setText("Default");
                selectedVibrate.setText("Default");
                selectedLight.setText("Default");
                break;
            case R.id.notification_tone_layout:
                // The array order must match the order of the radio buttons in the dialog layout,
                // because checkSelectedOption maps an array index to a child position.
                String[] chatTonesArray = new String[]{"Default", "Tone1", "Tone2", "Tone3",
                        "Tone4", "Tone5", "Tone6", "Tone7", "Tone8", "Tone9"};
                String chatToneString = chatToneName;
                Dialog notificationToneDialog = new Dialog(context);
                notificationToneDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                notificationToneDialog.setContentView(R.layout.notification_tone_layout);
                notificationToneDialog.getWindow().setBackgroundDrawable(new
                        ColorDrawable(getResources().getColor(R.color.transparent)));
                // A one-element array lets the listener lambda write the chosen raw id and the OK
                // lambda read it. It stays 0 until a button is checked.
                final int[] tone = {0};
                RadioGroup messageToneRadioGroup = notificationToneDialog.findViewById(R.id.message_tone_radio_group);
                // The listener is registered before preselection on purpose. radioGroup.check in
                // checkSelectedOption then fires it, which sets tone[0] and chatToneType and
                // starts a preview of the stored tone.
                messageToneRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> onChatToneChecked(tone, radioGroup, i));
                // For example, a stored chatToneName of "Tone3" is at index 3, so the fourth child
                // is checked. A name not in the array checks nothing.
                checkSelectedOption(messageToneRadioGroup, chatTonesArray, chatToneString);
                notificationToneDialog.findViewById(R.id.cancel).setOnClickListener(v1 -> cancelToneDialog(notificationToneDialog, v1));
                notificationToneDialog.findViewById(R.id.ok).setOnClickListener(v12 -> confirmChatTone(messageToneRadioGroup, tone, notificationToneDialog, v12));
                notificationToneDialog.show();
                break;
            case R.id.vibrate_layout:
                String[] vibrateOptions = new String[]{"Off", "Default", "Short", "Long"};
                String vibrateString = chatVibrateName;
                Dialog vibrateDialog = new Dialog(context);
                vibrateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                vibrateDialog.setContentView(R.layout.vibrate_layout);
                vibrateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
                RadioGroup vibrateRadioGroup = vibrateDialog.findViewById(R.id.vibrate_radio_group);
                vibrateRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> onChatVibrateChecked(radioGroup, i));
                checkSelectedOption(vibrateRadioGroup, vibrateOptions, vibrateString);
                vibrateDialog.findViewById(R.id.cancel).setOnClickListener(v18 -> dismissDialog(vibrateDialog, v18));
                vibrateDialog.findViewById(R.id.ok).setOnClickListener(v13 -> confirmChatVibrate(vibrateRadioGroup, vibrateDialog, v13));
                vibrateDialog.show();
                break;
            case R.id.light_layout:
                String[] colourOptions = new String[]{"None", "White", "Red", "Yellow",
                        "Green", "Cyan", "Blue", "Purple"};
                String lightString = chatLightName;
                Dialog lightDialog = new Dialog(context);
                lightDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                lightDialog.setContentView(R.layout.light_layout);
                lightDialog.getWindow().setBackgroundDrawable(new
                        ColorDrawable(getResources().getColor(R.color.transparent)));
                RadioGroup radioGroup = lightDialog.findViewById(R.id.light_colour_radio_group);
                radioGroup.setOnCheckedChangeListener((radioGroup1, i) -> onLightChecked(radioGroup1, i));
                checkSelectedOption(radioGroup, colourOptions, lightString);
                lightDialog.findViewById(R.id.cancel).setOnClickListener(v19 -> dismissLightDialog(lightDialog, v19));
                lightDialog.findViewById(R.id.ok).setOnClickListener(v14 -> confirmLight(radioGroup, lightDialog, v14));
                lightDialog.show();
                break;
            case R.id.ringtone_layout:
                // Cleared so that confirming without any checked change writes an empty tone.
                // Preselection below normally refills it through onRingtoneChecked.
                callRingtoneType = "";
                String[] ringtoneOptions = new String[]{"Default", "Tone1", "Tone2",
                        "Tone3", "Tone4", "Tone5", "Tone6", "Tone7"};
                String ringtoneString = callRingtoneName;
                Dialog ringtoneDialog = new Dialog(context);
                ringtoneDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ringtoneDialog.setContentView(R.layout.ringtone_layout);
                ringtoneDialog.getWindow().setBackgroundDrawable(new
                        ColorDrawable(getResources().getColor(R.color.transparent)));
                // Same shared-array pattern as the chat tone dialog. Here -1 stands for the system
                // default ringtone.
                final int[] ringtones = {0};
                RadioGroup ringtoneRadioGroup = ringtoneDialog.findViewById(R.id.ringtone_radio_group);
                ringtoneRadioGroup.setOnCheckedChangeListener((radioGroup1, i) -> onRingtoneChecked(ringtones, radioGroup1, i));
                checkSelectedOption(ringtoneRadioGroup, ringtoneOptions, ringtoneString);
                ringtoneDialog.findViewById(R.id.cancel).setOnClickListener(v15 -> cancelRingtoneDialog(ringtoneDialog, v15));
                ringtoneDialog.findViewById(R.id.ok).setOnClickListener(v16 -> confirmRingtone(ringtoneRadioGroup, ringtones, ringtoneDialog, v16));
                ringtoneDialog.show();
                break;
            case R.id.call_vibrate_layout:
                // This value is replaced as soon as onCallVibrateChecked runs, including when
                // checkSelectedOption preselects the stored option.
                callVibrateType = "testDataVibrate";
                String[] callVibrateOptions = new String[]{"Off", "Default", "Short", "Long"};
                String callVibrateString = callVibrateName;
                Dialog callVibrateDialog = new Dialog(context);
                callVibrateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                callVibrateDialog.setContentView(R.layout.vibrate_layout);
                callVibrateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
                RadioGroup callVibrateRadioGroup = callVibrateDialog.findViewById(R.id.vibrate_radio_group);
                callVibrateRadioGroup.setOnCheckedChangeListener((radioGroup1, i) -> onCallVibrateChecked(radioGroup1, i));
                checkSelectedOption(callVibrateRadioGroup, callVibrateOptions, callVibrateString);
                callVibrateDialog.findViewById(R.id.cancel).setOnClickListener(v20 -> dismissCallVibrateDialog(callVibrateDialog, v20));
                callVibrateDialog.findViewById(R.id.ok).setOnClickListener(v17 -> confirmCallVibrate(callVibrateRadioGroup, callVibrateDialog, v17));
                callVibrateDialog.show();
                break;
        }
    }

    /**
     * Finds the option's position in the array and checks the radio group child at that position.
     */
    private void checkSelectedOption(RadioGroup radioGroup, String[] vibrateOptions, String vibrateString) {
        try {
            List<String> vibList = Arrays.asList(vibrateOptions);
            // indexOf returns -1 when the stored string is null or not in the array.
            // getChildAt(-1) then returns null, getId throws, and the catch leaves the group with
            // nothing checked.
            int vibIndex = vibList.indexOf(vibrateString);
            View checkedRB = radioGroup.getChildAt(vibIndex);
            int checkedRadioButton = checkedRB.getId();
            radioGroup.check(checkedRadioButton);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCallVibrateChecked(RadioGroup radioGroup, int i) {
        // The switch reads the group's checked id rather than the parameter, but then looks up the
        // text using i. These match because the listener runs right after the check changes.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.vibrate_off:
                // "Off" is stored as the literal "no" rather than the button text, so saved values
                // are "no" or the text of the Default, Short or Long button.
                callVibrateType = "no";
                break;
            case R.id.vibrate_default:
            case R.id.vibrate_short:
            case R.id.vibrate_long:
                RadioButton vibrateRadioButton = radioGroup.findViewById(i);
                callVibrateType = vibrateRadioButton.getText().toString();
                break;
        }
        Toast.makeText(context, callVibrateType, Toast.LENGTH_SHORT).show();
    }

    private static void dismissCallVibrateDialog(Dialog callVibrateDialog, View v) {
        callVibrateDialog.dismiss();
    }

    private void confirmCallVibrate(RadioGroup callVibrateRadioGroup, Dialog callVibrateDialog, View v) {
        Log.d("DATA_CHECK", "callVibrateType=========>" + callVibrateType);

        // -1 means nothing is checked, for example when the stored value matched no option and the
        // user chose nothing. The dialog closes without writing.
        if (callVibrateRadioGroup.getCheckedRadioButtonId() == -1) {
            callVibrateDialog.dismiss();
            return;
        }
        // Writes only the vibrate column of this number's "call" row. The label shows the checked
        // button's text, while storage holds callVibrateType, which is "no" for Off.
        DataQueries.insertSixValues("custom_notification_remoteid", destinationNumber,
                "custom_notification_type", "call",
                "custom_notification_vibrate", callVibrateType);
        selectedCallVibrate.setText((((RadioButton) callVibrateRadioGroup.findViewById(
                callVibrateRadioGroup.getCheckedRadioButtonId())).getText().toString()));
        callVibrateDialog.dismiss();
    }

    /**
     * Maps the checked button to a raw ringtone resource id in ringtones[0]. The default option
     * maps to -1, which playTone treats as the system ringtone.
     */
    private void onRingtoneChecked(int[] ringtones, RadioGroup radioGroup, int i) {
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.tone1:
                ringtones[0] = R.raw.ringtone_new1;
                break;
            case R.id.tone2:
                ringtones[0] = R.raw.ringtone_new2;
                break;
            case R.id.tone3:
                ringtones[0] = R.raw.ringtone_new3;
                break;
            case R.id.tone4:
                ringtones[0] = R.raw.ringtone_new4;
                break;
            case R.id.tone5:
                ringtones[0] = R.raw.ringtone_new5;
                break;
            case R.id.tone6:
                ringtones[0] = R.raw.ringtone_new6;
                break;
            case R.id.tone7:
                ringtones[0] = R.raw.ringtone_new7;
                break;
            case R.id.rb_tone0:
                ringtones[0] = -1;
                break;
        }
        // The old preview is stopped before the new one starts, so changing the selection never
        // layers two sounds.
        stopTone();
        playTone(ringtones[0]);
        RadioButton ringtoneRadioButton = radioGroup.findViewById(i);
        // The button text is what gets written to the database, while ringtones[0] is what goes to
        // preferences.
        callRingtoneType = ringtoneRadioButton.getText().toString();

    }

    private void cancelRingtoneDialog(Dialog ringtoneDialog, View v) {
        try {
            stopTone();
            ringtoneDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the ringtone in two places: the text into the "call" row's tone column and the raw id,
     * or -1, under "ringTone" plus the number. Any failure, such as no checked button when reading
     * the label, is caught and leaves the dialog open.
     */
    private void confirmRingtone(RadioGroup ringtoneRadioGroup, int[] ringtones, Dialog ringtoneDialog, View v) {
        Log.d("DATA_CHECK", "ringtonePath=========>" + callRingtoneType);

        try {
            DataQueries.insertSixValues("custom_notification_remoteid", destinationNumber,
                    "custom_notification_type", "call",
                    "custom_notification_tone", callRingtoneType);
            selectedRingtone.setText(((RadioButton) ringtoneRadioGroup.findViewById(
                    ringtoneRadioGroup.getCheckedRadioButtonId())).getText().toString());
            stopTone();
            PreferenceStore ps = new PreferenceStore(context);
            Log.d("DAT_CHECK", "destinationNumber=========>" + destinationNumber);

            // If no button was ever checked, ringtones[0] is still 0 when it is stored.
            ps.putInt("ringTone" + destinationNumber, ringtones[0]);
            ringtoneDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same mapping as onRingtoneChecked but for chat tones. The default option maps to -2 so
     * playTone uses the system notification sound instead of the ringtone.
     */
    private void onChatToneChecked(int[] tone, RadioGroup messageToneRadioGroup, int i) {

        switch (messageToneRadioGroup.getCheckedRadioButtonId()) {
            case R.id.tone1:
                tone[0] = R.raw.notification_tone1;
                break;
            case R.id.tone2:
                tone[0] = R.raw.notification_tone2;
                break;
            case R.id.tone3:
                tone[0] = R.raw.notification_tone3;
                break;
            case R.id.tone4:
                tone[0] = R.raw.notification_tone4;
                break;
            case R.id.tone5:
                tone[0] = R.raw.notification_tone5;
                break;
            case R.id.tone6:
                tone[0] = R.raw.notification_tone6;
                break;
            case R.id.tone7:
                tone[0] = R.raw.notification_tone7;
                break;
            case R.id.tone8:
                tone[0] = R.raw.notification_tone8;
                break;
            case R.id.tone9:
                tone[0] = R.raw.notification_tone9;
                break;
            case R.id.rb_tone0:
                tone[0] = -2;
                break;
        }
        stopTone();
        playTone(tone[0]);
        RadioButton chatToneRadioButton = messageToneRadioGroup.findViewById(i);
        chatToneType = chatToneRadioButton.getText().toString();
    }

    private void confirmChatTone(RadioGroup notificationToneRG, int[] tone, Dialog
            notificationToneDialog, View v) {
        // With nothing checked, this takes the cancel path, so the preview is stopped too and
        // nothing is written.
        if (notificationToneRG.getCheckedRadioButtonId() == -1) {
            cancelToneDialog(notificationToneDialog, v);
            return;
        }
        DataQueries.insertSixValues("custom_notification_remoteid",
                destinationNumber,
                "custom_notification_type", "chat",
                "custom_notification_tone", chatToneType);
        selectedNotificationTone.setText((((RadioButton) notificationToneRG.
                findViewById(notificationToneRG.getCheckedRadioButtonId())).getText().toString()));
        stopTone();
        PreferenceStore ps = new PreferenceStore(context);
        Log.d("DAT_CHECK", "destinationNumber=========>" + destinationNumber);
        // Key is "chatTone" plus the number. The value is a raw id or -2.
        ps.putInt("chatTone" + destinationNumber, tone[0]);
        notificationToneDialog.dismiss();
    }

    private void cancelToneDialog(Dialog notificationToneDialogg, View v) {
        stopTone();
        notificationToneDialogg.dismiss();
    }

    /**
     * For example, checking "Short" sets chatVibrateType to that button's text and shows it in a
     * toast; checking "Off" sets "no".
     */
    private void onChatVibrateChecked(RadioGroup vibrateRadioGroup, int i) {
        switch (vibrateRadioGroup.getCheckedRadioButtonId()) {
            case R.id.vibrate_off:
                chatVibrateType = "no";
                break;
            case R.id.vibrate_default:
            case R.id.vibrate_short:
            case R.id.vibrate_long:
                RadioButton vibrateRadioButton = vibrateRadioGroup.findViewById(i);
                chatVibrateType = vibrateRadioButton.getText().toString();
                break;
        }
        Toast.makeText(context, chatVibrateType, Toast.LENGTH_SHORT).show();
    }

    /**
     * Cancel for the chat vibrate dialog. No sound is involved, so there is nothing to stop.
     */
    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Writes only the vibrate column of the "chat" row and shows the checked button's text as the
     * label.
     */
    private void confirmChatVibrate(RadioGroup vibrateRadioGroup, Dialog vibrateDialog, View v) {
        if (vibrateRadioGroup.getCheckedRadioButtonId() == -1) {
            vibrateDialog.dismiss();
            return;
        }
        DataQueries.insertSixValues("custom_notification_remoteid", destinationNumber,
                "custom_notification_type", "chat",
                "custom_notification_vibrate", chatVibrateType);
        selectedVibrate.setText((((RadioButton) vibrateRadioGroup.findViewById(
                vibrateRadioGroup.getCheckedRadioButtonId())).getText().toString()));
        vibrateDialog.dismiss();
    }

    /**
     * The light choice is stored as the button text as-is. "None" is saved as "None", not
     * converted like vibrate's "Off".
     */
    private void onLightChecked(RadioGroup radioGroup, int i) {
        RadioButton lightRadioButton = radioGroup.findViewById(i);
        lightColour = lightRadioButton.getText().toString();
    }

    private static void dismissLightDialog(Dialog lightDialog, View v) {
        lightDialog.dismiss();
    }

    /**
     * Filters by remote id only, with no "call"/"chat" type.
     */
    private void confirmLight(RadioGroup radioGroup, Dialog lightDialog, View v) {
        if (radioGroup.getCheckedRadioButtonId() == -1) {
            lightDialog.dismiss();
            return;
        }
        // Unlike the tone and vibrate writers, this calls updateFourValues with the light column
        // only.
        DataQueries.updateFourValues("custom_notification_remoteid",
                destinationNumber, "custom_notification_light",
                lightColour);
        selectedLight.setText((((RadioButton) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId())).getText().toString()));
        lightDialog.dismiss();
    }

    // -1 plays the default ringtone, -2 the default notification sound, anything else a raw resource
    public void playTone(int toneRes) {
        try {
            // Any earlier raw-resource preview is stopped and released before a new one is
            // created. The catch keeps a failed release from blocking the new preview.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            Log.i("TonesActivity", "Ringer mode" + audioManager.getRingerMode());
            // Previews are skipped entirely in silent ringer mode. Vibrate mode still plays them.
            if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                if (toneRes == -1) {
                    defaultRingtone.play();
                } else if (toneRes == -2) {
                    defaultNotificationRingtone.play();
                } else {
                    // MediaPlayer.create returns null if the resource cannot be prepared, so the
                    // null check skips playback instead of throwing.
                    mediaPlayer = MediaPlayer.create(context, toneRes);

                    if (mediaPlayer != null) {
                        // Looping means a raw-resource preview keeps playing until stopTone or the
                        // next playTone releases it.
                        mediaPlayer.setLooping(true);
                        mediaPlayer.start();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops every preview source: the shared MediaPlayer, which is also released and cleared, and
     * both system Ringtone objects, whichever one was playing.
     */
    public void stopTone() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            defaultRingtone.stop();
            defaultNotificationRingtone.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // Stops any looping preview so it does not keep playing after the screen leaves the
        // foreground.
        stopTone();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
