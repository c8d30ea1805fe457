// Stand-in for the HiPermission library: checks permissions and asks the system for missing ones.
package me.weyye.hipermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * No explanation dialog is shown: the missing permissions go straight to the system request, and
 * the callback answers at once from the current grants.
 */
public class HiPermission {
    private static final int REQUEST_CODE = 0x4850;

    private final Context context;
    private List<PermissionItem> items = new ArrayList<>();

    private HiPermission(Context context) {
        this.context = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public HiPermission permissions(List<PermissionItem> items) {
        this.items = items;
        return this;
    }

    /**
     * The style of the explanation dialog, which the stand-in does not show.
     */
    public HiPermission style(int style) {
        return this;
    }

    /**
     * All granted: onGuarantee for each, then onFinish. Otherwise the missing ones are requested
     * (when the context is an Activity), onDeny comes for each of them, then onClose.
     */
    public void checkMutiPermission(PermissionCallback callback) {
        List<Integer> missing = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (ContextCompat.checkSelfPermission(context, items.get(i).permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(i);
            }
        }
        if (missing.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                callback.onGuarantee(items.get(i).permission, i);
            }
            callback.onFinish();
            return;
        }
        String[] permissions = new String[missing.size()];
        for (int i = 0; i < permissions.length; i++) {
            permissions[i] = items.get(missing.get(i)).permission;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, REQUEST_CODE);
        }
        for (int i = 0; i < permissions.length; i++) {
            callback.onDeny(permissions[i], missing.get(i));
        }
        callback.onClose();
    }
}
