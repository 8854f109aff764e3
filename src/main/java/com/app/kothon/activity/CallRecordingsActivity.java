/*
 * Lists recorded calls and lets the user play, share or delete them. Rows flagged through
 * DataQueries with "is_call_recorded" and 1 make up the list. refreshRecordingList either fills
 * the RecyclerView with a CallRecordingsAdapter or shows the empty-state text. The adapter calls
 * back into openRecording and showRecordingOptions through RecordingListener. Deleting one
 * recording or all of them sets the flag to 0, removes the audio file if it exists, and then
 * re-runs refreshRecordingList so the list and the delete-all icon match the database again.
 */
package com.app.kothon.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.kothon.R;

import app.chat.transfer.DataQueries;
import app.binding.CallRecordingsBaseBinding;
import app.contacts.CallRecordingsAdapter;
import app.callbacks.RecordingListener;

import java.io.File;

public class CallRecordingsActivity extends AppCompatActivity implements RecordingListener {
    private CallRecordingsBaseBinding binding;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // binding must be assigned before setupClickListeners runs, because refreshRecordingList
        // and both listeners read views from it.
        this.binding = (CallRecordingsBaseBinding) DataBindingUtil.setContentView(this, R.layout.activity_call_recordings);
        setupClickListeners();
    }

    private void setupClickListeners() {
        // The list is refreshed before any listener is attached, so the delete-all icon is already
        // hidden when there are no recordings.
        refreshRecordingList();
        this.binding.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CallRecordingsActivity.this.onDeleteAllClick(view);
            }
        });

        this.binding.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CallRecordingsActivity.this.onBackClick(view);
            }
        });
    }

    ///-----     Action On Delete All Button Clicked = for showing the dialog for deleting all recordings    ------
    private void onDeleteAllClick(View view) {
        showDeleteAllDialog();
    }

    ///-----     Action On Back Button Clicked = closes the screen    ------
    private void onBackClick(View view) {
        finish();
    }

    ///-----     Method for showing the dialog for deleting all recordings    ------
    private void showDeleteAllDialog() {
        // Any exception while building the dialog, such as a view id missing from the layout, is
        // only printed, and no dialog appears.
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alertdialog_close);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            TextView btn_alert_ok = dialog.findViewById(R.id.btn_alert_ok);
            TextView btn_alert_cancel = dialog.findViewById(R.id.btn_alert_cancel);
            TextView tv_alert_message = dialog.findViewById(R.id.tv_alert_message);
            // The message is set in code because the generic alertdialog_close layout is reused
            // here.
            tv_alert_message.setText("Are you sure want to delete all Recordings?");

            btn_alert_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CallRecordingsActivity.this.deleteAllRecordings(dialog, view);
                }
            });
            btn_alert_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CallRecordingsActivity.dismissDialog(dialog, view);
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ///-----     called when click ok button for deleting all recordings  ------
    private void deleteAllRecordings(Dialog dialog, View view) {
        // The dialog closes before the database and file work starts.
        dialog.dismiss();
        // Fetches every row currently flagged as recorded, the same query refreshRecordingList
        // uses.
        final Cursor cursor = DataQueries.queryByIdLimit("is_call_recorded", 1);
        // On a null cursor nothing is unflagged or deleted, and the list is not refreshed.
        if (cursor != null) {
            // A fresh cursor sits before its first row, so each moveToNext lands on the next row.
            // With a count of 3, rows 0, 1 and 2 are visited.
            for (int i = 0; i < cursor.getCount(); ++i) {
                cursor.moveToNext();
                String id = cursor.getString(cursor.getColumnIndexOrThrow("calllog_callid"));
                // The flag is cleared whether or not the file still exists, so a recording whose
                // file is already gone still leaves the list.
                DataQueries.updateIntValue(id, "is_call_recorded", 0);
                String filePath = cursor.getString(cursor.getColumnIndexOrThrow("recording_filepath"));
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            }
            // Runs once after every row is processed. With all flags cleared, the query is empty
            // and the else branch hides the list and the delete icon.
            refreshRecordingList();
        }
    }

    ///-----     called when click cancel button for deleting all recordings  ------
    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }


    /// -----     check for recording and refresh list if available  ------
    private void refreshRecordingList() {
        // This cursor is only used for its count. The adapter gets its own cursor from a second
        // query.
        final Cursor recordingCursor = DataQueries.queryByIdLimit("is_call_recorded", 1);
        if (recordingCursor.getCount() > 0) {
            binding.deleteImage.setVisibility(View.VISIBLE);
            binding.recordingsList.setVisibility(View.VISIBLE);
            binding.noRecordingsText.setVisibility(View.GONE);
            // A new layout manager and adapter are built on every refresh, so after a delete the
            // list reflects a fresh query instead of an updated old one.
            binding.recordingsList.setLayoutManager(new LinearLayoutManager(this));
            // The activity is passed both as the context and as the RecordingListener that
            // receives play and options taps.
            CallRecordingsAdapter callRecordingsAdapter = new CallRecordingsAdapter(this, DataQueries.queryByIdLimit("is_call_recorded", 1), this);
            binding.recordingsList.setAdapter(callRecordingsAdapter);

        } else {
            binding.deleteImage.setVisibility(View.GONE);
            binding.recordingsList.setVisibility(View.GONE);
            binding.noRecordingsText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void openRecording(final String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FileProvider turns the path into a content URI. The authority, package name plus
        // ".provider", must match a provider declared for the app, and the file must lie under a
        // path that provider exposes, or getUriForFile throws.
        Uri data = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(filePath));
        intent.setDataAndType(data, "audio/*");
        // Without this grant the external audio player could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        this.startActivity(intent);
    }

    @Override
    public void showRecordingOptions(final String filePath, final String id) {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_call_record_options);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(getResources()
                            .getColor(R.color.transparent)));
            // Makes the options dialog span the full screen width, with only the height following
            // its content.
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.show();

            LinearLayout deleteLayout = dialog.findViewById(R.id.deleteLayout);
            LinearLayout shareLayout = dialog.findViewById(R.id.shareLayout);

            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // id and filePath are the values the adapter passed into showRecordingOptions
                    // for the tapped row.
                    CallRecordingsActivity.this.deleteRecording(dialog, id, filePath, view);
                }
            });

            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CallRecordingsActivity.this.shareRecording(dialog, filePath, view);
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ///---     delete recording from sdcard  ------

    private void deleteRecording(Dialog dialog, String id, String filePath, View view) {
        dialog.dismiss();
        // Same order as the bulk delete: unflag the row, delete the file if present, then refresh.
        DataQueries.updateIntValue(id, "is_call_recorded", 0);
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        refreshRecordingList();
    }

    ///---     share recording from sdcard  ------

    private void shareRecording(Dialog dialog, String filePath, View view) {
        dialog.dismiss();
        Intent intent = new Intent(CallRecordingsActivity.this, AppContactsActivity.class);
        // The receiving screen must read the path under the "shareFilePath" key.
        intent.putExtra("shareFilePath", filePath);
        startActivity(intent);
    }
}
