/*
 * Robolectric tests of the activity's bridge. Each test sends the JSON request the game would send
 * through call(). It then checks the Android side effect through Robolectric shadows, and the
 * reply the bridge logs for the game. Files are checked under the emulated external storage, and
 * exits become a SecurityException through catchExit. Time-based behaviour is driven by idling the
 * main looper for fixed durations.
 */
package com.cyvifen.beatrevmap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class BridgeTest extends AppTest {
    /**
     * The broadcast action that the activity sends to ask the launcher for a shortcut; shortcuts()
     * counts broadcasts with this action.
     */
    private static final String SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    private final File sdcard = Environment.getExternalStorageDirectory();

    /**
     * Counts every broadcast the application has sent with the shortcut action, across all
     * activities built in the same test.
     */
    private long shortcuts() {
        return shadowOf(activity.getApplication()).getBroadcastIntents().stream().filter(i -> SHORTCUT.equals(i.getAction())).count();
    }

    @Test
    public void startsFullscreenLandscapeOnceMakingShortcutSongsAndMonitor() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertNotEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertTrue(new File(sdcard, "BeatRev/songs").isDirectory());
        assertEquals(1, shortcuts());
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        assertEquals(1, shadowOf(activity.getApplication()).getReceiversForIntent(change).size());

        // A second activity start must not send another shortcut broadcast, so the count stays at
        // 1.
        ActivityController<BeatRevWithBeatmap> second = Robolectric.buildActivity(BeatRevWithBeatmap.class).setup();
        assertEquals(1, shortcuts());
        second.destroy();
        // After the second instance is destroyed, exactly one connectivity receiver is still
        // registered.
        assertEquals(1, shadowOf(activity.getApplication()).getReceiversForIntent(change).size());
    }

    /** A file manager's provider that hands out the file's path in its _data column. */
    public static class FileManagerProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(p);
            cursor.addRow(new Object[] {new File(Environment.getExternalStorageDirectory(), u.getLastPathSegment()).getPath()});
            return cursor;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void copiesFileOpenedFromAnotherAppIntoSongs() throws Exception {
        File song = new File(sdcard, "song.mp3");
        File chart = new File(sdcard, "chart.bms");
        File own = new File(activity.getFilesDir(), "own.bms");
        Files.writeString(song.toPath(), "notes");
        Files.writeString(chart.toPath(), "chart");
        Files.writeString(own.toPath(), "own");
        Robolectric.setupContentProvider(FileManagerProvider.class, "files");
        // One Uri of each kind is tried: a file Uri on external storage, a content Uri, and a file
        // Uri inside the app's private files directory. Each is opened as ACTION_VIEW in a new
        // activity.
        for (Uri uri : new Uri[] {Uri.fromFile(song), Uri.parse("content://files/chart.bms"), Uri.fromFile(own)}) {
            Robolectric.buildActivity(BeatRevWithBeatmap.class, new Intent(Intent.ACTION_VIEW, uri)).setup();
        }
        // Copies keep the source's file name under BeatRev/songs.
        assertEquals("notes", Files.readString(new File(sdcard, "BeatRev/songs/song.mp3").toPath()));
        assertEquals("chart", Files.readString(new File(sdcard, "BeatRev/songs/chart.bms").toPath()));
        assertFalse("the app's own files stay private", new File(sdcard, "BeatRev/songs/own.bms").exists());
    }

    @Test
    public void callFuncNativeCallsTheNamedFunction() throws Exception {
        // to_be_called names the function; the other keys come back in the message logged under
        // that name.
        activity.callFuncNative(new JSONObject("{\"to_be_called\":\"onScore\",\"score\":\"7\"}"));
        assertEquals("7", reply("onScore").getString("score"));
    }

    @Test
    public void alertAndWritelogShowAndLogMsg() throws Exception {
        // alert and writelog read their text from the upper-case MSG key, not msg.
        call("{\"callname\":\"alert\",\"MSG\":\"hello\"}");
        assertEquals("hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        call("{\"callname\":\"writelog\",\"MSG\":\"line one\"}");
        call("{\"callname\":\"writelog\",\"MSG\":\"line two\"}");
        String log = Files.readString(new File(sdcard, "log.txt").toPath());
        // Each writelog appends one newline-terminated line, so both lines are kept, in order.
        assertTrue(log.contains("line one\n") && log.endsWith("line two\n"));
    }

    @Test
    public void backButtonExitsOnlyOnSecondPressWithinTwoSeconds() throws Exception {
        // Must come before any exiting request, or System.exit would end the JVM running the
        // tests.
        catchExit();
        call("{\"callname\":\"backbtn\"}");
        assertEquals(1, ShadowToast.shownToastCount());
        // At 2001 ms, past the two-second window, the next press counts as a first press again and
        // only shows a second toast. The third press comes within the window and exits.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        call("{\"callname\":\"backbtn\"}");
        assertEquals(2, ShadowToast.shownToastCount());
        assertThrows(SecurityException.class, () -> call("{\"callname\":\"backbtn\"}"));
        // gameExit exits immediately, with no double press.
        assertThrows(SecurityException.class, () -> call("{\"callname\":\"gameExit\"}"));
    }

    @Test
    public void deviceInfoRepliesWithTheRequestsKeys() throws Exception {
        call("{\"callname\":\"getDeviceInfo\",\"seq\":\"3\"}");
        JSONObject info = reply("getDeviceInfo");
        // seq is echoed back, so the reply keeps the request's keys next to the device fields.
        assertEquals("3", info.getString("seq"));
        assertEquals("android", info.getString("deviceType"));
        assertEquals(sdcard.getAbsolutePath(), info.getString("sdcard"));
        assertFalse(info.getString("deviceID").isEmpty());
    }

    @Test
    public void webAppAndShareOpenOtherApps() throws Exception {
        // showWebapp opens the url in another app as an ACTION_VIEW intent and then replies
        // success.
        call("{\"callname\":\"showWebapp\",\"url\":\"http://localhost/a\"}");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://localhost/a", web.getDataString());
        assertEquals("success", reply("showWebapp").getString("result"));
        call("{\"callname\":\"shareEtc\",\"msg\":\"play this\"}");
        // shareEtc starts a chooser, so the text intent is found in the chooser's EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("play this", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("success", reply("shareEtc").getString("result"));
    }

    @Test
    public void vibratesForTimeOr200ms() throws Exception {
        Vibrator vibrator = activity.getSystemService(Vibrator.class);
        // With no time key the vibration lasts 200 ms; time is given as a string of milliseconds.
        call("{\"callname\":\"vibration\"}");
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        call("{\"callname\":\"vibration\",\"time\":\"50\"}");
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
        assertEquals("success", reply("vibration").getString("result"));
    }

    /**
     * Sets the active network, then sends the connectivity broadcast so the monitor pushes a
     * getNetwork message. It then asks getNetwork directly and checks that the pushed and the
     * replied status match; the method returns that status.
     */
    private String networkAfter(NetworkInfo info) throws Exception {
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        String pushed = reply("getNetwork").getString("status");
        call("{\"callname\":\"getNetwork\"}");
        assertEquals(pushed, reply("getNetwork").getString("status"));
        return pushed;
    }

    @Test
    public void networkChangesArePushedAndReplied() throws Exception {
        NetworkInfo.State up = NetworkInfo.State.CONNECTED;
        // Wi-Fi reports "1" and mobile "2", both as strings.
        assertEquals("1", networkAfter(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, up)));
        assertEquals("2", networkAfter(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_MOBILE, 0, true, up)));
        // A null NetworkInfo means no network, which reports "0".
        assertEquals("0", networkAfter(null));
    }

    @Test
    public void downloadInfoIsWhatShowWebviewOpensWith() throws Exception {
        // setDownloadInfo stores listURL and user_id; the later showWebView passes these stored
        // values as extras on the activity it starts.
        call("{\"callname\":\"setDownloadInfo\",\"listURL\":\"http://localhost/list\",\"user_id\":\"u1\"}");
        call("{\"callname\":\"showWebView\",\"url\":\"x\"}");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://localhost/list", web.getStringExtra("listURL"));
        assertEquals("u1", web.getStringExtra("user_id"));
        assertEquals("success", reply("showWebView").getString("result"));
    }

    @Test
    public void windowFocusChangeRestoresFullscreen() throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Clearing the flags drops fullscreen; the windowFocusChanged request must set
        // SYSTEM_UI_FLAG_FULLSCREEN again.
        decor.setSystemUiVisibility(0);
        call("{\"callname\":\"windowFocusChanged\"}");
        assertNotEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Test
    public void showToastOverlaysTextForThreeSeconds() {
        // NativeCallFunc.showToast adds a TextView directly to the window manager instead of using
        // a Toast, so the text is read from the last view added.
        NativeCallFunc.showToast(activity, "saved");
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        assertEquals("saved", ((TextView) windows.getViews().get(windows.getViews().size() - 1)).getText().toString());
        // 3001 ms is just past three seconds; by then the overlay TextView has been removed from
        // the window manager.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3001));
        assertFalse(windows.getViews().stream().anyMatch(v -> v instanceof TextView));
    }
}
