package app.game2;

import app.shapes.Handle;
import app.shapes.LabeledSlider;
import app.shapes.LineHandle;
import text.Image;
import text.Settings;

/**
 * Plain holder for the title, the game, stats and on-screen widgets; it has no logic of its
 * own.
 */
public final class GameContext {
    /**
     * Static, so one flag is shared by every context.
     */
    public static boolean hasSavedGame = true;
    public Settings title;
    public PuzzleGame game;
    public PuzzleStats stats;
    public LineHandle signInButton;
    public LineHandle achievementsButton;
    public LineHandle leaderboardsButton;
    public LineHandle menuButton;
    public Handle pressedButton;
    public LabeledSlider continueButton;
    public LabeledSlider newGameButton;
    public LabeledSlider statisticsButton;
    public Image versionText;
    public Image savedGameText;
}
