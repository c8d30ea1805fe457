// Stand-in for the Bmob cloud SDK: answer to a query; its type argument names the row class.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

import java.util.List;

/**
 * An abstract class, so BmobQuery reads the row class from an anonymous subclass's type argument.
 */
public abstract class FindListener<T> {
    public abstract void done(List<T> list, BmobException e);
}
