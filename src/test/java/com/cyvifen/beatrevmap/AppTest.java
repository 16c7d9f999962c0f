package com.cyvifen.beatrevmap;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.easyndk.classes.AndroidNDKHelper;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Starts the activity as Android does and talks to it as the native game does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BeatRevWithBeatmap activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, as a launch does.
        activity = Robolectric.buildActivity(BeatRevWithBeatmap.class).setup().get();
    }

    @After
    public void allowExit() {
        // Removes the manager catchExit may have installed, so later tests exit normally.
        System.setSecurityManager(null);
    }

    /** Hands the game's request to the bridge and lets the main looper run. */
    protected void call(String json) throws Exception {
        activity.callFuncCPP(new JSONObject(json));
        idle();
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Every message sent to the game so far, as "name json". */
    protected static List<String> sent() {
        List<String> messages = new ArrayList<>();
        // Messages to the game are read back from the log under AndroidNDKHelper's tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AndroidNDKHelper.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The last message sent to the game under this name, or null. */
    protected static JSONObject reply(String name) throws Exception {
        JSONObject last = null;
        for (String message : sent()) {
            // The space after the name keeps "adsOpen" from matching "adsOpen2" messages.
            if (message.startsWith(name + " ")) {
                // Later messages overwrite earlier ones, so the newest one wins.
                last = new JSONObject(message.substring(name.length() + 1));
            }
        }
        return last;
    }

    /** Makes System.exit throw SecurityException("exit") instead of ending the JVM. */
    protected static void catchExit() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
    }
}
