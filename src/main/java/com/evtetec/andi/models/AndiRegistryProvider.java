/*
 * Keeps one JSON string per authority, in a private SharedPreferences file named after the URI's
 * authority. Paths, projections, selections and sort order are all ignored, so every URI with the
 * same authority reaches the same value. Writes go through commit and report 1 when it succeeds
 * and 0 when it fails.
 */
package com.evtetec.andi.models;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Serves an app's registry JSON to the ANDI apps on the device: query gives the stored JSON (no
 * row when none), insert or update stores it, delete removes it. Declared with the authority
 * [applicationId][AUTHORITY_SUFFIX]; the JSON is kept in a preferences file per authority.
 */
public class AndiRegistryProvider extends ContentProvider {

    public static final String AUTHORITY_SUFFIX = ".andiregistry";
    public static final String PATH_REGISTRY = "registry";
    public static final String COLUMN_DATA = "data";

    @Override
    public boolean onCreate() {
        // Nothing to set up, since the preferences file is opened again on each call.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{COLUMN_DATA});
        String json = getStore(uri).getString(COLUMN_DATA, null);
        if (json != null) {
            cursor.addRow(new Object[]{json});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert reuses update, so a second insert replaces the JSON instead of adding a row; a
        // failed commit returns null, which ContentProviderBackend.save reports as storage
        // unavailable.
        return update(uri, values, null, null) > 0 ? uri : null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // A missing data value gives getAsString null, and putString with null removes the key, so
        // the next query returns no row.
        return getStore(uri).edit().putString(COLUMN_DATA, values.getAsString(COLUMN_DATA)).commit() ? 1 : 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Commit succeeds even when nothing was stored, so this usually reports 1.
        return getStore(uri).edit().remove(COLUMN_DATA).commit() ? 1 : 0;
    }

    private SharedPreferences getStore(Uri uri) {
        return getContext().getSharedPreferences(uri.getAuthority(), Context.MODE_PRIVATE);
    }
}
