/*
 * Opens other screens through intents: a web page, a full-screen picture viewer, a photo or video
 * picker, this package's crop screen, and a system file chooser pointed at a file's folder. It
 * also builds rounded, bordered drawables. Instance methods use the Context passed to the
 * constructor, and static methods take the Activity as an argument. The picker and crop screens
 * are started for a result, so the calling activity's onActivityResult receives either the given
 * code or REQUEST_CORP_PICTURE.
 */
package com.vellatec.videowatermark.longimage.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.vellatec.platform.common.PicturesActivity;
import com.vellatec.platform.common.WebActivity;
import com.vellatec.platform.photopicker.PhotoPickerActivity;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.SizeUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PageJumpUtils implements IConstant {

	private Context context;

	public PageJumpUtils(Context context) {
		this.context = context;
	}

	public void jumpToH5Web(String url, String title) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	/**
	 * The viewer opens at the first picture. The cast to Serializable requires a serializable List
	 * such as ArrayList; any other List throws ClassCastException.
	 */
	public void jumpToBigImage(List<String> pictures) {
		Intent intent = new Intent(context, PicturesActivity.class);
		intent.putExtra("pictures", (Serializable) pictures);
		intent.putExtra("position", 0);
		context.startActivity(intent);
	}

	/**
	 * A single path is wrapped in a one-element list so it uses the same viewer extras as the list
	 * version.
	 */
	public void jumpToBigImage(String picture) {
		List<String> paths = new ArrayList<String>();
		paths.add(picture);
		Intent intent = new Intent(context, PicturesActivity.class);
		intent.putExtra("pictures", (Serializable) paths);
		intent.putExtra("position", 0);
		context.startActivity(intent);
	}

	/** 从图库选择照片 */
	public void selectedImage(Activity activity, int code) {
		// The intent is built from the stored context but launched from the given activity, so the
		// result goes to that activity with the given code.
		Intent intent = new Intent(context, PhotoPickerActivity.class);
		intent.putExtra("is_show_camera", false);
		intent.putExtra("is_show_video", false);
		intent.putExtra("select_mode", 0);
		activity.startActivityForResult(intent, code);
	}

	/** 从图库选择视频 */
	public void selectedVideo(Activity activity, int code) {
		Intent intent = new Intent(activity, PhotoPickerActivity.class);
		intent.putExtra("is_show_camera", false);
		intent.putExtra("is_show_video", true);
		intent.putExtra("select_mode", 0);
		activity.startActivityForResult(intent, code);
	}

	/**
	 * Request code returned with the crop screen's result; compare against it in onActivityResult.
	 */
	public static final int REQUEST_CORP_PICTURE = 6709;

	/**
	 * The aspect ratio is always 1:1 here; the crop screen raises values below 1 to 1 and lets the
	 * user change the ratio.
	 */
	public static void ZoomCrop(Activity activity, String path) {
		Intent intent = new Intent(activity, ZoomCropImageActivity.class);
		intent.putExtra(IMAGE_PATH, path);
		intent.putExtra(IMAGE_ASPECT_X, 1);
		intent.putExtra(IMAGE_ASPECT_Y, 1);
		activity.startActivityForResult(intent, REQUEST_CORP_PICTURE);
	}

	public static void openFileExitBrowser(Activity activity, String filePath) {
		try {
			File file = new File(filePath); // 要打开的文件
			// The chooser targets the file's parent folder, not the file itself. A path with no
			// parent makes new File(null) throw NullPointerException, and the catch below handles
			// it.
			File parent = new File(file.getParent());
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			Uri uri = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // Android 7.0 以上调用
				uri = FileProvider.getUriForFile(activity,
						"com.vellatec.videowatermark.longimage.fileprovider",
						parent); // 7.0确保添加了 此 provider
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 7.0 以上要加
			} else {
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				uri = Uri.fromFile(parent);
			}
			intent.setDataAndType(uri, "*/*");
			activity.startActivity(intent);
		} catch (Exception e) {
			// Every failure, including no app to handle ACTION_GET_CONTENT, ends in this message
			// instead of a crash.
			AlertUtil.showLong(activity, "打开失败，请确定是否已授权软件读取手机文件!");
		}

	}

	public GradientDrawable getGradientDrawable(int stroke, int radius,
			int storckColor, int insideColor) {
		// Stroke and radius are given in dp and converted to pixels. The two colors are color
		// ints, not resource ids, because setColor and setStroke take color values.
		int strokeWidth = SizeUtils.dp2px(context, stroke); // 边框宽度
		int roundRadius = SizeUtils.dp2px(context, radius);// 设置圆角半径

		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(insideColor);
		gradientDrawable.setCornerRadius(roundRadius);
		gradientDrawable.setStroke(strokeWidth, storckColor);
		return gradientDrawable;
	}
}
