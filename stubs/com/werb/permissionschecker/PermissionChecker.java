package com.werb.permissionschecker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.werb.permissionschecker.PermissionChecker (werbhelius/PermissionsChecker, not served by
 * Maven Central): finds the permissions an activity lacks, requests them with request code 0, checks the
 * results, and shows a dialog that leads to the app's system settings when they were refused.
 */
public class PermissionChecker {

    public static final int PERMISSION_REQUEST_CODE = 0;

    private final Activity activity;
    private String title;
    private String message;
    private String[] lacking = new String[0];

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** True when any of the permissions is not granted; those are kept for requestPermissions. */
    public boolean lacksPermissions(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        lacking = missing.toArray(new String[0]);
        return !missing.isEmpty();
    }

    public void requestPermissions() {
        ActivityCompat.requestPermissions(activity, lacking, PERMISSION_REQUEST_CODE);
    }

    public boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    public void showDialog() {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }
}
