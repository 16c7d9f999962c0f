/*
 * Runs a landscape in-app browser that opens a list page built from intent extras and turns links
 * matching a download prefix into a confirm dialog. The dialog enforces a download limit and can
 * report the link instead. Download count and limit come from native code at creation,
 * openAlertDialog checks them, the download button raises the count, and page script can read both
 * through the "android" bridge. Chosen downloads and the final back-press exit are sent to the
 * native side as JSON messages through AndroidNDKHelper. The prefix and deny arrays are filled
 * before the first loadUrl, so onPageStarted can use them from the first page.
 */
package com.cyvifen.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.cyvifen.beatrevmap.NativeCallFunc;
import com.cyvifen.beatrevmap.R;
import com.easyndk.classes.AndroidNDKHelper;

import org.json.JSONObject;

public class WebViewX extends Activity implements View.OnClickListener {

    public WebView webview;
    
    public Button btnClose;
    public Button btnPrev;
    public Button btnList;
    
    /**
     * Raw '|'-separated lists from the intent extras; onCreate splits them into
     * arrDownloadPrefixList and arrDownloadDenyList.
     */
    public String prefixList;
    public String denyList;
    public String btnConfirm;
    public String btnDownload;
    public String btnCancel;
    public String btnReport;
    public String txtDownload;
    public String txtPath;
    public String txtReport;
    public String txtClose;
    public String txtPrev;
    public String txtList;
    public String txtDenyContent;
    public String txtAttention;
    public String txtExcced;
	public String txtTitle;
	public String txtBeginDownload;
  	public String user_id;
  	public String lang;
 	public String listURL;
	public String ip;
	public String reportURL;
	public String sdcard;

  	/**
  	 * Both stay 0 if the native call returns fewer than two entries, and then openAlertDialog
  	 * always takes the limit-exceeded branch, because 0 <= 0.
  	 */
  	public int downloadLimit;
	public int downloadCnt;

	
	/**
	 * onCreate reads index 0 as the limit and index 1 as the current count, parsing each with
	 * Integer.parseInt, so non-numeric text throws NumberFormatException.
	 */
	public static native String[] requestDownloadCnt(); 
	
	  /**
	   * The URL of the last accepted download candidate, shared by the download and report
	   * listeners.
	   */
	  public String downloadURL;
	  
	  public String [] arrDownloadPrefixList;
	  public String [] arrDownloadDenyList;


	   
	  private final int INVISIBLE = View.INVISIBLE;
	  private final int VISIBLE	 = View.VISIBLE;

	 
	  /**
	   * Message 0, posted 2000 ms after the first back press, clears mFlag so the next press shows
	   * the toast again.
	   */
	  private Handler mHandler = new Handler() {
		  @Override
		  public void handleMessage(Message msg) {
			  if (msg.what == 0) {
				  mFlag = false;
			  }
		  }
	  };
	  /**
	   * True while a second back press within the two-second window should exit.
	   */
	  private boolean mFlag = false;

	 
	  NativeCallFunc mListener = null;
      Activity mActivity = null;
	  
	  
	  /**
	   * Stores the callback and host activity for later use.
	   */
	  public void setListener(NativeCallFunc listener,Activity mainActivity) {
	    this.mListener = listener;
	    this.mActivity = mainActivity;
	  }
    
    @Override
    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled", "NewApi" })
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("javara", "############### onCreate:" + "WebViewX" + " ###############");

        setContentView(R.layout.webview);
        
        // The count must be read before any page loads, since onPageStarted may call
        // openAlertDialog straight away.
        String [] arrResult = requestDownloadCnt();
        if (arrResult.length >= 2) {
	        downloadLimit = Integer.parseInt(arrResult[0]);
	        downloadCnt = Integer.parseInt(arrResult[1]);
        }
        
        if(getIntent()!=null){
			Uri data = getIntent().getData();			
			
			Log.d("javara", "##### URI : " + data);		
		}
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        webview = findViewById(R.id.webcontent);

