// Stand-in for Tapjoy (not the real SDK): placement event callbacks.
package com.tapjoy;

public interface TJPlacementListener {
    void onRequestSuccess(TJPlacement p);
    void onRequestFailure(TJPlacement p, TJError e);
    void onContentReady(TJPlacement p);
    void onContentShow(TJPlacement p);
    void onContentDismiss(TJPlacement p);
}
