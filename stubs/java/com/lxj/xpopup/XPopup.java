// Stand-in for the XPopup library: confirm popups shown as AlertDialogs.
package com.lxj.xpopup;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.lxj.xpopup.interfaces.OnConfirmListener;

public class XPopup {

    private XPopup() {
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * A dialog with title, content, OK (calls the listener) and cancel (just closes); call
         * show() on it.
         */
        public AlertDialog asConfirm(String title, String content, OnConfirmListener listener) {
            return new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onConfirm())
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }
    }
}
