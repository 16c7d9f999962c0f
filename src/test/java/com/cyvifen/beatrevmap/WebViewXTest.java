/*
 * Tests the download browser WebViewX. open configures it with setDownloadInfo, starts it with
 * showWebView, builds the started activity under Robolectric and keeps its shadow WebView in page.
 * Tests then fake navigation by calling the WebViewClient's onPageStarted directly, press buttons
 * and keys, and check the loaded URLs, dialogs, toasts and replies sent to the game. prefixList
 * and denyList hold |-separated URL prefixes, and btnDownload is filled with the downloads so far
 * and the limit, which the tests observe as 3.
 */
package com.cyvifen.beatrevmap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.cyvifen.common.WebViewX;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class WebViewXTest extends AppTest {
    /**
     * This is listURL with ver, lang, ip, user_id and sdcard appended; ver is not among the values
     * open passes.
     */
    private static final String LIST = "http://localhost/list?ver=1&lang=ko&ip=10&user_id=u1&sdcard=/sd";
    private WebViewX web;
    private ShadowWebView page;

    private void open() throws Exception {
        call("{\"callname\":\"setDownloadInfo\",\"listURL\":\"http://localhost/list\",\"reportURL\":\"http://localhost/report\","
                + "\"lang\":\"ko\",\"ip\":\"10\",\"user_id\":\"u1\",\"sdcard\":\"/sd\",\"prefixList\":\"http://localhost/song|http://localhost/pack\","
                + "\"denyList\":\"http://localhost/song/bad\",\"btnDownload\":\"Download %d/%d\",\"txtDenyContent\":\"denied\","
                + "\"txtExcced\":\"too many\",\"txtClose\":\"again to close\",\"txtList\":\"List\"}");
        call("{\"callname\":\"showWebView\"}");
        // showWebView only starts an Intent, so the test builds WebViewX from that Intent itself.
        web = Robolectric.buildActivity(WebViewX.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        page = shadowOf(web.webview);
    }

    /**
     * Fakes navigation to url; the client picks the download, report or deny dialog from the URL,
     * and the latest dialog is returned.
     */
    private Dialog visit(String url) {
        ((WebViewClient) page.getWebViewClient()).onPageStarted(web.webview, url, null);
        return ShadowDialog.getLatestDialog();
    }

    private void click(int id) {
        web.findViewById(id).performClick();
        // Runs work posted by the click.
        idle();
    }

    @Test
    public void opensListPageAndButtonsWork() throws Exception {
        open();
        assertEquals(LIST, page.getLastLoadedUrl());
        assertEquals("List", web.btnList.getText().toString());
        web.webview.loadUrl("http://localhost/other");
        click(R.id.btn_list);
        // After navigating elsewhere, btn_list reloads the exact list URL.
        assertEquals(LIST, page.getLastLoadedUrl());
        // Back is taken only when history exists, so history is allowed first.
        page.setCanGoBack(true);
        click(R.id.btn_prev);
        assertEquals(1, page.getGoBackInvocations());
        click(R.id.btn_close);
        assertTrue(web.isFinishing());
    }

    @Test
    public void downloadDialogSendsRequestUntilLimit() throws Exception {
        open();
        for (int i = 0; i < 3; i++) {
            Dialog dialog = visit("http://localhost/pack/" + i);
            Button download = dialog.findViewById(R.id.btn_download);
            // Each of the three allowed downloads shows the count so far over 3, replies under
            // showWebView with the URL and status download, and closes its dialog.
            assertEquals("Download " + i + "/3", download.getText().toString());
            download.performClick();
            assertEquals("http://localhost/pack/" + i, reply("showWebView").getString("url"));
            assertEquals("download", reply("showWebView").getString("status"));
            assertFalse(dialog.isShowing());
        }
        // A fourth prefix match shows the txtExcced alert instead.
        visit("http://localhost/pack/3");
        assertEquals("too many", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void deniedUrlAlertsAndReportLoadsReportPage() throws Exception {
        open();
        // A URL under denyList gets a txtDenyContent alert even though it also matches a song
        // prefix.
        assertEquals("denied", shadowOf((AlertDialog) visit("http://localhost/song/bad/1")).getMessage().toString());
        visit("http://localhost/song/good").findViewById(R.id.btn_report).performClick();
        assertEquals("http://localhost/report?lang=ko&ip=10&user_id=u1&url=http%3A%2F%2Flocalhost%2Fsong%2Fgood", page.getLastLoadedUrl());
    }

    @Test
    public void pageScriptGetsCountAndShowsAlerts() throws Exception {
        open();
        Object bridge = page.getJavascriptInterface("android");
        // The page-side bridge registered as android is called reflectively, with five strings.
        Method proc = bridge.getClass().getMethod("callAndroidProc", String.class, String.class, String.class, String.class, String.class);
        proc.setAccessible(true);
        proc.invoke(bridge, "requestDownloadCnt", "", "", "", "");
        idle();
        // requestDownloadCnt answers by loading a javascript: URL that calls setDownload with the
        // count so far and the limit, here 0 of 3.
        assertEquals("javascript:setDownload('0','3')", page.getLastLoadedUrl());

        boolean[] confirmed = {false};
        // The JsResult's receiver sets the flag; pressing the alert's positive button must confirm
        // it.
        page.getWebChromeClient().onJsAlert(web.webview, LIST, "from page", new JsResult(r -> confirmed[0] = true));
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(confirmed[0]);
    }

    @Test
    public void backGoesBackThenExitsOnSecondPressWithinTwoSeconds() throws Exception {
        open();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        page.setCanGoBack(true);
        // With history, back navigates instead of exiting.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, page.getGoBackInvocations());
        page.setCanGoBack(false);
        // Without history, the first back only shows the txtClose toast.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("again to close", ShadowToast.getTextOfLatestToast());
        // Waiting past two seconds expires that press, so the next back counts as a first press
        // again and sends nothing.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        web.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertNull(reply("webview"));
        web.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // A second press within the window sends proc exit under webview.
        assertEquals("exit", reply("webview").getString("proc"));
    }
}
