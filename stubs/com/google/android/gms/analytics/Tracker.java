// Stand-in for Google Play services (not the real SDK): logs hits instead of sending them.
package com.google.android.gms.analytics;

import android.util.Log;
import java.util.Map;

public class Tracker {
    public void setScreenName(String name) { Log.d("Tracker", "screen " + name); }
    /**
     * Only logs; the SDK sends the hit to Analytics.
     */
    public void send(Map<String, String> hit) { Log.d("Tracker", "hit " + hit); }
}
