// Stand-in for Google Play services (not the real SDK): marks an API.
package com.google.android.gms.common.api;

public class Api {
}
