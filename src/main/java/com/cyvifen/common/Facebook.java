/*
 * Wraps the Facebook SDK for login, token checks, logout, game requests and app invites on behalf
 * of a host activity and a NativeCallFunc listener. setListener must run before onCreate, because
 * onCreate builds the SDK objects from mActivity. Most entry points first store a call name in
 * mCallname, then start SDK work. The outcome reaches returnResult either directly or through a
 * callback registered on the shared CallbackManager, which only fires once onActivityResult
 * forwards the activity result to it. returnResult packs the call name, outcome, login state and
 * token into JSON for the listener.
 */
package com.cyvifen.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cyvifen.beatrevmap.NativeCallFunc;
import com.cyvifen.beatrevmap.R;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;

import java.util.Arrays;

import org.json.JSONObject;

public class Facebook extends Activity {


    public interface Listener {

    }

    /**
     * Receives every JSON reply built by returnResult; it must be set through setListener before
     * any entry point runs, since returnResult calls it without a null check.
     */
    NativeCallFunc mListener = null;
    /**
     * Host activity used for the SDK context, string resources, dialogs and login; onCreate
     * dereferences it, so it has to be set first.
     */
    Activity mActivity = null;

    public void setListener(NativeCallFunc nativeCall, Activity activity) {
        this.mListener = nativeCall;
        this.mActivity = activity;
    }

    /**
     * Shared by the game request, login and invite callbacks; none of them fire until
     * onActivityResult passes the activity result to it.
     */
    private CallbackManager callbackManager;
    private GameRequestDialog requestDialog;
    private Bundle savedInstanceState;

    public final int FB_REQUEST_LOG_IN = 0xface;
    private static final int STATUS_READY = 0;
    private static final int STATUS_OPENSESSION = 1;
    private static final int STATUS_CLOSESESSION = 2;

    private int status = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        this.savedInstanceState = savedInstanceState;
        status = STATUS_READY;

