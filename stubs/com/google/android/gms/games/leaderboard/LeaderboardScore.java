// Stand-in for Google Play services (not the real SDK): a score.
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {
    private final long raw;
    public LeaderboardScore(long rawScore) { raw = rawScore; }
    public long getRawScore() { return raw; }
}
