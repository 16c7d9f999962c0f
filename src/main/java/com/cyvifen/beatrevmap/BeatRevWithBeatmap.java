/*
 * Hosts a cocos2d-x game view in a full-screen landscape activity and passes lifecycle,
 * activity-result and native-call traffic to a NativeCallFunc helper. At startup it makes the
 * external BeatRev/songs folder, copies a file opened through a VIEW intent into it, and adds a
 * launcher shortcut on the first run. It also runs Google Play in-app billing through IabHelper.
 * initPurchase must run before purchase or consume, because they dereference mHelper. The billing
 * callbacks read the shared fields orderId, productId and productType, so only one purchase or
 * consume flow can be tracked at a time.
 */
package com.cyvifen.beatrevmap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.cyvifen.common.Common;
import com.easyndk.classes.AndroidNDKHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.util.IabHelper;
import com.google.util.IabResult;
import com.google.util.Inventory;
import com.google.util.Purchase;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

@SuppressLint("InlinedApi")
public class BeatRevWithBeatmap extends Cocos2dxActivity implements NativeCallFunc.Listener {
	/**
	 * Set by purchase and consume, sent as the developer payload and compared in
	 * verifyDeveloperPayload. The inventory listener may overwrite it with a found purchase's
	 * payload. Every billing log line is tagged with it.
	 */
	public String orderId = "";
	/**
	 * Selects the listener branch. Only "consume", "nonconsume" and "subscription" match, and any
	 * other value skips all three.
	 */
	public String productType = "";
	public String productId = "";
	public String premiumProductId = "";
	public String subscribedId = "";

	// 디버그태그
	String TAG = "javara";

	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;

	// 자신의 인앱 api객체 생성
	IabHelper mHelper;

	/**
	 * Created in onCreate; every lifecycle override below calls it, so none of them may run before
	 * onCreate has assigned it.
	 */
	private NativeCallFunc nativeCallFunc;

	private View decorView;
	private int uiOption;
	private ContextWrapper context;

	/**
	 * Set by the purchase and inventory listeners. mSubscribedToInfiniteProduct makes
	 * requestPurchaseConsume refuse to start a flow.
	 */
	boolean mIsPremium = false;
	boolean mSubscribedToInfiniteProduct = false;

