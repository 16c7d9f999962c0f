/*
 * Robolectric tests that drive the ad code through the bridge with JSON requests sent by call().
 * They check the banner view in the content frame, the latest dialog, and the replies that reply()
 * reads from the log. Here a shown interstitial or placement appears as the latest dialog, so
 * showing and dismissing that dialog is how these tests open and close an ad.
 */
package com.cyvifen.beatrevmap;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import org.json.JSONObject;
import org.junit.Test;

public class AdsTest extends AppTest {

    /**
     * Scans only the direct children of the content frame, where addContentView places the banner;
     * returns null once the banner has been removed.
     */
    private AdView banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdView) return (AdView) content.getChildAt(i);
        }
        return null;
    }

    @Test
    public void createBannerAddsItAtTheBottomAndLoadsTheInterstitial() throws Exception {
        call("{\"callname\":\"admobCreateBanner\"}");
        assertTrue(banner().isShown());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner().getLayoutParams()).gravity);
        // No separate interstitial request is sent, so this depends on admobCreateBanner also
        // loading the interstitial.
        call("{\"callname\":\"admobShowInterstitial\"}");
        assertTrue(getLatestDialog().isShowing());
    }

    @Test
    public void hideAndShowBannerSwitchItsVisibility() throws Exception {
        call("{\"callname\":\"admobCreateBanner\"}");
        call("{\"callname\":\"admobHideBanner\"}");
        assertEquals(GONE, banner().getVisibility());
        call("{\"callname\":\"admobShowBanner\"}");
        assertEquals(VISIBLE, banner().getVisibility());
    }

    @Test
    public void deleteBannerRemovesItFromTheLayout() throws Exception {
        call("{\"callname\":\"admobCreateBanner\"}");
        call("{\"callname\":\"admobDeleteBanner\"}");
        assertNull(banner());
    }

    @Test
    public void interstitialIsLoadedAgainAfterItCloses() throws Exception {
        call("{\"callname\":\"admobCreateBanner\"}");
        call("{\"callname\":\"admobShowInterstitial\"}");
        Dialog first = getLatestDialog();
        first.dismiss();
        // Idling lets the close callback run and load a new interstitial before the next show.
        idle();
        call("{\"callname\":\"admobShowInterstitial\"}");
        // assertNotSame shows that a new ad is displayed, not the dismissed one.
        assertNotSame(first, getLatestDialog());
        assertTrue(getLatestDialog().isShowing());
    }

    @Test
    public void adsOpenRepliesUnderItsOwnCallname() throws Exception {
        // Two names confirm the replies go back under the request's own callname, not a fixed one.
        for (String name : new String[] {"adsOpen", "adsOpen2"}) {
            call("{\"callname\":\"" + name + "\",\"placement\":\"p_" + name + "\"}");
            assertEquals("success", reply(name).getString("result"));
            assertEquals("open", reply(name).getString("reason"));
            // Dismissing and then idling lets the dismiss callback send the "close" reply under
            // the same name.
            getLatestDialog().dismiss();
            idle();
            assertEquals("close", reply(name).getString("reason"));
        }
    }

    @Test
    public void adsOpenWithoutPlacementFails() throws Exception {
        // An empty placement makes the request fail; the reason is the error's message, "request
        // failed", and no dialog is ever shown.
        call("{\"callname\":\"adsOpen2\",\"placement\":\"\"}");
        JSONObject r = reply("adsOpen2");
        assertEquals("failure", r.getString("result"));
        assertEquals("request failed", r.getString("reason"));
        assertNull(getLatestDialog());
    }
}
