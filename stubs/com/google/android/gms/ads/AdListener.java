// Stand-in for Google Mobile Ads (not the real SDK): ad event callback, empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {}
}
