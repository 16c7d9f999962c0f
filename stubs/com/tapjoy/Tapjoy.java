// Stand-in for Tapjoy (not the real SDK): connection state, user id and lifecycle logging.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Tapjoy {
    private static boolean connected;
    private static String userId;

    /**
     * Any non-empty key connects at once; the real SDK connects asynchronously.
     */
    public static void connect(Context context, String sdkKey, TJConnectListener listener) {
        connected = !sdkKey.isEmpty();
        if (connected) listener.onConnectSuccess(); else listener.onConnectFailure();
    }

    public static boolean isConnected() { return connected; }
    public static void setUserID(String id) { userId = id; }
    public static void onActivityStart(Activity a) { Log.d("Tapjoy", "start " + a); }
    public static void onActivityStop(Activity a) { Log.d("Tapjoy", "stop " + a); }
}
