/*
 * Builds the list once in onCreate without a layout file: a RecyclerView made in code is the whole
 * content view. Only plain files lying directly in each folder are listed, Documents first, in the
 * order listFiles returns them; subfolders are neither listed nor searched.
 */
package com.app.kothon.activity;

import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import app.contacts.DocumentAdapter;
import app.media.StatusModel;

/**
 * The document picker: the files of the device's Documents and Download folders in a
 * DocumentAdapter, whose tap returns the file's path as "DocumentsURL".
 */
public class DocumentsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<StatusModel> documents = new ArrayList<>();
        for (String folder : new String[]{Environment.DIRECTORY_DOCUMENTS, Environment.DIRECTORY_DOWNLOADS}) {
            // listFiles returns null when the folder can't be read or doesn't exist; the loop
            // condition then skips that folder.
            File[] files = Environment.getExternalStoragePublicDirectory(folder).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                if (files[i].isFile()) {
                    documents.add(new StatusModel(files[i].getName(), files[i].getPath()));
                }
            }
        }
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new DocumentAdapter(documents, this));
        setContentView(list);
    }
}
