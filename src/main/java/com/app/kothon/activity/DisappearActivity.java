/*
 * Lets the user choose off, 24 hours or 7 days for disappearing messages in one chat. The chat is
 * a group when the "grpid" extra is present, otherwise a contact keyed by the "number" extra.
 * onCreate reads the stored choice from PreferenceStore, checks the matching radio button and sets
 * the icon on the group or contact screen through that screen's static views. Tapping a row writes
 * the new value and status text at once and opens a confirmation dialog. OK sends the duration to
 * ChatManager, while cancelling restores the value that was stored when the dialog opened.
 */
package com.app.kothon.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.kothon.R;

import app.dialer.PreferenceStore;

import app.chat.transfer.ChatManager;
import app.chat.transfer.ContactSyncManager;

import app.constants.DisappearDuration;

public class DisappearActivity extends AppCompatActivity {
    RelativeLayout dayLayout;
    RelativeLayout weekLayout;
    RelativeLayout offLayout;
    TextView statusText;
    /**
     * Public and static, so these buttons stay reachable after this activity is gone; each
     * onCreate reassigns them to the new layout's views.
     */
    public static RadioButton offButton,hourButton,dayButton;
    private String groupId;
    /**
     * Set by the row listeners from ContactSyncManager's last update time; here it is only written
     * and logged.
     */
    private long expiryTime;
    String contactNumber = "";
    ChatManager chatDb = new ChatManager();
    private String contactName = "";
    private String contactId = "";
    /**
     * Filled from the chat row by loadDisappearingTime; it keeps its previous value, 0 on a fresh
     * activity, when no row is found.
     */
    public int disappearTime;
    private PreferenceStore settings;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disappear_activity);
        dayLayout=findViewById(R.id.day_layout);
        weekLayout=findViewById(R.id.wk_layout);
        offLayout=findViewById(R.id.off_layout);
        offButton=findViewById(R.id.off_button);
        hourButton=findViewById(R.id.hour_button);
        dayButton=findViewById(R.id.day_button);
        statusText = findViewById(R.id.balance_transfer_back);
        settings = new PreferenceStore(getApplicationContext());
        // The buttons only display state, and the three row layouts take the taps, so a tap always
        // goes through a listener that also writes the setting.
        offButton.setClickable(false);
        hourButton.setClickable(false);
        dayButton.setClickable(false);
        // A null groupId selects the contact path everywhere below: it picks the preference key,
        // the ChatManager id and which screen's static views are updated.
        groupId = getIntent().getStringExtra("grpid");
        contactNumber = getIntent().getStringExtra("number");
        contactName = getIntent().getStringExtra("name");
        contactId = getIntent().getStringExtra("ContactID");
        // Must run after the extras are read, because it queries the chat by groupId or
        // contactNumber.
        loadDisappearingTime();
        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        offButton.setChecked(true);
        // Stored values: 0 = off, 1 = 24 hours, 2 = 7 days
        int checkValuePerson = settings.getInt("disappear" + contactNumber, 0);
        int checkValueGrp = settings.getInt("disappeargroup" + groupId, 0);
        // A timer is restored when either key is non-zero; if both are 0 the off branch runs. A
        // value of 1 in either key wins over 2.
        if (checkValuePerson != 0 || checkValueGrp != 0) {
            if (checkValuePerson == 1 || checkValueGrp == 1) {
                hourButton.setChecked(true);
                if(groupId==null) {
                    // Writes to a static view of the screen that opened this one,
                    // ContactPreviewActivity when groupId is null and ManageGroupActivity
                    // otherwise, so that view must already exist.
                    ContactPreviewActivity.disappearImage.setImageResource(R.drawable.ic_disappearing_message);
                }else{
                    ManageGroupActivity.disappearImageView.setImageResource(R.drawable.ic_disappearing_message);
                }

            } else if (checkValuePerson == 2  || checkValueGrp == 2) {
                dayButton.setChecked(true);
                if(groupId==null) {
                    ContactPreviewActivity.disappearImage.setImageResource(R.drawable.ic_disappearing_message);
                }else{
                    ManageGroupActivity.disappearImageView.setImageResource(R.drawable.ic_disappearing_message);
                }

            }
        } else {
            offButton.setChecked(true);
            if(groupId != null) {
                ManageGroupActivity.disappearImageView.setImageResource(R.drawable.ic_send_messages_settings);
            }else{
                ContactPreviewActivity.disappearImage.setImageResource(R.drawable.ic_send_messages_settings);
            }
        }
        // This runs after the restore above and leaves only the restored button checked, or the
        // off button when nothing was restored.
        setRadioStates(!hourButton.isChecked() && !dayButton.isChecked(), hourButton.isChecked(), dayButton.isChecked(), offButton, hourButton,dayButton);
        offLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called before the putInt below, so the dialog captures the value stored before
                // this tap and can restore it on cancel.
                showConfirmDialog("You turned off disappearing messages.", DisappearDuration.OFF);
                expiryTime = 0;

                offButton.setChecked(true);
                if(groupId != null) {
                    settings.putInt("disappeargroup" + groupId, 0);
                    ManageGroupActivity.disappearStatusText.setText("Off");

                }else{
                    settings.putInt("disappear" + contactNumber, 0);
                    ContactPreviewActivity.disappearStatusText.setText("Off");

                }
                // Example: (true, false, false) leaves only offButton checked, even though the
                // button was already checked above.
                setRadioStates(true, false, false, offButton, hourButton,dayButton);
            }
        });
        dayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This row stores 1 and checks hourButton, matching the value 1 that onCreate maps
                // to hourButton.
                showConfirmDialog("You turned on disappearing messages. All\nnew messages will disappear from this chat 24\nhours after they're sent.", DisappearDuration.ONE_DAY);
                ContactSyncManager contactSyncManager = new ContactSyncManager();
                long dateInmilli = contactSyncManager.getLastUpdateTime();
                // expiryTime is the last update time from ContactSyncManager plus 3,600,000 ms; it
                // is only logged below.
                expiryTime = dateInmilli+3600000;
                if(groupId != null) {
                    settings.putInt("disappeargroup" + groupId, 1);
                    ManageGroupActivity.disappearStatusText.setText("24 hours");
                }else {
                    settings.putInt("disappear" + contactNumber, 1);
                    ContactPreviewActivity.disappearStatusText.setText("24 hours");
                }
                hourButton.setChecked(true);
                setRadioStates(false, true, false, offButton, hourButton,dayButton);
                Log.e("TAG", "onClick:WKDA "+expiryTime);
            }
        });
        weekLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DisappearDuration disappearDuration = DisappearDuration.SEVEN_DAYS;
                showConfirmDialog("You turned on disappearing messages. All\nnew messages will disappear from this chat 7\ndays after they're sent.",disappearDuration);
                ContactSyncManager contactSyncManager = new ContactSyncManager();
                long dateInmilli1 = contactSyncManager.getLastUpdateTime();
                // 604,800,000 ms equals 7 × 24 × 3,600,000, so this adds seven days to the last
                // update time.
                expiryTime = dateInmilli1+604800000;
                if(groupId != null) {
                    settings.putInt("disappeargroup" + groupId, 2);
                    ManageGroupActivity.disappearStatusText.setText("7 Days");
                }else {
                    settings.putInt("disappear" + contactNumber, 2);
                    ContactPreviewActivity.disappearStatusText.setText("7 Days");
                }
                // The 7-day choice stores 2 and checks dayButton, the same mapping onCreate uses
                // when it restores the value 2.
                dayButton.setChecked(true);
                setRadioStates(false, false, true, offButton, hourButton,dayButton);
                Log.e("TAG", "onClick:WK "+expiryTime+"WKKKKCS::: "+disappearDuration);
            }
        });

    }

    /**
     * Builds the key in the same way as onCreate and the row listeners, and reads previousValue
     * now, before the caller stores the new value, so that cancelling can put it back.
     */
    private void showConfirmDialog(String message, DisappearDuration duration) {
        final String prefKey = groupId != null ? "disappeargroup" + groupId : "disappear" + contactNumber;
        final int previousValue = settings.getInt(prefKey, 0);
        final Dialog confirmDialog = new Dialog(DisappearActivity.this);
        confirmDialog.setCancelable(true);
        confirmDialog.setTitle("");
        confirmDialog.setContentView(R.layout.alertdialog_callid);
        confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView textViewTransferMessage = confirmDialog.findViewById(R.id.tv_alert_message);
        textViewTransferMessage.setText(message);
        TextView ok = confirmDialog.findViewById(R.id.btn_alert_ok);
        TextView cancel = confirmDialog.findViewById(R.id.btn_alert_cancel);
        // Cancelling, by the button or by back, puts back the setting that was in place before the
        // dialog was opened; the chat setting is left unchanged.
        confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Maps 1 to "24 hours", 2 to "7 Days" and any other value to "Off", the same
                // labels the row listeners write.
                String previousText = previousValue == 1 ? "24 hours" : previousValue == 2 ? "7 Days" : "Off";
                settings.putInt(prefKey, previousValue);
                setRadioStates(previousValue == 0, previousValue == 1, previousValue == 2, offButton, hourButton,dayButton);
                if(groupId!=null){
                    ManageGroupActivity.disappearStatusText.setText(previousText);
                }
                else {
                    ContactPreviewActivity.disappearStatusText.setText(previousText);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmDialog != null) {
                    // cancel() rather than dismiss(), so that the cancel listener above runs and
                    // restores the previous value.
                    confirmDialog.cancel();
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(groupId!=null){
                    // Only OK pushes the duration to ChatManager; the preference and status text
                    // were already written by the row listener.
                    new ChatManager().setDisappearingMessages(groupId, duration);
                }
                else {
                    new ChatManager().setDisappearingMessages(contactNumber, duration);
                }
                // dismiss() does not fire the cancel listener, so the newly stored value stays.
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * Sets buttons by position and needs at least three. Example: (false, true, false, off, hour,
     * day) checks only hourButton.
     */
    private void setRadioStates(boolean state1, boolean state2, boolean state3, RadioButton... radioButtons) {
        radioButtons[0].setChecked(state1);
        radioButtons[1].setChecked(state2);
        radioButtons[2].setChecked(state3);
    }

    /**
     * Reads chat_disappearing_time from the first row of the chat cursor for the group or contact,
     * storing it in disappearTime.
     */
    private void loadDisappearingTime() {
        Cursor contactCursor = null;
        if (groupId != null) {
            contactCursor = chatDb.getChatCursor(groupId);
            // On an empty cursor nothing is read, and disappearTime keeps its current value.
            if (contactCursor.getCount() > 0) {
                contactCursor.moveToNext();
                disappearTime =
                    contactCursor.getInt(contactCursor.getColumnIndexOrThrow("chat_disappearing_time"));
            }
        } else {
            contactCursor = chatDb.getChatCursor(contactNumber);
            if (contactCursor.getCount() > 0) {
                contactCursor.moveToNext();
                disappearTime =
                    contactCursor.getInt(contactCursor.getColumnIndexOrThrow("chat_disappearing_time"));
            }
        }
        // Closes the cursor on both the group and the contact path.
        contactCursor.close();
    }

}
