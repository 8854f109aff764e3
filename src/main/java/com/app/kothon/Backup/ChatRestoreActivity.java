/*
 * Lists the chat backups the server holds for this phone number and restores a chosen one from
 * Google Drive into the app's local database. onCreate fetches the list into a RecyclerView. A
 * local "Restorebackup" broadcast, received only while the activity is resumed, stores the chosen
 * file name and size in static fields and starts Google sign-in with the drive.file scope. When
 * sign-in returns, a Drive client is built and a DownloadTask thread downloads the archive into
 * the external files directory, unzips it, copies the extracted ca.firstcall.db over the app
 * database and cleans up. A progress dialog and the backup service's notification stay up from
 * showProgress to hideProgress, and download-progress broadcasts move the bar in between.
 */
package com.app.kothon.Backup;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;
import com.app.kothon.foregroundservices.ForeGroundChatBackupService;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.ApiException;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

import d2.BackupAdapter;
import d2.BackupItem;
import d2.BackupListResponse;
import gdrive.DriveServiceHelper;

import api.ApiClient;
import api.ApiService;

import config.AppConfig;

import com.google.android.gms.tasks.Task;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.dialer.AppContextHolder;
import app.dialer.AppLogger;
import app.dialer.AppUtils;
import app.dialer.FilePaths;
import app.dialer.PreferenceStore;

import app.constants.BroadcastActions;

import app.chat.transfer.DataQueries;

public class ChatRestoreActivity extends AppCompatActivity {
    private ProgressDialog pDialog = null;
    /**
     * Created with no arguments, so it binds to the Looper of the thread constructing the
     * activity. It is used only to remove m_hideprogressrunnable in hideProgress.
     */
    private Handler m_oHandler = new Handler();
    /**
     * One instance is registered in onResume and unregistered in onPause, so both calls must use
     * this same object.
     */
    MessageReceiver m_receiverss = new MessageReceiver();
    DriveServiceHelper m_driveServiceHelper;
    RecyclerView recycle_backup_list;
    /**
     * Static so the static DownloadTask can read it. It holds the first space-separated token of
     * the chosen identifier and is reset to "" after every download outcome, in onCreate, and in
     * onDestroy when no download started.
     */
    public static String fileName = "";
    /**
     * Byte count derived from the identifier's second token read as megabytes. It stays at its
     * previous value, normally 0, when that token is missing or not a number.
     */
    public static long fileSize = 0;
    private TextView skipview;
    private Typeface m_typeface;
    private Runnable m_hideprogressrunnable;
    Drive mDriveService=null;



