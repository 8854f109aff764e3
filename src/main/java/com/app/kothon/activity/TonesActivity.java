/*
 * Lets the user choose a ringtone and a chat notification tone from five options each, hear a
 * preview, and save the choice in PreferenceStore. Each picker is a dialog with a radio group.
 * Checking a button sets selectedRingTone or selectedNotificationTone to a raw resource id or a
 * sentinel, remembers the button's id, stops any preview and plays the new one. OK saves the tone
 * under "ringTone" or "chatTone" and the button id under "ringTonelocal" or "chatTonelocal", so
 * the next opening re-checks that button; Cancel saves nothing. The two pickers share the static
 * alertDialog slot, which also keeps a second picker from opening while one is showing, and
 * onPause stops any preview.
 */
package com.app.kothon.activity;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.app.kothon.R;

import app.binding.RingtoneSettingsBindingBase;

import app.chat.transfer.DataQueries;
import app.dialer.AppUtils;
import app.dialer.PreferenceStore;

public class TonesActivity extends AppCompatActivity {
    /**
     * This slot is static and shared by both pickers. While it is non-null, both show methods do
     * nothing, until OK, Cancel or onDestroy sets it back to null.
     */
    public static Dialog alertDialog;
    /**
     * The system default notification sound and ringtone, loaded in onCreate and played for the
     * sentinels -2 and -1.
     */
    private Ringtone notificationTone;
    private RingtoneSettingsBindingBase binding;
    /**
     * Plays previews of raw resources. playPreview and stopPreview release it before a new one is
     * created, so at most one instance exists at a time.
     */
    MediaPlayer mediaPlayer;
    private Ringtone ringtone;
    PreferenceStore prefs;
    /**
     * These hold radio button ids, not positions, of the last checked option. OK saves them under
     * the *local keys so the dialog can re-check the same button later.
     */
    private int notificationToneIndex;
    private int ringToneIndex;
    /**
     * Both selections start at this raw tone; opening a picker replaces it with the stored choice,
     * so OK saves that choice if the user changes nothing.
     */
    private int selectedNotificationTone = R.raw.standard_6_ringback;
    private int selectedRingTone = R.raw.standard_6_ringback;

