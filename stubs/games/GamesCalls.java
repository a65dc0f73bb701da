// Stand-in for Play Games' intent calls: the achievements and the leaderboards screens.
package games;

public final class GamesCalls {
    public static final String CURRENT_PLAYER = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";
    public static final String RECALL_ACCESS = "com.google.android.gms.games.VIEW_LEADERBOARDS";
}
