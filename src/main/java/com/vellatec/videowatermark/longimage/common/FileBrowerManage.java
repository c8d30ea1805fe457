/*
 * Lists the direct children of a directory as MaterialBean records holding name, path and
 * last-modified time. An extension check for "png" that lets directories through exists, but with
 * isFliter false every child, files and folders alike, is listed.
 */
package com.vellatec.videowatermark.longimage.common;

import com.vellatec.videowatermark.longimage.fragment.MaterialBean;

import java.io.File;
import java.util.ArrayList;

public class FileBrowerManage implements IConstant {
    private static String fliter = "png";
    private static boolean isFliter = false;
    /**
     * Static list returned by every call; each call clears and refills it, so a list obtained
     * earlier changes on the next call.
     */
    private static ArrayList<MaterialBean> dataList = new ArrayList<MaterialBean>();


    /**
     * 获取文件列表
     *
     * @param path 文件路径
     */
    public static ArrayList<MaterialBean> getFileList(String path) {
        dataList.clear();
        File file = new File(path);
        // listFiles returns null for a missing, non-directory or unreadable path, and the result
        // is then empty.
        File[] files = file.listFiles();
        if (files != null) {
            ArrayList<MaterialBean> arrayList = new ArrayList<>();
            for (int i = 0; i < files.length; i++) {
                File child = files[i];
                MaterialBean materialBean;
                boolean isCanAdd = isFliter ? checkSpecificFile(child) : true;
                if (isCanAdd) {
                    materialBean = new MaterialBean();
                    materialBean.name = child.getName();
                    materialBean.path = child.getPath();
                    materialBean.time = child.lastModified();
                    arrayList.add(materialBean);
                }
            }
            dataList.addAll(arrayList);
        }
        return dataList;
    }


    /**
     * 判断特定文件
     */
    private static boolean checkSpecificFile(File file) {
        String filePath = file.getName();
        // Takes the text after the last dot, lowercased: "photo.PNG" gives "png", while a name
        // with no dot, such as "README", gives "readme".
        filePath = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length()).toLowerCase();
        // Directories pass regardless of their extension.
        if (file.isDirectory()) {
            return true;
        }
        if (filePath.equals(fliter)) {
            return true;
        }
        return false;
    }
}
