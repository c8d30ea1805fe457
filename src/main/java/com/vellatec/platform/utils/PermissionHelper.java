/*
 * Drives a grant flow for storage access: applyPermissions asks the system,
 * onRequestPermissionsResult either notifies or opens the settings dialog, and onActivityResult
 * rechecks once the settings screen returns. Every decision rests on getMissingPermissions, which
 * queries the current grant state rather than the grantResults array, so a partial grant still
 * counts as not granted.
 */
package com.vellatec.platform.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.vellatec.platform.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the storage permissions. The activity must pass its onRequestPermissionsResult and
 * onActivityResult calls here; the listener runs once all permissions are granted. When the user
 * denies, a dialog offers the app's settings screen, and its result is checked again.
 */
public class PermissionHelper {

    /**
     * Request codes that tell this helper's callbacks apart from the activity's other requests;
     * the activity must not reuse them for its own calls.
     */
    private static final int REQUEST_PERMISSIONS = 1001;

    private static final int REQUEST_SETTINGS = 1002;

    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Activity mActivity;

    /**
     * Optional; while it is null, grants are still checked but nobody is notified.
     */
    private OnApplyPermissionListener mOnApplyPermissionListener;

    public PermissionHelper(Activity activity) {
        mActivity = activity;
    }

    public void setOnApplyPermissionListener(OnApplyPermissionListener onApplyPermissionListener) {
        mOnApplyPermissionListener = onApplyPermissionListener;
    }

    public boolean isAllRequestedPermissionGranted() {
        return getMissingPermissions().isEmpty();
    }

    /**
     * Requests the missing permissions; with none missing the listener runs at once.
     */
    public void applyPermissions() {
        // Only the missing permissions are requested: if read is granted but write is not, the
        // request holds write alone.
        List<String> missing = getMissingPermissions();
        if (missing.isEmpty()) {
            notifyAllGranted();
        } else {
            ActivityCompat.requestPermissions(mActivity, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored, so the activity can forward every call
        // here.
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        // Checks the live state instead of grantResults, so a cancelled request, which reports
        // empty results, also leads to the settings dialog.
        if (isAllRequestedPermissionGranted()) {
            notifyAllGranted();
        } else {
            showGoSettingsDialog();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored because only the live grant state counts; coming back with any
        // permission still missing does nothing further and shows no dialog again.
        if (requestCode == REQUEST_SETTINGS && isAllRequestedPermissionGranted()) {
            notifyAllGranted();
        }
    }

    private List<String> getMissingPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            // A permission is missing unless checkSelfPermission reports PERMISSION_GRANTED for
            // it.
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private void notifyAllGranted() {
        if (mOnApplyPermissionListener != null) {
            mOnApplyPermissionListener.onAfterApplyAllPermission();
        }
    }

    private void showGoSettingsDialog() {
        new AlertDialog.Builder(mActivity)
                .setMessage(R.string.platform_permission_tip)
                .setPositiveButton(R.string.platform_go_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", mActivity.getPackageName(), null));
                        // Started for result with REQUEST_SETTINGS so that onActivityResult
                        // rechecks when the user comes back.
                        mActivity.startActivityForResult(intent, REQUEST_SETTINGS);
                    }
                })
                .setNegativeButton(R.string.platform_cancel, null)
                .show();
    }

    /**
     * Runs once per successful check, so repeated applyPermissions calls while everything is
     * granted call it again each time.
     */
    public interface OnApplyPermissionListener {
        void onAfterApplyAllPermission();
    }
}
