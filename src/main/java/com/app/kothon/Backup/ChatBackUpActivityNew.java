/*
 * Backs up the chat database to Google Drive from a settings-style screen. A backup click runs on
 * a fresh HandlerThread: it checks the saved network preference, copies the database into an app
 * folder on external storage, zips either that folder or only the copied file, and asks the user
 * to confirm with the size in MB. Confirming restarts Google Sign-In with the drive.file scope,
 * and the result for request code 1010 builds a Drive client, uploads the zip, records it on the
 * backend and reloads the shown backup info. The static pendingBackupPath carries the zip path
 * across the sign-in round trip. Local broadcasts, registered in onResume and removed in onPause,
 * move the progress bar.
 */
package com.app.kothon.Backup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.kothon.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.ApiException;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

import api.ApiClient;
import api.ApiService;

import config.AppConfig;

import app.constants.BroadcastActions;

import d2.BackupItem;
import d2.BackupListResponse;
import gdrive.DriveServiceHelper;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.Task;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.chat.transfer.DataQueries;

import com.google.gson.JsonObject;

import app.dialer.AppLogger;
import app.dialer.AppUtils;
import app.dialer.FilePaths;
import app.dialer.PreferenceStore;

/**
 * A single screen that owns the whole backup flow; no state is shared with other classes except
 * the static pendingBackupPath and the static FilePaths.appName it sets.
 */
public class ChatBackUpActivityNew extends AppCompatActivity {

    TextView driveTimeView;
    TextView localTimeView;
    TextView driveSizeView;
    TextView emailView;
    TextView networkLabel;
    TextView driveVersionView;
    Switch mediaSwitch;
    /**
     * Hidden as soon as onCreate binds it and not shown again by any code here.
     */
    private TextView hiddenView;
    /**
     * Null until a sign-in result for request code 1010 builds it; each successful sign-in
     * replaces it.
     */
    Drive driveService = null;
    /**
     * Shared by the spinner and the cancellable bar; each show call replaces it, so only the
     * latest dialog is tracked, and dismissProgress sets it back to null so the receiver stops
     * updating it.
     */
    ProgressDialog progressDialog;
    private Typeface iconTypeface;
    /**
     * Built on the application context; holds the network choice under "chatbackupprefnw" and the
     * signed-in email under "chatbackupemail".
     */
    PreferenceStore prefs = null;
    /**
     * Built on the activity itself; holds only the "localtime" text written when a sign-in starts.
     */
    PreferenceStore localPrefs = null;
    /**
     * Registered for five local actions in onResume and removed in onPause, so progress only
     * reaches the dialog while the screen is in front.
     */
    ChatBackUpReceiver backupReceiver = new ChatBackUpReceiver();
    private Handler uiHandler = new Handler();
    private Runnable pendingCallback;
    /**
     * Zip path waiting for upload, or empty when none; static so a recreated screen can still read
     * it when the sign-in result arrives.
     */
    public static String pendingBackupPath = "";
    /**
     * Replaced by every startBackupThread call, so it always points at the most recent background
     * looper; the Cancel button of the upload bar quits that looper.
     */
    Handler backupHandler;
    /**
     * Wraps driveService; created afresh for each sign-in result and also read in the success
     * callback to attach a cancel listener.
     */
    private DriveServiceHelper driveUploader;