    private void showNotificationToneDialog(String headerText) {
        if (alertDialog == null) {
            try {
                alertDialog = new Dialog(this);
                // Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested before
                // setContentView.
                alertDialog.requestWindowFeature(1);
                alertDialog.setContentView(R.layout.notificationtone_alert);
                // The dialog is not cancelable, so only OK or Cancel can close it, and both of
                // them also reset the static slot.
                alertDialog.setCancelable(false);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
                final RadioGroup rg = alertDialog.findViewById(R.id.rg_tingtones);
                TextView okButton = alertDialog.findViewById(R.id.btn_alert_ok);
                TextView cancelButton = alertDialog.findViewById(R.id.btn_alert_cancel);
                TextView textHead = alertDialog.findViewById(R.id.tv_alert_title);
                TextView text = alertDialog.findViewById(R.id.tv_alert_title);
                text.setText(headerText);
                Typeface headingTypeface = AppUtils.getBoldTypeface(this);
                Typeface bodyTypeface = AppUtils.getRegularTypeface(this);
                textHead.setTypeface(headingTypeface);
                text.setTypeface(bodyTypeface);
                textHead.setText(headerText);
                okButton.setTypeface(bodyTypeface);
                cancelButton.setTypeface(bodyTypeface);
                int selectedId = rg.getCheckedRadioButtonId();
                rg.indexOfChild(rg.findViewById(selectedId));
                // A stored 0 is taken to mean no choice yet, since generated view ids are never 0.
                // The first option's id is saved as the default so that rg.check below receives a
                // real button id.
                if (prefs.getInt("chatTonelocal") == 0) {
                    prefs.putInt("chatTonelocal", R.id.rb_tone0);
                }
                rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup arg0, int arg1) {
                        try {
                            switch (arg1) {
                                case R.id.rb_tone0:
                                    // -2 is the sentinel that playPreview maps to the system
                                    // default notification sound.
                                    TonesActivity.this.selectedNotificationTone = -2;
                                    TonesActivity.this.stopPreview();
                                    TonesActivity.this.playPreview(TonesActivity.this.selectedNotificationTone);
                                    break;
                                case R.id.rb_tone1:
                                    TonesActivity.this.selectedNotificationTone = R.raw.notification_tone1;
                                    TonesActivity.this.stopPreview();
                                    TonesActivity.this.playPreview(TonesActivity.this.selectedNotificationTone);
                                    break;
                                case R.id.rb_tone2:
                                    TonesActivity.this.selectedNotificationTone = R.raw.notification_tone2;
                                    TonesActivity.this.stopPreview();
                                    TonesActivity.this.playPreview(TonesActivity.this.selectedNotificationTone);
                                    break;


                                case R.id.rb_tone3:
                                    TonesActivity.this.selectedNotificationTone = R.raw.notification_tone3;
                                    TonesActivity.this.stopPreview();
                                    TonesActivity.this.playPreview(TonesActivity.this.selectedNotificationTone);
                                    break;
                                case R.id.rb_tone4:
                                    TonesActivity.this.selectedNotificationTone = R.raw.notification_tone4;
                                    TonesActivity.this.stopPreview();
                                    TonesActivity.this.playPreview(TonesActivity.this.selectedNotificationTone);
                                    break;

                            }
                            // Recorded for OK to save. A checked id outside the five cases still
                            // lands here, and selectedNotificationTone keeps its previous value.
                            notificationToneIndex = arg1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The listener is registered before this call, so checking the stored button runs
                // it whenever that button is not already checked. The selection fields then take
                // the stored choice, and its preview starts playing as the dialog opens.
                rg.check(prefs.getInt("chatTonelocal"));
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("check loginid" + DataQueries.getPhoneNumber());
                        // chatTone holds the tone itself, either a raw id or -2. chatTonelocal
                        // holds only the radio button id, used to restore the dialog.
                        TonesActivity.this.prefs.putInt("chatTone", TonesActivity.this.selectedNotificationTone);
                        TonesActivity.this.prefs.putInt("chatTonelocal", TonesActivity.this.notificationToneIndex);
                        TonesActivity.this.stopPreview();
                        // Resetting the shared slot after dismissing allows either picker to open
                        // again.
                        TonesActivity.alertDialog.dismiss();
                        TonesActivity.alertDialog = null;
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing is saved. The previewed value stays in selectedNotificationTone,
                        // but the next opening re-checks the stored button, and that overwrites
                        // it.
                        TonesActivity.this.stopPreview();
                        TonesActivity.alertDialog.dismiss();
                        TonesActivity.alertDialog = null;
                    }
                });
                if (alertDialog != null) {
                    alertDialog.show();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    private void showRingtoneDialog(String headerText) {
        if (alertDialog == null) {
            try {
                // Built the same way as the notification picker, with the ringtone_alert layout,
                // the raw ringtone ids, sentinel -1 and the ringTone keys.
                alertDialog = new Dialog(this);
                alertDialog.requestWindowFeature(1);
                alertDialog.setContentView(R.layout.ringtone_alert);
                alertDialog.setCancelable(false);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
                final RadioGroup rg = alertDialog.findViewById(R.id.rg_tingtones);
                TextView okButton = alertDialog.findViewById(R.id.btn_alert_ok);
                TextView cancelButton = alertDialog.findViewById(R.id.btn_alert_cancel);
                TextView textHead = alertDialog.findViewById(R.id.tv_alert_title);
                TextView text = alertDialog.findViewById(R.id.tv_alert_title);
                text.setText(headerText);
                Typeface headingTypeface = AppUtils.getBoldTypeface(this);
                Typeface bodyTypeface = AppUtils.getRegularTypeface(this);
                textHead.setTypeface(headingTypeface);
                text.setTypeface(bodyTypeface);
                textHead.setText(headerText);
                okButton.setTypeface(bodyTypeface);
                cancelButton.setTypeface(bodyTypeface);
                // The same default rule as the notification picker: a stored 0 becomes the first
                // option's button id.
                if (prefs.getInt("ringTonelocal") == 0) {
                    prefs.putInt("ringTonelocal", R.id.rb_tone0);
                }
                rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup arg0, int arg1) {
                        try {
                            switch (arg1) {
                                case R.id.rb_tone0:
                                    // -1 is the sentinel that playPreview maps to the system
                                    // default ringtone.
                                    TonesActivity.this.selectedRingTone = -1;
                                    TonesActivity.this.stopPreview();
                                    TonesActivity.this.playPreview(TonesActivity.this.selectedRingTone);
                                    break;
                                case R.id.rb_tone1:
                                    TonesActivity.this.selectedRingTone = R.raw.ringtone_new1;
                                    TonesActivity.this.stopPreview();
                                    TonesActivity.this.playPreview(TonesActivity.this.selectedRingTone);
                                    break;
                                case R.id.rb_tone2:
                                    TonesActivity.this.selectedRingTone = R.raw.ringtone_new2;
                                    TonesActivity.this.stopPreview();
                                    TonesActivity.this.playPreview(TonesActivity.this.selectedRingTone);
                                    break;

                                case R.id.rb_tone3:
                                    TonesActivity.this.selectedRingTone = R.raw.ringtone_new3;
                                    TonesActivity.this.stopPreview();
                                    TonesActivity.this.playPreview(TonesActivity.this.selectedRingTone);
                                    break;
                                case R.id.rb_tone4:
                                    TonesActivity.this.selectedRingTone = R.raw.ringtone_new4;
                                    TonesActivity.this.stopPreview();
                                    TonesActivity.this.playPreview(TonesActivity.this.selectedRingTone);
                                    break;

                            }
                            ringToneIndex = arg1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // As in the other picker, this check fires the listener, so the stored ringtone
                // starts previewing as soon as the dialog opens.
                rg.check(prefs.getInt("ringTonelocal"));
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("check loginid" + DataQueries.getPhoneNumber());
                        // This save builds a new PreferenceStore on the application context
                        // instead of using the prefs field.
                        PreferenceStore prefs = new PreferenceStore(TonesActivity.this.getApplicationContext());
                        prefs.putInt("ringTone", TonesActivity.this.selectedRingTone);
                        prefs.putInt("ringTonelocal", TonesActivity.this.ringToneIndex);
                        TonesActivity.this.stopPreview();
                        TonesActivity.alertDialog.dismiss();
                        TonesActivity.alertDialog = null;
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TonesActivity.this.stopPreview();
                        TonesActivity.alertDialog.dismiss();
                        TonesActivity.alertDialog = null;
                    }
                });
                if (alertDialog != null) {
                    alertDialog.show();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    // -1 plays the default ringtone, -2 the default notification sound, anything else a raw resource
    public void playPreview(int selectedTone) {
        // Any earlier raw-resource preview is stopped and released first, so switching between
        // options never leaves two players running.
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // "audio" is Context.AUDIO_SERVICE. Ringer mode 0 is RINGER_MODE_SILENT, so in silent
            // mode nothing plays, while vibrate and normal modes still play the preview.
            AudioManager am = (AudioManager) getSystemService("audio");
            Log.i("TonesActivity", "Ringer mode" + am.getRingerMode());
            if (am.getRingerMode() != 0) {
                Ringtone r;
                if (selectedTone == -1) {
                    r = this.ringtone;
                } else if (selectedTone != -2) {
                    // MediaPlayer.create returns null when the resource cannot be prepared, and
                    // then nothing plays. Raw previews loop until stopPreview or the next
                    // playPreview call.
                    mediaPlayer = MediaPlayer.create(this, selectedTone);
                    if (this.mediaPlayer != null) {
                        this.mediaPlayer.setLooping(true);
                        this.mediaPlayer.start();
                        return;
                    }
                    return;
                } else {
                    r = this.notificationTone;
                }
                // This line is reached only for the sentinels -1 and -2, and it plays the default
                // Ringtone loaded in onCreate.
                r.play();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public void stopPreview() {
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.stop();
                this.mediaPlayer.reset();
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
            // Which default tone might be playing is not tracked, so both are stopped on every
            // call.
            this.ringtone.stop();
            this.notificationTone.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = (RingtoneSettingsBindingBase) DataBindingUtil.setContentView(this, R.layout.activity_tone);
        // Types 1 and 2 are RingtoneManager.TYPE_RINGTONE and TYPE_NOTIFICATION.
        this.ringtone = RingtoneManager.getRingtone(getApplicationContext(), RingtoneManager.getDefaultUri(1));
        this.notificationTone = RingtoneManager.getRingtone(getApplicationContext(), RingtoneManager.getDefaultUri(2));
        this.prefs = new PreferenceStore(getApplicationContext());
        this.binding.tvRingtones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TonesActivity.this.showRingtoneDialog("Ringtone");
            }
        });
        this.binding.tvNotificationTones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TonesActivity.this.showNotificationToneDialog("Notificationtone");
            }
        });
        // Any click on the toolbar closes the screen.
        this.binding.toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TonesActivity.this.finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Silences previews when the screen leaves the foreground; an open picker stays as it is.
        stopPreview();
    }

    @Override
    protected void onDestroy() {
        // The static slot outlives this activity. If it were not reset here, a later TonesActivity
        // would find it non-null and could never open a picker.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        super.onDestroy();
    }
}
