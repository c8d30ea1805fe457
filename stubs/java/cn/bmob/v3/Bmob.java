// Stand-in for the Bmob cloud SDK: an in-process store of rows, saved to files/bmob/store.ser.
package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps rows per table (the row's simple class name; every BmobUser subclass shares "_User") as
 * copies keyed by objectId. Every change is written to files/bmob/store.ser at once.
 */
public class Bmob {
    static final String USER_TABLE = "_User";
    private static final String TAG = "Bmob";

    private static HashMap<String, LinkedHashMap<String, BmobObject>> tables = new HashMap<>();
    private static BmobUser currentUser;
    private static File dir;

    /**
     * Drops the in-memory state and loads the store kept under the context's files dir.
     */
    @SuppressWarnings("unchecked")
    public static synchronized void initialize(Context context, String appId) {
        dir = new File(context.getFilesDir(), "bmob");
        tables = new HashMap<>();
        currentUser = null;
        File file = new File(dir, "store.ser");
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                tables = (HashMap<String, LinkedHashMap<String, BmobObject>>) in.readObject();
            } catch (IOException | ClassNotFoundException | ClassCastException e) {
                Log.w(TAG, "store unreadable, starting empty", e);
            }
        }
    }

    /**
     * The stand-in's folder (uploaded files go below it), or null before initialize.
     */
    public static synchronized File getDir() {
        return dir;
    }

    static String tableOf(Class<?> type) {
        return BmobUser.class.isAssignableFrom(type) ? USER_TABLE : type.getSimpleName();
    }

    private static LinkedHashMap<String, BmobObject> table(Class<?> type) {
        return tables.computeIfAbsent(tableOf(type), k -> new LinkedHashMap<>());
    }

    /**
     * Gives the row a new objectId and createdAt and stores a copy of it.
     */
    static synchronized void insert(BmobObject row) {
        row.objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        row.createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        table(row.getClass()).put(row.objectId, copy(row));
        write();
    }

    /**
     * Replaces the stored row with that objectId by a copy of row. A user row keeps its password
     * when the copy has none.
     */
    static synchronized boolean replace(BmobObject row, String objectId) {
        LinkedHashMap<String, BmobObject> table = table(row.getClass());
        BmobObject old = objectId == null ? null : table.get(objectId);
        if (old == null) {
            return false;
        }
        BmobObject stored = copy(row);
        stored.objectId = objectId;
        stored.createdAt = old.createdAt;
        if (stored instanceof BmobUser && ((BmobUser) stored).password == null) {
            ((BmobUser) stored).password = ((BmobUser) old).password;
        }
        table.put(objectId, stored);
        if (currentUser != null && objectId.equals(currentUser.objectId)) {
            currentUser = (BmobUser) copyOut(stored);
        }
        write();
        return true;
    }

    static synchronized boolean remove(Class<?> type, String objectId) {
        if (objectId == null || table(type).remove(objectId) == null) {
            return false;
        }
        if (currentUser != null && objectId.equals(currentUser.objectId)) {
            currentUser = null;
        }
        write();
        return true;
    }

    /**
     * Copies of the rows of type's table that are instances of type.
     */
    static synchronized <T> List<T> rows(Class<T> type) {
        List<T> rows = new ArrayList<>();
        for (BmobObject row : tables.getOrDefault(tableOf(type), new LinkedHashMap<>()).values()) {
            if (type.isInstance(row)) {
                rows.add(type.cast(copyOut(row)));
            }
        }
        return rows;
    }

    static synchronized boolean signUp(BmobUser user) {
        if (findUser(user.username) != null) {
            return false;
        }
        insert(user);
        return true;
    }

    /**
     * Makes the user with that name and password the current user and returns a copy of it, or
     * null when no user matches.
     */
    static synchronized BmobUser login(String username, String password) {
        BmobUser user = findUser(username);
        if (user == null || user.password == null || !user.password.equals(password)) {
            return null;
        }
        currentUser = (BmobUser) copyOut(user);
        return copy(currentUser);
    }

    static synchronized <T> T currentUser(Class<T> type) {
        return type.isInstance(currentUser) ? type.cast(copy(currentUser)) : null;
    }

    private static BmobUser findUser(String username) {
        for (BmobObject row : tables.getOrDefault(USER_TABLE, new LinkedHashMap<>()).values()) {
            if (username != null && username.equals(((BmobUser) row).username)) {
                return (BmobUser) row;
            }
        }
        return null;
    }

    private static void write() {
        if (dir == null) {
            return;
        }
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "store.ser")))) {
            out.writeObject(tables);
        } catch (IOException e) {
            Log.w(TAG, "store not written", e);
        }
    }

    /**
     * A copy for the app: a user row's password stays in the store.
     */
    static BmobObject copyOut(BmobObject row) {
        BmobObject out = copy(row);
        if (out instanceof BmobUser) {
            ((BmobUser) out).password = null;
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static <T> T copy(T row) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(row);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (T) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("row cannot be copied: " + row, e);
        }
    }

    /**
     * Runs a callback on the main thread, as the SDK answers there.
     */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
