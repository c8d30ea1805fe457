/*
 * Activity-bound helper for three jobs: uploading a local file to Bmob storage with a progress
 * dialog, turning a user's usage into a displayed level, and running an interstitial ad for users
 * who are not logged-in VIPs. The ad flow is showTxAd, then getIAD creating a fresh ad tied to the
 * shared listener, then setVideoOption and loadAD; the listener's onADReceive shows the ad and
 * onADClosed opens a dialog leading to the VIP purchase page. The iad field is shared by all these
 * steps, so each showTxAd replaces the previous ad.
 */
package com.vellatec.videowatermark.longimage.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UploadFileListener;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.FileUtils;
import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.widget.dailog.LDialog;
import com.vellatec.platform.widget.dailog.LProgressLoadingDialog;
import com.vellatec.videowatermark.longimage.ApplicationLL;
import com.vellatec.videowatermark.longimage.PayToVipActivity;
import com.vellatec.videowatermark.longimage.R;
import com.vellatec.videowatermark.longimage.userlogin.LoginUser;
import com.vellatec.videowatermark.longimage.userlogin.UserSystemUtils;

import java.io.File;
import java.util.Locale;

public class CommonBusiness implements IConstant {
    public Activity mActivity;
    public ApplicationLL mApplicationLL;
    public Resources resources;

    public CommonBusiness(Activity activity) {
        mActivity = activity;
        mApplicationLL = (ApplicationLL) activity.getApplication();
        resources = mActivity.getResources();
    }

    /**
     * Rejects empty or missing paths with a toast before any dialog opens; otherwise uploads in
     * blocks and reports percent progress in the loading dialog.
     */
    public void uploadFile(String filePath) {
        if (TextUtils.isEmpty(filePath) || !FileUtils.isFileExists(filePath)) {
            AlertUtil.showLong(mActivity, "上传文件不存在!");
            return;
        }
        LProgressLoadingDialog.initProgressLoadingDialog(mActivity, "正在上传文件...");
        final BmobFile bmobFile = new BmobFile(new File(filePath));
        bmobFile.uploadblock(new UploadFileListener() {
            /**
             * 如果传入进度监听器，则以该回调方法为准，该回调函数可获知上传文件过程中的实时进度
             */
            @Override
            public void onProgress(Integer value) {
                LProgressLoadingDialog.setText("已上传" + value + "%");
            }

            @Override
            public void done(BmobException ex) {
                // The dialog is closed first so it goes away whether the upload succeeded or
                // failed.
                LProgressLoadingDialog.closeDialog();
                if (ex == null) {
                    AlertUtil.showLong(mActivity, "上传文件成功！");
                    LogUtil.i(APP_TAG, "上传文件成功:" + bmobFile.getFileUrl());
                } else {
                    AlertUtil.showLong(mActivity, "上传文件失败!");
                    LogUtil.i(APP_TAG, "上传文件失败:" + ex.getMessage());
                }
            }
        });
    }

    /**
     * 填充用户的活跃度
     */
    public void fillUserShareCount(TextView vCount, TextView tvLevel) {
        // Reads the user from the application singleton, not from mApplicationLL; a null user or
        // count view ends the method without changes.
        LoginUser user = ApplicationLL.instance.getLoginUser();
        if (vCount == null || user == null) {
            return;
        }
        // The count text is the fixed value 100, not derived from the user.
        vCount.setText(100 + "");
        // Score is useCounts + 200 + three times spentMoney, truncated: 50 uses and 10 spent give
        // 50 + 200 + 30 = 280, which falls in level 3. A user with no uses or spending already
        // scores 200.
        int activeCount = user.useCounts + 200 + (int) (user.spentMoney * 3);
        int level = 1;
        // Levels rise by powers of ten: below 10 is 1, up to 99 is 2, and so on, with 100000 and
        // above being 6.
        if (activeCount < 10) {
            level = 1;
        } else if (activeCount >= 10 && activeCount < 100) {
            level = 2;
        } else if (activeCount >= 100 && activeCount < 1000) {
            level = 3;
        } else if (activeCount >= 1000 && activeCount < 10000) {
            level = 4;
        } else if (activeCount >= 10000 && activeCount < 100000) {
            level = 5;
        } else if (activeCount >= 100000) {
            level = 6;
        }
        String levelStr = level + "";
        // Names are taken from the end of LEVELS, so level 1 uses the last entry and level 6 the
        // sixth from last; LEVELS needs at least six entries.
        String name = LEVELS[LEVELS.length - level];
        // tvLevel must be non-null; only vCount is checked above.
        tvLevel.setText(mActivity.getString(R.string.mine_level, levelStr, name));
        LogUtil.e(APP_TAG, "fillUserShareCount success");
    }

