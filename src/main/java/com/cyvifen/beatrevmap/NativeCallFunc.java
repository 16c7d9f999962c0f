/*
 * Bridges a native game layer and Android services: native code sends JSON objects whose
 * "callname" field picks an action in callFuncCPP. That method calls platform APIs or one of the
 * ad, billing, sign-in and social helpers, then replies through returnResultJson to the native
 * function named by the same callname. setListener must run first, because it stores the activity
 * and creates the helpers that the lifecycle methods and the dispatcher use. The hosting activity
 * then forwards its lifecycle calls and activity results here. Network changes reach native code
 * unprompted through the monitor registered in onCreate, and the last status is kept for polling.
 */
package com.cyvifen.beatrevmap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvifen.ads.AdsDelegate;
import com.cyvifen.common.AdmobBanner;
import com.cyvifen.common.Common;
import com.cyvifen.common.Facebook;
import com.cyvifen.common.GooglePlayGame;
import com.cyvifen.common.InAppBilling;
import com.cyvifen.common.NetworkMonitor;
import com.cyvifen.common.WebViewX;
import com.easyndk.classes.AndroidNDKHelper;
import com.tapjoy.Tapjoy;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeCallFunc implements View.OnClickListener {
	
    private static final int RECOGNIZER_EXAMPLE = 1001;
    
    /**
     * Lets the host be told when native code reports a window focus change; callFuncCPP always
     * passes true.
     */
    public interface Listener {
    	void onWindowFocusChanged(boolean hasFocus);
    }
    
    /**
     * Last connectivity code reported by NetworkMonitor, static so every instance shares it; it
     * stays 0 until the first change arrives and is sent to native code as a string.
     */
    public static int networkStatus = 0;
    /**
     * True during the two seconds after a first back press; a second back press while it is set
     * ends the process.
     */
    private boolean mFlag = false;
    /**
     * Clears mFlag when message 0 arrives, which callFuncCPP posts 2000 ms after the first back
     * press. A Handler built with no looper binds to the thread that creates this object, so that
     * thread must have one.
     */
    private Handler mHandler = new Handler()
    {
		@Override
		public void handleMessage(Message msg)
		{
			if(msg.what == 0)
			{
				mFlag = false;
			}		
		}    	
    };
    Listener mListener = null;
	/**
	 * Stores the host and activity, then builds each helper with this object as its callback
	 * target. It must run before onCreate and callFuncCPP, which use mActivity and the helpers;
	 * until then the helpers are null and the lifecycle methods skip them. The storage path is
	 * only logged.
	 */
	public void setListener(Listener listener, Activity activity) {

		mListener = listener;
		mActivity = activity;
		
		File sdCard = Environment.getExternalStorageDirectory();
		Log.d("javara", "sdpath : " + sdCard.getAbsolutePath());
		
		admobBanner = new AdmobBanner();
		admobBanner.setListener(this, mActivity);
		
		googlePlayGame = new GooglePlayGame();
		googlePlayGame.setListener(this, mActivity);
		
		inAppBilling = new InAppBilling();
		inAppBilling.setListener(this, mActivity);

		facebook = new Facebook();
		facebook.setListener(this, mActivity);
		
		
		adsDelegate = new AdsDelegate();
		adsDelegate.setListener(this, mActivity);
	}	
	
	Activity mActivity = null;
	@Override
	public void onClick(View v) {
		
	}
	
    private NetworkMonitor mNetworkMonitor = null;
    private AdmobBanner admobBanner = null;
    private GooglePlayGame googlePlayGame = null;
    private InAppBilling inAppBilling = null;
    private Facebook facebook = null;
    private AdsDelegate adsDelegate = null;
    
	/**
	 * Forwards creation to the helpers that take it, then registers one network monitor for two
	 * broadcasts, connectivity changes and Wi-Fi state changes. Because the same receiver holds
	 * both filters, the single unregister in onDestroy removes both.
	 */
	public void onCreate(Bundle savedInstanceState) {
		if (googlePlayGame != null) {
			googlePlayGame.onCreate(savedInstanceState);
		}

        if (inAppBilling != null) {
        	inAppBilling.onCreate(savedInstanceState);
        }

        if (facebook != null) {
        	facebook.onCreate(savedInstanceState);
        }
        
        if (adsDelegate != null) {
        	adsDelegate.onCreate(savedInstanceState);
        }
        
        mNetworkMonitor = new NetworkMonitor(mActivity);
        mNetworkMonitor.setOnChangeNetworkStatusListener(NetworkMonitorListener);
        mActivity.registerReceiver(mNetworkMonitor, new android.content.IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        mActivity.registerReceiver(mNetworkMonitor, new android.content.IntentFilter("android.net.wifi.WIFI_STATE_CHANGED"));

	}

	public void onResume() {	
		if (adsDelegate != null) {
			adsDelegate.onResume();
		}
	}

	public void onPause(){
		if (adsDelegate != null) {
			adsDelegate.onPause();
		}
	}

	/**
	 * Relies on onCreate having run, since mNetworkMonitor is created and registered there.
	 */
	public void onDestroy(){	
        if (inAppBilling != null) {
            inAppBilling.onDestroy();
        }
        
        if (adsDelegate != null) {
        	adsDelegate.onDestroy();
        }
        
        mActivity.unregisterReceiver(mNetworkMonitor);
	}
	
	public void onStart() {
		
        if (facebook != null) {
        	facebook.onStart();
        }
        
        if (adsDelegate != null) {
        	adsDelegate.onStart();
        }
	}
	
	/**
	 * Stop also reaches the sign-in helper, while start goes only to the social and ad helpers.
	 */
	public void onStop(){
		
        if (googlePlayGame != null) {
        	googlePlayGame.onStop();
        }
        
        if (facebook != null) {
        	facebook.onStop();
        }
        
        if (adsDelegate != null) {
        	adsDelegate.onStop();
        }
	}
	
	/**
	 * Matches the request code against each helper's codes in order and hands the result to the
	 * first match; a code that matches none is dropped.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("javara","NativeCallFunc::onActivityResult");
		// route the result to the component that started the request
		if (requestCode == facebook.FB_REQUEST_LOG_IN) {
			facebook.onActivityResult(requestCode, resultCode, data);
		} else if (requestCode == googlePlayGame.GPG_REQUEST_SIGN_IN || requestCode == googlePlayGame.GPG_LEADERBOARD_COMEBACK){
			googlePlayGame.onActivityResult(requestCode, resultCode, data);
		} else if (requestCode == InAppBilling.RC_REQUEST) {
			inAppBilling.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Relays the object to the native function named by its "to_be_called" field, sending the
	 * whole object as parameters. If the field is missing the exception is only printed and the
	 * name stays null.
	 */
	public void callFuncNative(JSONObject prms) {
		String CPPFunctionToBeCalled = null;
		try {
			CPPFunctionToBeCalled = prms.getString("to_be_called");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AndroidNDKHelper.SendMessageWithParameters(CPPFunctionToBeCalled, prms);
	}
	
	/**
	 * Parameters from the last set-download-info call; the web view branch copies its labels, URLs
	 * and lists into intent extras. It is null until that call arrives.
	 */
	private JSONObject prmsDownloadInfo;
	
	/**
	 * Main dispatcher for native requests: compares callname with each string resource in turn and
	 * runs the first branch that matches. Some branches reply at once through returnResult or
	 * returnResultJson, others leave any reply to a helper, and a name that matches nothing does
	 * nothing.
	 */
	public void callFuncCPP(JSONObject prms) {
		String callname = Common.getJsonString(prms, "callname");
		
		// The network query is polled, so it is kept out of the log.
		if (!callname.equals(mActivity.getString(R.string.CALLNAME_GET_NETWORK))) {
			Log.d("javara", "callnamecpp : " + callname + ", " + Integer.toString(prms.length()));
		}
		
		if (callname.equals(mActivity.getString(R.string.CALLNAME_ALERT))) {
			Common.alert(mActivity, Common.getJsonString(prms, "MSG"));
		} else if (callname.equals(mActivity.getString(R.string.CALLNAME_WRITELOG))) {
			Common.writeLog(Common.getJsonString(prms, "MSG"));
		} else if (callname.equals(mActivity.getString(R.string.CALLNAME_BACKBTN))) {
			// Two-press exit: the first press shows a toast, sets mFlag and posts message 0 for
			// 2000 ms later. A second press at 1.5 s finds mFlag true and exits; one at 2.5 s
			// finds it cleared and starts over.
			if (mFlag == false) {
                Common.showToast(mActivity, "\ub4a4\ub85c' \ubc84\ud2bc\uc744 \ud55c\ubc88 \ub354 \ub204\ub974\uc2dc\uba74 \uc885\ub8cc\ub429\ub2c8\ub2e4.", Toast.LENGTH_SHORT);
            	mFlag = true;
            	mHandler.sendEmptyMessageDelayed(0, 2000);
			}
			else {
				System.exit(0);
			}    		
		
			
		} else if (callname.equals(mActivity.getString(R.string.CALLNAME_GAME_EXIT))) {
			System.exit(0);
		} else if (callname.equals(mActivity.getString(R.string.CALLNAME_GET_DEVICE_INFO))) {
			// Adds the device fields to the incoming object itself, so any keys native code sent
			// are echoed back with them.
			File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath());

			String deviceInfo = Build.BRAND + " / " + Build.MODEL;

			prms = Common.setJSonString(prms, "callname", callname);
	   		prms = Common.setJSonString(prms, "deviceType", "android");
	   		prms = Common.setJSonString(prms, "deviceID", Common.getDeviceID());
	   		prms = Common.setJSonString(prms, "deviceIP", Common.getLocalIpAddress(1));
	   		prms = Common.setJSonString(prms, "deviceInfo", deviceInfo);
	   		prms = Common.setJSonString(prms, "OSVersion", Build.VERSION.RELEASE);
	   		prms = Common.setJSonString(prms, "sdcard", path.getAbsolutePath());
	   		
	   		returnResultJson(prms);
		} else if (callname.equals(mActivity.getString(R.string.CALLNAME_SHOW_WEBVIEW))) {
			// Opens the in-app web view with the URL plus every download setting stored by the
			// set-download-info call. Success is reported as soon as the activity is started, not
			// when the page loads.
			final String url = Common.getJsonString(prms, "url");

			Intent webview = new Intent(mActivity, WebViewX.class);
			
			Bundle mydata = new Bundle();
			mydata.putString("url", url);
			mydata.putString("btnDownload", Common.getJsonString(prmsDownloadInfo, "btnDownload"));
			mydata.putString("btnConfirm", Common.getJsonString(prmsDownloadInfo, "btnConfirm"));
			mydata.putString("btnCancel", Common.getJsonString(prmsDownloadInfo, "btnCancel"));
			mydata.putString("btnReport", Common.getJsonString(prmsDownloadInfo, "btnReport"));
			mydata.putString("txtDownload", Common.getJsonString(prmsDownloadInfo, "txtDownload"));
			mydata.putString("txtPath", Common.getJsonString(prmsDownloadInfo, "txtPath"));
			mydata.putString("txtReport", Common.getJsonString(prmsDownloadInfo, "txtReport"));
			mydata.putString("txtDenyContent", Common.getJsonString(prmsDownloadInfo, "txtDenyContent"));
			mydata.putString("txtAttention", Common.getJsonString(prmsDownloadInfo, "txtAttention"));
			mydata.putString("txtExcced", Common.getJsonString(prmsDownloadInfo, "txtExcced"));
			mydata.putString("txtTitle", Common.getJsonString(prmsDownloadInfo, "txtTitle"));
			mydata.putString("txtBeginDownload", Common.getJsonString(prmsDownloadInfo, "txtBeginDownload"));
			mydata.putString("txtPrev", Common.getJsonString(prmsDownloadInfo, "txtPrev"));
			mydata.putString("txtClose", Common.getJsonString(prmsDownloadInfo, "txtClose"));
			mydata.putString("txtList", Common.getJsonString(prmsDownloadInfo, "txtList"));
			
			mydata.putString("user_id", Common.getJsonString(prmsDownloadInfo, "user_id"));
			mydata.putString("lang", Common.getJsonString(prmsDownloadInfo, "lang"));
			mydata.putString("listURL", Common.getJsonString(prmsDownloadInfo, "listURL"));
			mydata.putString("ip", Common.getJsonString(prmsDownloadInfo, "ip"));
			mydata.putString("reportURL", Common.getJsonString(prmsDownloadInfo, "reportURL"));
			mydata.putString("prefixList", Common.getJsonString(prmsDownloadInfo, "prefixList"));
			mydata.putString("denyList", Common.getJsonString(prmsDownloadInfo, "denyList"));
			
			mydata.putString("sdcard", Common.getJsonString(prmsDownloadInfo, "sdcard"));
			
			webview.putExtras(mydata);
			// Reorder-to-front brings an existing instance of that activity forward instead of
			// stacking a new one.
			webview.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			mActivity.startActivity(webview);

			returnResult(callname, "result", "success");
		} else if (callname.equals(mActivity.getString(R.string.CALLNAME_SHOW_WEBAPP))) {
			String url = Common.getJsonString(prms, "url");
			
			// Hands the URL to whichever app handles a view intent for it.
			Intent webview = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			
			mActivity.startActivity(webview);
			
			returnResult(callname, "result", "success");
		} else if (callname.equals(mActivity.getString(R.string.CALLNAME_SHARE_ETC))) {
			Common common = new Common();
			common.shareETC(mActivity, prms);
			returnResult(callname, "result", "success");
		}
		
		else if (callname.equals(mActivity.getString(R.string.CALLNAME_RETURN_DOWNLOAD_CNT))) {
		} else if (callname.equals(mActivity.getString(R.string.CALLNAME_VIBRATION))) {
			// Duration in milliseconds; an empty value means 200, so "" vibrates 200 ms and "500"
			// vibrates 500 ms. A non-numeric value makes parseInt throw.
			String strTm = Common.getJsonString(prms, "time");
			if (strTm.length() == 0) {
				strTm = "200";
			}
			Vibrator vibe = (Vibrator)mActivity.getSystemService(Context.VIBRATOR_SERVICE);
			vibe.vibrate(Integer.parseInt(strTm));
		
			returnResult(callname, "result", "success");
		

			//////////////////////// 구글 플레이 게임
		} else if (callname.equals(mActivity.getString(R.string.CALLNAME_GOOGLEPLAY_REQUEST_LOGIN))) {
			googlePlayGame.requestLogin();
		} else if (callname.equals(mActivity.getString(R.string.CALLNAME_GOOGLEPLAY_REQUEST_LOGOUT))) {
			googlePlayGame.requestLogout();
		} else if (callname.equals(mActivity.getString(R.string.CALLNAME_GOOGLEPLAY_IS_LOGIN))) {
			googlePlayGame.isLogin();
		} else if (callname.equals(mActivity.getString(R.string.CALLNAME_GOOGLEPLAY_SHOW_LEADERBOARD))) {
			googlePlayGame.showLeaderBoard();
		} else if (callname.equals(mActivity.getString(R.string.CALLNAME_GOOGLEPLAY_UPDATE_LEADERBOARD))
				|| callname.equals(mActivity.getString(R.string.CALLNAME_GOOGLEPLAY_ADD_LEADERBOARD))) {			
			// An empty point becomes 0, so "" submits 0 and "1500" submits 1500; both call names
			// share this branch and pass callname on to the helper.
			String strPoint = Common.getJsonString(prms, "point");
			if (strPoint.length() == 0) {
				strPoint = "0";
			}
			googlePlayGame.updateLeaderBoard(callname, Long.parseLong(strPoint));
		}
		
		////////////////////////// IN APP BILLING
		else if (callname.equals(mActivity.getString(R.string.CALLNAME_IAB_REQUEST_PRODUCT_DATA))) {
			// Each billing request passes callname to the helper along with the product fields
			// read from prms.
			String productId = Common.getJsonString(prms, "PRODUCT_ID");
			inAppBilling.requestProductData(callname, productId);
		} else if (callname.equals(mActivity.getString(R.string.CALLNAME_IAB_REQUEST_BUY_DATA))) {
			inAppBilling.requestBuyData(callname);
		} else if (callname.equals(mActivity.getString(R.string.CALLNAME_IAB_REQUEST_PURCHASE))) {
			String productType = Common.getJsonString(prms, "PRODUCT_TYPE");
			String productId = Common.getJsonString(prms, "PRODUCT_ID");
			String payload = Common.getJsonString(prms, "PAYLOAD");
			
			Log.d("javara", "## productType0 : " + productType + ", productId : " + productId + ", payload : " + payload);
			inAppBilling.requestPurchase(callname, productType, productId, payload);
		} else if (callname.equals(mActivity.getString(R.string.CALLNAME_IAB_REQUEST_CONSUME))) {
			String productType = Common.getJsonString(prms, "PRODUCT_TYPE");
			String productId = Common.getJsonString(prms, "PRODUCT_ID");
			String payload = Common.getJsonString(prms, "PAYLOAD");
			
			Log.d("javara", "## productType1 : " + productType + ", productId : " + productId + ", payload" + payload);
			inAppBilling.requestConsume(callname, productType, productId, payload);
		} else if (callname.equals(mActivity.getString(R.string.CALLNAME_IAB_SEARCH_PRODUCT))) {
			String productType = Common.getJsonString(prms, "PRODUCT_TYPE");
			String productId = Common.getJsonString(prms, "PRODUCT_ID");
			String payload = Common.getJsonString(prms, "PAYLOAD");
			
			Log.d("javara", "## productType2 : " + productType + ", productId : " + productId + ", payload" + payload);
			inAppBilling.searchProduct(callname, productType, productId, payload);
		}
		/////////////// ADMOB
		else if (callname.equals(mActivity.getString(R.string.CALLNAME_ADMOB_CREATE_BANNER))) {
			// Creates the interstitial together with the banner; no other branch here creates it.
			admobBanner.createBanner();
			admobBanner.createInterstitial();
		} else if (callname.equals(mActivity.getString(R.string.CALLNAME_ADMOB_DELETE_BANNER))) {
			admobBanner.deleteBanner();
		} else if (callname.equals(mActivity.getString(R.string.CALLNAME_ADMOB_SHOW_BANNER))) {
			admobBanner.showBanner();
		} else if (callname.equals(mActivity.getString(R.string.CALLNAME_ADMOB_HIDE_BANNER))) {
			admobBanner.hideBanner();
		} else if (callname.equals(mActivity.getString(R.string.CALLNAME_ADMOB_SHOW_INTERSTITIAL))) {
			admobBanner.showInterstitial();
		} else if (callname.equals(mActivity.getString(R.string.CALLNAME_FACEBOOK_READY))) {		
			facebook.ready();
		} else if (callname.equals(mActivity.getString(R.string.CALLNAME_FACEBOOK_REQUEST_LOGIN))) {		
			facebook.requestLogin();
		} else if (callname.equals(mActivity.getString(R.string.CALLNAME_FACEBOOK_REQUEST_LOGOUT))) {
			facebook.requestLogout();
		} else if (callname.equals(mActivity.getString(R.string.CALLNAME_FACEBOOK_REQUEST_ACCESSTOKEN))) {
			facebook.requestAccessToken();
		} else if (callname.equals(mActivity.getString(R.string.CALLNAME_FACEBOOK_REQUEST_SENDWING))) {
			// The send and invite calls share requestAppRequest and differ only in the callname
			// passed to it.
			String facebook_id = Common.getJsonString(prms, "facebook_id");
			String msg = Common.getJsonString(prms, "msg");
			facebook.requestAppRequest(msg, facebook_id, callname);
		} else if (callname.equals(mActivity.getString(R.string.CALLNAME_FACEBOOK_REQUEST_INVITE))) {
			String facebook_id = Common.getJsonString(prms, "facebook_id");
			String msg = Common.getJsonString(prms, "msg");
			facebook.requestAppRequest(msg, facebook_id, callname);
		}
		else if (callname.equals(mActivity.getString(R.string.CALLNAME_ADS_OPEN))) {
			// Both ad calls pass the whole parameter object to the same method.
			adsDelegate.showAds(prms);
		} else if (callname.equals(mActivity.getString(R.string.CALLNAME_ADS_OPEN2))) {
			adsDelegate.showAds(prms);
		} ///////////// 인터넷 연결 감지
		else if (callname.equals(mActivity.getString(R.string.CALLNAME_GET_NETWORK))) {
			// Answers from the cached networkStatus, not a fresh system query, so it reads 0 until
			// the monitor has reported a change.
			returnResultJson(Common.setJSonString(Common.setJSonString(prms, "callname", callname), "status", Integer.toString(networkStatus)));
		} else if (callname.equals(mActivity.getString(R.string.CALLNAME_SET_DOWNLOAD_INFO))) {
			// Keeps the whole object for later web view calls and hands its user id to Tapjoy.
			prmsDownloadInfo = prms;
			
			// 유저아이디 지정
			Tapjoy.setUserID(Common.getJsonString(prmsDownloadInfo, "user_id"));
		}
		else if (callname.equals(mActivity.getString(R.string.CALLNAME_WINDOW_FOCUS_CHANGED))) {
			// Always reports focus gained; mListener is the one given to setListener.
			mListener.onWindowFocusChanged(true);
		}
		 
	}
	
    /**
     * Single-pair reply: passes an empty second key, which returnResult2 treats as no second pair.
     */
    public void returnResult(String callname, String key, String val) {
    	returnResult2(callname, key, val, "", "");
    }
    
    /**
     * Builds a reply holding callname and one or two pairs, logs it as JSON text and sends it. For
     * ("a", "result", "success", "", "") the reply is {callname: "a", result: "success"}; a
     * non-empty key2 adds a third field.
     */
    public void returnResult2(String callname, String key, String val, String key2, String val2) {
		JSONObject prms = new JSONObject();
		prms = Common.setJSonString(prms, "callname", callname);
		prms = Common.setJSonString(prms, key, val);
        if (key2.length() == 0){
        	Log.d("javara", "{\"callname\" : \"" + callname + "\"," + "\"" + key + "\":\"" + val + "\"" + "}");
        }else{
        	Log.d("javara", "{\"callname\" : \"" + callname + "\"," + "\"" + key + "\":\"" + val + "\"" + ",\"" + key2 + "\":\"" + val2 + "\"" + "}");
         	prms = Common.setJSonString(prms, key2, val2);
        }

		returnResultJson(prms);
	}
    	
    /**
     * Sends prms to the native function named by its own callname field, so every reply must carry
     * callname.
     */
    public void returnResultJson(JSONObject prms) {
    	String callname = Common.getJsonString(prms, "callname");
    	
    	if (!callname.equals(mActivity.getString(R.string.CALLNAME_GET_NETWORK))) {
    		Log.d("javara", "returnResultJson : " + callname);
    	}

		AndroidNDKHelper.SendMessageWithParameters(callname, prms);
	}

	private void setContentView(WebView webview) {
		
	}

	/**
	 * Shows msg in white text in a touch-ignoring overlay window centred on screen, then removes
	 * it after 3000 ms. It adds a system-alert window, which needs the overlay permission; any
	 * error while building or adding the view is swallowed and nothing shows.
	 */
	public static void showToast(Context context, String msg) {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		params.screenOrientation = Configuration.ORIENTATION_PORTRAIT;
			
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.format = PixelFormat.TRANSLUCENT;

		params.gravity = Gravity.CENTER;

		try {
			// This Handler binds to the calling thread's looper, so the delayed removal runs on
			// that thread.
			Handler mHandler = new Handler();
			final TextView tv = new TextView(context);

			tv.setBackgroundResource(R.drawable.bg_menu);
			tv.setTextColor(Color.parseColor("#FFFFFF"));
			tv.setText(msg);

			removeWindow(context, tv);
			getWindowManager(context).addView(tv, params);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					removeWindow(context, tv);
				}}, 3000
			);
		} catch (Exception ex) {
			
		}
	}
	private static ViewManager getWindowManager(Context context) {
		return (ViewManager) context.getSystemService(Context.WINDOW_SERVICE);
	}
	
	/**
	 * Removes view from the window manager and ignores any error, such as the view not being
	 * attached; a null view is skipped.
	 */
	public static void removeWindow(Context context, View view) {
		if (view != null) {
			try {
				ViewManager vm = getWindowManager(context);
				vm.removeView(view);
			} catch (Exception ex) {}
		}
	}
	
    /**
     * Called by the network monitor on each change: stores the code in networkStatus and pushes it
     * to native code as a get-network reply. For status 1 the reply holds the get-network callname
     * and status "1", the same shape the polled query returns.
     */
    NetworkMonitor.OnChangeNetworkStatusListener NetworkMonitorListener = new NetworkMonitor.OnChangeNetworkStatusListener() {
		@Override
		public void OnChanged(int status) {
			Log.e("javara", "change Network : " + status);
			networkStatus = status;
			
			JSONObject prms = new JSONObject();
			prms = Common.setJSonString(prms, "callname", mActivity.getString(R.string.CALLNAME_GET_NETWORK));
			prms = Common.setJSonString(prms, "status", Integer.toString(networkStatus));		
			returnResultJson(prms);
		}
    };
}
