// Stand-in for the Bmob cloud SDK: a file "uploaded" by copying it into files/bmob/files/.
package cn.bmob.v3.datatype;

import android.net.Uri;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UploadFileListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;

public class BmobFile {
    private final File file;
    private String url;

    public BmobFile(File file) {
        this.file = file;
    }

    /**
     * Copies the file under the stand-in's folder; its file: URI becomes the file URL.
     */
    public void uploadblock(UploadFileListener listener) {
        BmobException error = null;
        File dir = Bmob.getDir();
        if (dir == null) {
            error = new BmobException(9001, "Bmob not initialized");
        } else if (file == null || !file.isFile()) {
            error = new BmobException(9016, "file missing: " + file);
        } else {
            File copy = new File(new File(dir, "files"), UUID.randomUUID() + "_" + file.getName());
            try {
                copy.getParentFile().mkdirs();
                Files.copy(file.toPath(), copy.toPath());
                url = Uri.fromFile(copy).toString();
            } catch (IOException e) {
                error = new BmobException(9016, "upload failed: " + e.getMessage());
            }
        }
        BmobException result = error;
        Bmob.post(() -> {
            if (result == null) {
                listener.onProgress(100);
            }
            listener.done(result);
        });
    }

    /**
     * The uploaded copy's URL, or null before a successful upload.
     */
    public String getFileUrl() {
        return url;
    }
}
