/*
 * Works in two modes, chosen by whether "grpid" is present. Editing loads name and description
 * from the group table and saves straight through GroupManager, closing at once with RESULT_OK.
 * Creating registers a local receiver in onCreate, hands the details to CallManager and stays
 * open; the server's create-group response then drives createdReceiver, which opens the new chat.
 * picturePath is shared: the picker result sets it and both save paths read it, empty meaning no
 * new picture.
 */
package com.app.kothon.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.kothon.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.calls.CallManager;
import app.chat.transfer.GroupManager;
import app.constants.BroadcastActions;
import groups.GroupDatabase;

/**
 * Edits a group's name, description and picture ("grpid", "grppicid" from the group screen);
 * saving sends them to the server, a new picture through the storage upload first. Without
 * "grpid" it makes a new group of the picked "contactnumbers" and opens its chat once the server
 * made it.
 */
public class EditGroupInfoActivity extends AppCompatActivity {

    private static final int PICK_PICTURE = 1;
    private EditText nameField;
    private EditText descriptionField;
    private ImageView pictureView;
    private String groupId;
    /**
     * Empty until a picture has been copied; save passes it either way.
     */
    private String picturePath = "";

    private final BroadcastReceiver createdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any RESULT other than "success", including none, leaves the screen open with a
            // toast.
            if (!"success".equals(intent.getStringExtra("RESULT"))) {
                Toast.makeText(EditGroupInfoActivity.this, "Group not created", Toast.LENGTH_SHORT).show();
                return;
            }
            String created = intent.getStringExtra("groupid");
            new GroupManager().removeGroupMembers(created, getIntent().getStringArrayListExtra("contactnumbers"));
            startActivity(new Intent(EditGroupInfoActivity.this, GroupChatAdvancedActivity.class)
                    .putExtra("Sender", created).putExtra("IS_GROUP", true));
            EditGroupInfoActivity.this.setResult(RESULT_OK);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_group_info);
        nameField = findViewById(R.id.et_group_name);
        descriptionField = findViewById(R.id.et_group_description);
        pictureView = findViewById(R.id.iv_group_picture);
        groupId = getIntent().getStringExtra("grpid");
        // The receiver is registered only when creating; onDestroy unregisters it in both modes.
        if (groupId == null) {
            LocalBroadcastManager.getInstance(this).registerReceiver(createdReceiver,
                    new IntentFilter(BroadcastActions.CSGROUPS_CREATEGROUP_RESPONSE));
        } else {
            Cursor cursor = GroupDatabase.queryGroups("group_id", groupId);
            // Only the first matching row is read; with none the fields stay empty.
            if (cursor.moveToNext()) {
                nameField.setText(cursor.getString(cursor.getColumnIndexOrThrow("group_name")));
                descriptionField.setText(cursor.getString(cursor.getColumnIndexOrThrow("group_dec")));
            }
            cursor.close();
        }
        pictureView.setOnClickListener(view ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PICTURE));
        findViewById(R.id.ll_group_save).setOnClickListener(view -> {
            String name = nameField.getText().toString().trim();
            // A blank or spaces-only name is refused, with the name hint shown as the field error.
            if (name.isEmpty()) {
                nameField.setError(getString(R.string.group_name_hint));
                return;
            }
            if (groupId == null) {
                // Creation goes through CallManager with the "creategroup" tag, and the last
                // argument is true when no picture was chosen; the screen stays open until the
                // broadcast arrives.
                new CallManager().updateProfileImage(name, descriptionField.getText().toString(), picturePath, "creategroup", "", 0,
                        picturePath.isEmpty());
                return;
            }
            // Editing sends the trimmed name, the untrimmed description and picturePath, and
            // closes without waiting for the server.
            new GroupManager().updateGroup(name, descriptionField.getText().toString(), picturePath, groupId);
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(createdReceiver);
        super.onDestroy();
    }

    /** Keeps the chosen picture as a file of its own, for the upload. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without data, keeps the earlier picture.
        if (requestCode != PICK_PICTURE || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The copy goes to the app cache and is named after groupId, so a second pick for the same
        // group overwrites the first.
        File file = new File(getCacheDir(), "group_" + groupId + ".jpg");
        Uri uri = data.getData();
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies 8 KB at a time until read returns 0 or -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The path and preview are set only after the copy finished; on any exception the
            // stack trace is printed and picturePath keeps its earlier value.
            picturePath = file.getAbsolutePath();
            pictureView.setImageURI(Uri.fromFile(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
