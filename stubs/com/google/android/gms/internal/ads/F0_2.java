// Stand-in for Play Games' submit-score call: the leaderboard id and the score (milliseconds).
package com.google.android.gms.internal.ads;

public final class F0_2 {
    public final String leaderboardId;
    public final long score;

    public F0_2(String leaderboardId, long score) {
        this.leaderboardId = leaderboardId;
        this.score = score;
    }
}
