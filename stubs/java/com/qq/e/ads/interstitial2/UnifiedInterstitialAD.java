// Stand-in for the Tencent ad SDK: an interstitial ad that shows nothing and closes at once.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

/**
 * Loading always succeeds with a picture (not video) ad; showing it reports opened, exposure and
 * closed in turn. Events come on the main thread; none come after destroy().
 */
public class UnifiedInterstitialAD {
    private static final int PATTERN_PICTURE = 1;

    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(() -> {
            loaded = true;
            listener.onADReceive();
        });
    }

    public void show() {
        handler.post(() -> {
            if (!loaded) {
                listener.onNoAD(new AdError(4014, "ad " + posId + " not loaded"));
                return;
            }
            listener.onADOpened();
            listener.onADExposure();
            listener.onADClosed();
        });
    }

    public void showAsPopupWindow() {
        show();
    }

    /**
     * The stand-in's ad closes as soon as it is shown, so there is nothing left open.
     */
    public void close() {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        loaded = false;
    }

    // A picture ad plays no video, so the video settings and the media listener are not used.

    public void setVideoOption(VideoOption videoOption) {
    }

    public void setMaxVideoDuration(int maxVideoDuration) {
    }

    public void setVideoPlayPolicy(int videoPlayPolicy) {
    }

    public int getAdPatternType() {
        return PATTERN_PICTURE;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
    }
}
