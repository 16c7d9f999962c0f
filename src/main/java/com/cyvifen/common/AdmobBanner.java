/*
 * Places an AdMob smart banner along the bottom of the activity's content and keeps one
 * interstitial loaded. Call setListener first, because every other method uses mActivity.
 * createBanner must come before showBanner, hideBanner and deleteBanner, and createInterstitial
 * before showInterstitial, since those methods dereference adView and interstitial. The
 * NativeCallFunc passed to setListener is not kept.
 */
package com.cyvifen.common;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvifen.beatrevmap.NativeCallFunc;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * An AdMob banner at the bottom of the game's view, and an interstitial that is loaded again
 * each time it closes.
 */
public class AdmobBanner {

    private static final String BANNER_AD_UNIT_ID = "YOUR_ADMOB_BANNER_ID";
    private static final String INTERSTITIAL_AD_UNIT_ID = "YOUR_ADMOB_INTERSTITIAL_ID";

    Activity mActivity = null;
    private AdView adView;
    private InterstitialAd interstitial;

    public void setListener(NativeCallFunc nativeCall, Activity activity) {
        this.mActivity = activity;
    }

    public void createBanner() {
        adView = new AdView(mActivity);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(BANNER_AD_UNIT_ID);
        // addContentView puts the banner on top of the existing content instead of replacing it.
        // MATCH_PARENT width with BOTTOM gravity stretches it across the bottom edge.
        mActivity.addContentView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void createInterstitial() {
        interstitial = new InterstitialAd(mActivity);
        interstitial.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loading again on close means the next showInterstitial has a new ad to show.
                interstitial.loadAd(new AdRequest.Builder().build());
            }
        });
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    public void showBanner() {
        adView.setVisibility(View.VISIBLE);
    }

    public void hideBanner() {
        // GONE, not INVISIBLE, so the banner also gives up its layout space until showBanner.
        adView.setVisibility(View.GONE);
    }

    public void deleteBanner() {
        ((ViewGroup) adView.getParent()).removeView(adView);
        adView.destroy();
        // After deletion adView is null, so show, hide and delete each need a new createBanner.
        adView = null;
    }

    public void showInterstitial() {
        interstitial.show();
    }
}
