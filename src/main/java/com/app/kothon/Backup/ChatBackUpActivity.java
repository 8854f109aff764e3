/*
 * Backs up the app's message database to the user's Google Drive, optionally together with the
 * app-named folder under external files, and records each backup with the app's server. A backup
 * click runs on a worker thread. It checks the saved network preference, copies the database into
 * that folder, zips it, and asks for confirmation showing the size. Confirming starts Google
 * Sign-In, and the sign-in result builds a Drive client that uploads the zip; after upload the
 * name and size are posted to the server, the local zip is deleted and the last backup's date and
 * size are reloaded. The static backupFilePath carries the zip between these steps, and the
 * progressDialog field is shared between the worker thread and the UI thread, with the worker
 * touching dialogs only through runOnUiThread.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.kothon.R;
import com.app.kothon.foregroundservices.ForeGroundChatBackupService;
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

import app.chat.transfer.DataQueries;

import app.constants.BroadcastActions;

import d2.BackupItem;
import d2.BackupListResponse;
import gdrive.DriveServiceHelper;

import com.google.android.gms.tasks.Task;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.gson.JsonObject;

import app.dialer.AppLogger;
import app.dialer.AppUtils;
import app.dialer.FilePaths;
import app.dialer.PreferenceStore;

public class ChatBackUpActivity  extends AppCompatActivity {

    /**
     * Registered for the upload, download and network-error broadcasts in onResume and
     * unregistered in onPause, so progress reaches the dialog only while the screen is in front.
     */
    UploadReceiver uploadReceiver = new UploadReceiver();

    private Typeface backArrowTypeface;
    TextView emailText;
    TextView driveTimeText;
    TextView networkText;
    TextView driveSizeText;
    TextView driveSettingsText;
    /**
     * Built in onActivityResult from the signed-in account; it stays null until a sign-in
     * succeeds.
     */
    Drive drive = null;

    /**
     * Made from drive after each successful sign-in and used for the upload started there.
     */
    private DriveServiceHelper driveUploader;
    /**
     * Static so the path survives the round trip through the sign-in activity; it is set just
     * before sign-in starts, read in onActivityResult, and cleared after upload success, failure
     * or when the screen closes.
     */
    public static String backupFilePath = "";

    /**
     * Created in onCreate; holds the last backup email under chatbackupemail and the network
     * choice under chatbackupprefnw.
     */
    PreferenceStore preferenceStore = null;

    /**
     * The one dialog the backup steps use at a time: showWaitDialog and showProgressDialog
     * overwrite it, dismissProgressDialog closes it and sets it to null, and UploadReceiver
     * updates its progress only while it is non-null.
     */
    private ProgressDialog progressDialog;
    private Runnable pendingRunnable;
    private Handler handler = new Handler();


    /**
     * Copies sourceFile byte for byte into ouputFile; a missing source returns silently and any IO
     * error is printed and then rethrown unchecked to the caller.
     */
    private void copyFile(File sourceFile, File ouputFile) {
        try {

            // A missing source is not treated as an error: nothing is written and the caller is
            // not told.
            if(!sourceFile.exists()) return;

            // The output's folder must already exist, since FileOutputStream does not create
            // parent folders; otherwise it throws and the error reaches the caller unchecked.
            FileChannel src = new FileInputStream(sourceFile).getChannel();
            FileChannel dst = new FileOutputStream(ouputFile).getChannel();

            // One transfer of src.size() bytes from position 0 copies the whole file as it is at
            // this moment.
            if(dst!=null && src!=null) dst.transferFrom(src, 0, src.size());

            if (src != null) src.close();
            if (dst != null) dst.close();

        }
        catch(Exception ex){
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }

    }

    /**
     * Records a finished Drive upload with the app's server: saveBackupInfo gets the phone number,
     * a signature, the account email, fileInfo such as "<name> 1.25 MB" and fileLoc. Either
     * outcome closes the progress dialog; success also shows the success dialog and reloads the
     * backup info.
     */
    private void uploadToDrive(String emailId, String fileInfo, String fileLoc, long uploadTimeStamp) {
        String sign = "";
        try {
            // The signature is a hash of the phone number joined with the random id; if hashing
            // throws, the request is still sent with an empty signature.
            sign = AppUtils.hash(DataQueries.getPhoneNumber() + DataQueries.getRandomId());
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // ApiClient supplies a Retrofit instance; enqueue runs the call in the background and
        // Retrofit delivers the callback on the main thread, where toasts and dialogs can be
        // shown.
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<JsonObject> apiCall = apiService.saveBackupInfo(DataQueries.getPhoneNumber(), sign, emailId, fileInfo, fileLoc);

        //make API call asynchronously with callback function
        apiCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> apiCall, Response<JsonObject> apiResponse) {
                boolean isSuccessHttpResponse = (apiResponse != null && apiResponse.isSuccessful());
                // Only HTTP 200 counts as saved; other successful codes such as 201 take the error
                // branch.
                if(isSuccessHttpResponse & apiResponse.code()==200) {
                    dismissProgressDialog();
                    showSuccessDialog("Back up Success");
                    // Asks the server again so the date and size labels reflect the updated list.
                    loadDriveInfo();
                }
                else {
                    AppLogger.logger.info("Error in upload file2");
                    dismissProgressDialog();
                    Toast.makeText(ChatBackUpActivity.this, "Error in upload", Toast.LENGTH_LONG).show();
                    return;
                }

            }

            @Override
            public void onFailure(Call<JsonObject> apiCall, Throwable throwable) {
                // The Drive upload has already succeeded and the local zip is deleted by now, so
                // the server simply has no record of this backup.
                throwable.printStackTrace();
                AppLogger.logger.info("Error in upload file3");
                dismissProgressDialog();
                Toast.makeText(ChatBackUpActivity.this, "Error in upload", Toast.LENGTH_LONG).show();
                return;

            }
        });
    }

    /**
     * Fetches the user's backup list from the server and shows the first item's creation date and
     * size; it runs in onCreate and after each recorded upload. A failed call or an empty list
     * leaves the labels as they are.
     */
    private void loadDriveInfo() {

        String sign = "";
        try {
            // Same signature as in uploadToDrive.
            sign = AppUtils.hash(DataQueries.getPhoneNumber() + DataQueries.getRandomId());
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<BackupListResponse> apiCall = apiService.getBackupInfo(DataQueries.getPhoneNumber(), sign);

        //make API call asynchronously with callback function
        apiCall.enqueue(new Callback<BackupListResponse>() {
            @Override
            public void onResponse(Call<BackupListResponse> apiCall, Response<BackupListResponse> apiResponse) {
                boolean isSuccessHttpResponse = (apiResponse != null && apiResponse.isSuccessful());
                if(isSuccessHttpResponse) {
                    if(apiResponse.code()==200) {
                        try {
                            List<BackupItem> files = apiResponse.body().getBackups();
                            if(files.size()>0) {
                                // Only the first item is shown; which backup that is depends on
                                // the order the server returns.
                                BackupItem file = files.get(0);
                                driveTimeText.setText("Google Drive:-:- " + file.getCreationDate());
                                // The size is split on spaces and words 1 and 2 are shown: a value
                                // shaped like the fileInfo from onUploadSuccess, "<name> 1.25 mb",
                                // becomes "1.25 MB". Fewer than three words, a null body or a null
                                // size throws here and is caught, leaving the labels unchanged.
                                String[] size = file.getSize().toString().split(" ");
                                String unit = size[2].toString().toUpperCase();
                                driveSizeText.setText("Size:-:-"+size[1]+" "+unit);
                            }

                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                }

            }

            // Failures are ignored; the labels keep whatever they showed before.
            @Override
            public void onFailure(Call<BackupListResponse> apiCall, Throwable throwable) {

            }
        });

    }

    /**
     * Runs when the Drive upload task succeeds. The zip's size is read before the file is deleted,
     * because length() of a deleted file is 0. The server call is only queued here, so the zip can
     * be removed at once: the request sends no file content.
     */
    private void onUploadSuccess(String fileName, String emailId, Void unused) {

        AppLogger.logger.info("DRIVE upload success");

        double fSize = (double)(new File(backupFilePath).length());
        // Bytes to MB with two decimals, e.g. 1,310,720 / 1,048,576 = 1.25, formatted "1.25".
        fSize = fSize/(1024 * 1024);
        String messages_size1 = String.format("%.2f", fSize);
        AppLogger.logger.info("messages_size1:" + messages_size1);

        uploadToDrive(emailId, fileName + " " + messages_size1 + " MB", "Google Drive", new Date().getTime());

        if(new File(backupFilePath).exists()) {
            new File(backupFilePath).delete();
        }
        // Cleared so a later screen close or sign-in does not act on this path.
        backupFilePath = "";
    }

    /**
     * Runs when the Drive upload task fails; nothing is sent to the server and the local zip is
     * deleted, so the user has to start a new backup.
     */
    private void onUploadFailure(Exception e) {
        AppLogger.logger.info("DRIVE upload failure");
        AppLogger.logger.info("Error in upload file1"+e);

        // Closes the upload dialog and the service notification before the toast.
        dismissProgressDialog();
        Toast.makeText(ChatBackUpActivity.this, "Error in upload", Toast.LENGTH_LONG).show();

        if(new File(backupFilePath).exists()) {
            new File(backupFilePath).delete();
        }
        backupFilePath = "";
    }

    private void showProgressDialog(String message, int progress) {
        try {
            // The upload also shows as the backup service's notification until the dialog goes.
            startService(new Intent(this, ForeGroundChatBackupService.class)
                    .putExtra("title", getString(R.string.backup_title)).putExtra("description", message));
            // Called from the UI thread, as in onActivityResult, runOnUiThread runs this at once;
            // from another thread it is queued.
            runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            if(ChatBackUpActivity.this!= null) {
                                progressDialog = new ProgressDialog(ChatBackUpActivity.this);
                                progressDialog.setCancelable(false);
                                progressDialog.setMessage(message);
                                // progress is a ProgressDialog style constant, not a percentage;
                                // the bar starts at 0 and UploadReceiver moves it.
                                progressDialog.setProgressStyle(progress);
                                progressDialog.setProgress(0);
                                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressDialog.dismiss();
                                    }
                                });
                                progressDialog.show();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds every file below dir, recursing into subfolders, with entry names made by cutting
     * baseIndex characters off each path. With a source folder /a/b/App, zipPath passes the length
     * of /a/b (4), so /a/b/App/x/y.db becomes the entry /App/x/y.db, keeping the folder name and a
     * leading separator. Empty subfolders add no entry.
     */
    private void zipDirectory(ZipOutputStream zos, File dir, int baseIndex) throws IOException {
        // listFiles returns null for an unreadable folder; the loop then throws and zipPath
        // reports failure.
        File[] files = dir.listFiles();

        for (File f : files) {
            if (!f.isDirectory()) {
                // Each file is copied through a 2048-byte buffer; read returns the count actually
                // filled, so the last short chunk is written exactly.
                byte[] data = new byte[2048];
                String filename = f.getPath();
                filename = filename.substring(baseIndex);
                FileInputStream fi = new FileInputStream(f.getPath());;
                BufferedInputStream origin = new BufferedInputStream(fi, 2048);
                ZipEntry entry = new ZipEntry(filename);
                entry.setTime(f.lastModified()); // maintain date nd time here

                // putNextEntry closes the previous entry, so no closeEntry call is needed between
                // files.
                zos.putNextEntry(entry);
                int count;
                while ((count = origin.read(data, 0, 2048)) != -1) {
                    zos.write(data, 0, count);
                }
                origin.close();
            } else {
                zipDirectory(zos, f, baseIndex);
            }
        }
    }

    /**
     * Safe to call from any thread and when no dialog is showing; also drops any pending handler
     * callback and ends the backup service's notification.
     */
    public void dismissProgressDialog() {
        try {
            // Stopping the service here ends its notification right away, even from the worker
            // thread, while the dialog itself is closed on the UI thread.
            stopService(new Intent(this, ForeGroundChatBackupService.class));
            runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            if (handler != null && pendingRunnable != null) {
                                handler.removeCallbacks(pendingRunnable);
                            }
                            // Nulling the field makes UploadReceiver skip progress updates until a
                            // new dialog is shown.
                            progressDialog = null;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    //gets filename from filepath
    //eg-if filepath is /sdcard/abc/xyz.txt then result is xyz.txt
    public String getFileName(String filepath) {
        // split drops trailing empty strings, so "/a/b/" gives "b"; a string of only slashes gives
        // an empty array and returns "".
        String[] parts = filepath.split("/");
        if(parts.length==0) return "";
        return parts[parts.length-1];
    }

    /**
     * True only when the cellular network is connected; on a device without one getNetworkInfo
     * returns null, and that or any other exception gives false.
     */
    boolean isMobileConnected(){
        try {
            ConnectivityManager cm =	(ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected()) return true;
        }catch (Exception ex){}
        return false;
    }

    /**
     * Same check for Wi-Fi.
     */
    boolean isWifiConnected(){
        try {
            ConnectivityManager cm =	(ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) return true;
        }catch (Exception ex){}
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1010)
        {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in is cancelled or fails; the catch
                // shows a toast and leaves the zip and backupFilePath as they are.
                GoogleSignInAccount account = task.getResult(ApiException.class);

                GoogleAccountCredential credential =
                        GoogleAccountCredential.usingOAuth2(
                                ChatBackUpActivity.this, Collections.singleton("https://www.googleapis.com/auth/drive.file"));
                credential.setSelectedAccount(account.getAccount());
                drive =
                        new Drive.Builder(
                                AndroidHttp.newCompatibleTransport(),
                                new GsonFactory(),
                                credential)
                                .setApplicationName(getString(R.string.app_name))
                                .setRootUrl(AppConfig.driveRootUrl)
                                .build();
                // Saved so onCreate can show the last used account next time.
                preferenceStore.putString("chatbackupemail", account.getEmail());
                emailText.setText(account.getEmail());
                //saving backup file(messages db file) to drive
                driveUploader = new DriveServiceHelper(drive);

                AppLogger.logger.info("filepathtobackup in signin success:"+backupFilePath);

                showProgressDialog("Backing up. Please wait..", ProgressDialog.STYLE_HORIZONTAL);
                String fileNameWithPath = backupFilePath;
                // Everything after the last / is the Drive file name, e.g. "/x/123_App.zip" gives
                // "123_App.zip"; with no / lastIndexOf is -1, +1 gives 0, and the whole path is
                // used.
                String fileName = fileNameWithPath.substring(fileNameWithPath.lastIndexOf("/")+1);
                String emailId = account.getEmail();
                AppLogger.logger.info("filepathtobackup in signin success filename:"+fileName);
                AppLogger.logger.info("filepathtobackup in signin success emailid:"+emailId);

                ChatBackUpActivity mainActivity = ChatBackUpActivity.this;

                // The zip is read from backupFilePath here; the success and failure listeners then
                // delete it and clear the field.
                driveUploader.uploadFile(
                        new File(backupFilePath), fileName, "application/zip", emailId)
                                .addOnSuccessListener(unused -> mainActivity.onUploadSuccess( fileName, emailId, unused))
                                .addOnFailureListener(e -> mainActivity.onUploadFailure(e));
            }
            catch (Exception e) {
                Log.e(ChatBackUpActivity.class.getCanonicalName(), "Google Sign In failed");
                e.printStackTrace();
                Toast.makeText(ChatBackUpActivity.this, "Google Sign In failed", Toast.LENGTH_LONG).show();
            }
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatbackup);
        // Clears any path left over from an earlier instance, since the field is static. A screen
        // recreated while the sign-in is open keeps it.
        if (savedInstanceState == null) {
            backupFilePath = "";
        }

        preferenceStore = new PreferenceStore(getApplicationContext());

        TextView tv_chat_backup = findViewById(R.id.tv_support_version);

        driveTimeText = findViewById(R.id.gdrivebackuptime);

        driveSizeText = findViewById(R.id.gdrivebackupsize);

        Button backUpButton = findViewById(R.id.backup);

        driveSettingsText = findViewById(R.id.tv_support_version_drive);

        TextView tv_support_version1 = findViewById(R.id.tv_support_version1);
        emailText = findViewById(R.id.tv_support_version2);
        TextView tv_support_version3 = findViewById(R.id.tv_support_version3);
        networkText = findViewById(R.id.tv_support_version4);
        TextView tv_support_version5 = findViewById(R.id.tv_support_version5);

        Switch sw_chat_backup_media = findViewById(R.id.mediaswitch);

        LinearLayout ll_support_back_arrow = findViewById(R.id.ll_support_back_arrow);
        TextView tv_support_back_arrow = findViewById(R.id.tv_support_back_arrow);
        backArrowTypeface = AppUtils.getIconTypeface(getApplicationContext());
        if (ll_support_back_arrow != null) {
            ll_support_back_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        Typeface headerFont = AppUtils.getBoldTypeface(getApplicationContext());
        Typeface bodyFont = AppUtils.getRegularTypeface(getApplicationContext());
        AppUtils.getRegularTypeface(getApplicationContext());

        tv_chat_backup.setTypeface(headerFont);
        tv_support_version1.setTypeface(headerFont);
        tv_support_version3.setTypeface(headerFont);
        tv_support_version5.setTypeface(headerFont);
        driveTimeText.setTypeface(bodyFont);
        driveSizeText.setTypeface(bodyFont);
        emailText.setTypeface(bodyFont);
        networkText.setTypeface(bodyFont);
        if(tv_support_back_arrow!= null) {
            tv_support_back_arrow.setTypeface(backArrowTypeface);
        }

        updateNetworkLabel();

        // Queued request; the date and size labels fill in when the server answers.
        loadDriveInfo();

        // This header and networkText both open the network preference screen; onResume refreshes
        // the label when the user comes back.
        tv_support_version3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChatBackUpActivity.this, ChatbackupNwSettingsActivity.class);
                startActivity(intent);
            }
        });
        driveSettingsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The popup is built anew on each tap and its Cancel button closes it.
                    Dialog dialog = new Dialog(ChatBackUpActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
                    dialog.setContentView(R.layout.drive_popup);

                    RelativeLayout neverlay = dialog.findViewById(R.id.neverlayout);
                    RelativeLayout onlytaplay = dialog.findViewById(R.id.onlytaplay);
                    RelativeLayout dailylay = dialog.findViewById(R.id.dailylay);
                    RelativeLayout weeklylay = dialog.findViewById(R.id.weeklylay);
                    RelativeLayout monthlylay = dialog.findViewById(R.id.monthlylay);

                    Button cancelbtn = dialog.findViewById(R.id.cancel);
                    cancelbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(dialog != null)dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
        networkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChatBackUpActivity.this, ChatbackupNwSettingsActivity.class);
                startActivity(intent);
            }
        });

        // Shows the account saved by the last successful sign-in.
        emailText.setText(preferenceStore.getString("chatbackupemail"));
        // The backup work runs on a new thread per click so copying and zipping stay off the UI
        // thread; every toast and dialog from it goes through runOnUiThread. Each return below
        // ends the thread without starting sign-in.
        backUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Gives this new thread a Looper; each click makes a fresh thread, so
                        // prepare is called once per thread, as it requires.
                        Looper.prepare();
                        try {
                            // Cleared at the start so a check that fails below leaves no earlier
                            // path in the field.
                            backupFilePath = "";
                            ChatBackUpActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });

                            // 0 = Wi-Fi or cellular (the default when unset), 1 = Wi-Fi only, 2 =
                            // cellular only, 3 = never; any other value matches no case and only
                            // the general network check below applies.
                            int networkPreference = preferenceStore.getInt("chatbackupprefnw", 0);

                            boolean isWifiConnected = isWifiConnected();
                            boolean isCellularConnected = isMobileConnected();
                            switch (networkPreference) {
                                case 1://wifi
                                    if(!isWifiConnected) {
                                        ChatBackUpActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(ChatBackUpActivity.this, "Please check network settings!!", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                        return;
                                    }
                                    break;
                                case 2://cellular
                                    if(!isCellularConnected) {
                                        ChatBackUpActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(ChatBackUpActivity.this, "Please check network settings!!", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                        return;
                                    }
                                    break;
                                // Never blocks every manual backup, whatever the connection.
                                case 3://never
                                    ChatBackUpActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(ChatBackUpActivity.this, "Please check network settings!!", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                    return;
                                case 0://wifi or cellular
                                    if(!isWifiConnected && !isCellularConnected) {
                                        ChatBackUpActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(ChatBackUpActivity.this, "Please check network settings!!", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                        return;
                                    }
                                    break;
                            }
                            // Runs after the preference check, so even an allowed preference stops
                            // here when AppUtils reports no network.
                            if(!AppUtils.isNetworkAvailable(getApplicationContext())){
                                ChatBackUpActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ChatBackUpActivity.this, "Please check network settings!!", Toast.LENGTH_LONG).show();
                                    }
                                });
                                return;
                            }

                            String dbFileName = "ca.firstcall.db";
                            // getDatabasePath resolves the name inside the app's database folder.
                            String dbPath = getDatabasePath(dbFileName).getPath();
                            AppLogger.logger.info("dbPath:"+dbPath);

                            // FilePaths.appName is shared static state; it is set from the app
                            // label on each backup and names both the staging folder and, in media
                            // mode, the zip.
                            FilePaths.appName = getApplicationContext().getApplicationInfo().loadLabel(getApplicationContext().getPackageManager()).toString();

                            // Staging folder: <external files>/<app label>. getExternalFilesDir
                            // returns null when external storage is unavailable, and the resulting
                            // exception reaches the outer catch.
                            String destFolderPath = getExternalFilesDir(null).getAbsolutePath()+ File.separator + FilePaths.appName;

                            // showWaitDialog and dismissProgressDialog both post to the UI thread
                            // in call order, so each dismiss closes the dialog shown just before
                            // it.
                            ChatBackUpActivity.this.showWaitDialog("Copying files.. Please wait..", ProgressDialog.STYLE_SPINNER);
                            AppLogger.logger.info("Copying files.. Please wait..");
                            try {
                                File sourceFile = new File(dbPath);
                                // The copy keeps the database's file name inside the staging
                                // folder.
                                File ouputFile = new File(destFolderPath+File.separator+dbFileName);
                                // copyFile rethrows its errors unchecked, so this catch also
                                // sees failed copies.
                                ChatBackUpActivity.this.copyFile(sourceFile, ouputFile);
                            }
                            catch(Exception ex){
                                ex.printStackTrace();
                                ChatBackUpActivity.this.dismissProgressDialog();
                                ChatBackUpActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ChatBackUpActivity.this, "Failed to read back up files!!", Toast.LENGTH_LONG).show();
                                    }
                                });

                                return;
                            }
                            ChatBackUpActivity.this.dismissProgressDialog();
                            ChatBackUpActivity.this.showWaitDialog("Compressing. Please wait..", ProgressDialog.STYLE_SPINNER);
                            AppLogger.logger.info("Compressing. Please wait..");
                            // The timestamp in milliseconds keeps each zip name distinct, e.g.
                            // <millis>_<db name>.zip in the staging folder.
                            long timestamp = new Date().getTime();
                            String filePath = destFolderPath + File.separator + timestamp + "_" + dbFileName + ".zip";
                            // With media on, the zip is written one level up, outside the staging
                            // folder that gets zipped, so the archive is not read into itself.
                            if(sw_chat_backup_media.isChecked()) filePath = getExternalFilesDir(null).getAbsolutePath()+File.separator+timestamp+"_"+FilePaths.appName+".zip";

                            try {

                                boolean zipped;
                                if(sw_chat_backup_media.isChecked()) {
                                    // Media mode zips the whole staging folder, including the
                                    // fresh database copy; otherwise only the copy is zipped, as a
                                    // single entry named by its file name.
                                    zipped = zipPath(destFolderPath, filePath);
                                }
                                else {

                                    zipped = zipPath(destFolderPath+ File.separator+dbFileName, filePath);

                                }

                                // The db copy is only needed as zip input and is removed
                                // afterwards; a failed zip then ends the backup.
                                if(new File(destFolderPath+ File.separator+dbFileName).exists()) new File(destFolderPath+ File.separator+dbFileName).delete();
                                if(!zipped) throw new IOException("Zipping failed");

                            }
                            catch(Exception ex){
                                ex.printStackTrace();
                                ChatBackUpActivity.this.dismissProgressDialog();
                                ChatBackUpActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ChatBackUpActivity.this, "Failed to read back up files!!", Toast.LENGTH_LONG).show();
                                    }
                                });

                                return;
                            }
                            // Closes the compressing dialog before the size is measured and the
                            // confirm dialog is queued.
                            ChatBackUpActivity.this.dismissProgressDialog();

                            File fileZipped = new File(filePath);

                            double fSize = (double)(fileZipped.length());
                            // Size in MB is bytes / 1,048,576 to two decimals, e.g. 5,767,168
                            // bytes shows as 5.50 MB.
                            fSize = fSize/(1024 * 1024);

                            AppLogger.logger.info("messages_size:"+fileZipped.length()+ "siz: "+fSize);

                            String messages_size = String.format("%.2f", fSize);

                            if(sw_chat_backup_media.isChecked()) {
                                // The confirm dialog takes over the zip from here: OK hands
                                // filePath to startGoogleSignIn, Cancel deletes it.
                                ChatBackUpActivity.this.showConfirmDialog("Messages & Media: "+messages_size+ " MB",filePath);
                            }
                            else {
                                ChatBackUpActivity.this.showConfirmDialog("Messages: " + messages_size + " MB", filePath);
                            }
                        }
                        catch(Exception ex){
                            // Catches anything the inner steps do not, such as a null external
                            // files folder.
                            ex.printStackTrace();
                            ChatBackUpActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ChatBackUpActivity.this, "Failed to read back up files!!", Toast.LENGTH_LONG).show();
                                }
                            });
                            return;
                        }



                    }
                });
                t.start();

            }
        });



    }

    /**
     * Removes any zip still waiting for upload when the screen goes away; a screen that is only
     * recreated keeps it for the sign-in result.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isFinishing()) {
            return;
        }
        if(new File(backupFilePath).exists()) {
            new File(backupFilePath).delete();
        }
        backupFilePath = "";
    }

    @Override
    public void onPause() {
        super.onPause();

        try{
            // Unregistering the receiver once removes all five filters added in onResume.
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(uploadReceiver);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshed here so a change made in the network settings screen shows on return.
        updateNetworkLabel();

        // The upload and download actions are plain strings; a sender must use exactly the same
        // text for the receiver to get them.
        IntentFilter uploadIntent1 = new IntentFilter("ChatBackUpUploadProgress");
        IntentFilter uploadIntent2 = new IntentFilter("ChatBackUpUploadDone");
        IntentFilter uploadIntent3 = new IntentFilter("ChatBackUpDownloadProgress");
        IntentFilter uploadIntent4 = new IntentFilter("ChatBackUpDownloadDone");
        IntentFilter cloudUnavailableIntent = new IntentFilter(BroadcastActions.CSCLIENT_NETWORKERROR);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(uploadReceiver, uploadIntent1);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(uploadReceiver, uploadIntent2);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(uploadReceiver, uploadIntent3);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(uploadReceiver, uploadIntent4);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(uploadReceiver, cloudUnavailableIntent);

    }


    /**
     * Sets networkText from the chatbackupprefnw preference; a value outside 0 to 3 leaves the
     * text as it is, and any exception is only printed.
     */
    public void updateNetworkLabel() {
        try {
            int nwPreference = preferenceStore.getInt("chatbackupprefnw",0);
            //0=wifi+cellular, 1=wifi only, 2=cellular only, 3=never
            switch (nwPreference) {
                case 1://wifi
                    networkText.setText("WiFi");
                    break;
                case 2://cellular
                    networkText.setText("Cellular");
                    break;
                case 3://never
                    networkText.setText("Neither wifi nor cellular");
                    return;
                case 0://wifi or cellular
                    networkText.setText("Wi-Fi or Cellular");
                    break;
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }


    }//updatenetworklabel

    //filepath = path to file to be backed up
    //returns true if prompt shown
    public boolean showConfirmDialog(String messagesize, String filePath) {
        try {
            // Returns true once the dialog is queued, before it is on screen; errors inside the
            // runnable are not seen here.
            runOnUiThread(new ConfirmDialogRunnable(this, messagesize, filePath));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Like showProgressDialog but without the service notification or a Cancel button, so the copy
     * and compress steps cannot be closed by the user.
     */
    public void showWaitDialog(String message, int type) {
        try {
            runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            if(ChatBackUpActivity.this!= null) {
                                progressDialog = new ProgressDialog(ChatBackUpActivity.this);
                                progressDialog.setCancelable(false);
                                progressDialog.setMessage(message);
                                progressDialog.setProgressStyle(type);
                                progressDialog.setProgress(0);
                                progressDialog.show();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a titled alert whose OK button closes this screen; the return value only says whether
     * the alert was queued.
     */
    public boolean showSuccessDialog(String title) {
        try {
            runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ChatBackUpActivity.this);
                            builder.setTitle(title);
                            builder.setNegativeButton(
                                    "OK",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ChatBackUpActivity.this.finish();
                                        }
                                    });
                            builder.show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Opens the account chooser for the Drive file scope and keeps the zip path in the static
     * field, since only the request code and result come back in onActivityResult.
     */
    protected void startGoogleSignIn(String _backupFilePath) {

        try {
            Scope scope = new Scope("https://www.googleapis.com/auth/drive.file");
            GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(this,
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestEmail()
                            .requestScopes(scope)
                            .build());
            // Signing out first clears the cached account so the chooser is shown again and
            // another account can be picked.
            googleSignInClient.signOut();
            Intent intent = googleSignInClient.getSignInIntent();
            backupFilePath = _backupFilePath;
            AppLogger.logger.info("filepathtobackup in signin initiation:"+backupFilePath);
            startActivityForResult(intent, 1010);//after this call onActivityResult is invoked
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ChatBackUpActivity.this, "Google Sign In failed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Writes destZipFile from srcFolder, which may be a single file, giving one entry named by its
     * file name, or a folder, whose entries come from zipDirectory. Returns true only if every
     * step and the final close succeed; any exception is logged and gives false.
     */
    public boolean zipPath(String srcFolder, String destZipFile) {
        //create ZipOutputStream to write to the zip file
        File sourcePath = new File(srcFolder);
        try {

            AppLogger.logger.info("sourcePath:"+srcFolder);
            AppLogger.logger.info("targetPath:"+destZipFile);

            FileOutputStream fos = new FileOutputStream(destZipFile);
            ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(fos));

            // A missing path is also not a directory, so it takes this branch, FileInputStream
            // throws, and the method returns false.
            if (!sourcePath.isDirectory()) {

                int _SIZE = 2048;
                byte[] data = new byte[_SIZE];

                String filename = srcFolder;
                FileInputStream fi = new FileInputStream(srcFolder);
                BufferedInputStream origin = new BufferedInputStream(fi, _SIZE);

                ZipEntry entry = new ZipEntry(getFileName(filename));
                entry.setTime(sourcePath.lastModified()); // maintain date nd time here
                zos.putNextEntry(entry);
                int count;
                while ((count = origin.read(data, 0, _SIZE)) != -1) {
                    zos.write(data, 0, count);
                }
            } else {
                // The parent path's length is the cut point, so entry names start at the folder's
                // own name.
                zipDirectory(zos, sourcePath, sourcePath.getParent().length());
            }

            //close the ZipOutputStream
            zos.close();

            return true;
        } catch (Exception ex) {
            AppLogger.logger.info("Exception in zipping:"+ex.getMessage());
            ex.printStackTrace();
            return false;
        }

    }

    //works similar to onreceive method of broadcast receiver, for receiving broadcasts
    public class UploadReceiver extends BroadcastReceiver {
        /**
         * LocalBroadcastManager delivers on the main thread, so the dialog can be touched
         * directly. Progress extras are floats cut to whole numbers, e.g. 42.9 becomes 42, against
         * the dialog's default maximum of 100.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A network error from the client ends the dialog and the backup notification.
                if(intent.getAction().equals(BroadcastActions.CSCLIENT_NETWORKERROR)){
                    Toast.makeText(ChatBackUpActivity.this, "NetworkError", Toast.LENGTH_SHORT).show();
                    dismissProgressDialog();
                }
                if(intent.getAction().equals("ChatBackUpUploadProgress")) {//progress of upload events
                    if(progressDialog!=null) progressDialog.setProgress((int) intent.getFloatExtra("progress", 0));
                }

                if(intent.getAction().equals("ChatBackUpUploadDone")) {//complete of upload events
                    if(progressDialog!=null) progressDialog.setProgress((int) intent.getFloatExtra("progress", 0));
                }

                if(intent.getAction().equals("ChatBackUpDownloadProgress")) {
                }

                if(intent.getAction().equals("ChatBackUpDownloadDone")) {
                }

            }
            catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }
}
