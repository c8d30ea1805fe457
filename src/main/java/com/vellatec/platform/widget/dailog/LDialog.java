package com.vellatec.platform.widget.dailog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.vellatec.platform.R;

/**
 * Message and input dialogs, one at a time: opening one closes the one before. Click listeners
 * get the okView or cancleView click and close the dialog themselves with closeLDialog.
 */
public class LDialog {

    private static AlertDialog dialog;

    /**
     * A message with only the OK view, which closes it.
     */
    public static void openMessageDialog(String content, Activity activity) {
        openMessageDialog(true, null, null, content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeLDialog();
            }
        }, activity);
    }

    /**
     * A message with OK and cancel views; back and outside touches close it.
     */
    public static void openMessageDialog(String content, View.OnClickListener onClickListener, Activity activity) {
        openMessageDialog(false, null, null, content, onClickListener, activity);
    }

    /**
     * A message whose OK and cancel clicks go to onClickListener; back and outside touches close
     * it. isHideCancel hides the cancel view; okText and cancelText replace the default texts
     * unless null.
     */
    public static void openMessageDialog(boolean isHideCancel, String okText, String cancelText, String content,
                                         View.OnClickListener onClickListener, Activity activity) {
        View view = show(activity, true);
        if (view == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.platform_dialog_content)).setText(content);
        TextView okView = (TextView) view.findViewById(R.id.okView);
        TextView cancleView = (TextView) view.findViewById(R.id.cancleView);
        if (okText != null) {
            okView.setText(okText);
        }
        if (cancelText != null) {
            cancleView.setText(cancelText);
        }
        cancleView.setVisibility(isHideCancel ? View.GONE : View.VISIBLE);
        okView.setOnClickListener(onClickListener);
        cancleView.setOnClickListener(onClickListener);
    }

    /**
     * Like openMessageDialog(content, onClickListener, activity), but back and outside touches do
     * not close it.
     */
    public static void openMessageDialogNotDismiss(String content, View.OnClickListener onClickListener, Activity activity) {
        View view = show(activity, false);
        if (view == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.platform_dialog_content)).setText(content);
        view.findViewById(R.id.okView).setOnClickListener(onClickListener);
        view.findViewById(R.id.cancleView).setOnClickListener(onClickListener);
    }

    /**
     * An input box with the hint. OK closes the dialog and passes the text to setDialogContent;
     * cancel, back or an outside touch closes it and calls setDissmiss.
     */
    public static void openInPutMessageDialog(String hint, final OnInputListener onInputListener, Activity activity) {
        View view = show(activity, true);
        if (view == null) {
            return;
        }
        view.findViewById(R.id.platform_dialog_content).setVisibility(View.GONE);
        final EditText input = (EditText) view.findViewById(R.id.platform_dialog_input);
        input.setVisibility(View.VISIBLE);
        input.setHint(hint);
        view.findViewById(R.id.okView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = input.getText().toString();
                closeLDialog();
                onInputListener.setDialogContent(content);
            }
        });
        view.findViewById(R.id.cancleView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeLDialog();
                onInputListener.setDissmiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                onInputListener.setDissmiss();
            }
        });
    }

    public static void closeLDialog() {
        if (dialog != null) {
            AlertDialog old = dialog;
            dialog = null;
            // The window may already be gone with its activity.
            try {
                if (old.isShowing()) {
                    old.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the previous dialog and shows a new one with the dialog layout, whose view it
     * returns; null when the activity is finishing.
     */
    private static View show(Activity activity, boolean cancelable) {
        closeLDialog();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        View view = View.inflate(activity, R.layout.platform_dialog_message, null);
        final AlertDialog newDialog = new AlertDialog.Builder(activity).setView(view).create();
        newDialog.setCancelable(cancelable);
        newDialog.setCanceledOnTouchOutside(cancelable);
        // A dialog closed by back or touch no longer counts as the open one.
        newDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialog == newDialog) {
                    dialog = null;
                }
            }
        });
        dialog = newDialog;
        newDialog.show();
        return view;
    }

    public interface OnInputListener {
        void setDialogContent(String content);

        void setDissmiss();
    }
}
