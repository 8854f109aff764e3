package com.app.kothon.activity;

import android.media.ToneGenerator;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.kothon.R;

import java.util.Arrays;

import app.chat.transfer.DataQueries;
import app.dialer.AppUtils;
import app.dialer.CallHelper;
import app.dialer.DialTonePlayer;
import app.dialer.DialerButtons;
import app.dialer.PreferenceStore;

/**
 * The dial pad: keys type a number, with a key tone, and a long press on 0 a "+"; call dials it, as an app call when the number
 * is an app contact's and otherwise over the phone network, which needs an active number and refuses the user's own.
 */
public class DialpadActivity extends AppCompatActivity {
    private static final int[] KEYS = {R.id.dialpad_0, R.id.dialpad_1, R.id.dialpad_2, R.id.dialpad_3, R.id.dialpad_4,
            R.id.dialpad_5, R.id.dialpad_6, R.id.dialpad_7, R.id.dialpad_8, R.id.dialpad_9, R.id.dialpad_star, R.id.dialpad_hash};
    private static final String[] LABELS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "#"};
    private static final String[] LETTERS = {"+", "", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ", "", ""};
    private static final int[] TONES = {ToneGenerator.TONE_DTMF_0, ToneGenerator.TONE_DTMF_1, ToneGenerator.TONE_DTMF_2,
            ToneGenerator.TONE_DTMF_3, ToneGenerator.TONE_DTMF_4, ToneGenerator.TONE_DTMF_5, ToneGenerator.TONE_DTMF_6,
            ToneGenerator.TONE_DTMF_7, ToneGenerator.TONE_DTMF_8, ToneGenerator.TONE_DTMF_9, ToneGenerator.TONE_DTMF_S,
            ToneGenerator.TONE_DTMF_P};
    private TextView numberText;
    private DialTonePlayer tonePlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialpad);
        numberText = findViewById(R.id.dialpad_number);
        tonePlayer = new DialTonePlayer(this, false);
        View.OnClickListener keyListener = v -> {
            int key = (Integer) v.getTag();
            tonePlayer.playKeyFeedback(TONES[key]);
            numberText.append(LABELS[key]);
        };
        for (int i = 1; i < KEYS.length; i++) {
            DialerButtons.setupButton(this, KEYS[i], LABELS[i], LETTERS[i], i, keyListener, 28, 12);
        }
        // a long press on 0 types the "+" its letters show
        DialerButtons.setupButtonWithLongClick(this, KEYS[0], LABELS[0], LETTERS[0], 0, keyListener, 28, 12, v -> {
            numberText.append(LETTERS[0]);
            return true;
        });
        findViewById(R.id.dialpad_delete).setOnClickListener(v -> {
            CharSequence number = numberText.getText();
            if (number.length() > 0) {
                numberText.setText(number.subSequence(0, number.length() - 1));
            }
        });
        findViewById(R.id.dialpad_call).setOnClickListener(v -> call());
    }

    @Override
    protected void onResume() {
        super.onResume();
        tonePlayer.start2();
    }

    @Override
    protected void onPause() {
        tonePlayer.stop();
        super.onPause();
    }

    private void call() {
        String number = numberText.getText().toString();
        if (number.equals("")) {
            return;
        }
        if (DataQueries.hasEntry(number)) {
            CallHelper.startCall(this, number, "AUDIO");
        } else if (Arrays.asList(new PreferenceStore(this).getString("numbersforowncall").split(" ")).contains(number.startsWith("+") ? number : "+" + number)) {
            Toast.makeText(this, "Self DID number cannot be dialed.", Toast.LENGTH_SHORT).show();
        } else if (new PreferenceStore(this).getString("didNumberstatus").equalsIgnoreCase("active")) {
            CallHelper.startCall(this, number, "PSTN");
        } else {
            AppUtils.showDidInactive(this);
        }
    }
}
