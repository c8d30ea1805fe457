// Stand-in for the Bmob cloud SDK: progress and answer of a file upload.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public interface UploadFileListener {
    void onProgress(Integer percent);

    void done(BmobException e);
}
