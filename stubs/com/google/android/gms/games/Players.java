// Stand-in for Google Play services (not the real SDK): player id from the account name.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public class Players {
    public String getCurrentPlayerId(GoogleApiClient c) {
        if (!c.isConnected()) throw new IllegalStateException();
        // Derived from the account name's hash; real ids come from Play Games.
        return "p" + Integer.toHexString(c.getAccount().name.hashCode());
    }
}
