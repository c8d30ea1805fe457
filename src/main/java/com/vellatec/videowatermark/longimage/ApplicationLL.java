package com.vellatec.videowatermark.longimage;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import cn.bmob.v3.Bmob;

import com.vellatec.videowatermark.longimage.common.IConstant;
import com.vellatec.videowatermark.longimage.userlogin.LoginUser;
import com.vellatec.videowatermark.longimage.userlogin.UserSystemUtils;

import java.io.File;
import java.util.UUID;

/**
 * The app's Application: holds the logged-in user and the folder the app writes its images into.
 */
public class ApplicationLL extends Application {
    public static ApplicationLL instance;

    /**
     * Null while nobody is logged in.
     */
    private LoginUser loginUser;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The account service needs the app id before any call.
        Bmob.initialize(this, IConstant.BMOB_APPLICATION_ID);
    }

    public static Context getContext() {
        return instance;
    }

    public static UserSystemUtils getUserSystemUtils() {
        return new UserSystemUtils();
    }

    public LoginUser getLoginUser() {
        return loginUser;
    }

    public void setLoginUser(LoginUser loginUser) {
        this.loginUser = loginUser;
    }

    /**
     * The app's folder: Pictures in its external files directory, which the FileProvider shares.
     * A folder below the shared root, since the provider gives no URI for the root itself.
     */
    private static File getFileRootFolder() {
        return instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    public void createFileRootFolder() {
        getFileRootFolder().mkdirs();
    }

    /**
     * A new path in the app's folder that no other call returns, ending in name, e.g.
     * ".../files/Pictures/3f2a..._temp.jpg".
     */
    public static String getRandomFileName(String name) {
        return new File(getFileRootFolder(), UUID.randomUUID() + "_" + name).getPath();
    }
}
