// Stand-in for Google Play services (not the real SDK): signs in with the device's Google account.
package com.google.android.gms.common.api;

import android.accounts.*;
import android.content.*;
import android.os.*;
import android.provider.Settings;
import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle hint);
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final GoogleApiClient c;
        public Builder(Context ctx) { c = new GoogleApiClient(ctx); }
        public Builder addConnectionCallbacks(ConnectionCallbacks cb) { c.cb = cb; return this; }
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener l) {
            c.fl = l;
            return this;
        }
        /**
         * Ignored in this stub; the real builder records the API, and build throws if none was
         * added.
         */
        public Builder addApi(Api api) { return this; }
        public Builder addScope(Scope scope) { return this; }
        public GoogleApiClient build() { return c; }
    }

    private final Context ctx;
    private ConnectionCallbacks cb;
    private OnConnectionFailedListener fl;
    private Account account;
    private Object pending;
    private boolean signedOut;

    private GoogleApiClient(Context c) { ctx = c; }

    /**
     * Picks the first Google account on the device or fails with SIGN_IN_REQUIRED, instead of
     * contacting Play services as the real client does.
     */
    public void connect() {
        if (account != null || pending != null) return;
        Object p = pending = new Object();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (pending != p) return;
            pending = null;
            Account[] a = AccountManager.get(ctx).getAccountsByType("com.google");
            if (a.length > 0 && !signedOut) {
                account = a[0];
                cb.onConnected(null);
            } else {
                signedOut = false;
                Intent i = new Intent(Settings.ACTION_ADD_ACCOUNT);
                i.putExtra(Settings.EXTRA_ACCOUNT_TYPES, new String[] {"com.google"});
                fl.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, i));
            }
        });
    }

    /** Games.signOut: the next connect asks the user to sign in again. */
    public void signOut() {
        if (account == null) throw new IllegalStateException("GoogleApiClient is not connected yet.");
        signedOut = true;
    }

    public void disconnect() { pending = null; account = null; }
    public boolean isConnected() { return account != null; }
    public Account getAccount() { return account; }
}
