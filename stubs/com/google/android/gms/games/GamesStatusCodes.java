// Stand-in for Google Play services (not the real SDK): status codes.
package com.google.android.gms.games;

public class GamesStatusCodes {
    public static final int STATUS_OK = 0;
}
