/*
 * Shows how much space the app's external files directory takes, how many bytes the app has sent
 * and received, and which network allows media auto-download. onCreate measures storage by walking
 * the directory with directorySize, reads this app's traffic through TrafficStats using its uid,
 * and formats each count with formatBytes. Three clickable rows act as one exclusive radio group:
 * each click checks one radio, stores the matching NetworkType through ChatManager and sets
 * auto-download. syncNetworkChoice runs last and copies the stored choice back into the radios.
 */
package com.app.kothon.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.app.kothon.R;

import app.binding.DataSettingsBaseBinding;
import app.chat.transfer.ChatManager;

import app.constants.NetworkType;

import java.io.File;
import java.text.DecimalFormat;

public class StorageAndDataActivity extends AppCompatActivity {


    private DataSettingsBaseBinding binding;

    /**
     * Divides by 1024 for each unit step and picks the largest unit whose value exceeds 1, with
     * two decimal places: 1536 gives 1.5 kilobytes, so "1.50 KB".
     */
    public static String formatBytes(long bytes) {
        double kilobytes = bytes / 1024.0;
        double megabytes = kilobytes / 1024.0;
        double gigabytes = megabytes / 1024.0;
        double terabytes = gigabytes / 1024.0;

        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        // The comparisons are strict, so exactly 1024 bytes gives kilobytes of 1.0, fails every
        // test and is shown as "1024.00 Bytes".
        if (terabytes > 1) {
            return decimalFormat.format(terabytes) + " TB";
        } else if (gigabytes > 1) {
            return decimalFormat.format(gigabytes) + " GB";
        } else if (megabytes > 1) {
            return decimalFormat.format(megabytes) + " MB";
        } else if (kilobytes > 1) {
            return decimalFormat.format(kilobytes) + " KB";
        } else {
            return decimalFormat.format((double) bytes) + " Bytes";

        }
    }
    /**
     * Adds up file lengths by recursing into each child; a plain file contributes its own length.
     */
    public static long directorySize(File dir) {
        long size = 0;
        if (dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                size += directorySize(file);
            }
        } else {
            size = dir.length();
        }
        return size;
    }
     ChatManager chatSettings = new ChatManager();

    /**
     * Reads the stored NetworkType, checks the matching radio, and writes the same type back with
     * auto-download on for WIFI or DATA and off for NONE. A value matching none of the three
     * leaves the radios unchanged.
     */
    public void syncNetworkChoice(){
        try{
            NetworkType networkType = chatSettings.getChatRecord();

            if(networkType== NetworkType.WIFI){

                binding.wifiRadio.setChecked(true);
                binding.mobileDataRadio.setChecked(false);
                binding.neverRadio.setChecked(false);
                chatSettings.updateChatRecord(NetworkType.WIFI);
                chatSettings.setAutoDownload(true);
            }
            else if (networkType== NetworkType.DATA) {

                binding.wifiRadio.setChecked(false);
                binding.mobileDataRadio.setChecked(true);
                binding.neverRadio.setChecked(false);
                chatSettings.updateChatRecord(NetworkType.DATA);
                chatSettings.setAutoDownload(true);
                // Because syncNetworkChoice runs in onCreate, this toast also appears every time
                // the screen opens with DATA stored.
                Toast.makeText(StorageAndDataActivity.this, "Please set wifi as preferred network", Toast.LENGTH_SHORT).show();

            }
            else if (networkType== NetworkType.NONE) {

                binding.wifiRadio.setChecked(false);
                binding.mobileDataRadio.setChecked(false);
                binding.neverRadio.setChecked(true);
                chatSettings.updateChatRecord(NetworkType.NONE);
                chatSettings.setAutoDownload(false);
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_storge_data);

        //storage
        File dirPath = new File(getExternalFilesDir(null).getAbsolutePath());
        long size = directorySize(dirPath);
        String storageSize = formatBytes(size);


        PackageManager pm = this.getPackageManager();
        ApplicationInfo ai = null;
        try {
            // The uid of this package is what TrafficStats needs to report per-app byte counts.
            ai = pm.getApplicationInfo( "com.app.kothon", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int uid = ai.uid;

        long received = TrafficStats.getUidRxBytes(uid);
        long send = TrafficStats.getUidTxBytes(uid);
        String networkUsage = formatBytes(send)+" sent : "+ formatBytes(received) + " received";

        // Device-wide totals are formatted here but only written to the log, never to the screen.
        long total_received = TrafficStats.getTotalRxBytes();
        long total_send = TrafficStats.getTotalTxBytes();
        String network_usag = formatBytes(total_send)+" sent : "+ formatBytes(total_received) + " received";

        Log.v(""+uid,"Send :"+send+", Received :"+received);

        // The app's usage is shown only when both directions are above zero; otherwise the text is
        // "00.00".
        if(send > 0 && received > 0){
            binding.networkUsageText.setText(networkUsage);

        }
        else {
            binding.networkUsageText.setText("00.00");

        }

        Log.v("Data","Send :"+send+", Received :"+received);
        Log.e("Data","DATAUSAGE :"+networkUsage);
        Log.e("Data","DATAUSAGE1 :"+network_usag);



        // formatBytes always appends a unit suffix, so this branch is always taken.
        if (storageSize.length() > 0) {
            binding.storageSizeText.setText(storageSize);
        }

        // Each row clears the other two radios itself, which keeps exactly one checked and stores
        // that choice at once.
        binding.mobileDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                binding.wifiRadio.setChecked(false);
                binding.mobileDataRadio.setChecked(true);
                binding.neverRadio.setChecked(false);
                chatSettings.updateChatRecord(NetworkType.DATA);
                chatSettings.setAutoDownload(true);
                Toast.makeText(StorageAndDataActivity.this, "Please set wifi as preferred network", Toast.LENGTH_SHORT).show();
            }
        });
        binding.toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.wifiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.wifiRadio.setChecked(true);
                binding.mobileDataRadio.setChecked(false);
                binding.neverRadio.setChecked(false);
                chatSettings.updateChatRecord(NetworkType.WIFI);
                chatSettings.setAutoDownload(true);

            }
        });
        binding.neverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.wifiRadio.setChecked(false);
                binding.mobileDataRadio.setChecked(false);
                binding.neverRadio.setChecked(true);
                chatSettings.updateChatRecord(NetworkType.NONE);
                chatSettings.setAutoDownload(false);

            }
        });
        // Runs after the listeners are attached; setChecked on the radios does not fire the row
        // click handlers, so syncing does not re-enter them.
        syncNetworkChoice();
    }
}
