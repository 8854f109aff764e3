/*
 * Lets the user pick one of three NetworkType values (DATA, WIFI, NONE) stored through a
 * ChatManager and shows the stored value as three radio buttons. Each row click writes its value
 * and then re-reads the stored value to set the radios. Two static helpers total a file tree's
 * byte size and format a byte count with a unit.
 */
package com.app.kothon.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.app.kothon.R;

import app.binding.NetworkSettingsBinding;
import app.chat.transfer.ChatManager;
import app.constants.NetworkType;

import java.io.File;
import java.text.DecimalFormat;

public class MediaDownloadActivity extends AppCompatActivity {

    /**
     * Set in onCreate; refreshNetworkChoice reads it, so it runs only after the binding exists.
     */
    private NetworkSettingsBinding binding;

    /**
     * Every read and write of the network choice in this activity goes through this one instance.
     */
    ChatManager networkPolicy = new ChatManager();

    /**
     * Picks the largest 1024-based unit whose value is strictly above 1 and prints it with two
     * decimals. Example: 1536 gives k = 1.5, so "1.50 KB"; exactly 1024 gives k = 1.0, so "1024.00
     * Bytes". Zero or negative sizes fall through to Bytes.
     */
    public static String formatFileSize(long size) {
        String hrSize = null;

        double b = size;
        double k = size / 1024.0;
        double m = ((size / 1024.0) / 1024.0);
        double g = (((size / 1024.0) / 1024.0) / 1024.0);
        double t = ((((size / 1024.0) / 1024.0) / 1024.0) / 1024.0);

        DecimalFormat dec = new DecimalFormat("0.00");

        if (t > 1) {
            hrSize = dec.format(t).concat(" TB");
        } else if (g > 1) {
            hrSize = dec.format(g).concat(" GB");
        } else if (m > 1) {
            hrSize = dec.format(m).concat(" MB");
        } else if (k > 1) {
            hrSize = dec.format(k).concat(" KB");
        } else {
            hrSize = dec.format(b).concat(" Bytes");
        }

        return hrSize;
    }

    /**
     * Recursively adds the lengths of regular files; a directory's own length is not counted, and
     * a path that does not exist contributes 0.
     */
    public static long calculateSize(File file) {
        long size = 0;
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                size = size + calculateSize(child);
            }
        } else {
            size = file.length();
        }

        return size;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        binding = (NetworkSettingsBinding) DataBindingUtil.setContentView(this, R.layout.mediadownload_activity);
        formatFileSize(calculateSize(new File(this.getExternalFilesDir(null).getAbsolutePath())));

        // Syncs the radios with the stored value before any click.
        refreshNetworkChoice();

        binding.mobileDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Write first, then refresh, so the radios show what was stored rather than only
                // the row that was tapped.
                networkPolicy.updateChatRecord(NetworkType.DATA);
                refreshNetworkChoice();
            }
        });

        // Tapping the toolbar closes the screen.
        binding.toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        binding.wifiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                networkPolicy.updateChatRecord(NetworkType.WIFI);
                refreshNetworkChoice();
            }
        });

        binding.neverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                networkPolicy.updateChatRecord(NetworkType.NONE);
                refreshNetworkChoice();
            }
        });
    }

    public void refreshNetworkChoice() {

        try{
            // Exactly one radio is checked for each of the three known values. Any other result,
            // such as null, leaves the radios as they were, and exceptions are printed and
            // ignored.
            NetworkType networkSetting = networkPolicy.getChatRecord();
            if (networkSetting == NetworkType.WIFI) {
                binding.rbWifi.setChecked(true);
                binding.rbMobileData.setChecked(false);
                binding.rbNever.setChecked(false);
            } else if (networkSetting == NetworkType.DATA) {
                binding.rbWifi.setChecked(false);
                binding.rbMobileData.setChecked(true);
                binding.rbNever.setChecked(false);
            } else if (networkSetting == NetworkType.NONE) {
                binding.rbWifi.setChecked(false);
                binding.rbMobileData.setChecked(false);
                binding.rbNever.setChecked(true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