        findViewById(R.id.btn_prev).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_list).setOnClickListener(this);

        webview.bringToFront();

        WebSettings webSettings = webview.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);      					// 자바스크립트 사용여부   
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  	// 자바스크립트로 여는 것을 더블 허용.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUserAgentString("");

       		webSettings.setDomStorageEnabled(true);

        webview.getSettings().setJavaScriptEnabled(true);
        // This chrome client only logs console messages; the setWebChromeClient call after the
        // first loadUrl replaces it with one that also handles alerts.
        webview.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                Log.d("MyApplication", message + " -- From line "
                        + lineNumber + " of "
                        + sourceID);
            }
        });

        webview.setWebViewClient(new WebBrowserClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.indexOf("jscall://") != 0)
                    view.loadUrl(url);
                // Returning true in every case keeps navigation inside this WebView instead of
                // handing it to an external browser.
                return true; // then it is not handled by default action
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                Log.d("javara", "# onPageStarted, " + url);

                if (url.indexOf("jscall://") == 0)
                	return;

                for (int i=0; i<arrDownloadPrefixList.length; i++) {
                	String strPrefix = arrDownloadPrefixList[i];
	                // indexOf(...) == 0 acts as a starts-with test; the first matching prefix
	                // decides and ends the method.
	                if (url.indexOf(strPrefix) == 0 && strPrefix.length() > 0) {
	                	if (arrDownloadDenyList.length > 0) {
		                	for (int j=0; j<arrDownloadDenyList.length; j++) {
		                		String strDenyList = arrDownloadDenyList[j];
		                		// A deny entry is also a prefix match, so a denied URL shows
		                		// txtDenyContent and no dialog, even when it matches a download
		                		// prefix.
		                		if (url.indexOf(strDenyList)==0  && strDenyList.length() > 0) {
		                			Common.alert(WebViewX.this, txtDenyContent);

		                			return;

		                		}
		                	}
	                	}

						openAlertDialog(url);

	                	
						return;


	                }
                }
                
                // Only URLs that match no download prefix reach the default handling.
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("javara", "# onPageFinished, " + url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                Log.d("javara", "########### error" + failingUrl);
                if(failingUrl.indexOf("jscall://") != 0)
                	webview.loadUrl("javascript:alert('connect failed.')");
            }
        });

        // 인터페이스를 셋팅한다
        webview.addJavascriptInterface(new AndroidBridge(), "android");

        /* 전달  받은  위쳐를 해석함  */
        Intent intent = this.getIntent();
        // The launching intent must carry these extras; a null bundle, or a missing prefixList or
        // denyList, would throw before the page loads.
        Bundle myBundle = intent.getExtras();

        prefixList  = myBundle.getString("prefixList");
        denyList  = myBundle.getString("denyList");
        btnConfirm = myBundle.getString("btnConfirm");
        btnDownload = myBundle.getString("btnDownload");
        btnCancel = myBundle.getString("btnCancel");
        btnReport = myBundle.getString("btnReport");
        txtDownload = myBundle.getString("txtDownload");
        txtPath = myBundle.getString("txtPath");
        txtReport = myBundle.getString("txtReport");
        txtClose = myBundle.getString("txtClose");
        txtPrev = myBundle.getString("txtPrev");
        txtList = myBundle.getString("txtList");
        txtDenyContent   = myBundle.getString("txtDenyContent");
        txtAttention   = myBundle.getString("txtAttention");
        txtExcced   = myBundle.getString("txtExcced");
        txtTitle = myBundle.getString("txtTitle");
        txtBeginDownload  = myBundle.getString("txtBeginDownload");
        user_id  = myBundle.getString("user_id");       
        lang  = myBundle.getString("lang");
        listURL  = myBundle.getString("listURL");
        ip  = myBundle.getString("ip");
        reportURL  = myBundle.getString("reportURL");
        sdcard  = myBundle.getString("sdcard");
             
        
        // The split happens before loadUrl so the page-start handler never sees null arrays.
        arrDownloadPrefixList = prefixList.split("\\|");
        arrDownloadDenyList   = denyList.split("\\|");
        
        String openurl = listURL + "?ver=1&lang="+lang+"&ip="+ip+"&user_id="+user_id+"&sdcard="+sdcard;        
        webview.loadUrl(openurl);
        
        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                Log.d("MyApplication", message + " -- From line " + lineNumber + " of " + sourceID);
            }

        	 @Override
	            public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
	            {
	            	new AlertDialog.Builder(WebViewX.this)
	                .setTitle("AlertDialog")
	                .setMessage(message)
	                .setPositiveButton(android.R.string.ok,
	                        new DialogInterface.OnClickListener() {
	                            public void onClick(DialogInterface dialog, int which) {
	                            	// confirm() lets the page script resume after alert(); the
	                            	// dialog cannot be cancelled, so this is the only way out.
	                            	result.confirm();
	                            }
	                        })
	                .setCancelable(false)
	                .create()
	                .show();	                
	            	
	            	// Returning true stops the WebView from showing its own alert as well.
	            	return true;
	            }
        });
        
        btnClose = findViewById(R.id.btn_close);
        btnPrev = findViewById(R.id.btn_prev);
        btnList = findViewById(R.id.btn_list);

        btnClose.setText(txtClose);
        btnPrev.setText(txtPrev);
        btnList.setText(txtList);
        
    }


	
	/**
	 * Rebuilt on each openAlertDialog call; the three listeners below dismiss whichever instance
	 * is current.
	 */
	CustomDialog mCustomDialog;

	private View.OnClickListener downloadClickListener = new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	    	// The count rises when the download request is sent, which is what the limit check and
	    	// the bridge report use.
	    	downloadCnt++;

	    	
	    	JSONObject paramObj = new JSONObject();
	        paramObj = Common.setJSonString(paramObj, "callname", "showWebView");
	        paramObj = Common.setJSonString(paramObj, "result"  , "request");
	        paramObj = Common.setJSonString(paramObj, "status"  , "download");        
	        paramObj = Common.setJSonString(paramObj, "url"  	, downloadURL);
	             
	        final String callName = Common.getJsonString(paramObj, "callname");
	        // The message name is read back from the JSON just built, so it is always
	        // "showWebView".
	        AndroidNDKHelper.SendMessageWithParameters(callName, paramObj);
	        
	        Common.alert(WebViewX.this, txtBeginDownload);

	        
	        mCustomDialog.dismiss();
	    }
	};

	private View.OnClickListener cancelClickListener = new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	        mCustomDialog.dismiss();
	    }
	};

	private View.OnClickListener reportClickListener = new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	        // Only the download URL is encoded, because it is nested inside the report URL's query
	        // string.
	        String openurl = reportURL+ "?lang="+lang+"&ip="+ip+"&user_id="+user_id+"&url="+Uri.encode(downloadURL);        
	        webview.loadUrl(openurl);
	   
	        
	        mCustomDialog.dismiss();
	        
	    }
	};
	
	

	/**
	 * Called from onPageStarted for a URL that matched a download prefix and no deny entry.
	 */
	public void openAlertDialog(String url) {
		
        // Example: limit 5 and count 5 show txtExcced; with count 4 the dialog opens.
        if (downloadLimit <= downloadCnt) { 
        	Common.alert(WebViewX.this, txtExcced);
        	return;
        }
        else {
        	downloadURL = url;
        	
		    // btnDownload is used as a format string that receives the current count first and the
		    // limit second.
		    String downloadMsg = String.format(btnDownload, downloadCnt, downloadLimit);
		    
		    // The dialog's buttons lead to downloadClickListener, cancelClickListener and
		    // reportClickListener.
		    mCustomDialog = new CustomDialog(WebViewX.this,txtDownload,downloadMsg,btnCancel ,txtReport,btnReport,txtPath,sdcard,
		            downloadClickListener,
		            cancelClickListener,reportClickListener);
		        mCustomDialog.show();
        }
	}
	
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            
            case R.id.btn_prev:
                Log.d("javara", "btn_prev");

                webview.goBack();
                break;
            case R.id.btn_list:
                Log.d("javara", "btn_list");

                // Rebuilds the same list URL that onCreate first loaded, returning to the start
                // page.
                String openurl = listURL + "?ver=1&lang="+lang+"&ip="+ip+"&user_id="+user_id+"&sdcard="+sdcard;        
                webview.loadUrl(openurl);
                break;
                
            case R.id.btn_close:
                Log.d("javara", "btn_close");
                finish();
                break;
 
            default:
                break;
        }
    }
    
    
    @Override
    public void onConfigurationChanged (Configuration newConfig)
    {
    	super.onConfigurationChanged(newConfig);
    }
    
    

    /**
     * Exposed to page script under the name "android" by addJavascriptInterface in onCreate.
     */
    @SuppressLint("NewApi")
    private class AndroidBridge {
        @JavascriptInterface
        public void callAndroid(final String process) {
            
            Log.d("javara", "process : " + process);
            
        }
        
        
        @JavascriptInterface
        public void callAndroidProc(final String process, final String company, final String id, final String pwd, final String infoSave) { // must be final
        	// Bridge methods are called off the UI thread, so the WebView is touched only inside
        	// runOnUiThread.
        	runOnUiThread(new Runnable() {
        		public void run() {
		            Log.d("javara", "callAndroidProc : " + process + ", company : " + company);
		            if(process.equals("requestDownloadCnt")){
		            	// Passes the count and limit back into the page's setDownload function as
		            	// quoted strings.
		            	String setDownLoadCount = "javascript:setDownload('"+downloadCnt+"','"+downloadLimit+"')";
		            	webview.loadUrl(setDownLoadCount);
		            
		            }
        		}
		    });
        }
 
        
        public void showBlind(String url) {
        }
        
        public void closeBlind() {
        }
 
    }
    
    /**
     * The back key goes back in page history first. With no history, a first press shows txtClose
     * and starts a two-second window. A second press inside that window sends the exit message.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       
        boolean result = false;        

        if (keyCode == KeyEvent.KEYCODE_BACK){
        	if (webview.canGoBack()){
        		webview.goBack();
        		// Returning false here still keeps the default back handling from running.
        		return result;
        	}
        	else{
        	    if(!mFlag){
        	    	Toast.makeText(this, txtClose, Toast.LENGTH_SHORT).show();
        	    		mFlag = true;
        	    		// Clears mFlag after two seconds, so two presses farther apart never exit.
        	    		mHandler.sendEmptyMessageDelayed(0, 2000);
        	    		return result;
        	    }else {
            		// Sends name "webview" with proc "exit" to the native side, then falls through
            		// to the default key handling.
            		JSONObject paramObj = new JSONObject();
                    paramObj = Common.setJSonString(paramObj, "callname", "webview");
                    paramObj = Common.setJSonString(paramObj, "proc"  	, "exit");
                       
                    final String callName = Common.getJsonString(paramObj, "callname");
                    AndroidNDKHelper.SendMessageWithParameters(callName, paramObj);
        	    }
        	}
        }
            // Reached by any key other than back, and by the second back press within the window.
            result = super.onKeyDown(keyCode, event);
        
        
        return result;
    }

   
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.d("javara","@@@@@@@@@@@@@@onActivityResult,"+requestCode);	
    }
    

}
