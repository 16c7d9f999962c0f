// Stand-in for Tapjoy (not the real SDK): connect result callbacks.
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();
    void onConnectFailure();
}
