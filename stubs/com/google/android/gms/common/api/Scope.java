// Stand-in for Google Play services (not the real SDK): names a scope.
package com.google.android.gms.common.api;

public class Scope {
    public Scope(String uri) {
    }
}
