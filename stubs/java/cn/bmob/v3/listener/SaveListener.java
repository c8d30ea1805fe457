// Stand-in for the Bmob cloud SDK: answer to save, signUp and login.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public interface SaveListener<T> {
    void done(T result, BmobException e);
}
