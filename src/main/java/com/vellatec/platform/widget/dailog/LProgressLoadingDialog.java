package com.vellatec.platform.widget.dailog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.vellatec.platform.R;

/**
 * One loading dialog at a time, which the user cannot cancel; opening one closes the one before.
 */
public class LProgressLoadingDialog {

    private static AlertDialog dialog;

    private static TextView textView;

    public static void initProgressLoadingDialog(Activity activity, String text) {
        closeDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View view = View.inflate(activity, R.layout.platform_dialog_progress, null);
        textView = (TextView) view.findViewById(R.id.platform_progress_text);
        textView.setText(text);
        dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
        dialog.show();
    }

    /**
     * Changes the text of the open dialog; does nothing when none is open.
     */
    public static void setText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public static void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            // The window may already be gone with its activity.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog = null;
        textView = null;
    }
}
