/*
 * Connects a host activity to Google Play Games and Google+ through one GoogleApiClient and
 * reports sign-in, logout, profile and leaderboard outcomes to a NativeCallFunc listener as JSON.
 * Sign-in is asynchronous: requestLogin sets mSignInClicked and calls connect. onConnected then
 * reports the profile, or onConnectionFailed launches a resolution whose result, coded
 * GPG_REQUEST_SIGN_IN, comes back through onActivityResult to reconnect.
 * mResolvingConnectionFailure blocks a second resolution while one is open, and mShowLeaderboard
 * defers a leaderboard request until the connection succeeds.
 */
package com.cyvifen.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.cyvifen.beatrevmap.NativeCallFunc;
import com.cyvifen.beatrevmap.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import org.json.JSONObject;


public class GooglePlayGame extends Activity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    // Request code used when opening the leaderboard screen
    public final int GPG_LEADERBOARD_COMEBACK = 5001;
    // Request code used to invoke sign in user interactions.
    public final int GPG_REQUEST_SIGN_IN = 9001;
    /**
     * Response codes checked on the sign-in result in onActivityResult to pick the failure reason.
     */
    public final int RESULT_APP_MISCONFIGURED = 10004;
    public final int RESULT_SIGN_IN_FAILED = 10002;

    // Client used to interact with Google APIs.
    public GoogleApiClient mGoogleApiClient;

    // Are we currently resolving a connection failure?
    private boolean mResolvingConnectionFailure = false;

    // Has sign-in been requested?
    private boolean mSignInClicked = false;

    /**
     * Must be set by setListener before onCreate: the client is built on mActivity, and every
     * reply goes to mListener.
     */
    NativeCallFunc mListener = null;
    Activity mActivity = null;
    /**
     * Name stamped on each reply. requestLogin overwrites it too, so after showLeaderBoard defers,
     * the connection reply goes out under the login call name.
     */
    private String mCallname = "";

    public interface Listener {
    }


    public void setListener(NativeCallFunc nativeCall, Activity activity) {
        this.mListener = nativeCall;
        this.mActivity = activity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("javara", "## google init start");
        // Plus supplies the profile and account name read in returnResultLogin; Games supplies
        // leaderboards, the player id and sign-out.
        mGoogleApiClient = new GoogleApiClient.Builder(this.mActivity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .build();
        mGoogleApiClient.connect();

        // Runs right after the first connect, usually while that connect is still pending. It
        // marks mSignInClicked so a failure opens the sign-in UI instead of only being reported.
        requestLogin();

        Log.d("javara", "## google init done : " + mGoogleApiClient.toString());
    }

    @Override
    public void onStop() {
        // when stoping the activuty, disconnect the client
        if (mGoogleApiClient.isConnected()) {
            // Disconnects only if connected.
            mGoogleApiClient.disconnect();
        }
    }

    // return true if signed in
    private boolean isSignedIn() {
        Log.d("javara", "isSignedIn : " + mGoogleApiClient.isConnected());

        // Signed in here means only that the client is connected.
        return (mGoogleApiClient != null && mGoogleApiClient.isConnected());
    }


    /**
     * Supplies the status value placed in every reply.
     */
    public String requestSignStatus() {
        if (isSignedIn()) {
            return "login";

        } else {
            return "logout";

        }
    }

    public void isLogin() {
        mCallname = mActivity.getString(R.string.CALLNAME_GOOGLEPLAY_IS_LOGIN);

        Log.d("javara", "## checkGooglePlaySignIn start");

        // Signed-in replies carry the full profile; signed-out replies are a success with status
        // logout, not a failure.
        if (isSignedIn()) {
            returnResultLogin();
        } else {
            returnResult("success", "", "로그아웃 상태");
        }
    }

    public void showLeaderBoard() {
        mCallname = mActivity.getString(R.string.CALLNAME_GOOGLEPLAY_SHOW_LEADERBOARD);

        // connect is asynchronous, so the isSignedIn check below still sees the state from before
        // this call.
        mGoogleApiClient.connect();

        if (isSignedIn()) {
            // Reports open as soon as the leaderboard screen starts; the close or reconnect
            // outcome comes later through onActivityResult under GPG_LEADERBOARD_COMEBACK.
            this.mActivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, mActivity.getString(R.string.leaderboard)), GPG_LEADERBOARD_COMEBACK);

            returnResult("success", "open", "");
        } else {
            // Deferred: once connected, onConnected clears this flag and calls showLeaderBoard
            // again.
            mShowLeaderboard = true;

            requestLogin();
        }
    }


    private boolean mShowLeaderboard = false;

    /**
     * callname picks the mode. The update name submits point as is; the add name adds point to the
     * player's stored score. Any other name while signed in only logs and sends no reply. When
     * signed out, the call fails without trying to connect.
     */
    public void updateLeaderBoard(String callname, final long point) {
        mCallname = callname;
        if (isSignedIn()) {
            if (callname.equals(mActivity.getString(R.string.CALLNAME_GOOGLEPLAY_UPDATE_LEADERBOARD))) {

                Games.Leaderboards.submitScore(mGoogleApiClient, mActivity.getString(R.string.leaderboard), point);
                // The submit result is not awaited; success is reported at once, with point as the
                // reason.
                returnResult("success", "" + point, "리더보드 업데이트 성공");
            } else if (callname.equals(mActivity.getString(R.string.CALLNAME_GOOGLEPLAY_ADD_LEADERBOARD))) {
                // Loads the all-time public score so the new total can be built from it.
                Games.Leaderboards.loadCurrentPlayerLeaderboardScore(mGoogleApiClient, mActivity.getString(R.string.leaderboard), LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC).setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {

                    @Override
                    public void onResult(Leaderboards.LoadPlayerScoreResult loadPlayerScoreResult) {
                        if (loadPlayerScoreResult != null) {
                            if (loadPlayerScoreResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
                                long newScore = 0;

                                // A missing stored score counts as zero: stored 1200 with point
                                // 300 submits 1500, while no score with point 300 submits 300. The
                                // total is sent back as the reason.
                                if (loadPlayerScoreResult.getScore() != null) {
                                    newScore = loadPlayerScoreResult.getScore().getRawScore();
                                }

                                newScore += point;
                                Games.Leaderboards.submitScore(mGoogleApiClient, mActivity.getString(R.string.leaderboard), newScore);
                                returnResult("success", "" + newScore, "리더보드 업데이트 성공");
                            } else {
                                // A non-OK load skips the submit and returns the status code as
                                // the reason.
                                returnResult("failure", "" + loadPlayerScoreResult.getStatus().getStatusCode(), "리더보드 업데이트 실패");
                            }
                        } else {
                            // A null result is only logged; no reply is sent.
                            Log.d("javara", "error 2");
                        }
                    }
                });
            } else {
                Log.d("javara", "error 1");
            }
        } else {
            returnResult("failure", "", "리더보드 업데이트 실패");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        Log.d("javara", "## onActivityResult(): connected to Google APIs");

        switch (requestCode) {
            // Both flags are cleared whatever the outcome, so a later connection failure opens no
            // sign-in UI until requestLogin runs again.
            case GPG_REQUEST_SIGN_IN:
                mSignInClicked = false;
                mResolvingConnectionFailure = false;
                if (responseCode == RESULT_OK) {
                    // Success is not reported here; the reconnect leads to onConnected, which
                    // sends the profile.
                    mGoogleApiClient.connect();
                } else if (responseCode == RESULT_APP_MISCONFIGURED) {
                    returnResult("failure", "구글+계정이 테스터로 등록해야 함????", "로그인 실패");
                } else if (responseCode == RESULT_SIGN_IN_FAILED) {
                    returnResult("failure", "RESULT_SIGN_IN_FAILED", "로그인 실패");
                } else if (responseCode == RESULT_CANCELED) {
                    returnResult("failure", "", "사용자가 취소");
                } else {
                    returnResult("failure", "", "로그인 실패");
                }
                break;
            case (GPG_LEADERBOARD_COMEBACK):
                switch (responseCode) {
                    // A reconnect-required result signs out and replies under the logout call
                    // name; any other result reports the leaderboard as closed.
                    case GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED:
                        // reconnect required: sign out
                        requestLogout();
                        break;

                    default:
                        returnResult("success", "close", "리더보드에서 복귀");
                        break;

                }
                break;
        }
    }

    public void requestLogin() {
        mCallname = mActivity.getString(R.string.CALLNAME_GOOGLEPLAY_REQUEST_LOGIN);
        Log.d("javara", "## 로그인시도(" + R.string.CALLNAME_GOOGLEPLAY_REQUEST_LOGIN + ")");

        if (isSignedIn()) {
            Log.d("javara", "로그인 되어 있음");
            returnResultLogin();
        } else {
            Log.d("javara", "로그인 되어 있지 않음 : 로그인 시도 ");
            // Lets onConnectionFailed open the sign-in UI for this attempt; without it, a failure
            // is only reported.
            mSignInClicked = true;
            mGoogleApiClient.connect();
        }
    }

    public void requestLogout() {
        mCallname = mActivity.getString(R.string.CALLNAME_GOOGLEPLAY_REQUEST_LOGOUT);
        Log.d("javara", "# logout");
        // When not connected there is nothing to sign out, but success is reported either way.
        if (mGoogleApiClient.isConnected()) {
            // Cleared so that a later failed connect does not launch the sign-in UI.
            mSignInClicked = false;
            // Exceptions from signOut are ignored so that disconnect still runs.
            try {
                Games.signOut(mGoogleApiClient);

            } catch (Exception e) {
                ;
            }
            mGoogleApiClient.disconnect();
        }

        returnResult("success", "", "Google Play 로그아웃");

    }


    public void returnResultLogin() {

        Log.d("javara", "#returnResultLogin");

        // Each field stays empty when its source is missing or its lookup throws.
        String email = "";

        String personName = "";
        String personPhotoUrl = "";
        String personId = "";

        Person currentPerson = Plus.PeopleApi
                .getCurrentPerson(mGoogleApiClient);

        if (currentPerson != null) {
            personName = currentPerson.getDisplayName();
        }

        try {
            email = Plus.AccountApi.getAccountName(mGoogleApiClient);
        } catch (Exception e) {
            ;
        }

        // The photo is filled only when the person has an image that has a URL.
        if (currentPerson != null && currentPerson.hasImage()) {
            if (currentPerson.getImage().hasUrl()) {
                personPhotoUrl = currentPerson.getImage().getUrl();
            }
        }
        try {
            personId = Games.Players.getCurrentPlayerId(mGoogleApiClient);
        } catch (Exception e) {
            ;
        }
        Log.d("javara", "personName : " + personName + ", photo : " + personPhotoUrl);

        JSONObject prms = new JSONObject();       //JSON Object 생성
        prms = Common.setJSonString(prms, "callname", mCallname);
        prms = Common.setJSonString(prms, "result", "success");
        prms = Common.setJSonString(prms, "status", requestSignStatus());
        prms = Common.setJSonString(prms, "id", personId);
        prms = Common.setJSonString(prms, "name", personName);
        prms = Common.setJSonString(prms, "email", email);
        prms = Common.setJSonString(prms, "photo", personPhotoUrl);
        prms = Common.setJSonString(prms, "deviceType", "android");
        mListener.returnResultJson(prms);
    }

    /**
     * Status is read from the client at send time, so the same reply shape can show login or
     * logout.
     */
    public void returnResult(String result, String reason, String msg) {
        JSONObject prms = new JSONObject();      //JSON Object 생성
        prms = Common.setJSonString(prms, "callname", mCallname);
        prms = Common.setJSonString(prms, "result", result);
        prms = Common.setJSonString(prms, "status", requestSignStatus());
        prms = Common.setJSonString(prms, "reason", reason);
        prms = Common.setJSonString(prms, "msg", msg);
        mListener.returnResultJson(prms);
    }

     /*--------------------------------
      * Call back methods.
    */

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d("javara", "구글 로그인 성공 : " + "onConnected(): connected to Google APIs ");

        // Each successful connection sends the profile reply first, then runs any leaderboard
        // request that showLeaderBoard deferred.
        returnResultLogin();

        Log.d("javara", "#j1");
        if(mShowLeaderboard){
            Log.d("javara", "#j2");
            mShowLeaderboard = false;
           showLeaderBoard();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Attempt to reconnect
        Log.d("javara", "onConnectionSuspended(): attempting to connect");

        // Reconnects at once; the next onConnected sends another profile reply.
        mGoogleApiClient.connect();

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.d("javara", "onConnectionFailed(): attempting to resolve");

        // Ignores failures while a sign-in resolution is already open.
        if (mResolvingConnectionFailure) {
            // Already resolving
            return;
        }

        // If sign-in was requested, launch the sign-in flow
        if (mSignInClicked)
        {
            // Cleared so that only this failure can open the UI; later failures are reported
            // without UI until requestLogin runs again.
            mSignInClicked = false;

            mResolvingConnectionFailure = true;

            if (result.hasResolution()) {
                try {
                    // The resolution's result returns to onActivityResult as GPG_REQUEST_SIGN_IN,
                    // which clears mResolvingConnectionFailure.
                    result.startResolutionForResult(mActivity, GPG_REQUEST_SIGN_IN);
                } catch (IntentSender.SendIntentException e) {
                    // There was an error with the resolution intent. Try again.

                    mGoogleApiClient.connect();
                    // The retry's outcome arrives through onConnected or onConnectionFailed.
                    mResolvingConnectionFailure = false;

                }
            } else {
                // Without a resolution, the connection error code is sent as the reason string.
                int errorCode = result.getErrorCode();
                returnResult("failure", errorCode + "", "Google Play 접속 실패1");

                // Not resolving
                mResolvingConnectionFailure = false;
            }

        } else {
            // Connection attempts not marked by requestLogin, such as the retry after a
            // suspension, only report failure.
            returnResult("failure", "", "Google Play 접속 실패2");
        }

    }

}