    /**
     * Copies src to dest in one channel transfer; a missing src returns without touching dest, and
     * any I/O error is printed and rethrown unchecked, so the caller's catch sees a failed copy.
     */
    private void copyFile(File src, File dest) {
        try {
            if (!src.exists()) return;
            FileChannel inChannel = new FileInputStream(src).getChannel();
            FileChannel outChannel = new FileOutputStream(dest).getChannel();
            if (outChannel != null && inChannel != null) {
                // One transferFrom call from position 0 for the full source size copies the whole
                // database into dest in a single step.
                outChannel.transferFrom(inChannel, 0, inChannel.size());
            }
            if (inChannel != null) inChannel.close();
            if (outChannel != null) outChannel.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    // ---------------------------------------------------------------------- //
    //  Record the uploaded backup on the backend
    // ---------------------------------------------------------------------- //

    private void uploadBackupRecord(String emailID, String messagesSize, String drive, long timestamp) {
        // The backup key is a hash of phone number plus random id; if hashing throws, the call
        // below still goes out with the key left at its initial value.
        String backupKey = "";
        try {
            backupKey = AppUtils.hash(DataQueries.getPhoneNumber() + DataQueries.getRandomId());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        ApiService service = ApiClient.getClient().create(ApiService.class);
        // Sends phone number, key, email, the size text and the drive label; the size text is
        // built by onDriveUploadSuccess as file name, space, size, space, "MB", which is the form
        // fetchDriveBackupInfo later splits.
        Call<JsonObject> call = service.uploadBackup(DataQueries.getPhoneNumber(), backupKey, emailID, messagesSize, drive);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The non-short-circuit & still evaluates response.isSuccessful() when response is null.
                boolean isSuccess = (response != null & response.isSuccessful());
                if(response.code() == 200 & isSuccess) {
                    // Success closes the spinner and reports through showErrorDialog, whose OK
                    // button finishes the activity, so the user leaves the screen after a
                    // successful backup.
                    dismissProgress();
                    showErrorDialog("Back up Success");
                    Log.e("TAG", "onResponse: " + response.headers()  );

                    // Reload backup info to reflect the new Drive backup
                    fetchDriveBackupInfo();
                }
                else {
                    // Any non-200 or unsuccessful reply ends here: the bar is closed and a toast
                    // shown, and the screen stays open.
                    AppLogger.logger.info("Error in upload file2");
                    dismissProgress();
                    Toast.makeText(ChatBackUpActivityNew.this, "Error in upload", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network-level failure closes the bar and shows the OK dialog, which also
                // finishes the activity when tapped.
                t.printStackTrace();
                AppLogger.logger.info("Error in upload file3");
                dismissProgress();
                showErrorDialog("Error in upload");
            }
        });
    }

    // ---------------------------------------------------------------------- //
    //  Fetch backup info from backend
    // ---------------------------------------------------------------------- //

    private void fetchDriveBackupInfo() {
        // Same key derivation as uploadBackupRecord, so the lookup finds the record that method
        // wrote.
        String backupKey = "";
        try {
            backupKey = AppUtils.hash(DataQueries.getPhoneNumber() + DataQueries.getRandomId());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ApiService service = ApiClient.getClient().create(ApiService.class);
        // Called at start-up and after each recorded upload, so the two labels always show
        // whatever the backend lists first.
        Call<BackupListResponse> call = service.fetchBackupInfo(DataQueries.getPhoneNumber(), backupKey);
        call.enqueue(new Callback<BackupListResponse>() {
            @Override
            public void onResponse(Call<BackupListResponse> call, Response<BackupListResponse> response) {
                if (response != null & response.isSuccessful()) {
                    if(response.code() == 200) {
                        try {
                            BackupListResponse backupResponse = response.body();
                            List<BackupItem> data = backupResponse.getBackups();
                            // Only the first listed backup is shown; an empty list leaves both
                            // labels as they were.
                            if(data.size() > 0) {
                                BackupItem driveBackupResponse = data.get(0);
                                AppLogger.logger.info("getCreationdate:" + driveBackupResponse.getCreationDate());
                                driveTimeView.setText("Google Drive:-:- " + driveBackupResponse.getCreationDate());
                                // Splits the size text on spaces; for "backup.zip 3.42 mb" parts 1
                                // and 2 give "3.42 MB". Fewer than three parts throws, the catch
                                // below logs it, and the size label keeps its old text.
                                String[] sizeString = driveBackupResponse.getSize().toString().split(" ");
                                String mbString = sizeString[2].toString().toUpperCase();
                                driveSizeView.setText("Size:-:-" + sizeString[1] + " " + mbString);
                            }
                        } catch (Exception ex) {
                            // Any parsing error, including a null body or list, is swallowed here
                            // so a bad reply never breaks the screen.
                            ex.printStackTrace();
                        }
                    }
                }
            }
            // A failed lookup is ignored and leaves the labels unchanged.
            @Override
            public void onFailure(Call<BackupListResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Each call starts a new named thread and points backupHandler at its looper; onCreate calls
     * it once and every backup click calls it again, so each backup runs on its own thread.
     */
    private void startBackupThread() {
        HandlerThread ht = new HandlerThread("backupHandler");
        ht.start();
        backupHandler = new Handler(ht.getLooper());
    }

    /**
     * Maps local broadcasts onto the current progress dialog; progress floats are cut to int, so
     * 42.7 shows as 42, and a null dialog is skipped.
     */
    public class ChatBackUpReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A null action makes equals throw; the outer catch logs it and the broadcast is
                // dropped.
                if(intent.getAction().equals(BroadcastActions.CSCLIENT_NETWORKERROR)){
                    Toast.makeText(ChatBackUpActivityNew.this, "NetworkError", Toast.LENGTH_SHORT).show();
                    // A network error from the client closes whatever progress dialog is showing,
                    // after a short toast.
                    dismissProgress();
                }
                if(intent.getAction().equals("ChatBackUpUploadProgress")){
                    if(progressDialog != null) {
                        progressDialog.setProgress((int) intent.getFloatExtra("progress", 0.0f));
                    }
                }
                if(intent.getAction().equals("ChatBackUpUploadDone")){
                    if(progressDialog != null) {
                        progressDialog.setProgress((int) intent.getFloatExtra("progress", 0.0f));
                    }
                }
                if(intent.getAction().equals("ChatBackUpDownloadProgress")){

                }
                if(intent.getAction().equals("ChatBackUpDownloadDone")){

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Content view must be set before any findViewById below, or every view lookup returns
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatbackup);

        // Cleared on each fresh start because the field is static and would otherwise keep a path
        // from an earlier instance. A screen recreated while the sign-in is open keeps it.
        if (savedInstanceState == null) {
            pendingBackupPath = "";
        }
        // Both stores must exist before updateNetworkLabel and the email text read from them
        // below.
        prefs = new PreferenceStore(getApplicationContext());
        // Gives backupHandler a looper at once, so the Cancel button's quit call has a handler
        // even before the first click.
        startBackupThread();
        localPrefs = new PreferenceStore(ChatBackUpActivityNew.this);

        LinearLayout backArrw = findViewById(R.id.ll_support_back_arrow);
        TextView version = findViewById(R.id.tv_support_version);
        driveTimeView = findViewById(R.id.gdrivebackuptime);
        driveSizeView = findViewById(R.id.gdrivebackupsize);
        localTimeView = findViewById(R.id.gdrivebackuplocal);
        Button backup = findViewById(R.id.backup);

        driveVersionView = findViewById(R.id.tv_support_version_drive);
        hiddenView = findViewById(R.id.tv_support_version_drive2);
        // Hidden at start-up; no code here shows it again.
        hiddenView.setVisibility(View.GONE);
        TextView network = findViewById(R.id.tv_support_version1);
        emailView = findViewById(R.id.tv_support_version2);
        TextView nwsettings = findViewById(R.id.tv_support_version3);
        networkLabel = findViewById(R.id.tv_support_version4);
        TextView saf = findViewById(R.id.tv_support_version5);
        TextView backArrow = findViewById(R.id.tv_support_back_arrow);
        mediaSwitch = findViewById(R.id.mediaswitch);

        iconTypeface = AppUtils.getIconTypeface(getApplicationContext());

        if (backArrw != null) {
            backArrw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        Typeface boldFont = AppUtils.getBoldTypeface(getApplicationContext());
        Typeface regularFont = AppUtils.getRegularTypeface(getApplicationContext());
        // Fonts are loaded and applied here; the back arrow alone uses the icon font set below.
        AppUtils.initFonts(getApplicationContext());
        version.setTypeface(boldFont);
        network.setTypeface(boldFont);
        nwsettings.setTypeface(boldFont);
        saf.setTypeface(boldFont);
        driveTimeView.setTypeface(regularFont);
        localTimeView.setTypeface(regularFont);
        driveSizeView.setTypeface(regularFont);
        emailView.setTypeface(regularFont);
        networkLabel.setTypeface(regularFont);
        // The time saved by the last sign-in start is shown as the local backup time; an empty
        // value shows just the label.
        String localTime = localPrefs.getString("localtime");
        if(!localTime.equals("")) {
            localTimeView.setText("Local: " + localTime);
        } else {
            localTimeView.setText("Local: ");
        }
        if (backArrow != null) {
            backArrow.setTypeface(iconTypeface);
        }
        // Shows the chosen network mode now; onResume refreshes it after the user returns from the
        // settings screen.
        updateNetworkLabel();

        // Asks the backend for the last Drive backup so the Drive time and size labels fill in
        // without user action.
        fetchDriveBackupInfo();

        // The settings text and the network label both open the same network settings screen.
        nwsettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ChatBackUpActivityNew.this, ChatbackupNwSettingsActivity.class);
                startActivity(i);
            }
        });

        driveVersionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        networkLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ChatBackUpActivityNew.this, ChatbackupNwSettingsActivity.class);
                startActivity(i);
            }
        });

