package app.game2;

import app.actions.AppActions;
import app.game.QuadMesh;
import app.grid.WordEntry;
import app.shapes.Handle;
import app.shapes.LabeledSlider;
import app.shapes.LineHandle;
import app.shapes.Selection;
import app.shapes.ShapeState;

import java.util.Vector;

import text.Image;
import ui.TextPanel;

/**
 * The board's header and bottom panel: handles, timer, labels, the numbers around the one to find
 * and the message shown once solved.
 */
public final class GameUi {
    public PuzzleGame game;
    public QuadMesh background;
    public QuadMesh shadow;
    public TextPanel message;
    public Selection completedBlink;
    public Image currentNumber;
    public Image previousNumber;
    public Image nextNumber;
    public ShapeState timerBlink;
    public Image tracedLabel;
    public Image progressLabel;
    public Image mistakesLabel;
    public LineHandle backButton;
    public LineHandle firstDigitHint;
    public LineHandle wholeNumberHint;
    public LabeledSlider nextButton;
    public Handle pressedButton;

    /**
     * Shows the number to find now between the one before and the one after it; once all are
     * found, the closing message instead.
     */
    public void reset() {
        Vector<WordEntry> words = PuzzleGame.words;
        int i = game.currentWordIndex;
        currentNumber.setText(i < words.size() ? words.get(i).text : "");
        previousNumber.setText(i > 0 && i <= words.size() ? words.get(i - 1).text : "");
        nextNumber.setText(i + 1 < words.size() ? words.get(i + 1).text : "");
        message.lines.clear();
        if (i >= words.size()) {
            float y = AppActions.panelCenter;
            message.lines.addAll(new Image("Time: " + PuzzleStats.formatTime((int) PuzzleGame.elapsedTime), 0, y + 0.08f, 0.022f, 3).glyphs);
            message.lines.addAll(new Image("Mistakes: " + PuzzleGame.mistakes + "   Assistances: " + PuzzleGame.hintsUsed, 0, y - 0.08f, 0.022f, 3).glyphs);
        }
    }

    /**
     * After a new or loaded game: no flash running, the labels for its list.
     */
    public void updateLayout() {
        timerBlink.blinking = false;
        timerBlink.shown = true;
        timerBlink.blinks = 0;
        timerBlink.phaseTime = 0;
        reset();
    }
}
