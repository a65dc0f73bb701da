package fennenia.numbersearch;

import static org.junit.Assert.assertEquals;

import app.AppState;
import app.game2.GameUpdater;

import com.google.android.gms.internal.ads.na;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Starts the game in its host and plays commands, printing what the screen shows after each:
 * mvn -q test -Dtest=Launcher -Dcommands="tap 540 1000; wait 2; back" (or -Dcommands.file=FILE).
 * Commands: tap X Y, drag X1 Y1 X2 Y2, wait S, back, pause, resume (creates the surface again),
 * dismiss (closes the shown interstitial); X and Y in surface pixels.
 * With none it starts, waits out the intro and prints the main menu.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void run() throws Exception {
        String file = System.getProperty("commands.file");
        String commands = file != null ? new String(Files.readAllBytes(Paths.get(file)))
                : System.getProperty("commands", "");
        GameHost host = GameHost.started();
        System.out.print(host.describe());
        if (commands.trim().isEmpty()) {
            assertEquals(5, GameUpdater.currentScreen);
        }
        for (String command : commands.split("[;\n]")) {
            String[] w = command.trim().split("\\s+");
            switch (w[0]) {
                case "tap": host.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
                case "drag": host.drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]),
                        Float.parseFloat(w[3]), Float.parseFloat(w[4])); break;
                case "wait": host.waitSeconds(Double.parseDouble(w[1])); break;
                case "back": host.back(); break;
                case "pause": host.controller.pause(); break;
                case "resume": host.controller.resume(); host.surfaceCreated(); host.frame(); break;
                case "dismiss": ((na) AppState.interstitialAd).c.dismiss(); host.frame(); break;
                case "": continue;
                default: throw new IllegalArgumentException("unknown command: " + command);
            }
            System.out.print("> " + command.trim() + "\n" + host.describe());
        }
    }
}
