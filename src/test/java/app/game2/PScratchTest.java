package app.game2;

import org.junit.Test;

public class PScratchTest extends PuzzleTest {
    @Test
    public void show() {
        newGame(1, 0, true);
        System.out.println("AFTER PLAY\n" + host.describe());
        find(0);
        System.out.println("AFTER FIND\n" + host.describe());
        mistake();
        System.out.println("AFTER MISTAKE\n" + host.describe());
        for (int i = 1; i < PuzzleGame.words.size(); i++) find(i);
        System.out.println("SOLVED\n" + host.describe() + " msg glyphs " + g.boardScreen.ui.message.lines.size());
        tap(g.boardScreen.ui.finishHandle);
        System.out.println("MENU\n" + host.describe());
        tap(g.hudScreen.counterA);
        System.out.println("CONTINUED\n" + host.describe() + PuzzleGame.solved);
        tap(g.boardScreen.ui.resetHandle);
        System.out.println("NEXT\n" + host.describe());
    }
}
