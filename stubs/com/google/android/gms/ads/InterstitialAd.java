// Stand-in for Google Mobile Ads (not the real SDK): a full-screen solid orange dialog.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class InterstitialAd {
    private final Context context;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) { this.context = context; }

    public void setAdUnitId(String id) {}
    public void setAdListener(AdListener l) { listener = l; }

    /**
     * Loaded at once, with no callback; the real SDK loads asynchronously and notifies AdListener.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        Dialog d = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View v = new View(context);
        v.setBackgroundColor(0xFFFF9800);
        d.setContentView(v);
        d.setOnDismissListener(x -> listener.onAdClosed());
        d.show();
    }
}
