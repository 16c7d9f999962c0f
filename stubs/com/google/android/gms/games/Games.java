// Stand-in for Google Play services (not the real SDK): games entry points.
package com.google.android.gms.games;

import com.google.android.gms.common.api.*;
import com.google.android.gms.games.leaderboard.Leaderboards;

public class Games {
    public static final Api API = new Api();
    public static final Scope SCOPE_GAMES = new Scope("games");
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Players Players = new Players();
    public static void signOut(GoogleApiClient c) { c.signOut(); }
}
