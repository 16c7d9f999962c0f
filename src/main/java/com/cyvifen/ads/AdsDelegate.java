package com.cyvifen.ads;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.cyvifen.beatrevmap.NativeCallFunc;
import com.cyvifen.common.Common;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import org.json.JSONObject;

/**
 * Tapjoy ads: connects on create, passes the activity's start and stop on, and shows the
 * placement that an ADS_OPEN request names in "placement". Replies carry the request's callname.
 */
public class AdsDelegate {

    /**
     * mListener and mActivity stay null until setListener runs. onCreate, onStart, onStop and
     * showAds all use them, so setListener must come first.
     */
    private static final String TAPJOY_SDK_KEY = "YOUR_TAPJOY_SDK_KEY";

    NativeCallFunc mListener = null;
    Activity mActivity = null;

    public void setListener(NativeCallFunc nativeCall, Activity activity) {
        this.mListener = nativeCall;
        this.mActivity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        // Connects with the application context, not the activity. The outcome is only logged and
        // nothing is sent to the game.
        Tapjoy.connect(mActivity.getApplicationContext(), TAPJOY_SDK_KEY, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                Log.d("javara", "tapjoy connected");
            }

            @Override
            public void onConnectFailure() {
                Log.d("javara", "tapjoy connect failed");
            }
        });
    }

    public void onStart() {
        Tapjoy.onActivityStart(mActivity);
    }

    public void onStop() {
        Tapjoy.onActivityStop(mActivity);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * Replies success "open" when the placement shows and success "close" when it is dismissed,
     * or failure with the error when it has no content.
     */
    public void showAds(JSONObject prms) {
        // Captured per request, so each reply names the request that opened this placement, even
        // while another ADS_OPEN is still showing.
        final String callname = Common.getJsonString(prms, "callname");
        // A new placement is made for every request. A request without "placement" asks for "",
        // which AdsTest expects to fail.
        new TJPlacement(mActivity, Common.getJsonString(prms, "placement"), new TJPlacementListener() {
            @Override
            public void onRequestSuccess(TJPlacement placement) {
            }

            @Override
            public void onRequestFailure(TJPlacement placement, TJError error) {
                // The error's text becomes the reason; AdsTest expects "request failed" for an
                // empty placement. No content is shown after this.
                mListener.returnResult2(callname, "result", "failure", "reason", error.message);
            }

            @Override
            public void onContentReady(TJPlacement placement) {
                // Content is shown as soon as it is ready.
                placement.showContent();
            }

            @Override
            public void onContentShow(TJPlacement placement) {
                // One request gets two success replies: "open" here, then "close" when the content
                // is dismissed.
                mListener.returnResult2(callname, "result", "success", "reason", "open");
            }

            @Override
            public void onContentDismiss(TJPlacement placement) {
                mListener.returnResult2(callname, "result", "success", "reason", "close");
            }
        }).requestContent();
    }
}
