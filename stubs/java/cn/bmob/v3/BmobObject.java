// Stand-in for the Bmob cloud SDK: a row of a table, saved as a copy in the in-process store.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import java.io.Serializable;

public class BmobObject implements Serializable {
    String objectId;
    String createdAt;

    public String getObjectId() {
        return objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * Stores a copy as a new row; this object gets its objectId and createdAt.
     */
    public void save(SaveListener<String> listener) {
        Bmob.insert(this);
        String objectId = this.objectId;
        if (listener != null) {
            Bmob.post(() -> listener.done(objectId, null));
        }
    }

    public void update(UpdateListener listener) {
        update(objectId, listener);
    }

    /**
     * Replaces the stored row with that objectId by a copy of this object.
     */
    public void update(String objectId, UpdateListener listener) {
        BmobException error = Bmob.replace(this, objectId) ? null : notFound(objectId);
        if (listener != null) {
            Bmob.post(() -> listener.done(error));
        }
    }

    public void delete(String objectId, UpdateListener listener) {
        BmobException error = Bmob.remove(getClass(), objectId) ? null : notFound(objectId);
        if (listener != null) {
            Bmob.post(() -> listener.done(error));
        }
    }

    private static BmobException notFound(String objectId) {
        return new BmobException(101, "object not found for objectId " + objectId);
    }
}
