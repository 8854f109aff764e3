/*
 * Serves a fixed in-memory list of contacts under ContactsContract's authority, so app code that
 * queries contacts under Robolectric reads the people a test supplied. A test calls install or
 * installNotAllowed once. Either one builds a new provider instance registered for the contacts
 * authority and fills its list, and query then turns that list into a cursor for whatever columns
 * were asked. Inserts, updates and deletes change nothing and report nothing done.
 */
package com.app.kothon;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's phonebook for tests. Robolectric has no contacts provider, so this one answers
 * ContactsContract's contact and phone queries from the people a test puts in.
 */
public class Phonebook extends ContentProvider {
    /**
     * Each entry is {id, name, number}. Ids start at 1 and follow insertion order, and the same id
     * answers both the contact id and the phone row's contact id.
     */
    private final List<Object[]> people = new ArrayList<>();

    /**
     * Installs the phonebook with these people, given as name, number, name, number, ..., and the
     * user allowed the app to read it earlier (READ_CONTACTS granted, as the host would).
     */
    public static Phonebook install(String... namesAndNumbers) {
        // Granted on the shadow application before the provider is set up, so a permission check
        // by the app succeeds and no request dialog is started.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        return installNotAllowed(namesAndNumbers);
    }

    /** Installs the phonebook with these people; the app may read it once the user allows it when asked. */
    public static Phonebook installNotAllowed(String... namesAndNumbers) {
        // Each call builds a new instance whose list starts empty, so people from an earlier
        // install are not carried over.
        Phonebook phonebook = Robolectric.setupContentProvider(Phonebook.class, ContactsContract.AUTHORITY);
        // Arguments are read in pairs, and an odd count throws ArrayIndexOutOfBoundsException on
        // the last name. For ("Asha", "0170", "Bina", "0180") the list gets {1, Asha, 0170} and
        // then {2, Bina, 0180}.
        for (int i = 0; i < namesAndNumbers.length; i += 2) {
            phonebook.people.add(new Object[] {phonebook.people.size() + 1, namesAndNumbers[i], namesAndNumbers[i + 1]});
        }
        return phonebook;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri, selection, its arguments and sort order are ignored, so every query returns
        // every person in insertion order. With no projection the cursor has all four known
        // columns.
        String[] columns = projection != null ? projection : new String[] {ContactsContract.Contacts._ID,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] person : people) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                // Both id columns take the person's id. A requested column outside the four known
                // ones falls to default and stays null in that row.
                switch (columns[i]) {
                    case ContactsContract.Contacts._ID:
                    case ContactsContract.CommonDataKinds.Phone.CONTACT_ID:
                        row[i] = person[0];
                        break;
                    case ContactsContract.Contacts.DISPLAY_NAME:
                        row[i] = person[1];
                        break;
                    case ContactsContract.CommonDataKinds.Phone.NUMBER:
                        row[i] = person[2];
                        break;
                    default:
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
