/*
 * Runs as a single Robolectric test so that the app can be driven from the command line through
 * system properties instead of checked by assertions. Messages to the game are read back from
 * ShadowLog, where the AndroidNDKHelper stub logs each one. printed counts the log entries already
 * written, so each reply prints once, right after the request that produced it.
 */
package com.cyvifen.beatrevmap;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.easyndk.classes.AndroidNDKHelper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (README): starts BeatRevWithBeatmap as Android would, optionally with the
 * file -Dopen=FILE opened from another app, hands it each line of -Drequests=FILE through
 * callFuncCPP, and prints what the Java side sends back to the game ("< name json").
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private int printed = 0;

    @Test
    public void run() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeatRevWithBeatmap.class);
        if (System.getProperty("open") != null) {
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.fromFile(new File(System.getProperty("open"))));
        }
        // setup() drives the activity through create, start and resume, so messages sent during
        // startup are already logged before the first print.
        BeatRevWithBeatmap activity = Robolectric.buildActivity(BeatRevWithBeatmap.class, intent).setup().get();
        File songs = new File(Environment.getExternalStorageDirectory(), "BeatRev/songs");
        // list() gives null when the folder is absent, which prints as "null".
        System.out.println("songs: " + Arrays.toString(songs.list()));
        print();
        // No -Drequests means no requests, so only the startup output is printed.
        List<String> lines = System.getProperty("requests") == null ? List.of() : Files.readAllLines(Paths.get(System.getProperty("requests")));
        for (String line : lines) {
            if (!line.isBlank()) {
                System.out.println("> " + line);
                // Each non-blank line must be a JSON object; a malformed line throws and ends the
                // run.
                activity.callFuncCPP(new JSONObject(line));
                // Lets posted work finish, so its replies print with this request.
                shadowOf(getMainLooper()).idle();
                print();
            }
        }
    }

    private void print() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(AndroidNDKHelper.TAG);
        for (; printed < logs.size(); printed++) {
            System.out.println("< " + logs.get(printed).msg);
        }
    }
}