        // sdkInitialize has to come before the CallbackManager and dialog are created, and it
        // reads mActivity's application context, so setListener must already have run.
        FacebookSdk.sdkInitialize(this.mActivity.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        this.requestDialog = new GameRequestDialog(mActivity);
        // Registered once here, so every requestAppRequest reports through this callback, under
        // whatever mCallname that call stored.
        this.requestDialog.registerCallback(this.callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            public void onSuccess(GameRequestDialog.Result result) {
                String id = result.getRequestId();
                //GameRequestContent의 .setTo(String.valueOf(user_id))를 추가했으므로 선택한 친구의 ID가 반환된다.
                String recipients = "";

                // Joins recipient ids with commas and no trailing separator: ["11","22"] gives
                // "11,22", and an empty list leaves "". The joined list is sent as msg.
                for (String t : result.getRequestRecipients()) {
                    if (recipients.length() > 0) {
                        recipients += ",";
                    }
                    recipients += t;
                }
                returnResult("success", "", recipients);
            }

            public void onCancel() {
                returnResult("failure", "cancel", "");
            }

            // The SDK error message becomes msg, with reason error.
            public void onError(FacebookException error) {
                returnResult("failure", "error", error.getMessage());
            }
        });
    }

    @Override
    protected void onResume() {
        // Logs 'install' and 'app activate' App Events.
        AppEventsLogger.activateApp(this);
    }

    @Override
    public void onPause() {
        // Logs 'app deactivate' App Event.
        AppEventsLogger.deactivateApp(this);
    }


    @Override
    public void onStart() {

    }


    @Override
    public void onStop() {
    }

    /**
     * Reports success without touching the SDK; status and accessToken in the reply still reflect
     * any existing token.
     */
    public void ready() {
        mCallname = mActivity.getString(R.string.CALLNAME_FACEBOOK_READY);
        returnResult("success", "", "세션 준비 완료");
    }


    // Call Back 처리를 해줍니다.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every branch below hands the result to callbackManager, so login, game request and
        // invite callbacks fire whatever the request or result code; the branches differ only in
        // logging.
        Log.d("javara", "#onActivityResult# facebook");
        //facebook session callback

        if (requestCode == FB_REQUEST_LOG_IN) {
            if (resultCode == Activity.RESULT_OK) {
                Log.d("javara", "로그인 실패");
                this.callbackManager.onActivityResult(requestCode, resultCode, data);
            }
            else {
                this.callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            this.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    public void requestAccessToken() {
        // Only the presence of a current token is tested; without one the reply carries reason
        // session_not_found.
        mCallname = mActivity.getString(R.string.CALLNAME_FACEBOOK_REQUEST_ACCESSTOKEN);

        if (AccessToken.getCurrentAccessToken() != null) {
            returnResult("success", "", "세션 있음");
        } else {
            returnResult("failure", "session_not_found", "세션 없음");
        }
    }


    public void requestLogin() {
        mCallname = mActivity.getString(R.string.CALLNAME_FACEBOOK_REQUEST_LOGIN);

        // The login UI starts before the callback is registered; this works because the outcome
        // arrives later, when onActivityResult passes it to callbackManager. Each call registers a
        // fresh callback on the shared LoginManager.
        LoginManager.getInstance().logInWithReadPermissions(this.mActivity, Arrays.asList("public_profile", "user_friends"));
        LoginManager.getInstance().registerCallback(this.callbackManager
                , new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        System.out.println("Success");

                        // returnResult reads the current token at this point to fill status and
                        // accessToken.
                        returnResult("success", "", "세션 오픈");
                    }

                    @Override
                    public void onCancel() {
                        Log.d("javara", "On cancel");
                        returnResult("failure", "cancel", "");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.d("javara", exception.toString());
                        returnResult("failure", "error", exception.toString());
                    }

                });

    }


    public void requestLogout() {
        mCallname = mActivity.getString(R.string.CALLNAME_FACEBOOK_REQUEST_LOGOUT);
        Log.d("javara", "closeSession");
        // After logOut, returnResult finds no current token, so the reply has status logout and an
        // empty accessToken.
        LoginManager.getInstance().logOut();
        status = STATUS_CLOSESESSION;
        returnResult("success", "", "세션 클로징2");
    }

    /**
     * Unlike the other entry points, the caller supplies the call name; the outcome arrives
     * through the callback set in onCreate. facebook_id preselects the recipient.
     */
    public void requestAppRequest(String msg, String facebook_id, String callname) {
        mCallname = callname;

        GameRequestContent content = new GameRequestContent.Builder()
                .setMessage(msg)
                .setTo(facebook_id)
                .build();
        requestDialog.show(content);
    }

    /*
     * 유저에게 초대 메시지 보내기
     */
    public void inviteSendMsg() {
        String appLinkUrl = "https://play.google.com/store/apps/details?id=com.cyvifen.plus2048";
        String previewImageUrl = "https://lh3.ggpht.com/57L05qOMkR9fLi22275sdCiIE7-v25ptnsJ5vRYoT2QAaQ_6wSb94R03FdkLWa6A8CA=h310";

        // Without a token this only starts login, which replies under the login call name; the
        // invite is not shown and has to be requested again after login.
        if (AccessToken.getCurrentAccessToken() == null) {
            Log.d("javara", "#AccessToken not found");
            requestLogin();
        } else {

            // Invite outcomes are only logged and never passed to returnResult, so the listener
            // gets no reply for an invite.
            FacebookCallback<AppInviteDialog.Result> inviteCallback = new FacebookCallback<AppInviteDialog.Result>() {

                @Override
                public void onSuccess(AppInviteDialog.Result result) {
                    Log.i("fbv4", "MainACtivity, InviteCallback - SUCCESS!" + result.getData());
                }

                @Override
                public void onCancel() {
                    Log.i("fbv4", "MainACtivity, InviteCallback - CANCEL!");
                }

                @Override
                public void onError(FacebookException e) {
                    Log.e("fbv4", "MainACtivity, InviteCallback - ERROR! " + e.getMessage());
                }
            };


            AppInviteDialog appInviteDialog = new AppInviteDialog(mActivity);

            // When the dialog cannot be shown, nothing happens and nothing is reported.
            if (AppInviteDialog.canShow()) {
                AppInviteContent.Builder builder = new AppInviteContent.Builder().setApplinkUrl(appLinkUrl);
                builder.setPreviewImageUrl(previewImageUrl);
                AppInviteContent content = builder.build();

                // Registered before show so the invite outcome is routed through callbackManager.
                appInviteDialog.registerCallback(this.callbackManager, inviteCallback);

                appInviteDialog.show(content);
            }
        }
    }

    //----------------------------------------------

    private void returnResult(String result, String reason, String msg) {
        // The defaults describe the logged-out case; a current token switches status to login and
        // fills accessToken. For example, requestAccessToken with no token sends result failure,
        // status logout, reason session_not_found and an empty accessToken.
        String accessToken = "";
        String status = "logout";
        Log.d("javara", "returnResult : " + result + " , " + reason + " , " + msg);

        if (AccessToken.getCurrentAccessToken() != null) {
            accessToken = AccessToken.getCurrentAccessToken().getToken();
            status = "login";
        }

        JSONObject prms = new JSONObject();

        prms = Common.setJSonString(prms, "callname", mCallname);
        prms = Common.setJSonString(prms, "result", result);
        prms = Common.setJSonString(prms, "status", status);
        prms = Common.setJSonString(prms, "reason", reason);
        prms = Common.setJSonString(prms, "msg", msg);
        prms = Common.setJSonString(prms, "accessToken", accessToken);

        Common.writeLog("fb : " + mCallname + " : " + result);

        mListener.returnResultJson(prms);
    }

    /**
     * Shows an alert for share errors and for successes that carry a post id; a cancel, or a
     * success without a post id, is only logged.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
            Log.d("HelloFacebook", "Canceled");
        }

        @Override
        public void onError(FacebookException error) {
            Log.d("HelloFacebook", String.format("Error: %s", error.toString()));
            String title = "에러";
            String alertMessage = error.getMessage();
            showResult(title, alertMessage);
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            Log.d("HelloFacebook", "Success!");
            if (result.getPostId() != null) {
                String title = "성공";
                String id = result.getPostId();

                showResult(title, id);
            }
        }

        // The dialog uses mActivity as its context; the button has no listener, so pressing it
        // just dismisses the alert.
        private void showResult(String title, String alertMessage) {
            new AlertDialog.Builder(mActivity)
                    .setTitle(title)
                    .setMessage(alertMessage)
                    .setPositiveButton("오케이", null)
                    .show();
        }
    };

    /**
     * Call name of the request in progress; the entry points overwrite it, so a later call changes
     * the name that an earlier pending callback reports.
     */
    private String mCallname = "";

    /**
     * True only when a current token exists and its granted permissions include publish_actions.
     */
    private boolean hasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null &&
                accessToken.getPermissions().contains("publish_actions");
    }


}