    /**
     * Called from the backup-list callback. It sets up a vertical list, where orientation 1 means
     * vertical. Each call adds another divider decoration to the same RecyclerView.
     */
    private void fillDt(List<BackupItem> backup_list) {
        try {

            LinearLayoutManager linearlayout = new LinearLayoutManager(getApplicationContext());
            DividerItemDecoration deviderItemDecoration = new DividerItemDecoration((Context) ChatRestoreActivity.this, 1);
            recycle_backup_list.addItemDecoration(deviderItemDecoration);

            BackupAdapter rv = new BackupAdapter(this, backup_list);
            recycle_backup_list.setNestedScrollingEnabled(false);
            recycle_backup_list.setLayoutManager(linearlayout);
            recycle_backup_list.setItemAnimator(new DefaultItemAnimator());
            recycle_backup_list.setAdapter(rv);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns false when the source is missing or any IO step throws. FileOutputStream creates or
     * truncates outFile, then transferFrom copies the source's full size from position 0. The
     * result is true only after both channels close without error.
     */
    final boolean copyFile(File inFile, File outFile) {
        boolean complete = false;
        FileChannel copyto = null;
        FileChannel copyfrom = null;

        try {
            if (!inFile.exists()) return false;

            copyfrom = new FileInputStream(inFile).getChannel();
            copyto = new FileOutputStream(outFile).getChannel();
            if (copyto != null) {
                if (copyfrom != null)
                    copyto.transferFrom(copyfrom, 0, copyfrom.size());
            }
            if (copyfrom != null)
                copyfrom.close();

            if (copyto != null)
                copyto.close();

            complete = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return complete;
    }

    private void fetchBackupList() {
        // If hashing throws, the request still goes out with an empty reference id.
        String referenceid = "";
        try {
            referenceid = AppUtils.hash(DataQueries.getPhoneNumber() + DataQueries.getRandomId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<BackupListResponse> call = apiService.fetchBackups(DataQueries.getPhoneNumber(), referenceid);
        call.enqueue(new Callback<BackupListResponse>() {
            @Override
            public void onResponse(Call<BackupListResponse> call, Response<BackupListResponse> response) {

                // Only a 200 response with a body fills the list. Network failures and other codes
                // leave the list empty and show no message.
                boolean success = (response != null) & response.isSuccessful();
                // A 204 counts as successful but is not 200, so it is ignored like an error.
                if (response.code() == 200 & success) {
                    BackupListResponse backupListResponse = response.body();
                    try {
                        List<BackupItem> backup_list = backupListResponse.getBackups();
                        fillDt(backup_list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<BackupListResponse> call, Throwable t) {

            }
        });
    }


    /**
     * Returns true only after every entry has been written. Any exception, including a rejected
     * entry, returns false and leaves already extracted files on disk. It is static so
     * DownloadTask can call it.
     */
    public static boolean unzipFile(File zipFile, File targetDirectory) {
        ZipInputStream zis = null;
        boolean unzipped = false;
        try {
            zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[16384];
            while ((ze = zis.getNextEntry()) != null) {
                File file = new File(targetDirectory, ze.getName());
                // Refuse entries that would be written outside the target directory
                String targetPath = targetDirectory.getCanonicalPath();
                String filePath = file.getCanonicalPath();
                // The added separator stops sibling-prefix matches. With target /x/files, the
                // entry "../files2/a" resolves to /x/files2/a, which starts with "/x/files" but
                // not "/x/files/", so it is rejected.
                if (!filePath.equals(targetPath) && !filePath.startsWith(targetPath + File.separator))
                    throw new SecurityException("Zip entry outside target directory: " + ze.getName());
                // File entries get their parent directory created, so nested names such as
                // a/b/c.db extract even when the archive lists no directory entries.
                File dir = ze.isDirectory() ? file : file.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                if (ze.isDirectory())
                    continue;
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    // Reads 16 KiB chunks until -1 marks the end of the current entry, and
                    // getNextEntry then moves on to the next one.
                    while ((count = zis.read(buffer)) != -1){
                        fout.write(buffer, 0, count);
                    }
                } finally {
                    fout.close();
                }
            }
            unzipped = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        finally {
            try {
                // The stream is closed on both the success and the failure path. A close error is
                // only logged and does not change the result.
                if (zis != null) {
                    zis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        return unzipped;
    }

    /**
     * Ends the backup service's notification, dismisses the dialog on the UI thread and clears
     * pDialog. After that, progress broadcasts are ignored, because the receiver checks for null.
     */
    public void hideProgress() {
        try {
            // Ends the notification that showProgress started.
            stopService(new Intent(this, ForeGroundChatBackupService.class));

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (pDialog != null) {
                        pDialog.dismiss();
                    }
                    if (m_oHandler != null && m_hideprogressrunnable != null)
                        m_oHandler.removeCallbacks(m_hideprogressrunnable);
                    pDialog = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects the identifier as "<fileName> <sizeInMB>". For example, "chat.db.zip 2.5" gives
     * fileName "chat.db.zip" and fileSize 1024*1024*2.5 = 2621440. The date and email are only
     * logged. Sign-in starts even when the size could not be parsed.
     */
    public void onBackupSelected(final String identifier, final String creationdate, final String emailaddress) {
        try {
            AppLogger.logger.info("------------------");
            AppLogger.logger.info("handleclick");
            AppLogger.logger.info("getIdentifier:" + identifier);
            AppLogger.logger.info("getCreationdate:" + creationdate);
            AppLogger.logger.info("getEmailaddress:" + emailaddress);
            AppLogger.logger.info("------------------");
            // A null identifier throws here, and the outer catch shows the error toast without
            // starting sign-in.
            String joinedItem[] = identifier.toString().split(" ");
            fileName = joinedItem[0];
            try {
                float size = Float.parseFloat(joinedItem[1]);
                size = 1024 * 1024 * size;
                fileSize = (long) size;
            } catch (Exception e) {
                e.printStackTrace();
            }
            signIn();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ChatRestoreActivity.this, "Error Reading restore file!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each call builds a new dialog and overwrites pDialog, so every call must be matched by
     * hideProgress. The style argument goes straight to setProgressStyle.
     */
    public void showProgress(final String message, final int style) {
        try {
            // The download also shows as the backup service's notification until the dialog goes.
            startService(new Intent(this, ForeGroundChatBackupService.class)
                    .putExtra("title", getString(R.string.backup_title)).putExtra("description", message));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ChatRestoreActivity.this != null) {
                        pDialog = new ProgressDialog(ChatRestoreActivity.this);
                        pDialog.setCancelable(false);
                        pDialog.setMessage(message);
                        pDialog.setProgressStyle(style);
                        // The dialog keeps its default maximum of 100, and the receiver's progress
                        // values are set against that range.
                        pDialog.setProgress(0);
                        pDialog.show();

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Downloads the selected backup from Drive, unpacks it and copies the database into place.
    static class DownloadTask implements Runnable {
        /**
         * Strong reference to the activity, used for the whole download and all of its callbacks.
         */
        ChatRestoreActivity parent;

        DownloadTask(ChatRestoreActivity parent) {
            this.parent = parent;
        }

        @Override
        public void run() {
            // Gives this fresh worker thread a Looper. The loop is not started here. A new Thread
            // is created per download because Looper.prepare throws on a thread that already has
            // one.
            Looper.prepare();
            try {

                this.parent.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Style 1 is ProgressDialog.STYLE_HORIZONTAL, the bar that the progress
                        // broadcasts move.
                        parent.showProgress("Restoring. Please wait..", 1);
                    }
                });
                // The archive lands directly in the app's external files directory under its Drive
                // name. If that directory is unavailable, the exception goes to the catch below.
                String filePathToDownload = parent.getExternalFilesDir(null).getAbsolutePath() + File.separator + fileName;
                AppLogger.logger.info("DRIVE download pathtodownload:" + filePathToDownload);
                AppLogger.logger.info("DRIVE download filenametodownload:" + fileName);
                AppLogger.logger.info("DRIVE download filelengthtodownload:" + fileSize);
                // The success and failure outcomes are handled by the listeners. The catch below
                // covers only exceptions thrown while the download is being started.
                parent.m_driveServiceHelper.download(new File(filePathToDownload),
                        fileName, "", fileSize)
                        .addOnSuccessListener(aBoolean -> {
                                AppLogger.logger.info("DRIVE download success");
                                File fileChk = new File(filePathToDownload);


                                // A file on disk is the only success check here. Whether it is a
                                // valid archive is decided by unzipFile.
                                if (fileChk.exists()) {
                                    AppLogger.logger.info("DRIVE download success properly yes");
                                    boolean unzipped = false;
                                    // Set before unzipping because both the extraction target and
                                    // the database lookup below build paths from this folder name.
                                    FilePaths.appName = parent.getApplicationContext().getApplicationInfo().loadLabel(parent.getApplicationContext().getPackageManager()).toString();
                                    // For example, "chat.db.zip" is extracted into <external>/<app
                                    // label>/, while "chat.zip" is extracted into <external>/
                                    // itself.
                                    if (fileName.endsWith(".db.zip")) {
                                        unzipped = unzipFile(new File(filePathToDownload), new File(parent.getExternalFilesDir(null).getAbsolutePath() + File.separator + FilePaths.appName));
                                    } else {
                                        unzipped = unzipFile(new File(filePathToDownload), new File(parent.getExternalFilesDir(null).getAbsolutePath()));
                                    }
                                    if (unzipped) {
                                        // Destination is the app's own SQLite file
                                        // ca.firstcall.db, which the copy overwrites in place.
                                        String dbPath = parent.getDatabasePath("ca.firstcall.db").getPath();
                                        AppLogger.logger.info("dbPath:" + dbPath);
                                        AppLogger.logger.info("dbPath copy start:" + dbPath);
                                        // Looks in the app-label folder first and falls back to
                                        // the external root, covering both extraction targets
                                        // chosen above.
                                        File sourceDb = new File(parent.getExternalFilesDir(null).getAbsolutePath() + File.separator + FilePaths.appName + File.separator + "ca.firstcall.db");
                                        if (!sourceDb.exists()) {
                                            sourceDb = new File(parent.getExternalFilesDir(null).getAbsolutePath() + File.separator + "ca.firstcall.db");
                                        }
                                        // Reuses the unzipped flag so that a failed copy takes the
                                        // same failure branch as a failed unzip.
                                        unzipped = parent.copyFile(sourceDb, new File(dbPath));
                                        AppLogger.logger.info("dbPath copy done!!!:" + unzipped);
                                    }
                                    if (!unzipped) {
                                        if (new File(filePathToDownload).exists()) {
                                            new File(filePathToDownload).delete();
                                        }
                                        // showToast also calls hideProgress, which dismisses the
                                        // dialog and stops the notification.
                                        parent.showToast("Failed to restore files!!");
                                    } else {
                                        new File(filePathToDownload).delete();
                                        // Only the database copy under the app-label folder is
                                        // removed. Other extracted files stay in the external
                                        // directory.
                                        if (new File(parent.getExternalFilesDir(null).getAbsolutePath() + File.separator + FilePaths.appName + File.separator + "ca.firstcall.db").exists()) {
                                            new File(parent.getExternalFilesDir(null).getAbsolutePath() + File.separator + FilePaths.appName + File.separator + "ca.firstcall.db").delete();
                                        }
                                        parent.hideProgress();
                                        // Shown after hideProgress has been queued, so the
                                        // progress dialog is dismissed and the result dialog
                                        // remains.
                                        parent.showSuccessDialog("Successfully Restored!!");
                                    }
                                } else {
                                    // Reached when the helper reports success but no file exists
                                    // at the expected path.
                                    parent.showToast("Failed to restore files!! Invalid file name!!!");
                                    if (new File(parent.getExternalFilesDir(null).getAbsolutePath() + File.separator + fileName).exists()) {
                                        new File(parent.getExternalFilesDir(null).getAbsolutePath() + File.separator + fileName).delete();
                                    }
                                }
                                // Cleared after either branch so that a later selection or
                                // onDestroy starts from an empty choice.
                                fileName = "";
                                fileSize = 0;
                        })
                        .addOnFailureListener(e -> {
                                AppLogger.logger.info("DRIVE download failure");
                                AppLogger.logger.info("Error in download file1" + e);
                                // hideProgress runs here and again inside the posted runnable. Its
                                // null check lets the second call do no more than stop the service
                                // and clear the field again.
                                parent.hideProgress();
                                parent.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(parent, "Error in download. Please make sure to use correct gmail account.", Toast.LENGTH_LONG).show();
                                        parent.hideProgress();
                                    }
                                });
                                // Removes any partial download before the selection is cleared.
                                if (new File(parent.getExternalFilesDir(null).getAbsolutePath() + File.separator + fileName).exists()) {
                                    new File(parent.getExternalFilesDir(null).getAbsolutePath() + File.separator + fileName).delete();
                                }
                                fileName = "";
                                fileSize = 0;
                        });
            } catch (Exception e) {
                // Reached when starting the download throws. The user is told, the progress UI is
                // closed and the selection is cleared just as in the failure listener.
                e.printStackTrace();
                this.parent.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(parent, "Failed to restore files!!", Toast.LENGTH_LONG).show();
                        parent.hideProgress();
                    }
                });
                if (new File(parent.getExternalFilesDir(null).getAbsolutePath() + File.separator + fileName).exists()) {
                    new File(parent.getExternalFilesDir(null).getAbsolutePath() + File.separator + fileName).delete();
                }
                fileName = "";
                fileSize = 0;
            }
        }
    }

    /**
     * Returns true as soon as the work is posted, not when the dialog is seen. The broadcast and
     * the preference are written when the dialog is shown, before OK is pressed.
     */
    public boolean showSuccessDialog(final String message) {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ChatRestoreActivity.this);
                    String title = null;
                    builder.setTitle(message);
                    title = "OK";
                    builder.setNegativeButton(title, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // OK closes the restore screen. Dismissing the dialog another way
                            // leaves the activity open.
                            finish();
                        }
                    });
                    builder.show();
                    AppLogger.logger.info("Restorechatbackupsuccess sent");

                    Intent intent = new Intent("Restorechatbackupsuccess");
                    // Sent through the application-wide context holder, so receivers registered
                    // elsewhere in the app get it.
                    LocalBroadcastManager.getInstance(AppContextHolder.appContext).sendBroadcast(intent);
                    (new PreferenceStore(getApplicationContext())).putBoolean("ischatrestoredforcallog", true);
                }
            });
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
    protected void signIn() {
        try {
            // This scope must match the one given to the credential in onActivityResult, or the
            // Drive client lacks the rights that sign-in granted.
            Scope driveapiscope = new Scope("https://www.googleapis.com/auth/drive.file");
            GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestScopes(driveapiscope)
                    .build();
            // The sign-in result comes back in onActivityResult under request code 1011.
            startActivityForResult(GoogleSignIn.getClient(this, signInOptions).getSignInIntent(), 1011);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(ChatRestoreActivity.this, "Google Sign In failed", Toast.LENGTH_LONG).show();
        }
    }

    public void showToast(final String message) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ChatRestoreActivity.this, message, Toast.LENGTH_LONG).show();
                    hideProgress();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the sign-in request code is handled. Other results go only to super.
        if (requestCode == 1011) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Throws ApiException when sign-in is cancelled or fails. The catch then shows a
                // toast, no download starts, and the selection stays until the next one or
                // onDestroy.
                GoogleSignInAccount result = task.getResult(ApiException.class);
                GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(this, Collections.singleton("https://www.googleapis.com/auth/drive.file"));
                credential.setSelectedAccount(result.getAccount());
                // Uses the root URL from AppConfig instead of the library's default endpoint.
                mDriveService = new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential)
                        .setApplicationName(getString(R.string.app_name))
                        .setRootUrl(AppConfig.driveRootUrl)
                        .build();
                // Once this is set, onDestroy leaves archive cleanup to the DownloadTask.
                m_driveServiceHelper = new DriveServiceHelper(mDriveService);

                AppLogger.logger.info("filepathtobackup in signin success");
                // Work moves off the main thread. Each successful sign-in starts its own
                // DownloadTask.
                Thread m_dialThread = new Thread(new DownloadTask(this));
                m_dialThread.start();
            } catch (Exception ex) {
                Log.e(ChatBackUpActivity.class.getCanonicalName(), "Google Sign In failed");
                ex.printStackTrace();
                Toast.makeText(ChatRestoreActivity.this, "Google Sign In failed", Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backupfound_list);

        skipview = findViewById(R.id.skipview);
        recycle_backup_list = findViewById(R.id.rec_layout);
        // Static fields outlive the activity instance, so any earlier selection is cleared here.
        fileName = "";
        fileSize = 0;
        m_typeface = AppUtils.getTypeface(getApplicationContext());
        skipview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip closes the screen without restoring anything.
                finish();
            }
        });
        Typeface boldtypeface = AppUtils.getBoldTypeface(getApplicationContext());
        skipview.setTypeface(boldtypeface);

        // Asynchronous. The list appears only when a 200 response arrives.
        fetchBackupList();
    }

    /**
     * LocalBroadcastManager delivers on the main thread, so dialogs and toasts can be touched
     * directly. Only the actions added in onResume reach this receiver.
     */
    public class MessageReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals(BroadcastActions.CSCLIENT_NETWORKERROR)) {
                    Toast.makeText(ChatRestoreActivity.this, "NetworkError", Toast.LENGTH_SHORT).show();
                    hideProgress();
                } else if (intent.getAction().equals("Restorebackup")) {
                    String idname = intent.getStringExtra("identifier");
                    String cretedDate = intent.getStringExtra("date");
                    String email = intent.getStringExtra("email");
                    // Starts the same selection and sign-in path as choosing a backup directly.
                    onBackupSelected(idname, cretedDate, email);
                } else if (intent.getAction().equals("ChatBackUpDownloadProgress")) {
                    // pDialog is null before showProgress has posted its dialog and after
                    // hideProgress, so late progress events are dropped.
                    if (pDialog == null) return;
                    // The float is truncated, so 42.9 shows as 42.
                    pDialog.setProgress((int) intent.getFloatExtra("progress", 0));
                } else if (intent.getAction().equals("ChatBackUpDownloadDone")) {
                    if (pDialog == null) return;
                    // Same update as a progress event, so a final value sent with the done action
                    // still lands on the bar.
                    pDialog.setProgress((int) intent.getFloatExtra("progress", 0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any archive left by an unfinished selection before the shared selection is
        // cleared. A download started here removes its own archive and clears the selection.
        if (m_driveServiceHelper != null) return;
        if (new File(getExternalFilesDir(null).getAbsolutePath() + File.separator + fileName).exists()) {
            new File(getExternalFilesDir(null).getAbsolutePath() + File.separator + fileName).delete();
        }
        fileName = "";
        fileSize = 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // The receiver is active only while the activity is resumed. Broadcasts sent while the
            // sign-in screen or another activity is in front are not received here.
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(this.m_receiverss);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lists the three actions this receiver listens for: backup selection, download progress
        // and download done.
        IntentFilter intentFilter = new IntentFilter("Restorebackup");
        intentFilter.addAction("ChatBackUpDownloadProgress");
        intentFilter.addAction("ChatBackUpDownloadDone");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(m_receiverss, intentFilter);
    }

}
