/*
 * Content provider that serves files from the app's assets, using the URI path without its leading
 * slash as the asset name. query answers with a single row holding the display name, the length
 * when it can be read, a MIME type and a data value. The open methods return asset descriptors.
 * Writes change nothing and report null or zero. Every file is described as image/jpeg whatever
 * its content.
 */
package com.mivorio.dev672710.app701354;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    public FileAssetProvider() {
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        String name = uri.getPath().substring(1);

        long fileSize = 0;

        try {
            if (name != null) {
                // openFd fails for assets stored compressed; the IOException is swallowed,
                // fileSize stays 0 and the row is built without a size.
                AssetFileDescriptor fd = assetManager.openFd(name);
                if (fd != null) {
                    try {
                        fileSize = fd.getLength();
                    } finally {
                        try {
                            fd.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        } catch (IOException ex1) {
        }

        String cols[];
        // The SIZE column is left out, rather than set to zero, when no length was read, and this
        // also covers an empty file.
        if (fileSize == 0) {
            cols = new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
        }
        else {
            cols = new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
        }

        MatrixCursor cursor = new MatrixCursor(cols);

        if (fileSize == 0) {
            cursor.addRow(new Object[]{ uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
        }
        else {
            cursor.addRow(new Object[]{ uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment() });
        }

        return cursor;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {

        String name = uri.getPath().substring(1);
        if (name == null) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }

        try {
            // The caller owns the returned descriptor and must close it.
            return assetManager.openFd(name);
        } catch (IOException e) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException {

        // The requested mimeType and opts are not consulted; the asset is resolved exactly as in
        // openAssetFile.
        String name = uri.getPath().substring(1);
        if (name == null) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }

        try {
            return assetManager.openFd(name);
        } catch (IOException e) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
    }

    private static String getErrorMessage(Uri uri) {
        // Formats the string resource with the URI, through the application singleton rather than
        // getContext().
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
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

    @Override
    public String getType(Uri uri) {
        // Returns the same type for every URI, matching the MIME value that query reports.
        return "image/jpeg";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return null;
    }

}
