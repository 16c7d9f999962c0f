// Stand-in for Google Play services (not the real SDK): a failed connection and its fix.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.*;

public class ConnectionResult {
    public static final int SIGN_IN_REQUIRED = 4;
    private final int code;
    private final Intent fix;
    public ConnectionResult(int errorCode, Intent resolution) { code = errorCode; fix = resolution; }
    public int getErrorCode() { return code; }
    public boolean hasResolution() { return fix != null; }
    public void startResolutionForResult(Activity a, int requestCode) throws IntentSender.SendIntentException {
        a.startActivityForResult(fix, requestCode);
    }
}
