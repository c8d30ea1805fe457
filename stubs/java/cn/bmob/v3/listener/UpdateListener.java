// Stand-in for the Bmob cloud SDK: answer to update and delete.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public interface UpdateListener {
    void done(BmobException e);
}
