package com.midanix.bandung.icm.helper;

import android.net.Uri;

import java.io.File;

/**
 * Content Uris for the app's photo files, under the authority of the app's FileProvider, so that
 * a change to such a file can be announced with ContentResolver.notifyChange.
 */
public class PhotoProvider {
    private static final String AUTHORITY = "com.midanix.bandung.icm.fileprovider";

    public static Uri getPhotoUri(File file) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath("cache").appendPath(file.getName()).build();
    }
}
