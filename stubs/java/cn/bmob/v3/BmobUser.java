// Stand-in for the Bmob cloud SDK: an account row; all subclasses share the "_User" table.
package cn.bmob.v3;

import android.text.TextUtils;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

/**
 * The password stays in the stored row; copies handed to the app carry none, and an update
 * without one keeps the stored password.
 */
public class BmobUser extends BmobObject {
    String username;
    String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Stores this user; a taken username is refused with code 202.
     */
    @SuppressWarnings("unchecked")
    public <T> void signUp(SaveListener<T> listener) {
        BmobException error = null;
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            error = new BmobException(304, "username or password is empty");
        } else if (!Bmob.signUp(this)) {
            error = new BmobException(202, "username '" + username + "' already taken");
        }
        BmobException result = error;
        T user = error == null ? (T) Bmob.copyOut(this) : null;
        if (listener != null) {
            Bmob.post(() -> listener.done(user, result));
        }
    }

    /**
     * Checks username and password against the store; on success that user becomes the current
     * user.
     */
    @SuppressWarnings("unchecked")
    public <T> void login(SaveListener<T> listener) {
        BmobUser user = Bmob.login(username, password);
        BmobException error = user == null ? new BmobException(101, "username or password incorrect") : null;
        if (listener != null) {
            Bmob.post(() -> listener.done((T) user, error));
        }
    }

    /**
     * A copy of the logged-in user, or null when nobody is logged in (or it is not of that type).
     */
    public static <T> T getCurrentUser(Class<T> type) {
        return Bmob.currentUser(type);
    }
}
