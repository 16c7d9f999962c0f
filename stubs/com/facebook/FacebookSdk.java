// Stand-in for the Facebook SDK (not the real SDK): keeps the application context.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context appContext;

    public static void sdkInitialize(Context context) { appContext = context.getApplicationContext(); }
}
