// Stand-in for Google Play services (not the real SDK): keeps best scores in memory.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;
import com.google.android.gms.common.api.*;
import com.google.android.gms.games.GamesStatusCodes;
import java.util.*;

public class Leaderboards {
    public interface LoadPlayerScoreResult {
        Status getStatus();
        LeaderboardScore getScore();
    }

    private static final Map<String, Long> best = new HashMap<>();

    public Intent getLeaderboardIntent(GoogleApiClient c, String id) {
        return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboard", id);
    }

    /**
     * Stores scores in memory for all players alike; the real API saves them per player on the
     * server.
     */
    public void submitScore(GoogleApiClient c, String id, long score) { best.merge(id, score, Math::max); }

    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient c, String id,
            int span, int coll) {
        Long kept = best.get(id);
        return new PendingResult<>(new LoadPlayerScoreResult() {
            public Status getStatus() { return new Status(GamesStatusCodes.STATUS_OK); }
            public LeaderboardScore getScore() { return kept == null ? null : new LeaderboardScore(kept); }
        });
    }
}
