// Stand-in for the esafirm ImagePicker (not served by any registry here): start() opens the
// system's image chooser for a result; the picked image is copied to a file in the app's cache,
// whose path the Image gives. The look the builder sets (folders, titles, camera) is the
// chooser's own here.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class ImagePicker {
    static final int RC_IMAGE_PICKER = 553;
    private static Context appContext;

    private final Activity activity;
    private final Fragment fragment;

    private ImagePicker(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity, null);
    }

    public static ImagePicker create(Fragment fragment) {
        return new ImagePicker(null, fragment);
    }

    /**
     * Like every builder option in this stub, this ignores its argument and returns the builder
     * unchanged, whereas in the library these options shape the picker screen that start opens.
     */
    public ImagePicker returnMode(ReturnMode returnMode) {
        return this;
    }

    public ImagePicker folderMode(boolean folderMode) {
        return this;
    }

    public ImagePicker toolbarFolderTitle(String title) {
        return this;
    }

    public ImagePicker toolbarImageTitle(String title) {
        return this;
    }

    public ImagePicker toolbarArrowColor(int color) {
        return this;
    }

    public ImagePicker single() {
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    public ImagePicker imageDirectory(String directory) {
        return this;
    }

    public void start() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        if (fragment != null) {
            appContext = fragment.requireContext().getApplicationContext();
            fragment.startActivityForResult(intent, RC_IMAGE_PICKER);
        } else {
            appContext = activity.getApplicationContext();
            activity.startActivityForResult(intent, RC_IMAGE_PICKER);
        }
    }

    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == RC_IMAGE_PICKER && resultCode == Activity.RESULT_OK && data != null && data.getData() != null;
    }

    /** Null when nothing was picked or the picked image can't be read. */
    public static Image getFirstImageOrNull(Intent data) {
        Uri uri = data != null ? data.getData() : null;
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return new Image(uri.getPath());
        File copy = new File(appContext.getCacheDir(), "picked-" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return new Image(copy.getPath());
        } catch (Exception e) {
            return null;
        }
    }
}
