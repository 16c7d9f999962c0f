// Stand-in for Tapjoy (not the real SDK): a placement shown as a full-screen solid green dialog.
package com.tapjoy;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class TJPlacement {
    private final Context context;
    private final String name;
    private final TJPlacementListener listener;
    private boolean ready;

    public TJPlacement(Context context, String placementName, TJPlacementListener listener) {
        this.context = context;
        this.name = placementName;
        this.listener = listener;
    }

    /**
     * Answers at once on the caller's thread; the real SDK requests content over the network and
     * calls back later.
     */
    public void requestContent() {
        if (!Tapjoy.isConnected() || name.isEmpty()) {
            listener.onRequestFailure(this, new TJError(-1, "request failed"));
            return;
        }
        ready = true;
        listener.onRequestSuccess(this);
        listener.onContentReady(this);
    }

    public void showContent() {
        if (!ready) return;
        ready = false;
        Dialog d = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View v = new View(context);
        v.setBackgroundColor(0xFF4CAF50);
        d.setContentView(v);
        d.setOnDismissListener(x -> listener.onContentDismiss(this));
        d.show();
        listener.onContentShow(this);
    }
}
