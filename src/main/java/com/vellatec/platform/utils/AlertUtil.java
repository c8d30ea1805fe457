package com.vellatec.platform.utils;

import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.vellatec.platform.R;

public class AlertUtil {

    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * A dialog with the message and an OK button that only closes it. The context must be an
     * activity with an AppCompat theme.
     */
    public static void showDialogAlert(Context context, String msg) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(R.string.platform_ok, null)
                .show();
    }
}
