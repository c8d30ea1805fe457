/*
 * Constants shared across the app: request codes that tell activity results apart, intent extra
 * keys for an image path and crop aspect, a list of ten color resources, level labels, and app and
 * ad identifier strings. Classes that implement this interface, such as PageJumpUtils and
 * SystemConst, use these names without qualification.
 */
package com.vellatec.videowatermark.longimage.common;

import com.vellatec.videowatermark.longimage.R;

public interface IConstant {
	public static final String APP_TAG = "IConstant";

	public static final int MAIN_THEME_COLOR = R.color.cool_black;

	/**
	 * Each request code is distinct, so one onActivityResult can tell which screen returned.
	 */
	public static final int REQUEST_IMAGE = 10066;
	public static final int REQUEST_LOOK_IMAGE = 10067;
	public static final int REQUEST_EDIT_IMAGE = 10068;
	public static final int REQUEST_EDIT_IMAGE_CORP = 10099;
	public static final int REQUEST_SELECTED_IMAGE = 10069;
	/**
	 * These three keys are the extras that ZoomCropImageActivity reads for the source file and the
	 * aspect ratio.
	 */
	public static final String IMAGE_PATH = "image_path";

	public static final String IMAGE_ASPECT_X = "image_aspect_x";
	public static final String IMAGE_ASPECT_Y = "image_aspect_y";

	/**
	 * Preference key under which ZoomCropImageActivity stores the path of the saved crop.
	 */
	public static final String IMAGE_CROP_PATH = "crop_path";

	public final static String BMOB_APPLICATION_ID = "YOUR_BMOB_APPLICATION_ID";

	public static final String ONLY_LOOK = "only_look";

	public static final int[] colors = { R.color.color1, R.color.color2,
			R.color.color3, R.color.color4, R.color.color5, R.color.color6,
			R.color.color7, R.color.color8, R.color.color9, R.color.color10 };
	public static final String[] LEVELS = { "元老", "著名", "职业", "知名", "正式", "见习" };

	public static final String APPID = "YOUR_AD_APP_ID";
	public static final String SplashPosID = "YOUR_SPLASH_POS_ID";// 开屏广告

	public static final String SpotPosID = "YOUR_SPOT_POS_ID";

}