        // Shows the email saved by the last successful sign-in, before any new sign-in happens.
        emailView.setText(prefs.getString("chatbackupemail"));
        backup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh thread per click keeps copying and zipping off the UI thread; every UI
                // change below goes through runOnUiThread or the dialog helpers that post.
                startBackupThread();
                backupHandler.post(new Runnable() {
                    public void run() {
                        try {
                            File db;
                            String path, targetPath = "";
                            // Clears the static path so a leftover from an earlier run is not
                            // uploaded by this one.
                            pendingBackupPath = "";
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });

                            // Network choice: 0 needs Wi-Fi or cellular, 1 only Wi-Fi, 2 only
                            // cellular, 3 always refuses, and other values skip to the general
                            // check. With 1 saved and only cellular up, the toast shows and the
                            // backup stops here.
                            int networkpref = prefs.getInt("chatbackupprefnw", 0);
                            boolean wifi = isWifiConnected();
                            boolean cellular = isCellularConnected();
                            switch (networkpref) {
                                case 0:
                                    if (!wifi && !cellular) {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                Toast.makeText(ChatBackUpActivityNew.this, "Please check network settings!!", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                        return;
                                    }
                                    break;
                                case 1:
                                    if (!wifi) {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                Toast.makeText(ChatBackUpActivityNew.this, "Please check network settings!!", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                        return;
                                    }
                                    break;
                                case 2:
                                    if (!cellular) {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                Toast.makeText(ChatBackUpActivityNew.this, "Please check network settings!!", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                        return;
                                    }
                                    break;
                                case 3:
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            Toast.makeText(ChatBackUpActivityNew.this, "Please check network settings!!", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                    return;
                                default:
                                    break;
                            }

                            // A second, general availability check runs after the per-type check,
                            // so both must pass before copying starts.
                            if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(ChatBackUpActivityNew.this, "Please check network settings!!", Toast.LENGTH_LONG).show();
                                    }
                                });
                                return;
                            }

                            // The fixed database name is resolved through getDatabasePath to the
                            // app's private database folder.
                            path = "ca.firstcall.db";
                            File dataDir = getDatabasePath(path);
                            String backupDbPATH = dataDir.getPath();
                            AppLogger.logger.info("dbPath:" + backupDbPATH);

                            File trgt = null;
                            // Sets the static app name from the app label; it names the folder
                            // under external files where the copy goes.
                            FilePaths.appName = getApplicationContext().getApplicationInfo().loadLabel(getApplicationContext().getPackageManager()).toString();

                            // getExternalFilesDir can return null when shared storage is
                            // unavailable, and the outer catch then reports the failure.
                            targetPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + FilePaths.appName;
                            Log.e("TAG", "run: " + targetPath );
                            // The spinner is posted to the UI thread, and the dismiss calls below
                            // are posted after it, so they close this same dialog.
                            showProgressDialog("Copying files.. Please wait..", ProgressDialog.STYLE_SPINNER);
                            AppLogger.logger.info("Copying files.. Please wait..");
                            try {
                                db = new File(backupDbPATH);
                                trgt = new File(targetPath + File.separator + path);
                                // copyFile rethrows any I/O error unchecked, which is why the call
                                // sits in its own try; a missing database makes copyFile return
                                // without creating the copy.
                                copyFile(db, trgt);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The spinner is closed before the error dialog is posted, so the
                                // two never stack.
                                dismissProgress();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showErrorDialog("Failed to read back up files!!");
                                    }
                                });
                                return;
                            }

                            dismissProgress();
                            showProgressDialog("Compressing. Please wait..", ProgressDialog.STYLE_SPINNER);
                            AppLogger.logger.info("Compressing. Please wait..");
                            String zipPath;
                            Long tsLong = new Date().getTime();
                            // Timestamp in the zip name; at 09:05:07 the name ends in the date,
                            // then "_09:05:07", so names differ by second.
                            CharSequence currenttime = DateFormat.format("yyyyMMdd_HH:mm:ss", tsLong);
                            // With media on, the zip is written beside the app folder and holds
                            // the whole folder, so it cannot list itself; with media off, it sits
                            // inside the folder and holds only the database copy.
                            if (mediaSwitch.isChecked()) {
                                zipPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "Kothon_Backup_" + currenttime + ".zip";
                            } else {
                                zipPath = targetPath + File.separator + "Kothon_Backup_" + currenttime + "_" + path + ".zip";
                            }
                            try {
                                // zipFile reports failure by returning false rather than
                                // throwing, so a false result is thrown below for the catch.
                                boolean zipped;
                                if (mediaSwitch.isChecked()) {
                                    zipped = zipFile(targetPath, zipPath);
                                } else {
                                    zipped = zipFile(targetPath + File.separator + path, zipPath);
                                }
                                // The database copy is removed before the zip result is checked,
                                // so it is gone whether zipping worked or not; trgt is set here
                                // because the copy step returned normally.
                                if (trgt.exists()) {
                                    trgt.delete();
                                }
                                if (!zipped) throw new IOException("Zipping failed");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                dismissProgress();
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        showErrorDialog("Failed to read back up files!!");
                                    }
                                });
                                return;
                            }
                            dismissProgress();

                            File filePath = new File(zipPath);
                            // Bytes to MB with two decimals: 3,586,130 bytes / 1,048,576 gives
                            // 3.42. String.format uses the default locale, so some devices print a
                            // comma.
                            double messages_size = (filePath.length() / (1024.0 * 1024.0));
                            AppLogger.logger.info("messages_size:" + filePath.length() + "siz: " + messages_size);
                            String messages_size1 = String.format("%.2f", messages_size);
                            if (mediaSwitch.isChecked()) {
                                String dialogMessage = "Messages & Media: " + messages_size1 + " MB";
                                // The confirm dialog is posted to the UI thread; this background
                                // run ends here and the flow goes on only when the user taps OK.
                                showConfirmBackupDialog(dialogMessage, zipPath);
                            } else {
                                String dialogMessage = "Messages: " + messages_size1 + " MB";
                                showConfirmBackupDialog(dialogMessage, zipPath);
                            }
                        } catch (Exception e) {
                            // Anything not caught by the step catches, such as a null storage dir,
                            // ends the run with the same error dialog.
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showErrorDialog("Failed to read back up files!!");
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Reports true only when the Wi-Fi network is connected; a null NetworkInfo on devices without
     * that radio throws and yields false.
     */
    boolean isWifiConnected() {
        try {
            ConnectivityManager connManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if(mWifi.isConnected()) return true;

            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same check for the mobile network; any exception, including a null NetworkInfo, yields
     * false.
     */
    boolean isCellularConnected() {
        try {
            ConnectivityManager connManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if(mMobile.isConnected()) return true;

            return false;
        } catch (Exception e) {
            return false;
        }
    }

    protected void signInToGoogleDrive(final String filePathToBackup) {
        try {
            // Requests the email plus the drive.file scope; onActivityResult builds its credential
            // with the same scope.
            GoogleSignInClient gsc = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
                    .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"))
                    .build());
            // Signs out first so the account picker shows each time rather than silently reusing
            // the last account.
            gsc.signOut();
            Intent intent = gsc.getSignInIntent();
            // Stored in the static field before leaving the screen, because the sign-in result
            // arrives in onActivityResult without the path.
            pendingBackupPath = filePathToBackup;
            AppLogger.logger.info("filepathtobackup in signin initiation:" + pendingBackupPath);
            // Builds a 12-hour time with unpadded parts: Calendar.HOUR runs 0 to 11, so 12:05 PM
            // becomes "0:5PM". It is saved as the local backup time before the upload starts.
            Calendar now = Calendar.getInstance();
            String time = "";
            if(now.get(Calendar.AM_PM) == Calendar.AM) {
                time = now.get(Calendar.HOUR) + ":" + now.get(Calendar.MINUTE) + "AM";
            } else {
                time = now.get(Calendar.HOUR) + ":" + now.get(Calendar.MINUTE) + "PM";
            }
            localTimeView.setText("Local: " + time);
            localPrefs.putString("localtime", time);
            // Request code 1010 is the only one onActivityResult handles.
            startActivityForResult(intent, 1010);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ChatBackUpActivityNew.this, "Google Sign In failed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The first argument is what gets archived and the second is the zip file written; returns
     * true only after the stream closes, and false on any exception, which the caller turns into
     * an error.
     */
    public boolean zipFile(String filePathToBackup, String sourceFile) {
        int BUFFER = 2048;
        File sourceFileFile = new File(filePathToBackup);

        try {
            AppLogger.logger.info("sourcePath:" + filePathToBackup);
            AppLogger.logger.info("targetPath:" + sourceFile);
            FileOutputStream dest = new FileOutputStream(sourceFile);

            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));

            if (sourceFileFile.isDirectory()) {
                // Entry names are cut at the parent's path length; with folder "/x/files/App" the
                // parent "/x/files" has length 8, so "/x/files/App/a.db" is stored as "/App/a.db".
                addFilesToZip(out, sourceFileFile, sourceFileFile.getParent().length());
            } else {
                byte data[] = new byte[BUFFER];

                FileInputStream fi = new FileInputStream(filePathToBackup);

                BufferedInputStream origin = new BufferedInputStream(fi, BUFFER);

                // A single file is stored under its last path segment only, with no folder part.
                ZipEntry entry = new ZipEntry(getFileNameFromPath(filePathToBackup));

                // Keeps the file's own modified time on the entry rather than the time of zipping.
                entry.setTime(sourceFileFile.lastModified()); // to keep modification time after unzipping

                out.putNextEntry(entry);

                int count;

                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
            }

            // Closing writes the zip's central directory; a zip left unclosed would be unreadable,
            // so true is returned only after this.
            out.close();
            return true;
        } catch (Exception e) {
            AppLogger.logger.info("Exception in zipping:" + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Walks folders depth first, adding one entry per file; listFiles returns null on an
     * unreadable folder, which throws here and makes zipFile return false.
     */
    private void addFilesToZip(ZipOutputStream out, File folder, int dataDirSourcePathLength) throws IOException {
        for (File file : folder.listFiles()) {
            if (file.isDirectory()) {
                addFilesToZip(out, file, dataDirSourcePathLength);
            } else {
                int BUFFER = 2048;
                byte data[] = new byte[BUFFER];
                String unmodifiedFilePath = file.getPath();

                // Drops the leading parent path so entries keep the folder structure from the
                // archived folder down.
                String relativePath = unmodifiedFilePath.substring(dataDirSourcePathLength);

                FileInputStream fi = new FileInputStream(unmodifiedFilePath);

                BufferedInputStream origin = new BufferedInputStream(fi, BUFFER);

                ZipEntry entry = new ZipEntry(relativePath);

                entry.setTime(file.lastModified()); // to keep modification time after unzipping

                out.putNextEntry(entry);

                int count;

                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
                // Each file's input stream is closed once copied, so large folders do not hold
                // many files open.
                origin.close();
            }
        }
    }

    /**
     * Splits on "/" and returns the last part: "a/b/c.zip" gives "c.zip", "a/b/" gives "b" because
     * split drops trailing empty parts, and "/" gives an empty array and so "".
     */
    public String getFileNameFromPath(String filePath) {
        String filename = "";
        String[] s = filePath.split("/");
        if (s.length == 0) return "";
        filename = s[s.length - 1];
        return filename;
    }

    // ---------------------------------------------------------------------- //
    //  onActivityResult  (Google Drive sign-in returns here)
    // ---------------------------------------------------------------------- //

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1010 is handled; other results pass to the superclass alone.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1010: {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

                try {
                    // getResult throws ApiException when the user cancels or sign-in fails, which
                    // skips to the catch and shows the failure toast.
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    // The credential is bound to the chosen account with the drive.file scope,
                    // limiting Drive access to files this app creates.
                    GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(this,
                            Collections.singleton("https://www.googleapis.com/auth/drive.file")
                    );

                    credential.setSelectedAccount(account.getAccount());

                    // The Drive client uses the root URL from AppConfig instead of a built-in
                    // default.
                    driveService = new Drive.Builder(
                            AndroidHttp.newCompatibleTransport(),
                            new GsonFactory(),
                            credential)
                            .setApplicationName(getString(R.string.app_name))
                            .setRootUrl(AppConfig.driveRootUrl)
                            .build();

                    // The email is saved so the next onCreate shows it before any sign-in.
                    prefs.putString("chatbackupemail", account.getEmail());
                    emailView.setText(account.getEmail());

                    driveUploader = new DriveServiceHelper(driveService);

                    // Horizontal bar whose progress comes from the upload broadcasts handled by
                    // the receiver.
                    showCancellableProgress("Backing up. Please wait..", ProgressDialog.STYLE_HORIZONTAL);
                    String filepathtobackup = ChatBackUpActivityNew.pendingBackupPath;
                    // The uploaded file name is the last segment of the zip path, the same name
                    // used in the backend record.
                    String filename = filepathtobackup.substring(filepathtobackup.lastIndexOf("/") + 1);
                    String emailid = account.getEmail();

                    AppLogger.logger.info("filepathtobackup in signin success filename:" + filename);
                    AppLogger.logger.info("filepathtobackup in signin success emailid:" + emailid);

                    ChatBackUpActivityNew activity = this;

                    // Success and failure each clean up the zip and the static path in their own
                    // handlers.
                    driveUploader.uploadFile(new File(pendingBackupPath), filename, "application/zip", emailid)
                            .addOnSuccessListener(unused -> activity.onDriveUploadSuccess(filename, emailid, unused))
                            .addOnFailureListener(e -> activity.onDriveUploadFailure(e));

                } catch (Exception e) {
                    Log.e(ChatBackUpActivityNew.class.getCanonicalName(), "Google Sign In failed");
                    e.printStackTrace();
                    Toast.makeText(ChatBackUpActivityNew.this, "Google Sign In failed", Toast.LENGTH_LONG).show();
                }

                break;
            }
        }
    }

    // ---------------------------------------------------------------------- //
    //  Drive upload callbacks
    // ---------------------------------------------------------------------- //

    private void onDriveUploadSuccess(String fileName, String emailID, Void file) {
        // The zip size is measured again here, before the file is deleted below, so the backend
        // record matches the size shown in the confirm dialog.
        AppLogger.logger.info("DRIVE upload success");
        File zip = new File(pendingBackupPath);
        double messages_size = (zip.length() / (1024.0 * 1024.0));
        String messages_size1 = String.format("%.2f", messages_size);
        AppLogger.logger.info("messages_size1:" + messages_size1);
        // The size text reads like "name.zip 3.42 MB"; fetchDriveBackupInfo splits it on spaces
        // and shows the second and third parts.
        uploadBackupRecord(emailID, fileName + " " + messages_size1 + " MB", "Google Drive", new Date().getTime());
        // The local zip is deleted once uploaded, and the path cleared so onDestroy and a later
        // backup find nothing pending.
        if (new File(pendingBackupPath).exists()) new File(pendingBackupPath).delete();
        pendingBackupPath = "";
        driveUploader.getUploadTask().addOnCanceledListener(new OnCanceledListener() {
            @Override
            public void onCanceled() {
                // Runs if the upload task is cancelled, so the path is cleared again even if
                // another backup set it after the success handler ran.
                ChatBackUpActivityNew.pendingBackupPath = "";
                progressDialog.dismiss();
            }
        });
    }

    private void onDriveUploadFailure(Exception e) {
        // Failure closes the bar, shows the OK dialog that finishes the screen, and removes the
        // zip so no stale file remains.
        AppLogger.logger.info("DRIVE upload failure");
        AppLogger.logger.info("Error in upload file1" + e);
        dismissProgress();
        showErrorDialog("Error in upload");
        if (new File(pendingBackupPath).exists()) new File(pendingBackupPath).delete();
        pendingBackupPath = "";
    }


    // ---------------------------------------------------------------------- //
    //  Remaining lifecycle & UI
    // ---------------------------------------------------------------------- //

    @Override
    protected void onDestroy() {
        // Removes any zip still waiting for upload when the screen closes; an empty path names no
        // existing file here. A screen that is only recreated keeps it for the sign-in result.
        super.onDestroy();
        // A screen only being recreated, as on rotation, keeps the zip and path so the sign-in
        // result can still upload it.
        if (!isFinishing()) {
            return;
        }
        if(new File(pendingBackupPath).exists()) {
            new File(pendingBackupPath).delete();
        }
        pendingBackupPath = "";
    }

    @Override
    public void onPause(){
        super.onPause();
        try {
            // Paired with the registration in onResume; the catch covers the case where the
            // receiver was never registered.
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(backupReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Refreshes the label because the network settings screen may have changed the saved
        // choice.
        updateNetworkLabel();
        IntentFilter BackupUploadProgress = new IntentFilter("ChatBackUpUploadProgress");
        IntentFilter BackupUPloadDone = new IntentFilter("ChatBackUpUploadDone");
        IntentFilter BackupDownloadProgress = new IntentFilter("ChatBackUpDownloadProgress");
        IntentFilter BackupDownloadDone = new IntentFilter("ChatBackUpDownloadDone");
        IntentFilter nwError = new IntentFilter(BroadcastActions.CSCLIENT_NETWORKERROR);

        // The one receiver is registered once per action; the download actions reach it but change
        // nothing.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(backupReceiver, BackupUploadProgress);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(backupReceiver, BackupUPloadDone);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(backupReceiver, BackupDownloadProgress);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(backupReceiver, BackupDownloadDone);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(backupReceiver, nwError);
    }

    public void updateNetworkLabel(){
        try {
            // Shows one label per saved choice 0 to 3, matching the checks in the backup run;
            // other values leave the text as it was.
            int networkpref = prefs.getInt("chatbackupprefnw", 0);
            switch(networkpref){
                case 0:
                    this.networkLabel.setText("Wi-Fi or Cellular");
                    break;
                case 1:
                    this.networkLabel.setText("WiFi");
                    break;
                case 2:
                    this.networkLabel.setText("Cellular");
                    break;
                case 3:
                    this.networkLabel.setText("Neither wifi nor cellular");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean showConfirmBackupDialog(final String message, final String filePath) {
        try {
            // Posted to the UI thread because the backup thread calls it; the true result means
            // the dialog was posted, not that the user agreed.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final Dialog dialog = new Dialog(ChatBackUpActivityNew.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.backup_layout);
                    // Not cancellable, so the user must choose OK or Cancel and the zip is never
                    // left without a decision.
                    dialog.setCancelable(false);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ChatBackUpActivityNew.this.getResources().getColor(R.color.transparent)));
                    final TextView title = dialog.findViewById(R.id.tv_alert_message);
                    final Button okButton = dialog.findViewById(R.id.btn_alert_ok);
                    final Button cancelButton = dialog.findViewById(R.id.btn_alert_cancel);
                    final TextView mgs = dialog.findViewById(R.id.message);
                    title.setText("Please confirm Backup");
                    mgs.setText(message);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // OK starts sign-in with this zip path; the upload itself begins in
                            // onActivityResult.
                            signInToGoogleDrive(filePath);
                            dialog.dismiss();
                        }
                    });
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel deletes the zip; the static path needs no clearing here
                            // because it is set only once sign-in starts.
                            dialog.dismiss();
                            if(new File(filePath).exists()) {
                                new File(filePath).delete();
                            }
                        }
                    });
                    dialog.show();
                }
            });
        }
        catch(Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Always builds a new dialog on the UI thread, replacing the field, so callers must close an
     * earlier one first.
     */
    public void showProgressDialog(final String message, final int style) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ChatBackUpActivityNew.this != null) {
                        progressDialog = new ProgressDialog(ChatBackUpActivityNew.this);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage(message);
                        progressDialog.setProgressStyle(style);
                        progressDialog.setProgress(0);
                        progressDialog.show();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void dismissProgress() {
        try {
            // Runs or is posted in call order, so a dismiss issued after a show from the same
            // thread closes that dialog.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (uiHandler != null && pendingCallback != null) {
                        uiHandler.removeCallbacks(pendingCallback);
                    }
                    // Nulling the field makes later broadcasts and dismiss calls skip it.
                    progressDialog = null;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Also used to report success; its only button finishes the activity, so every path through it
     * ends the screen.
     */
    public boolean showErrorDialog(final String title) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ChatBackUpActivityNew.this);
                    builder.setTitle(title);
                    builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ChatBackUpActivityNew.this.finish();
                        }
                    });
                    builder.show();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Same as showProgressDialog, but adds a Cancel button to the bar used during the Drive
     * upload.
     */
    private void showCancellableProgress(final String message, final int style) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ChatBackUpActivityNew.this != null) {
                        progressDialog = new ProgressDialog(ChatBackUpActivityNew.this);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage(message);
                        progressDialog.setProgressStyle(style);
                        progressDialog.setProgress(0);
                        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                progressDialog.dismiss();
                                // Cancel closes the bar and quits the looper of the latest backup
                                // thread, so nothing further posted to backupHandler runs.
                                backupHandler.getLooper().quit();
                            }
                        });
                        progressDialog.show();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
