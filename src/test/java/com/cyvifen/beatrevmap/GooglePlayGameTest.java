/*
 * Exercises the Google Play games bridge by answering the sign-in, account-settings and
 * leaderboard screens the activity starts, then reading the JSON it sends back under the callname
 * constants. A sign-in screen is already pending once the activity has started, so tests answer it
 * without calling anything first. An OK result counts as a sign-in only when the shadow
 * AccountManager holds a Google account, which is why signIn adds one before answering. state
 * flattens a reply into result, status and then email or reason, giving one string per comparison.
 */
package com.cyvifen.beatrevmap;

import static android.app.Activity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.*;
import com.google.android.gms.games.Games;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class GooglePlayGameTest extends AppTest {
    static final String IN = "googleplayRequestLogin", IS = "googleplayIsLogin", OUT = "googleplayRequestLogout",
            SHOW = "googleplayShowLeaderboard", UP = "googleplayUpdateLeaderboard",
            ADD = "googleplayAddLeaderboard";

    /**
     * Removes and returns the next screen started for a result, or null when none is pending;
     * tests use the null to prove that no extra screen opened.
     */
    IntentForResult next() { return shadowOf(activity).getNextStartedActivityForResult(); }

    /**
     * Answers with no data Intent, then idles so the bridge's replies are sent.
     */
    void back(IntentForResult r, int code) { shadowOf(activity).receiveResult(r.intent, code, null); idle(); }

    void signIn() {
        // Without an account, RESULT_OK still fails, as failedSignInRepliesFailure shows.
        shadowOf(AccountManager.get(activity)).addAccount(new Account("a@b.c", "com.google"));
        back(next(), RESULT_OK);
    }

    String state(String name) throws Exception {
        JSONObject j = reply(name);
        // optString gives "" for absent keys, so a success ends with the email and a failure with
        // its reason, e.g. "failure logout RESULT_SIGN_IN_FAILED".
        return j.getString("result") + " " + j.getString("status") + " " + j.optString("email") + j.optString("reason");
    }

    @Test
    public void requestLoginResolvesOnceAnAccountIsThere() throws Exception {
        back(next(), RESULT_CANCELED);
        assertEquals("failure logout ", state(IN));
        call("{callname:" + IN + "}");
        // peek leaves the screen queued for signIn; with no account, the bridge opens the system
        // add-account settings under 9001.
        IntentForResult r = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(9001, r.requestCode);
        assertEquals("android.settings.ADD_ACCOUNT_SETTINGS", r.intent.getAction());
        signIn();
        assertEquals("success login a@b.c", state(IN));
    }

    @Test
    public void failedSignInRepliesFailure() throws Exception {
        // Result code 10002 comes back with reason RESULT_SIGN_IN_FAILED.
        back(next(), 10002);
        assertEquals("failure logout RESULT_SIGN_IN_FAILED", state(IN));
        call("{callname:" + IN + "}");
        back(next(), RESULT_OK);
        assertEquals("failure logout ", state(IN));
        // After a failed OK, no further screen is started.
        assertNull(next());
    }

    @Test
    public void isLoginTellsTheState() throws Exception {
        call("{callname:" + IS + "}");
        assertEquals("success logout ", state(IS));
        signIn();
        call("{callname:" + IS + "}");
        assertEquals("success login a@b.c", state(IS));
    }

    @Test
    public void logoutSignsOut() throws Exception {
        signIn();
        call("{callname:" + OUT + "}");
        assertEquals("success logout ", state(OUT));
        call("{callname:" + IS + "}");
        assertEquals("success logout ", state(IS));
        call("{callname:" + IN + "}");
        assertEquals("signing in again asks for the account", 9001, next().requestCode);
    }

    @Test
    public void leaderboardOpensAndCloses() throws Exception {
        signIn();
        call("{callname:" + SHOW + "}");
        IntentForResult r = next();
        // The leaderboard opens under 5001; the reply says open when it is shown and close when it
        // returns OK.
        assertEquals(5001, r.requestCode);
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARD", r.intent.getAction());
        assertEquals("success login open", state(SHOW));
        back(r, RESULT_OK);
        assertEquals("success login close", state(SHOW));
        call("{callname:" + SHOW + "}");
        // 10001 from the leaderboard is answered as a logout, under the logout callname.
        back(next(), 10001);
        assertEquals("success logout ", state(OUT));
    }

    @Test
    public void leaderboardSignsInFirst() throws Exception {
        call("{callname:" + SHOW + "}");
        // Signed out, the leaderboard request sends nothing yet; after sign-in, the bridge replies
        // to the login and then opens the leaderboard exactly once.
        assertNull(reply(SHOW));
        signIn();
        assertEquals("success login a@b.c", state(IN));
        assertEquals(5001, next().requestCode);
        assertNull(next());
        assertEquals("success login open", state(SHOW));
    }

    @Test
    public void updateLeaderboardSubmitsThePoint() throws Exception {
        call("{callname:" + UP + ",point:'5'}");
        // Scores need a session, so the update fails before sign-in.
        assertEquals("failure logout ", state(UP));
        signIn();
        long p = System.currentTimeMillis();
        call("{callname:" + UP + ",point:'" + p + "'}");
        assertEquals("success login " + p, state(UP));
        // Reads the stored score back; the callback asserts that its raw score equals p.
        Games.Leaderboards.loadCurrentPlayerLeaderboardScore(null, activity.getString(R.string.leaderboard), 0, 0)
                .setResultCallback(s -> assertEquals(p, s.getScore().getRawScore()));
        call("{callname:" + ADD + ",point:'50'}");
        // ADD adds to the stored score, so 50 on top of p replies p + 50.
        assertEquals("success login " + (p + 50), state(ADD));
        call("{callname:" + UP + ",point:''}");
        // An empty point is taken as 0.
        assertEquals("success login 0", state(UP));
    }
}
