// Stand-in for the Facebook SDK (not the real SDK): logs app activation events.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public final class AppEventsLogger {
    /**
     * Only logs; the SDK records the activation event.
     */
    public static void activateApp(Context context) { Log.d("AppEventsLogger", "activateApp"); }
    public static void deactivateApp(Context context) { Log.d("AppEventsLogger", "deactivateApp"); }
}