	private Tracker mTracker;
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		// The config asks for 5/6/5 red/green/blue bits, no alpha, a 16-bit depth buffer and an
		// 8-bit stencil buffer.
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// TestCpp should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	static {
		// Runs once when the class is initialized, before any instance exists, so the native
		// library is loaded before onCreate builds the view.
		System.loadLibrary("cocos2dcpp");
	}

	@Override
	protected void onStart(){
		super.onStart();

		// Each lifecycle override calls super first, then forwards the same event to the helper.
		nativeCallFunc.onStart();
	}

	@Override
	protected void onStop(){
		super.onStop();

		nativeCallFunc.onStop();
	}

	@Override
	protected void onResume(){
		super.onResume();

		nativeCallFunc.onResume();
	}

	@Override
	protected void onPause(){
		super.onPause();

		nativeCallFunc.onPause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	@Override
	public void onDestroy(){
		super.onDestroy();

		nativeCallFunc.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// Builds the immersive flag set on top of the current visibility. On KitKat or later the
		// result ORs in HIDE_NAVIGATION, FULLSCREEN, IMMERSIVE_STICKY and LAYOUT_HIDE_NAVIGATION.
		// uiOption is kept so onWindowFocusChanged can apply it again.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			decorView = getWindow().getDecorView();
			uiOption = getWindow().getDecorView().getSystemUiVisibility();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				uiOption |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				uiOption |= View.SYSTEM_UI_FLAG_FULLSCREEN;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			}
			uiOption |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
			decorView.setSystemUiVisibility(uiOption);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			// Allows either landscape direction by sensor; onConfigurationChanged asserts this
			// again.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		// Keeps the display awake for as long as this window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


		final Common common = new Common();

		createIcon();

		//set the receiver for the async communication pass the corrent sender.class
		AndroidNDKHelper.SetNDKReciever(this);

		//setup class which handles the communitcation
		nativeCallFunc = new NativeCallFunc();
		// The helper gets its listener before its own onCreate is forwarded.
		nativeCallFunc.setListener(this, this);
		nativeCallFunc.onCreate(savedInstanceState);

		// mkdirs also creates missing parent folders; its result is not checked.
		File sdpath = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/BeatRev/songs/");
		if(!sdpath.isDirectory()){
			sdpath.mkdirs();
		}

		// 외부에서 열린 파일을 songs 폴더로 복사
		Intent intent = getIntent();
		String action = intent.getAction();
		if (Intent.ACTION_VIEW.equals(action)) {
			Uri uri = getIntent().getData();
			
			if(uri != null){
				// Clears the data on this activity's intent, so later getIntent() reads in this
				// instance do not see the file again.
				getIntent().setData(null);
				try{
					String path = common.getPath(uri);
					File file = new File(path);
					// 앱 전용 폴더의 파일은 공유 폴더로 복사하지 않음
					if (!file.getCanonicalPath().startsWith(new File(getApplicationInfo().dataDir).getCanonicalPath() + File.separator)) {
						// The copy keeps the source file name inside the songs folder.
						common.copyFile(file, sdpath.getAbsolutePath()+"/"+file.getName());
					}
				} catch (Exception e) {
					Log.d(TAG, "error"+e);
					// Any failure while resolving or copying the file ends the activity.
					finish();
				}
			}
		}
	}

	private void sendScreenImageName() {
		final String name = "비트 레볼루션";
		Log.i(TAG, "Setting screen name: " + name);
		// Sends one screen-view hit named "Image~" plus the fixed name.
		mTracker.setScreenName("Image~" + name);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Applies the stored flags again each time the window regains focus.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && hasFocus) {
			decorView.setSystemUiVisibility(uiOption);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Requests sensor landscape again after every configuration change.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "MainActivity 콜백 : requestCode : "+requestCode);

		super.onActivityResult(requestCode, resultCode, data);

		// When data is null, the null branch writes the literal text "null" into both logs.
		if(data != null){
			Common.writeLog("onActivityResult("+requestCode+","+resultCode+","+data.getDataString()+")");
			Log.d(TAG, "onActivityResult("+requestCode+","+resultCode+","+data.getDataString()+")");
		}
		else{
			Common.writeLog("onActivityResult("+requestCode+","+resultCode+","+data+")");
			Log.d(TAG, "onActivityResult("+requestCode+","+resultCode+","+data+")");
		}
		// The helper gets the result after it has been logged.
		nativeCallFunc.onActivityResult(requestCode, resultCode, data);
	}

	private void showToast (String text){
		Common.writeLog("iab["+orderId+"] : toast"+" : "+text);
		Toast.makeText(BeatRevWithBeatmap.this, text, Toast.LENGTH_LONG).show();
	}

	public void callFuncNative(JSONObject prms){
		nativeCallFunc.callFuncNative(prms);
	}

	public void callFuncCPP(JSONObject prms){
		// Reads the "callname" key only for the log line; the whole JSON object is forwarded.
		String callname = Common.getJsonString(prms, "callname");
		Common.writeLog("iab["+orderId+"] : callFuncCPP("+callname+")");
		nativeCallFunc.callFuncCPP(prms);
	}
	public void initPurchase(){
		Common.writeLog("iab["+orderId+"] : initPurchase");
		// base64 인증키
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";


		// 인증키를 이용해 인앱 api 객체 생성자 호출
		Log.d(TAG, "Creating IAB helper.");
		// Creates the helper that purchase, consume and the request* methods all dereference.
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// 디버깅용 로그 활성화
		mHelper.enableDebugLogging(true);

		// IAB설정 초기화 작업 시작
		Log.d(TAG, "Starting setup.");
		// Setup finishes asynchronously. Both failure and success are only logged, so callers
		// learn nothing of the outcome.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				Common.writeLog("iab["+orderId+"] : n0 : IAB 설정 초기화 완료");

				// 설정 작업 처리 결과
				if (!result.isSuccess()) {
					Common.writeLog("iab["+orderId+"] : n0-1 : IAB 설정에 문제가 있음");
					// setup에 실패하였음.
					return;
				}

				// api 인스턴스가 없으면 무시
				if (mHelper == null) return;

				Common.writeLog("iab["+orderId+"] : n0-2 : 설정 완료");
				//결제 설정이 완료되었음
			}
		});
	}

	/**
	 * Stores the request in the shared fields, then always launches through requestPurchaseConsume
	 * whatever product_type is. productType still decides how the purchase listener treats the
	 * result.
	 */
	public void purchase(String product_type, String product_id, String order_id){
		productType = product_type;
		productId = product_id;
		orderId = order_id;
		
		// The four empty entries separate this attempt from earlier ones in the log.
		Common.writeLog("");
		Common.writeLog("");
		Common.writeLog("");
		Common.writeLog("");

		Log.d(TAG, "## "+Environment.getExternalStorageDirectory().getAbsolutePath()+"/log.txt");

		Common.writeLog("iab(\""+order_id+"\") : n1 : 구매시도("+product_id+"@"+product_type+")");
		requestPurchaseConsume();
	}

	public void consume(String product_id, String order_id){
		productId = product_id;
		orderId = order_id;

		Common.writeLog("iab(\""+order_id+"\") : n1 : 소비시도("+product_id+")");

		// Does not set productType, so the inventory listener branches on the value left by the
		// last purchase call.
		mHelper.queryInventoryAsync(mGotInventoryListener);
	}

	// 알림 띄우기 메소드
	void complain(String message) {
		// Logs the message as an error, then shows it in an alert with an "Error: " prefix.
		Log.e(TAG, "**** TrivialDrive Error: " + message);
		// 알림 메시지 출력
		alert("Error: " + message);
	}

	//alert dialog
	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		// A null listener on the neutral button means OK only dismisses the dialog.
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	// 리스너 콜벡 인스턴스(상품정보 조회 완료시 불려짐)
	// 소비성아이템일 경우 바로 소진처리하도록 함
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			// Runs after queryInventoryAsync. On failure it hands off to resultError. Otherwise it
			// handles the owned purchase of productId according to productType.
			Common.writeLog("iab["+orderId+"] : b1 : 인벤토리 조회 완료"+" : "+"비교 시작"+" : "+inventory);
			// api 인스턴스가 없으면 무시
			if (mHelper == null){
				return;
			}

			// 오류발생시 종료
			if (result.isFailure()) {
				Common.writeLog("iab["+orderId+"] : b2 : 인벤토리 조회 실패");
				resultError(result);
				return;
			}
			else{
				Purchase gasPurchase = inventory.getPurchase(productId);
				if(gasPurchase != null){
					// When a purchase exists, orderId becomes that purchase's payload. The
					// verification below then compares the payload with the value just copied from
					// it.
					orderId = gasPurchase.getDeveloperPayload();
					String iabOrderId = gasPurchase.getOrderId();
					String sku = gasPurchase.getSku();

					Common.writeLog("iab["+orderId+"] : "+gasPurchase.getItemType()+":"+ orderId + ":"+iabOrderId+":"+sku );
				}
			}
			if(productType.equals("consume")){        // 소비할 아이템 처리하는 부분
				Purchase gasPurchase = inventory.getPurchase(productId);
				Common.writeLog("iab["+orderId+"] : b3-1 : 소비상품 소비시도 : productId("+productId+")"+" : state("+(gasPurchase != null ? gasPurchase.getPurchaseState() : null)+")");
				if (gasPurchase != null && verifyDeveloperPayload(gasPurchase)) {
					// Returns early, so updateUi and setWaitScreen are left to
					// mConsumeFinishedListener.
					mHelper.consumeAsync(inventory.getPurchase(productId), mConsumeFinishedListener);
					return;
				}
				else{
					// Nothing is consumed here; control falls through to updateUi and
					// setWaitScreen(false).
					Common.writeLog("iab["+orderId+"] : b3-1-1 : 소비시도중 payload 비매칭 에러 : 종료");
				}
			}
			else if(productType.equals("nonconsume")) {    // 비소비성 아이템 처리하는 부분(재사용이 가능한 아이템)
				Common.writeLog("iab["+orderId+"] : b3-2 : 비소비상품 존재 : 종료");

				Purchase premiumPurchase = inventory.getPurchase(productId);
				// True only when a purchase exists and its payload equals orderId.
				mIsPremium = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));
				Log.d(TAG, "User is " + (mIsPremium ? "PREMIUM" : "NOT PREMIUM"));

			}
			else if(productType.equals("subscription")) { // 정액제 처리하는 부분(재사용이 가능한 아이템)
				Common.writeLog("iab["+orderId+"] : b3-3 : 정액상품 존재 : 종료");

				Purchase infiniteGasPurchase = inventory.getPurchase(productId);
				mSubscribedToInfiniteProduct = (infiniteGasPurchase != null &&
						verifyDeveloperPayload(infiniteGasPurchase));
				Log.d(TAG, "User " + (mSubscribedToInfiniteProduct ? "HAS" : "DOES NOT HAVE")
						+ " infinite gas subscription.");
			}

			updateUi();
			setWaitScreen(false);
		}
	};

	// Callback for when a purchase is finished
	// 구매 완료시 콜벡 리스너
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// Runs when the purchase flow ends. It rejects failures and payload mismatches, checks
		// that the SKU is the requested one, then consumes the item or records ownership according
		// to productType.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
			Common.writeLog("iab["+orderId+"] : n3 : 구매완료리스너");

			// api 인스턴스가 없으면 무시
			if (mHelper == null) return;

			if (result.isFailure()) {
				Common.writeLog("iab["+orderId+"] : n3-1 : 구매실패 : 종료");
				resultError(result);

				return;
			}
			// 구매 성공시 패이로드 체크
			if (!verifyDeveloperPayload(purchase)) {
				Common.writeLog("iab["+orderId+"] : n3-2 : 페이로드비교실패 : 종료");
				complain("Error purchasing. Authenticity verification failed.");
				setWaitScreen(false);
				return;
			}

			String sku = purchase.getSku();
			
			// A purchase whose SKU differs from productId is not processed. Example: productId
			// "song_pack" with SKU "other" takes the else branch.
			if(sku.equals(productId)){
				Common.writeLog("iab["+orderId+"] : n4 : 구매상품체크");

				// consume 작업을 수행
				if(productType.equals("consume")) {        // 소비할 아이템 처리하는 부분
					Common.writeLog("iab["+orderId+"] : n4-1 : 소비상품 구매완료 : 소비시도");

					// 소비성아이템의 결우 구매후 바로 아이템 소진처리를 해주어야함
					// 소진작업도 결과 리스너를 등록해본다.
					Log.d(TAG, "Purchase is gas. Starting gas consumption.");
					// The wait screen is cleared later, in mConsumeFinishedListener.
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);

				}
				else if(productType.equals("nonconsume")) {    // 비소비성 아이템 처리하는 부분(재사용이 가능한 아이템)
					Common.writeLog("iab["+orderId+"] : n4-2 : 비소비상품 구매완료 : 종료");

					// 비소비성 상품 구매작업 완료시; 사용자는 비소비상품을 소유(재사용가능)
					// 주의: 서버확인  로직을 추가해야함
					Log.d(TAG, "Purchase is premium upgrade. Congratulating user.");
					alert("비소비상품이 구매 되었습니다");
					mIsPremium = true;

					updateUi();
					setWaitScreen(false);
				}
				else if(productType.equals("subscription")) { // 정액제 처리하는 부분(재사용이 가능한 아이템)
					Common.writeLog("iab["+orderId+"] : n4-3 : 정액상품 구매완료 : 종료");

					// 정액제 상품을 구매한경우
					// 주의: 서버확인  로직을 추가해야함
					Log.d(TAG, "Infinite gas subscription purchased.");
					alert("정액상품이 구매 되었습니다");
					mSubscribedToInfiniteProduct = true;

					updateUi();
					setWaitScreen(false);
				}
			}
			else{
				Log.d(TAG, "구매한 상품과 다름");
				Common.writeLog("iab["+orderId+"] : n3-3 : 상품구매 실패(구매요청 상품과 다름) : 종료");

				updateUi();
				setWaitScreen(false);
			}
		}
	};
	// 컨슘 작업 완료시 콜벡 리스너
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// Ends both consume paths. Success is only logged; failure shows an alert. Either way the
		// UI update and setWaitScreen(false) follow.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
			Common.writeLog("iab["+orderId+"] : c1 : 소비 완료 리스너");

			// api 인스턴스가 없으면 무시(제거작업시 없을수 있음)
			if (mHelper == null) return;

			// 소비작업 결과 출력
			if (result.isSuccess()) {
				Common.writeLog("iab["+orderId+"] : c1-1 : 정상 소비 : 종료");
				Log.d(TAG, "Consumption successful. Provisioning.");
			}
			else {
				Common.writeLog("iab["+orderId+"] : c1-2 : 소비 실패 : 종료");
				complain("Error while consuming: " + result);
			}

			updateUi();
			setWaitScreen(false);
			Log.d(TAG, "End consumption flow.");
		}
	};

	// 소비성 상품 구매 요청
	public void requestPurchaseConsume(){
		Common.writeLog("iab["+orderId+"] : n2-1 : 소비아이템구매 : 구매플로우실시");
		Log.d(TAG, "requestPurchaseConsume");
		// An active subscription flag blocks the consumable flow before any wait screen is set.
		if (mSubscribedToInfiniteProduct) {
			complain("No need! You're subscribed to infinite gas. Isn't that awesome?");
			return;
		}
		else{
		setWaitScreen(true);
		Log.d(TAG, "Launching purchase flow for gas.");

		// 주문번호를 payload로 사용
		String payload = orderId;
		// orderId is sent as the payload that verifyDeveloperPayload later compares, and
		// mPurchaseFinishedListener receives the outcome.
		mHelper.launchPurchaseFlow(this, productId, RC_REQUEST, mPurchaseFinishedListener, payload);
		}
	}

	// 비소비성 상품 구매 요청
	public void requestPurchaseNonConsume(){
		Common.writeLog("iab["+orderId+"] : n2-2(비소비아이템구매) : 구매플로우실시");
		Log.d(TAG, "Upgrade button clicked; launching purchase flow for upgrade.");
		setWaitScreen(true);

		// 주문번호를 payload로 사용
		String payload = orderId;
		// Uses premiumProductId rather than productId, so it does not depend on what purchase
		// stored.
		mHelper.launchPurchaseFlow(this, premiumProductId, RC_REQUEST, mPurchaseFinishedListener, payload);
	}

	// 정액상품 구매 요청
	public void requestPurchaseSubscription(){
		Common.writeLog("iab["+orderId+"] : n2-3(정액상품구매) : 구매플로우실시");

		// 정액제상품 지원여부 테스트
		if (!mHelper.subscriptionsSupported()) {
			complain("Subscriptions not supported on your device yet. Sorry!");
			return;
		}

		String payload = orderId;
		setWaitScreen(true);
		Log.d(TAG, "Launching purchase flow for infinite gas subscription.");
		// Passes ITEM_TYPE_SUBS so the flow is started as a subscription rather than an in-app
		// item.
		mHelper.launchPurchaseFlow(this, subscribedId, IabHelper.ITEM_TYPE_SUBS,
				RC_REQUEST, mPurchaseFinishedListener, payload);
	}

	// 유효성 검사(보안강화를 위해 백엔드 서버 검사로직 추가 필요)
	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();
		Common.writeLog("iab["+orderId+"] : p1 : payload 유효성 검사 시작");
		// A purchase counts as valid only when its payload exactly equals the current orderId.
		if(payload.equals(orderId)){
			Common.writeLog("iab["+orderId+"] : p1-1 : 유효성 성공");
			return true;
		}
		else{
			Common.writeLog("iab["+orderId+"] : p1-2 : 유효성 실패");
			return false;
		}
	}

	/**
	 * Only writes the requested state to the log.
	 */
	public void setWaitScreen(Boolean res){
		Common.writeLog("iab["+orderId+"] : setWaitScreen :"+res);
	}

	// 결제 프로세스 이후 버튼을 업데이트 하도록
	public void updateUi(){
		
	}
	// 구글플레이결과 처리
	// 결과 : IabResult
	public void resultError(IabResult result){
		// Codes 1 and 3 to 8 each get their own log tag (e1 to e7) and alert. Code 2 and any other
		// value fall to e8.
		switch(result.getResponse()){
			case 1 : // RESULT_USER_CANCELED
				Common.writeLog("iab["+orderId+"] : e1 : 사용자구매취소 : 종료");
				complain("사용자 구매 취소");
				break;
			case 3 : // RESULT_BILLING_UNAVAILABLE
				Common.writeLog("iab["+orderId+"] : e2 : IAB버전미지원 : 종료");
				complain("IAB버전미지원");
				break;
			case 4 : // RESULT_ITEM_UNAVAILABLE
				Common.writeLog("iab["+orderId+"] : e3 : 알수없는상품 : 종료");
				complain("알수없는상품");
				break;
			case 5 : // RESULT_DEVELOPER_ERROR
				Common.writeLog("iab["+orderId+"] : e4 : API인자값이잘못됨 : 종료");
				complain("API인자값이잘못됨");
				break;
			case 6 : // RESULT_ERROR
				Common.writeLog("iab["+orderId+"] : e5 : API작업중심각한오류 : 종료");
				complain("API작업중심각한오류");
				break;
			case 7 : // RESULT_ITEM_ALREADY_OWNED
				Common.writeLog("iab["+orderId+"] : e6 : 이미소유한상품이있어구매실패 : 종료");
				complain("이미소유한상품이있어구매실패");
				break;
			case 8 : // RESULT_ITEM_NOT_OWNED
				Common.writeLog("iab["+orderId+"] : e7 : 소유한아이템이없음 : 종료");
				complain("소유한아이템이없음");
				break;
			default :
				Common.writeLog("iab["+orderId+"] : e8 : 알수없는에러 : 종료");
				complain("알수없는에러");
		}
		// Runs after every branch, so each error path ends with setWaitScreen(false).
		setWaitScreen(false);
	}

	public void createIcon(){
		/* shared Preference 클래스 객체 생성 */
		SharedPreferences pref = getSharedPreferences("pref", Activity.MODE_PRIVATE);
		// An empty "check" value marks the first run, and only then is the shortcut broadcast
		// sent.
		if(pref.getString("check", "").isEmpty()){
		/* 최초 실행 시 아이콘 생성 */
			// 단축아이콘이 중복되지 않게..
			Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
			shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			// The shortcut opens this same activity class as a launcher entry.
			shortcutIntent.setClassName(this, getClass().getName());
		/* 새 태스크로 실행 */
			shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

			Intent intent = new Intent();
			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

		/* 단축아이콘 이름 설정 */
			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));

		/* 단축아이콘 이미지 설정 */
			Parcelable iconResource =
					Intent.ShortcutIconResource.fromContext(
							this, R.drawable.icon);
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

		/* 중복 생성 방지 */
			intent.putExtra("duplicate", false);
			intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			// The shortcut request goes out as a broadcast with the INSTALL_SHORTCUT action.
			sendBroadcast(intent);
		}
		SharedPreferences.Editor editor = pref.edit();
		// Written on every call, so every later run skips the shortcut block.
		editor.putString("check", "exist");
		// commit writes synchronously, so the flag is stored before onCreate continues.
		editor.commit();
	}
}
