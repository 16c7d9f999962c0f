// Stand-in for Google Play services (not the real SDK): a ready result, delivered at once.
package com.google.android.gms.common.api;

public class PendingResult<R> {
    private final R result;
    public PendingResult(R result) { this.result = result; }
    public void setResultCallback(ResultCallback<R> cb) { cb.onResult(result); }
}
