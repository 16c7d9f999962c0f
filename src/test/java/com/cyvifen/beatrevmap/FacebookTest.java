/*
 * Drives the app's Facebook bridge with the call and reply helpers it inherits, answers each
 * screen the Facebook stub opens with a chosen result, and checks the JSON the bridge sends back.
 * The @Before logout runs first so that no token from an earlier test carries over; the logout
 * test shows it leaves the current token null. A successful login hands back an Intent carrying
 * access_token, and a cancel passes RESULT_CANCELED. The stub routes each result by the screen's
 * intent action, and answer returns that action so a test can tell login, game-request and invite
 * screens apart.
 */
package com.cyvifen.beatrevmap;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.Intent;
import com.cyvifen.common.Facebook;
import com.facebook.AccessToken;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class FacebookTest extends AppTest {

    @Before
    public void logout() throws Exception {
        call("{callname:facebookRequestLogout}");
    }

    private String answer(int code, Intent data) {
        IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
        // 64206 is 0xface, the request code Screens.open uses for every Facebook screen.
        assertEquals(64206, r.requestCode);
        shadowOf(activity).receiveResult(r.intent, code, data);
        // Runs any work the result queued, so the bridge's reply exists before reply() reads it.
        idle();
        // Returns the action the stub's CallbackManager routes by, so callers can assert which
        // screen opened.
        return r.intent.getAction();
    }

    /**
     * Both sides are joined into one string so that a mismatch shows all four fields at once;
     * getString throws when a key is missing, so every checked reply must carry result, status,
     * reason and accessToken.
     */
    private static void check(JSONObject r, String result, String status, String reason, String token) throws Exception {
        assertEquals(result + status + reason + token,
                r.getString("result") + r.getString("status") + r.getString("reason") + r.getString("accessToken"));
    }

    @Test
    public void ready() throws Exception {
        call("{callname:facebookReady}");
        check(reply("facebookReady"), "success", "logout", "", "");
    }

    @Test
    public void loginThenAccessTokenThenLogout() throws Exception {
        call("{callname:facebookRequestAccesstoken}");
        // Before any login there is no session, so the token request fails with session_not_found.
        check(reply("facebookRequestAccesstoken"), "failure", "logout", "session_not_found", "");
        call("{callname:facebookRequestLogin}");
        assertEquals("com.facebook.LOGIN", answer(RESULT_OK, new Intent().putExtra("access_token", "tokA")));
        check(reply("facebookRequestLogin"), "success", "login", "", "tokA");
        call("{callname:facebookRequestAccesstoken}");
        check(reply("facebookRequestAccesstoken"), "success", "login", "", "tokA");
        call("{callname:facebookRequestLogout}");
        check(reply("facebookRequestLogout"), "success", "logout", "", "");
        assertEquals(null, AccessToken.getCurrentAccessToken());
    }

    @Test
    public void loginCancelOrNoTokenFails() throws Exception {
        call("{callname:facebookRequestLogin}");
        answer(RESULT_CANCELED, null);
        check(reply("facebookRequestLogin"), "failure", "logout", "cancel", "");
        call("{callname:facebookRequestLogin}");
        // RESULT_OK without an access_token extra is reported as error, not success; a cancelled
        // screen gives cancel.
        answer(RESULT_OK, new Intent());
        check(reply("facebookRequestLogin"), "failure", "logout", "error", "");
    }

    @Test
    public void sendwingRepliesOnceWithAllRecipients() throws Exception {
        call("{callname:facebookRequestSendwing,facebook_id:'11,22',msg:wing}");
        assertEquals("com.facebook.GAME_REQUEST", answer(RESULT_OK, new Intent().putExtra("request", "r1")));
        // facebook_id holds a comma-separated list; the bridge must answer once for both ids, not
        // once per id, and echo the list in msg.
        assertEquals(1, sent().stream().filter(m -> m.startsWith("facebookRequestSendwing ")).count());
        assertEquals("11,22", reply("facebookRequestSendwing").getString("msg"));
    }

    @Test
    public void inviteRepliesUnderItsOwnCallname() throws Exception {
        call("{callname:facebookReady}");
        call("{callname:facebookRequestInvite,facebook_id:'33',msg:hi}");
        answer(RESULT_OK, new Intent());
        JSONObject r = reply("facebookRequestInvite");
        // A plain OK Intent counts as a successful invite, and msg echoes the recipient id.
        assertEquals("facebookRequestInvite success 33", r.getString("callname") + " " + r.getString("result") + " " + r.getString("msg"));
        call("{callname:facebookRequestInvite,facebook_id:'44',msg:hi}");
        answer(RESULT_CANCELED, null);
        check(reply("facebookRequestInvite"), "failure", "logout", "cancel", "");
    }

    @Test
    public void inviteSendMsgLogsInFirst() throws Exception {
        // Reaches the bridge's Facebook object through the activity's nativeCallFunc field, so
        // that inviteSendMsg can be called directly instead of through a JSON call.
        Facebook fb = getField(getField(activity, "nativeCallFunc"), "facebook");
        fb.inviteSendMsg();
        // While logged out, inviteSendMsg first opens the login screen and replies under
        // facebookRequestLogin; once logged in, the same call opens the invite screen.
        assertEquals("com.facebook.LOGIN", answer(RESULT_OK, new Intent().putExtra("access_token", "tokB")));
        check(reply("facebookRequestLogin"), "success", "login", "", "tokB");
        fb.inviteSendMsg();
        assertEquals("com.facebook.APP_INVITE", answer(RESULT_OK, new Intent()));
    }
}
