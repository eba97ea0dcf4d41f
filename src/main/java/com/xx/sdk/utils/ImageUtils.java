/*
 * Launches the camera, or a chooser of gallery pickers and the camera, for a calling activity.
 * dispatchTakePictureIntent makes a new JPEG file under the app's external pictures directory and
 * exposes it as a FileProvider content URI. It grants each matching camera app read and write
 * access to that URI, then stores the file in a static field so the result handler can fetch it
 * through getRecentFile. takePictureNow opens the chooser, or shows a toast when no picker exists
 * or the file cannot be made. createImageFile serves both and returns null on failure.
 */
package com.xx.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.xx.icall.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ImageUtils {

    /**
     * Set only by dispatchTakePictureIntent just before the camera starts; it is shared by all
     * callers, so a second launch replaces it before the first result arrives.
     */
    private static File recentFile;

    public static void dispatchTakePictureIntent(Activity activity, int requestCode) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = createImageFile(activity.getBaseContext());
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string has to match a FileProvider declared in the manifest, or
                // getUriForFile throws IllegalArgumentException.
                Uri photoURI = FileProvider.getUriForFile(activity,
                        "com.xx.icall",
                        photoFile);
                recentFile = photoFile;
                // The camera app writes into a file this app owns, so every activity that can
                // handle the capture intent gets temporary read and write permission on the URI.
                List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    activity.grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // With EXTRA_OUTPUT the camera writes the full image to the URI; the caller then
                // reads it in onActivityResult for the same requestCode, using getRecentFile.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                activity.startActivityForResult(takePictureIntent, requestCode);
            }
        }
    }

    public static void takePictureNow(Activity activity, int requestCode) {
        Intent openPictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Ensure that there's an activity to pick a picture
        if (openPictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            // Create the File where the photo should go
            File file = createImageFile(activity.getBaseContext());
            // Continue only if the File was successfully created
            if (file != null) {
                openPictureIntent.setType("image/*");
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Intent[] intentArray = {takePictureIntent};
                // EXTRA_INITIAL_INTENTS puts the capture option in the chooser next to the apps
                // that handle the pick intent.
                Intent chooserIntent = Intent.createChooser(openPictureIntent, activity.getString(R.string.message_select_picture));
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                activity.startActivityForResult(chooserIntent, requestCode);
            } else {
                Toast.makeText(activity, activity.getString(R.string.error_take_picture), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.error_take_picture), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The prefix is "JPEG_" plus TimeUtils.getCreteTime(), and createTempFile adds a unique part
     * and ".jpg", so two calls at the same moment still get distinct files; an IOException makes
     * it return null.
     */
    public static File createImageFile(Context context) {
        // Create an image file name
        String timeStamp = "JPEG_" + TimeUtils.getCreteTime();
        File storageFile = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir can return null when external storage is unavailable; createTempFile
        // then falls back to the system temp directory.
        if (storageFile != null && !storageFile.exists()) storageFile.mkdirs();
        File image = null;
        try {
            image = File.createTempFile(
                    timeStamp,  /* prefix */
                    ".jpg",         /* suffix */
                    storageFile      /* directory */
            );
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return image;
    }

    /**
     * Returns the file from the most recent dispatchTakePictureIntent launch, or null if none has
     * run in this process.
     */
    public static File getRecentFile() {
        return recentFile;
    }
}
