/*
 * Crops an image file to an aspect ratio the user can adjust, then saves the result as a JPEG. The
 * path and aspect come from intent extras, as sent by PageJumpUtils.ZoomCrop. The path is turned
 * into a MediaStore content URI and passed to CropView. Two seek bars change the width and height
 * ratio and rebuild the crop view. Finish crops on a background thread and writes a random temp
 * file. It stores that path in preferences under IMAGE_CROP_PATH and returns RESULT_OK with no
 * data intent, so the caller must read the path from preferences.
 */
package com.vellatec.videowatermark.longimage.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oginotihiro.cropview.CropUtil;
import com.oginotihiro.cropview.CropView;
import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.videowatermark.longimage.ApplicationLL;
import com.vellatec.videowatermark.longimage.R;
import com.vellatec.videowatermark.longimage.base.ABaseActivity;

public class ZoomCropImageActivity extends ABaseActivity {
	@ViewInject(R.id.myCustomSeekBarX)
	private SeekBar myCustomSeekBarX;
	@ViewInject(R.id.myCustomSeekBarY)
	private SeekBar myCustomSeekBarY;
	@ViewInject(R.id.tvSeekBarX)
	private TextView tvSeekBarX;
	@ViewInject(R.id.tvSeekBarY)
	private TextView tvSeekBarY;
	@ViewInject(R.id.cropView)
	private CropView cropView;
	@ViewInject(R.id.rlBack)
	private RelativeLayout rlBack;
	@ViewInject(R.id.tvFinish)
	private TextView tvFinish;
	private Bitmap croppedBitmap;
	private String path;
	private int mAspectX = 1;
	private int mAspectY = 1;
	private Uri source;

	@Override
	public void addViewIntoContent() {
		addView(R.layout.activity_corp_image_view);
		path = getIntent().getStringExtra(IConstant.IMAGE_PATH);
		// Missing aspect extras default to 1, and values below 1 are raised to 1 so withAspect
		// never gets zero or a negative ratio.
		mAspectX = getIntent().getIntExtra(IConstant.IMAGE_ASPECT_X, 1);
		mAspectY = getIntent().getIntExtra(IConstant.IMAGE_ASPECT_Y, 1);
		if (mAspectX < 1) {
			mAspectX = 1;
		}
		if (mAspectY < 1) {
			mAspectY = 1;
		}
		initSeekBar();
		// source is kept in a field because every aspect change rebuilds the crop view from the
		// same URI.
		source = FilePathToUri(mActivity, path);
		cropView.of(source).withAspect(mAspectX,mAspectY)
				.initialize(this);
	}

	private void initSeekBar() {
		tvSeekBarX.setText("宽:" + mAspectX);
		tvSeekBarY.setText("高:" + mAspectY);
		myCustomSeekBarX.setOnSeekBarChangeListener(onSeekBarChangeListener);
		myCustomSeekBarY.setOnSeekBarChangeListener(onSeekBarChangeListener);
	}

	SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		// x and y start at 0, and each bar updates only its own value. Moving one bar first leaves
		// the other at 0, which is clamped to 1: with an intent ratio of 3:2, moving X to 5 gives
		// 5:1.
		int x, y;

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (seekBar.getId() == myCustomSeekBarX.getId()) {
				x = seekBar.getProgress();
			} else if (seekBar.getId() == myCustomSeekBarY.getId()) {
				y = seekBar.getProgress();
			}
			if (x < 1) {
				x = 1;
			}
			if (y < 1) {
				y = 1;
			}
			// The crop view is rebuilt only when the ratio changes. Progress 0 clamps to 1, so
			// dragging a bar from 1 to 0 does nothing.
			if (x != mAspectX
					|| y != mAspectY) {
				// 沒发生变化不会执行
				mAspectX = x;
				mAspectY = y;
				tvSeekBarX.setText("宽:" + mAspectX);
				tvSeekBarY.setText("高:" + mAspectY);
				cropView.of(source).withAspect(mAspectX, mAspectY)
						.initialize(ZoomCropImageActivity.this);
			}

		}
	};

	@Override
	public void initApplicationData() {
		super.initApplicationData();
	}

	@Override
	public void onFileSelected(int requestCode, String PicPath) {

	}

	/**
	 * Finds the MediaStore row whose DATA column equals the decoded path and builds a content URI
	 * from its _ID. It returns null for a null path or when no row matches, and if several rows
	 * match, the last id wins.
	 */
	private Uri FilePathToUri(Context context, String filePath) {
		String decodedPath="";
		Uri uri = null;
		LogUtil.d("TAG", "filePath is " + filePath);
		if (filePath != null) {
			// Decoding undoes percent escapes, so "%20" becomes a space and the path can match the
			// stored DATA value.
			decodedPath = Uri.decode(filePath);
			LogUtil.d("TAG", "decodedPath is " + decodedPath);
			ContentResolver cr = context.getContentResolver();
			StringBuffer buff = new StringBuffer();
			buff.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=")
					.append("?").append(")");
			Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.ImageColumns._ID },
					buff.toString(), new String[] { decodedPath }, null);
			int index = 0;
			for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
				// set _id value
				index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
			}
			// An id of 0 is treated as "not found", so the method returns null.
			if (index == 0) {
				// do nothing
			} else {
				// The URI is the external images content path with the row id appended, for
				// example ".../media/123" for id 123.
				uri = Uri.parse("content://media/external/images/media/"
						+ index);
				LogUtil.d("TAG", "uri is " + uri);
			}
			if (!cur.isClosed()) {
				cur.close();
			}
		}
		return uri;
	}

	@OnClick({ R.id.rlBack, R.id.tvFinish })
	private void onClick(View v) {
		switch (v.getId()) {
		// Back finishes without setResult, so the caller receives RESULT_CANCELED.
		case R.id.rlBack:
			finish();
			break;
		case R.id.tvFinish:
			makeCorpImage();
			break;
		}
	}

	private void makeCorpImage() {
		// The dialog is indeterminate and cannot be cancelled, so the screen is blocked until the
		// save finishes.
		final ProgressDialog dialog = ProgressDialog.show(this, null,
				"Please wait…", true, false);
		new Thread() {
			@Override
			public void run() {
				// The crop and the file write run off the UI thread, so large bitmaps do not
				// freeze the screen.
				croppedBitmap = cropView.getOutput();

				String cropPath = ApplicationLL
						.getRandomFileName("temp.jpg");
				// setResult passes no data intent, so this preference entry is the only way the
				// caller learns where the crop was saved. It is written at JPEG quality 90.
				spUtils.putString(IConstant.IMAGE_CROP_PATH, cropPath);
				Uri dest = Uri.parse("file://" + cropPath);
				CropUtil.saveOutput(ZoomCropImageActivity.this, dest,
						croppedBitmap, 90);

				// Dismissing the dialog, setting the result and finishing all touch the UI, so
				// they are posted back to the main thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						ZoomCropImageActivity.this.setResult(Activity.RESULT_OK);
						finish();
					}
				});
			}
		}.start();
	}

}