    /**
     * Current interstitial, replaced on each showTxAd and read by the listener callbacks.
     */
    private UnifiedInterstitialAD iad;
    private boolean isClickTxAd = false;

    /**
     * Closes and destroys any previous ad first, so at most one interstitial is held, and the new
     * one reports to unifiedInterstitialADListener.
     */
    private UnifiedInterstitialAD getIAD(Activity activity) {
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        if (iad == null) {
            iad = new UnifiedInterstitialAD(activity, "YOUR_TX_AD_POS_ID", unifiedInterstitialADListener);
        }
        return iad;
    }


    /**
     * 展示插屏广告，加载成功后再调此方法
     */
    private void showAD() {
        // An ad that loads after the activity starts finishing is not shown.
        if (iad != null && (mActivity != null && !mActivity.isFinishing())) {
            iad.show();
        } else {
            LogUtil.e(APP_TAG, "请加载广告后再进行展示 ！ ");
        }
    }

    /**
     * 以弹窗形式展示插屏广告
     */
    private void showAsPopup() {
        if (iad != null) {
            iad.showAsPopupWindow();
        } else {
            LogUtil.e(APP_TAG, "请加载广告后再进行展示 ！ ");
        }
    }

    private void close() {
        if (iad != null) {
            iad.close();
        } else {
            LogUtil.e(APP_TAG, "广告尚未加载 ！ ");
        }
    }

    /**
     * Must run after getIAD because it configures iad: video plays with sound, auto-plays under
     * every policy, and duration is capped at 50.
     */
    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        VideoOption option = builder.setAutoPlayMuted(false)
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS)
                .build();
        iad.setVideoOption(option);
        iad.setMaxVideoDuration(50);
        iad.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO);
    }


    final UnifiedInterstitialADListener unifiedInterstitialADListener = new UnifiedInterstitialADListener() {
        @Override
        public void onADReceive() {
            LogUtil.e(APP_TAG, "广告加载成功 ！ ");
            // 2: 视频广告
            if (iad.getAdPatternType() == 2) {
                iad.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                    }

                    @Override
                    public void onVideoLoading() {

                    }

                    @Override
                    public void onVideoReady(long duration) {

                    }

                    @Override
                    public void onVideoStart() {

                    }

                    @Override
                    public void onVideoPause() {

                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError(AdError error) {

                    }

                    @Override
                    public void onVideoPageOpen() {

                    }

                    @Override
                    public void onVideoPageClose() {

                    }

                });
            }
            // 展示插屏广告
            showAD();
        }


        // Only logs; when no ad is available nothing is shown and the VIP dialog does not open.
        public void onNoAD(AdError error) {
            LogUtil.e(APP_TAG, String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()));
        }

        public void onADOpened() {
            LogUtil.e(APP_TAG, "onADOpened");
        }

        public void onADExposure() {
            LogUtil.e(APP_TAG, "onADExposure");
        }

        public void onADClicked() {
            LogUtil.e(APP_TAG, "onADClicked");
        }

        public void onADLeftApplication() {
            LogUtil.e(APP_TAG, "onADLeftApplication");
        }

        public void onADClosed() {
            LogUtil.e(APP_TAG, "onADClosed");
            // The VIP offer dialog appears only after the ad is closed.
            showFreeDialog();
        }

        @Override
        public void onVideoCached() {
        }

    };

    /**
     * Loads an ad unless the user is both VIP and logged in; showing happens later, in
     * onADReceive.
     */
    public void showTxAd() {
        UserSystemUtils userSystemUtils = new UserSystemUtils();
        boolean vip = userSystemUtils.checkIsVip();
        boolean isLogin = userSystemUtils.isLogin();
        if (!vip || !isLogin) {
            iad = getIAD(mActivity);
            setVideoOption();
            // 加载广告
            iad.loadAD();
        }
    }

    /**
     * Only a tap on the OK view acts: it closes the dialog and opens PayToVipActivity when
     * checkUserLoginStatus passes.
     */
    private void showFreeDialog() {
        LDialog.openMessageDialog(false, null, null,
                resources.getString(R.string.look_once_link_tip),
                view -> {
                    if (view.getId() == R.id.okView) {
                        LDialog.closeLDialog();
                        UserSystemUtils userSystemUtils = new UserSystemUtils();
                        if (userSystemUtils.checkUserLoginStatus(mActivity)) {
                            mActivity.startActivity(new Intent(mActivity, PayToVipActivity.class));
                        }
                    }
                }, mActivity);
    }
}
