/*
 * Draws every frame of the game with OpenGL ES 2.0 and builds the game's screens once the surface
 * size is first known. onSurfaceCreated compiles ten shader programs into static fields, fills the
 * texture cache and three font atlases, and resets the frame clock and intro state.
 * onSurfaceChanged sets the viewport and an orthographic projection, reads the settings, ratings,
 * statistics and saved-game files into a new GameUpdater once, applies the theme gradients and
 * sets GameUpdater.active. onDrawFrame clears, derives a capped time step, and either animates the
 * intro loading bar or updates gameState and draws the screen chosen by GameUpdater.currentScreen,
 * with any dialog on top.
 */
package app.game;

import fennenia.numbersearch.R;

import shader.Matrix2;

import ads.AdManager;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.google.android.gms.internal.measurement.Dialogs;

import app.actions.AppActions;
import app.events.Listener;
import model.ColorPair;
import app.auth.ActivityBinding;
import app.game2.PuzzleGame;
import app.game2.GameUi;
import app.game2.GameUpdater;
import app.game2.SessionState;
import app.game2.GameContext;
import app.game2.PuzzleScreen;
import app.game2.OptionCycler;
import app.game2.PuzzleStats;
import text.FontAtlas;
import text.GlyphInfo;
import text.Image;
import text.Settings;
import ui.TextPanel;
import app.text.LevelNames;
import app.shapes.PointHandle;
import app.shapes.SliderHandle;
import app.shapes.ShapeState;
import app.shapes.Selection;
import app.shapes.LineHandle;
import app.shapes.LabeledSlider;
import app.shapes.Indicator;
import app.shapes.ToggleHandle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGL ES renderer that draws the intro, the menus, the board and the dialog overlay.
 */
public final class GameRenderer implements GLSurfaceView.Renderer {
    /**
     * Shared drawer that every draw call in onDrawFrame goes through. It is replaced on each
     * onSurfaceCreated along with the programs and textures it draws with, so it never outlives
     * its GL context.
     */
    public static SpriteDrawer spriteDrawer;
    /**
     * Each static program below pairs a vertex and a fragment shader compiled in onSurfaceCreated.
     * All ten are rebuilt for every new GL context and all get the same projection in
     * onSurfaceChanged. This one samples a texture and writes its colour unchanged.
     */
    public static Matrix2 texturedProgram;
    /**
     * Unscaled gradient loaded with the theme's primary colour in onSurfaceChanged; it paints the
     * header and main backgrounds on every screen.
     */
    public static Matrix2 gradientProgram;
    /**
     * Unscaled gradient loaded with the theme's secondary colour; it paints the board panel
     * background and the Next button.
     */
    public static Matrix2 scaledGradientProgram;
    /**
     * Moves each vertex by minus the uCam uniform before projecting; in this file it only receives
     * the projection.
     */
    public static Matrix2 cameraProgram;
    /**
     * Fills a shape with the single uColor value and ignores the texture.
     */
    public static Matrix2 colorProgram;
    /**
     * Multiplies uColor by the texture's alpha, so one texture can be drawn in any colour; most
     * text and icons go through it, and callers set the colour right before each group of draws.
     */
    public static Matrix2 tintedProgram;
    /**
     * Texture copy that first multiplies x and y by uScale; the dialog overlay sets that scale
     * every frame it is shown.
     */
    public static Matrix2 scaledProgram;
    /**
     * Tint program with the same uScale step, used for dialog backgrounds, dialog text and the
     * themed dialog arrows.
     */
    public static Matrix2 scaledTintProgram;
    /**
     * Scaled gradient loaded with the theme's primary colour; it paints the dialog arcs.
     */
    public static Matrix2 scaledGradientProgram2;
    /**
     * Scaled gradient loaded with the theme's secondary colour; it paints the dialog's point
     * buttons.
     */
    public static Matrix2 gradientScaleProgram;
    /**
     * Regular text atlas used for nearly every label, drawn in a tint colour.
     */
    public static FontAtlas defaultFont;
    /**
     * Atlas built by hand from a text glyph table in onSurfaceCreated; only the grid digits use
     * it.
     */
    public static FontAtlas nativeFont;
    /**
     * Bold atlas for titles and button labels.
     */
    public static FontAtlas boldFont;
    /**
     * Width divided by height, set in onSurfaceChanged. The projection spans
     * -aspectRatio..aspectRatio horizontally, so every x placed at an edge is written in terms of
     * it; a 1080 by 1920 surface gives 0.5625.
     */
    public static float aspectRatio;
    /**
     * Filled by Matrix.orthoM on each surface change and passed to all ten programs.
     */
    public final float[] projectionMatrix = new float[16];
    /**
     * Holds the wall-clock milliseconds of the previous frame; onDrawFrame reads and replaces it.
     */
    public FrameClock frameClock;
    /**
     * Null until the first onSurfaceChanged builds it; later surface changes keep the same object.
     */
    public GameUpdater gameState;
    /**
     * Intro timer, icon and loading bar; replaced on every onSurfaceCreated.
     */
    public SessionState introState;

    /**
     * Called once per frame by GLSurfaceView, after onSurfaceCreated and onSurfaceChanged. Only
     * the colour buffer is cleared and no depth test is enabled, so each draw is blended over the
     * ones before it and the order of calls below is the order of layers on screen.
     */
    @Override
    public final void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Get the time elapsed since the last frame
        double delta;
        {
            final long currentTime = System.currentTimeMillis();
            // Milliseconds since the previous frame; the first frame counts from the lastTime set
            // at the end of onSurfaceCreated.
            delta = currentTime - frameClock.lastTime;
            // A stall of, say, 200 ms is treated as 33 ms, so one frame never advances animations
            // or timers by more than 0.033 s.
            if (delta > 33) {
                delta = 33; // Cap at 33ms
            }
            // The raw current time is stored, not the capped one, so a stall is not carried into
            // the next frame's delta.
            frameClock.lastTime = currentTime;
            delta /= 1000.0; // Delta is set in milliseconds, convert to seconds
        }
        // Intro
        if (GameUpdater.currentScreen != 6) {
            // introDone is static, so once the intro has ended it is not replayed when a new GL
            // context rebuilds introState.
            if (!SessionState.introDone) {
                SessionState intro = introState;
                // Adds this frame's delta and keeps the new total for the bar; a touch that jumps
                // elapsed to 4 below changes the bar only from the next frame.
                double elapsed = intro.elapsed += delta;
                Listener loadingBar = intro.loadingBar;
                // The loading bar fills up over five seconds
                float progress = (float) (elapsed / 5.0) * 0.1F * 0.75F;
                // With the cap, the bar stops growing at elapsed 5.0: at 2.5 s progress is 2.5 / 5
                // * 0.075 = 0.0375, and from 5 s on it stays 0.075.
                if (progress > 0.075F) {
                    progress = 0.075F;
                }
                QuadMesh fill = (QuadMesh) loadingBar.fill;
                float[] fillVertices = fill.vertices;
                // The first argument is progress minus 0.075 and the third is progress, so both
                // move by the same amount: at 0.0375 they are -0.0375 and 0.0375, and at the cap
                // they are 0 and 0.075.
                Geometry.setQuad(-0.075F + progress, -0.25F, progress, 0.025F, fillVertices);
                fill.vertices = fillVertices;
                if (intro.elapsed < 4) {
                    // Intro short-circuits at 4 seconds if touched
                    if (TextPanel.touched) {
                        intro.elapsed = 4;
                    }
                }
                // A touch before 4 s sets elapsed to 4, so the intro still runs about 1.5 s longer
                // until it passes 5.5; the bar fills and the end cap shows from 5 s before the
                // switch to the main loop.
                if (intro.elapsed > 5.5) {
                    // Intro has ended
                    SessionState.introDone = true;
                }
                // Layer order for the intro: icon, left cap, right cap when full, the steel fill,
                // then the black outline on top of the fill.
                spriteDrawer.drawTexture(texturedProgram, intro.icon.vertices, GlTextures.textureCache.get("icon"));
                double shownTime = intro.elapsed;
                tintedProgram.use();
                tintedProgram.setColor(GlTextures.colorSteel);
                spriteDrawer.drawTexture(tintedProgram, loadingBar.startCap.vertices, GlTextures.textureCache.get("lbar2"));
                // shownTime is read after any touch jump, so the end cap appears as soon as
                // elapsed reaches 5.0, the same moment the bar's progress reaches its cap.
                if (shownTime >= 5.0) {
                    spriteDrawer.drawTexture(tintedProgram, loadingBar.endCap.vertices, GlTextures.textureCache.get("lbar2"));
                }
                // Solid steel fill through colorProgram, using the mesh reshaped earlier in this
                // frame.
                spriteDrawer.drawColored(colorProgram, ((QuadMesh) loadingBar.fill).vertices, GlTextures.colorSteel);
                tintedProgram.setColor(GlTextures.colorBlack);
                spriteDrawer.drawTexture(tintedProgram, ((QuadMesh) loadingBar.outline).vertices, GlTextures.textureCache.get("lbar1"));
            } else { // Main loop
                // active is false from the start of onSurfaceCreated to the end of
                // onSurfaceChanged, so gameState, the new programs and their projection are not
                // used before all exist.
                if (GameUpdater.active) {
                    // State advances before anything is drawn, so each frame shows the result of
                    // this frame's delta.
                    gameState.update(delta);
                    { // GUI section
                        // Holds the header, footer and shadow quads used by every screen; the
                        // board screen (2) swaps in its own header and shadow quads.
                        PuzzleScreen frame = gameState.frame;

                        // Header background
                        if (GameUpdater.currentScreen != 2) {
                            // The menu header sits at headerY; on the board screen the header is
                            // placed at topPanelEdge and sized by bottomPanelHeight instead.
                            spriteDrawer.drawGradient(gradientProgram, ((QuadMesh) frame.headerBackground).vertices, GlTextures.textureCache.get("quad"));
                        } else {
                            spriteDrawer.drawGradient(gradientProgram, ((QuadMesh) frame.boardHeaderBackground).vertices, GlTextures.textureCache.get("quad"));
                        }

                        // Main background
                        spriteDrawer.drawGradient(gradientProgram, ((QuadMesh) frame.footerBackground).vertices, GlTextures.textureCache.get("quad"));

                        // GUI
                        if (GameUpdater.currentScreen == 5) { // Menu
                            // Screen 5 is the main menu: title, icon buttons, three labeled
                            // buttons and two lines of footer text.
                            GameContext mainMenu = gameState.mainMenu;
                            { // Menu
                                // Render title text
                                {
                                    tintedProgram.use();
                                    tintedProgram.setColor(GlTextures.colorWhite);
                                    // The title is white from the bold atlas; the tint is set back
                                    // to black afterwards for the draws that follow.
                                    spriteDrawer.drawText(tintedProgram, mainMenu.title.glyphs, boldFont.texture);
                                    tintedProgram.setColor(GlTextures.colorBlack);
                                }
                                // Menu button
                                spriteDrawer.drawTexture(texturedProgram, mainMenu.menuButton.mesh.vertices, GlTextures.textureCache.get("commons"));
                                // Sign-in button, or the achievements and leaderboards buttons once signed in
                                if (!ActivityBinding.isSignedIn()) {
                                    // Both the sign-in icon and the achievements and leaderboards
                                    // pair come from the services texture; isSignedIn decides per
                                    // frame which set appears.
                                    spriteDrawer.drawTexture(texturedProgram, mainMenu.signInButton.mesh.vertices, GlTextures.textureCache.get("services"));
                                } else {
                                    spriteDrawer.drawTexture(texturedProgram, mainMenu.achievementsButton.mesh.vertices, GlTextures.textureCache.get("services"));
                                    spriteDrawer.drawTexture(texturedProgram, mainMenu.leaderboardsButton.mesh.vertices, GlTextures.textureCache.get("services"));
                                }
                                // Continue, New Game and Statistics buttons
                                mainMenu.continueButton.uploadBuffers();
                                // These labeled buttons are not passed to spriteDrawer; each one's
                                // own uploadBuffers call is all the work done for them in this
                                // frame.
                                mainMenu.newGameButton.uploadBuffers();
                                mainMenu.statisticsButton.uploadBuffers();

                                // Render text below the buttons
                                {
                                    tintedProgram.use();
                                    tintedProgram.setColor(GlTextures.colorBlack);
                                    // versionText is placed 0.05 above the top edge of the footer
                                    // band, at footerY + sideMargin + 0.05.
                                    spriteDrawer.drawText(tintedProgram, mainMenu.versionText.glyphs, defaultFont.texture);
                                    // hasSavedGame is set in onSurfaceChanged from the first line
                                    // of the saved file; without a save the saved-game line is
                                    // skipped and a grey quad is drawn over the Continue button's
                                    // end shape.
                                    if (GameContext.hasSavedGame) {
                                        spriteDrawer.drawText(tintedProgram, mainMenu.savedGameText.glyphs, defaultFont.texture);
                                    } else {
                                        // Grey out the continue button when there is no save
                                        spriteDrawer.drawColored(colorProgram, mainMenu.continueButton.endShape.vertices, GlTextures.colorGray65);
                                    }
                                }
                            }
                        } else if (GameUpdater.currentScreen == 2) { // Game
                            // Screen 2 is the board. Layers go highlight boxes, footer bar,
                            // current selection, digits, then the panel and its labels, so the
                            // digits stay above the coloured boxes.
                            PuzzleGame game = gameState.boardScreen;
                            // Background hint boxes
                            {
                                tintedProgram.use();
                                // foundHighlights and highlightColors share index i, so there must
                                // be no more found entries than the twelve colours added in
                                // onSurfaceChanged; each entry is a vector of quads drawn through
                                // drawText with the hl texture.
                                for (int i = 0; i < game.foundHighlights.size(); i++) {
                                    tintedProgram.setColor((float[]) game.highlightColors.get(i)); // Set color
                                    spriteDrawer.drawText(tintedProgram, (Vector) game.foundHighlights.get(i), GlTextures.textureCache.get("hl"));
                                }
                                // Footer
                                tintedProgram.setColor(GlTextures.colorGray37);
                                // Footer bar under the grid, tinted gray37 over the plain quad
                                // texture.
                                spriteDrawer.drawTexture(tintedProgram, game.footerBar.vertices, GlTextures.textureCache.get("quad"));

                                // Current selection
                                if (!PuzzleGame.solved) {
                                    // The selection being traced takes the colour at
                                    // currentWordIndex, which likewise has to stay below twelve.
                                    tintedProgram.setColor((float[]) game.highlightColors.get(game.currentWordIndex));
                                    // currentChain is null when nothing is being traced; then
                                    // neither its boxes nor its label are drawn.
                                    if (game.currentChain != null) {
                                        spriteDrawer.drawText(tintedProgram, game.currentChain.highlights, GlTextures.textureCache.get("hl"));
                                        tintedProgram.setColor(GlTextures.colorBlack);
                                        spriteDrawer.drawText(tintedProgram, game.currentChain.labelGlyphs, defaultFont.texture);
                                    }
                                }
                            }

                            // Grid digits
                            {
                                tintedProgram.setColor(GlTextures.colorBlack);
                                // Digits use nativeFont, whose glyph rectangles are parsed from
                                // the glyph table in onSurfaceCreated.
                                spriteDrawer.drawText(tintedProgram, game.digitGlyphs, nativeFont.texture);
                            }

                            // Board header and bottom panel
                            {
                                GameUi ui = game.ui;
                                // The panel background uses the secondary-colour gradient; its
                                // shadow strip is drawn right after so it lies on top.
                                spriteDrawer.drawGradient(scaledGradientProgram, ui.background.vertices, GlTextures.textureCache.get("quad"));
                                spriteDrawer.drawTexture(texturedProgram, ui.shadow.vertices, GlTextures.textureCache.get("shadow"));

                                // Menu Button
                                spriteDrawer.drawTexture(texturedProgram, ui.backButton.mesh.vertices, GlTextures.textureCache.get("commons"));

                                // Header labels
                                {
                                    tintedProgram.use();
                                    // Once solved, the header shows the multi-line message in
                                    // place of the three number labels.
                                    if (PuzzleGame.solved) {
                                        tintedProgram.setColor(GlTextures.colorGray75);
                                        spriteDrawer.drawText(tintedProgram, ui.message.lines, defaultFont.texture);
                                    } else {
                                        // The current number is darker (gray50) and larger than
                                        // its neighbours (gray75), which sit two thirds of the way
                                        // to each edge, at x = ±0.375 when aspectRatio is 0.5625.
                                        tintedProgram.setColor(GlTextures.colorGray50);
                                        spriteDrawer.drawText(tintedProgram, ui.currentNumber.glyphs, defaultFont.texture);
                                        tintedProgram.setColor(GlTextures.colorGray75);
                                        spriteDrawer.drawText(tintedProgram, ui.previousNumber.glyphs, defaultFont.texture);
                                        spriteDrawer.drawText(tintedProgram, ui.nextNumber.glyphs, defaultFont.texture);
                                    }
                                }

                                // Timer text
                                tintedProgram.setColor(GlTextures.colorGray50);
                                // The gray50 set here also colours the traced label, the progress
                                // and mode labels and the completed label below, since none of
                                // them set a colour of their own.
                                ShapeState timer = ui.timerBlink;
                                // Drawn only while timer.shown is true; that flag starts true in
                                // onSurfaceChanged and is changed outside this method, which lets
                                // the timer blink.
                                if (timer.shown) {
                                    spriteDrawer.drawText(tintedProgram, timer.text.glyphs, defaultFont.texture);
                                }
                                {
                                    // Message text
                                    if (!ui.game.tracedDigits.equals("")) {
                                        // A non-empty tracedDigits takes priority: the traced
                                        // number replaces the progress row, the hint icon and the
                                        // completed row, solved or not.
                                        spriteDrawer.drawText(tintedProgram, ui.tracedLabel.glyphs, defaultFont.texture);
                                    }
                                    // Page text, action text and hint icon
                                    else if (!PuzzleGame.solved) {
                                        // progressLabel sits 0.05 in from the left edge and
                                        // mistakesLabel, built from modeName, 0.05 in from the
                                        // right edge.
                                        spriteDrawer.drawText(tintedProgram, ui.progressLabel.glyphs, defaultFont.texture);
                                        spriteDrawer.drawText(tintedProgram, ui.mistakesLabel.glyphs, defaultFont.texture);
                                        {
                                            // hintState picks icon and shade: 1 draws
                                            // firstDigitHint in gray50, 0 draws it in gray65, 3
                                            // draws wholeNumberHint in gray50, and any other
                                            // value, such as 2, draws wholeNumberHint in gray65.
                                            // Both icons are built at the same spot, so exactly
                                            // one shows.
                                            int hintState = PuzzleGame.hintState;
                                            HitBox hintIcon = ui.firstDigitHint;
                                            if (hintState == 1) {
                                                tintedProgram.setColor(GlTextures.colorGray50);
                                                spriteDrawer.drawTexture(tintedProgram, hintIcon.mesh.vertices, GlTextures.textureCache.get("uistuff"));
                                            } else if (hintState == 0) {
                                                tintedProgram.setColor(GlTextures.colorGray65);
                                                spriteDrawer.drawTexture(tintedProgram, hintIcon.mesh.vertices, GlTextures.textureCache.get("uistuff"));
                                            } else {
                                                HitBox hintIconAlt = ui.wholeNumberHint;
                                                if (hintState == 3) {
                                                    tintedProgram.setColor(GlTextures.colorGray50);
                                                    spriteDrawer.drawTexture(tintedProgram, hintIconAlt.mesh.vertices, GlTextures.textureCache.get("uistuff"));
                                                } else {
                                                    tintedProgram.setColor(GlTextures.colorGray65);
                                                    spriteDrawer.drawTexture(tintedProgram, hintIconAlt.mesh.vertices, GlTextures.textureCache.get("uistuff"));
                                                }
                                            }
                                        }
                                    } else { // all numbers found
                                        { // Completed label
                                            Selection completed = ui.completedBlink;
                                            // Drawn only while completed.shown is true; it starts
                                            // true with phaseTime 0 and is toggled elsewhere.
                                            if (completed.shown) {
                                                spriteDrawer.drawText(tintedProgram, completed.text.glyphs, defaultFont.texture);
                                            }
                                        }
                                        { // Next button
                                            // The Next button is built in layers on the endShape
                                            // vertices: the plain texture, then the secondary
                                            // gradient over it, then the button mesh and its bold
                                            // label, both untinted through texturedProgram.
                                            LabeledSlider next = ui.nextButton;
                                            QuadMesh background = next.endShape;
                                            int texture = next.texture;
                                            spriteDrawer.drawTexture(texturedProgram, background.vertices, texture);
                                            spriteDrawer.drawGradient(scaledGradientProgram, background.vertices, texture);
                                            spriteDrawer.drawTexture(texturedProgram, next.mesh.vertices, texture);
                                            spriteDrawer.drawText(texturedProgram, next.label.glyphs, boldFont.texture);
                                        }
                                    }
                                }
                            }
                        } else if (GameUpdater.currentScreen == 3) { // New game options
                            // Screen 3 is the new-game options: title, back button, Play button,
                            // mode and difficulty texts with an arrow pair each, and the
                            // assistances switch.
                            OptionCycler newGame = gameState.newGameScreen;
                            { // Menu
                                // Title Text
                                spriteDrawer.drawText(texturedProgram, newGame.title.glyphs, boldFont.texture);

                                // Back Button
                                spriteDrawer.drawTexture(texturedProgram, newGame.backButton.mesh.vertices, GlTextures.textureCache.get("commons"));

                                // Play button
                                newGame.playButton.uploadBuffers();

                                // Game mode, difficulty and assistances texts
                                {
                                    tintedProgram.use();
                                    tintedProgram.setColor(GlTextures.colorBlack);
                                    {
                                        // Titles and their current values are drawn as pairs: mode
                                        // above its value, then difficulty, then the assistances
                                        // heading with the switch drawn after this block.
                                        spriteDrawer.drawText(tintedProgram, newGame.modeTitle.glyphs, defaultFont.texture);
                                        spriteDrawer.drawText(tintedProgram, newGame.modeText.glyphs, defaultFont.texture);

                                        spriteDrawer.drawText(tintedProgram, newGame.levelTitle.glyphs, defaultFont.texture);

                                        spriteDrawer.drawText(tintedProgram, newGame.levelText.glyphs, defaultFont.texture);

                                        spriteDrawer.drawText(tintedProgram, newGame.assistancesTitle.glyphs, defaultFont.texture);
                                    }

                                    { // Arrow buttons in the current theme color
                                        // Arrow buttons take the secondary colour of the selected
                                        // theme. AppActions.themeIndex must point inside themes.
                                        tintedProgram.setColor(AppActions.themes.get(AppActions.themeIndex).secondary);
                                        {
                                            // All four arrows share the buttons texture; previous
                                            // and next are told apart by the arguments they were
                                            // built with in onSurfaceChanged.
                                            spriteDrawer.drawTexture(tintedProgram, newGame.previousMode.mesh.vertices, GlTextures.textureCache.get("buttons"));
                                            spriteDrawer.drawTexture(tintedProgram, newGame.nextMode.mesh.vertices, GlTextures.textureCache.get("buttons"));

                                            spriteDrawer.drawTexture(tintedProgram, newGame.previousLevel.mesh.vertices, GlTextures.textureCache.get("buttons"));
                                            spriteDrawer.drawTexture(tintedProgram, newGame.nextLevel.mesh.vertices, GlTextures.textureCache.get("buttons"));
                                        }
                                    }
                                }

                                // Assistances Switch
                                spriteDrawer.drawTexture(texturedProgram, newGame.assistancesSwitch.mesh.vertices, GlTextures.textureCache.get("switches"));
                            }
                        } else if (GameUpdater.currentScreen == 4) // Game stats menu
                        {
                            // Screen 4 is statistics, laid out like screen 3 but with six stat
                            // labels and a Reset button in place of Play and the switch.
                            PuzzleStats stats = gameState.statsScreen;
                            { // Menu
                                // Back button
                                spriteDrawer.drawTexture(texturedProgram, stats.backButton.mesh.vertices, GlTextures.textureCache.get("commons"));
                                // Title text
                                spriteDrawer.drawText(texturedProgram, stats.title.glyphs, boldFont.texture);
                                // Arrow buttons in the current theme color
                                tintedProgram.use();
                                // Same theme lookup as on screen 3; themeIndex must be below the
                                // sixteen themes added in onSurfaceChanged.
                                tintedProgram.setColor(AppActions.themes.get(AppActions.themeIndex).secondary);
                                spriteDrawer.drawTexture(tintedProgram, stats.previousLevel.mesh.vertices, GlTextures.textureCache.get("buttons"));
                                spriteDrawer.drawTexture(tintedProgram, stats.nextLevel.mesh.vertices, GlTextures.textureCache.get("buttons"));
                                spriteDrawer.drawTexture(tintedProgram, stats.previousMode.mesh.vertices, GlTextures.textureCache.get("buttons"));
                                spriteDrawer.drawTexture(tintedProgram, stats.nextMode.mesh.vertices, GlTextures.textureCache.get("buttons"));
                                // Reset button
                                stats.resetButton.uploadBuffers();

                                // Stat text and labels
                                {
                                    tintedProgram.use();
                                    tintedProgram.setColor(GlTextures.colorBlack);
                                    {
                                        // All ten texts use defaultFont with the black tint set
                                        // just above.
                                        spriteDrawer.drawText(tintedProgram, stats.levelTitle.glyphs, defaultFont.texture);
                                        spriteDrawer.drawText(tintedProgram, stats.levelText.glyphs, defaultFont.texture);
                                        spriteDrawer.drawText(tintedProgram, stats.modeTitle.glyphs, defaultFont.texture);
                                        spriteDrawer.drawText(tintedProgram, stats.modeText.glyphs, defaultFont.texture);
                                        spriteDrawer.drawText(tintedProgram, stats.solvedLabel.glyphs, defaultFont.texture);
                                        spriteDrawer.drawText(tintedProgram, stats.bestLabel.glyphs, defaultFont.texture);
                                        spriteDrawer.drawText(tintedProgram, stats.averageLabel.glyphs, defaultFont.texture);
                                        spriteDrawer.drawText(tintedProgram, stats.numbersLabel.glyphs, defaultFont.texture);
                                        spriteDrawer.drawText(tintedProgram, stats.assistsLabel.glyphs, defaultFont.texture);
                                        spriteDrawer.drawText(tintedProgram, stats.mistakesLabel.glyphs, defaultFont.texture);
                                    }
                                }
                            }
                        }

                        // Shadow bars
                        if (GameUpdater.currentScreen != 2) {
                            // Shadows are drawn after the screen content, so they lie over
                            // anything that reaches the header or footer edge.
                            spriteDrawer.drawTexture(texturedProgram, ((QuadMesh) frame.footerShadow).vertices, GlTextures.textureCache.get("shadow"));
                            spriteDrawer.drawTexture(texturedProgram, ((QuadMesh) frame.headerShadow).vertices, GlTextures.textureCache.get("shadow"));
                        } else {
                            // On the board the footer shadow uses the separate shadow2 texture,
                            // and the header shadow belongs to the board header placed at
                            // topPanelEdge.
                            spriteDrawer.drawTexture(texturedProgram, ((QuadMesh) frame.boardFooterShadow).vertices, GlTextures.textureCache.get("shadow2"));
                            spriteDrawer.drawTexture(texturedProgram, ((QuadMesh) frame.boardHeaderShadow).vertices, GlTextures.textureCache.get("shadow"));
                        }
                        // Corner icon
                        spriteDrawer.drawTexture(texturedProgram, frame.settingsButton.mesh.vertices, GlTextures.textureCache.get("commons"));
                    }

                    {
                        // The dialog overlay is drawn last in the main loop, above the settings
                        // button and every screen.
                        Dialogs dialogs = gameState.dialogs;
                        {
                            // Render dialog overlay
                            if (Dialogs.showing) {
                                // Update scale
                                {
                                    // All four scaled programs take the dialog's current scale
                                    // before any part is drawn, so the whole dialog grows or
                                    // shrinks about the origin together; with scale 0.5 a vertex
                                    // at (0.4, 0.2) is drawn at (0.2, 0.1).
                                    scaledProgram.setScale(Dialogs.current.scale);
                                    scaledTintProgram.setScale(Dialogs.current.scale);
                                    scaledGradientProgram2.setScale(Dialogs.current.scale);
                                    gradientScaleProgram.setScale(Dialogs.current.scale);
                                }
                                // Main background
                                scaledTintProgram.use();
                                scaledTintProgram.setColor(GlTextures.colorGray50);
                                // dialogs.second is filled with shadowTint through colorProgram,
                                // which has no uScale, so it keeps its size while the dialog
                                // scales.
                                spriteDrawer.drawColored(colorProgram, ((QuadMesh) dialogs.second).vertices, GlTextures.shadowTint);
                                // The dialog mesh is drawn first as a gray50 tinted quad and again
                                // below with its own texture, current.type, so the textured
                                // version lies on top of the grey one.
                                spriteDrawer.drawTexture(scaledTintProgram, Dialogs.current.mesh.vertices, GlTextures.textureCache.get("quad"));

                                // Arcs take the primary gradient and rects the shadow texture,
                                // both under the textured panel drawn next.
                                for (QuadMesh quad : Dialogs.current.arcs) {
                                    spriteDrawer.drawGradient(scaledGradientProgram2, quad.vertices, GlTextures.textureCache.get("quad"));
                                }
                                for (QuadMesh quad : Dialogs.current.rects) {
                                    spriteDrawer.drawTexture(scaledProgram, quad.vertices, GlTextures.textureCache.get("shadow"));
                                }

                                spriteDrawer.drawTexture(scaledProgram, Dialogs.current.mesh.vertices, Dialogs.current.type);

                                // Each fill carries its own texture id rather than a cache lookup.
                                for (Indicator ui : Dialogs.current.fills) {
                                    spriteDrawer.drawTexture(scaledProgram, ui.mesh.vertices, ui.texture);
                                }

                                // labels hold switches and lines hold buttons; both are drawn
                                // untinted through scaledProgram with the switches or buttons
                                // texture.
                                Iterator<ToggleHandle> switchIterator = Dialogs.current.labels.iterator();
                                while (switchIterator.hasNext()) {
                                    HitBox toggle = switchIterator.next();
                                    spriteDrawer.drawTexture(scaledProgram, toggle.mesh.vertices, GlTextures.textureCache.get("switches"));
                                }
                                Iterator<LineHandle> buttonIterator = Dialogs.current.lines.iterator();
                                while (buttonIterator.hasNext()) {
                                    HitBox button = buttonIterator.next();
                                    spriteDrawer.drawTexture(scaledProgram, button.mesh.vertices, GlTextures.textureCache.get("buttons"));
                                }
                                // strokes are bold text drawn untinted, above the panel and its
                                // switches and buttons.
                                for (Image text : Dialogs.current.strokes) {
                                    spriteDrawer.drawText(scaledProgram, text.glyphs, boldFont.texture);
                                }
                                // Each point button repeats the Next-button layering under the
                                // dialog scale: secondary gradient on endShape, then the mesh,
                                // then its bold label.
                                for (LabeledSlider button : Dialogs.current.points) {
                                    int texture = button.texture;
                                    spriteDrawer.drawGradient(gradientScaleProgram, button.endShape.vertices, texture);
                                    spriteDrawer.drawTexture(scaledProgram, button.mesh.vertices, texture);
                                    spriteDrawer.drawText(scaledProgram, button.label.glyphs, boldFont.texture);
                                }
                                // Scroll bar entries are not drawable here
                                Iterator scrollIterator = Dialogs.current.groups.iterator();
                                if (scrollIterator.hasNext()) {
                                    scrollIterator.next();
                                    throw new ClassCastException();
                                }

                                // Render regular text here for depth purposes
                                scaledTintProgram.use();
                                // Markers and path icons are tinted black and drawn after every
                                // untinted part, so they lie above them.
                                scaledTintProgram.setColor(GlTextures.colorBlack);
                                for (Image text : Dialogs.current.markers) {
                                    spriteDrawer.drawText(scaledTintProgram, text.glyphs, defaultFont.texture);
                                }
                                for (Indicator ui : Dialogs.current.path) {
                                    spriteDrawer.drawTexture(scaledTintProgram, ui.mesh.vertices, ui.texture);
                                }
                                // Arrow buttons in the current theme color
                                scaledTintProgram.setColor(AppActions.themes.get(AppActions.themeIndex).secondary);
                                // circles are arrow buttons tinted with the theme's secondary
                                // colour, drawn last of all so nothing in the dialog covers them.
                                Iterator<LineHandle> tintedButtonIterator = Dialogs.current.circles.iterator();
                                while (tintedButtonIterator.hasNext()) {
                                    HitBox button = tintedButtonIterator.next();
                                    spriteDrawer.drawTexture(scaledTintProgram, button.mesh.vertices, GlTextures.textureCache.get("buttons"));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs after onSurfaceCreated and on every later size change. The viewport, projection and
     * theme gradients are applied each time; the game state is built only on the first call, so
     * layout computed from aspectRatio then keeps those values afterwards.
     */
    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        // The surface size is published in static fields of TouchSurfaceView.
        TouchSurfaceView.surfaceWidth = width;
        TouchSurfaceView.surfaceHeight = height;

        // Float division; 1080 by 1920 gives 0.5625 and 1920 by 1080 gives about 1.778.
        aspectRatio = (float) width / (float) height;
        // ViewPort to now start at 0,0 and to be width*height pixels big
        GLES20.glViewport(0, 0, width, height);

        // Creating and setting projection matrix
        {
            // Spans -aspectRatio..aspectRatio horizontally and -1..1 vertically
            Matrix.orthoM(projectionMatrix, 0, -aspectRatio, aspectRatio, -1f, 1f, -1f, 1f);
            // Every one of the ten programs gets the same matrix, so a shape lands in the same
            // place whichever program draws it; the scaled ones only apply uScale first.
            texturedProgram.setProjection(projectionMatrix);
            colorProgram.setProjection(projectionMatrix);
            tintedProgram.setProjection(projectionMatrix);
            scaledProgram.setProjection(projectionMatrix);
            cameraProgram.setProjection(projectionMatrix);
            scaledTintProgram.setProjection(projectionMatrix);
            gradientProgram.setProjection(projectionMatrix);
            scaledGradientProgram2.setProjection(projectionMatrix);
            scaledGradientProgram.setProjection(projectionMatrix);
            gradientScaleProgram.setProjection(projectionMatrix);
        }
        // Built once: later calls, such as after a rotation, keep the existing state and only redo
        // the projection and gradients.
        if (gameState == null) {
            // Create and setup the GameState here
            GameUpdater state = new GameUpdater();
            state.elapsed = 0.0;

            // Load settings
            {
                // Settings live in the app's private files directory under a fixed name.
                File file = new File(TouchSurfaceView.activity.getFilesDir() + "/settings");
                { // Read from it, if new file, don't assign
                    String line;

                    try {
                        // A missing file raises FileNotFoundException, an IOException, so the
                        // catch below leaves the settings as they were.
                        FileInputStream fileInputStream = new FileInputStream(file);
                        InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
                        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                        { // Specific reads per variable
                            { // Get and confirm versioning
                                // Only the first line is read. Field 0 is a format number and any
                                // value other than 1 leaves the settings unchanged; for fields 1,
                                // true, 3 vibration is enabled and themeIndex becomes 3.
                                if ((line = bufferedReader.readLine()) != null) {
                                    Vector<String> strings = LevelNames.split(line);
                                    int i = Integer.parseInt(strings.get(0));
                                    if (1 == i) {
                                        AppActions.vibrationEnabled = Boolean.parseBoolean(strings.get(1));
                                        // themeIndex is read before themes exists; it is first
                                        // used in the gradient block at the end of this method, so
                                        // it must be below sixteen.
                                        AppActions.themeIndex = Integer.parseInt(strings.get(2));
                                    }
                                }
                            }
                        }
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The current time is captured once and stored in AdManager for the day comparison
            // below.
            long currentTime = System.currentTimeMillis();
            AdManager.currentTime = currentTime;
            // Load ratings
            {
                // Ratings file, read the same way as the settings.
                File file = new File(TouchSurfaceView.activity.getFilesDir() + "/ratings");
                { // Read from it, if new file, don't assign
                    String line;

                    try {
                        FileInputStream fileInputStream = new FileInputStream(file);
                        InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
                        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                        { // Specific reads per variable
                            { // Get and confirm versioning
                                if ((line = bufferedReader.readLine()) != null) {
                                    Vector<String> strings = LevelNames.split(line);
                                    // Accepted only when field 0 is 3; then fields 1 and 2 are
                                    // counts and field 3 is a millisecond timestamp.
                                    if (3 == Integer.parseInt(strings.get(0))) {
                                        AdManager.gamesSinceAd = Integer.parseInt(strings.get(1));
                                        AdManager.adsShown = Integer.parseInt(strings.get(2));
                                        // Check whether the stored time is on the current calendar day
                                        {
                                            // java.sql.Date prints as year-month-day in the
                                            // default time zone, so equal strings mean the stored
                                            // time and now fall on the same local day; two times
                                            // one hour apart but on either side of midnight give
                                            // different strings.
                                            long timeStamp = Long.parseLong(strings.get(3));
                                            Date date = new Date(timeStamp);
                                            Date now = new Date(AdManager.currentTime);
                                            if (String.valueOf(date).equals(String.valueOf(now))) {
                                                // sameDay is only set to true here; otherwise it
                                                // keeps whatever value it already held.
                                                AdManager.sameDay = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Color palettes
            AppActions.themes = new Vector<>();

            // Sixteen themes, each with its primary colour first and its secondary second.
            // themeIndex indexes this list for gradients and arrow tints, so reordering it changes
            // which theme a stored index refers to.
            AppActions.themes.add(new ColorPair(GlTextures.colorDarkRed, GlTextures.colorBrown));
            AppActions.themes.add(new ColorPair(GlTextures.colorBrown, GlTextures.colorOlive));
            AppActions.themes.add(new ColorPair(GlTextures.colorOlive, GlTextures.colorNavy));

            AppActions.themes.add(new ColorPair(GlTextures.colorMauve, GlTextures.colorPurple));
            AppActions.themes.add(new ColorPair(GlTextures.colorDarkGreen, GlTextures.colorForest));
            AppActions.themes.add(new ColorPair(GlTextures.colorForest, GlTextures.colorMoss));
            AppActions.themes.add(new ColorPair(GlTextures.colorTeal, GlTextures.colorMoss));

            AppActions.themes.add(new ColorPair(GlTextures.colorSlate, GlTextures.colorIndigo));

            AppActions.themes.add(new ColorPair(GlTextures.colorMaroon, GlTextures.colorDustyRose));

            AppActions.themes.add(new ColorPair(GlTextures.colorSlate, GlTextures.colorDustyMauve));

            AppActions.themes.add(new ColorPair(GlTextures.colorBronze, GlTextures.colorKhaki));
            AppActions.themes.add(new ColorPair(GlTextures.colorDarkMoss, GlTextures.colorSage));
            AppActions.themes.add(new ColorPair(GlTextures.colorDarkTeal, GlTextures.colorAqua));
            AppActions.themes.add(new ColorPair(GlTextures.colorDarkGray, GlTextures.colorSlateBlue));
            AppActions.themes.add(new ColorPair(GlTextures.colorPlumDark, GlTextures.colorDarkTeal));
            AppActions.themes.add(new ColorPair(GlTextures.colorGray25, GlTextures.colorGray50Opaque));

            // Menu
            {
                // Frame shapes shared by all screens. Each shadow's y is offset from its panel's y
                // by the panel's size argument plus or minus the shadow's own size, 0.01 or
                // 0.0075, so the header shadows get a lower y than their headers and the menu
                // footer shadow a higher y than the footer.
                PuzzleScreen frame = new PuzzleScreen(0);
                { // Standard menu
                    PointHandle settingsButton;
                    {
                        // The settings button sits 0.1 in from the right edge at header height, so
                        // its position follows aspectRatio.
                        final float x = aspectRatio - 0.1F;
                        final float y = AppActions.headerY;
                        TileSprite sprite = new TileSprite(2, 2, 1);
                        settingsButton = new PointHandle(x, y, 0.05F, 0.05F);
                        settingsButton.angle = 0;
                        settingsButton.spinSpeed = 50;
                        settingsButton.radius = 0.05F;
                        settingsButton.mesh = new QuadMesh(x, y, 0.05F, 0.05F, 0.0, sprite);
                    }
                    frame.settingsButton = settingsButton;

                    // Header background
                    frame.headerBackground = new QuadMesh(0, AppActions.headerY, aspectRatio, AppActions.margin);

                    // Header shadow
                    frame.headerShadow = new QuadMesh(0, AppActions.headerY - AppActions.margin - 0.01f, aspectRatio, 0.01f);

                    // Header background on the board
                    frame.boardHeaderBackground = new QuadMesh(0, AppActions.topPanelEdge, aspectRatio, AppActions.bottomPanelHeight);

                    // Header shadow on the board
                    frame.boardHeaderShadow = new QuadMesh(0, AppActions.topPanelEdge - AppActions.bottomPanelHeight - 0.01f, aspectRatio, 0.01f);

                    // Main background
                    frame.footerBackground = new QuadMesh(AppActions.footerY, aspectRatio, AppActions.sideMargin);
                    // Bottom gray bar
                    frame.footerShadow = new QuadMesh(AppActions.footerY + AppActions.sideMargin + 0.01f, aspectRatio, 0.01f);
                    // Bottom gray bar on the board
                    frame.boardFooterShadow = new QuadMesh(0, AppActions.footerY + AppActions.sideMargin - 0.0075f, aspectRatio, 0.0075f);

                    // No button starts pressed.
                    frame.pressedButton = null;
                }
                state.frame = frame;
            }
            // Statistics screen
            PuzzleStats statistics = new PuzzleStats();
            {
                statistics.modeIndex = 0;
                statistics.levelIndex = 1;
                statistics.title = new Settings("Statistics", 0, AppActions.headerY - 0.02f, 0.055f / 2, 3);

                // The back button sits 0.1 in from the left edge, mirroring the settings button on
                // the right.
                final float x = -aspectRatio + 0.1F;
                final float y = AppActions.headerY;
                TileSprite sprite = new TileSprite(2, 2, 2);
                statistics.backButton = new LineHandle(x, y, 0.05F, 0.05F, sprite);
            }
            {   // Reset button
                // The Reset button uses the same lbutton texture as the other labeled buttons.
                statistics.resetButton = new LabeledSlider(-0.6f, 0.245f, 0.07f, "Reset", 0.025f, GlTextures.textureCache.get("lbutton"));
            }

            // Selector buttons
            {
                // Difficulty selectors
                statistics.previousLevel = new SliderHandle(-0.3f, 0.3f, 0.05f, 0.05f, new TileSprite(2, 4, 0), 0, 2);
                statistics.nextLevel = new SliderHandle(0.3f, 0.3f, 0.05f, 0.05f, new TileSprite(2, 4, 0), 1, 3);
                // Game mode selectors
                statistics.previousMode = new SliderHandle(-0.3f, 0.55f, 0.05f, 0.05f, new TileSprite(2, 4, 0), 0, 2);
                statistics.nextMode = new SliderHandle(0.3f, 0.55f, 0.05f, 0.05f, new TileSprite(2, 4, 0), 1, 3);

                // Center top operation text
                statistics.modeText = new Image("Numbers", 0, 0.55f, 0.055f / 2, 3);

                statistics.modeTitle = new Image("Game Mode", 0, 0.65f, 0.055f / 2, 3);
            }

            // Difficulty
            {
                statistics.levelText = new Image("Easy", 0, 0.3f, 0.055f / 2, 3);

                {
                    statistics.levelTitle = new Image("Difficulty", 0, 0.4f, 0.055f / 2, 3);
                }
            }

            // Base menu core statistics
            {
                // The six labels start at x = -0.4 and step down by 0.1, from y = 0.1 to y = -0.4.
                statistics.solvedLabel = new Image("Completed puzzles: ", -0.4f, 0.1f, 0.055f / 2, 1);
                statistics.bestLabel = new Image("Best completion time: ", -0.4f, 0.0f, 0.055f / 2, 1);
                statistics.averageLabel = new Image("Average completion time: ", -0.4f, -0.1f, 0.055f / 2, 1);
                statistics.numbersLabel = new Image("Total numbers found: ", -0.4f, -0.2f, 0.055f / 2, 1);
                statistics.assistsLabel = new Image("Total assistances used: ", -0.4f, -0.3f, 0.055f / 2, 1);
                statistics.mistakesLabel = new Image("Total mistakes made: ", -0.4f, -0.4f, 0.055f / 2, 1);
            }

            // Actual values of statistics
            {
                // The maps are replaced here, so the loop below fills them from scratch.
                PuzzleStats.solvedCounts = new HashMap<>();
                PuzzleStats.bestTimes = new HashMap<>();
                PuzzleStats.totalTimes = new HashMap<>();
                PuzzleStats.numbersFound = new HashMap<>();
                PuzzleStats.assistsUsed = new HashMap<>();
                PuzzleStats.mistakesMade = new HashMap<>();

                // Three modes times four levels gives twelve keys, and each key has its own file
                // named stat followed by the key.
                for (int mode = 0; mode < 3; ++mode)
                    for (int level = 0; level < 4; ++level) { // Load corresponding statistics for every combo
                        String key = PuzzleStats.buildKey(mode, level);
                        {
                            File file = new File(TouchSurfaceView.activity.getFilesDir() + "/stat" + key);
                            String line;

                            // Defaults are zero, so a missing file or an empty first line still
                            // puts a zero entry in all six maps for that key.
                            int solved = 0;
                            int best = 0;
                            int total = 0;
                            int found = 0;
                            int assists = 0;
                            int mistakes = 0;
                            try {
                                FileInputStream fileInputStream = new FileInputStream(file);
                                InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
                                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                                // One line of six integer fields, in order: puzzles solved, best
                                // time, total time, numbers found, assistances used and mistakes
                                // made.
                                if ((line = bufferedReader.readLine()) != null) {
                                    {
                                        Vector<String> fields = LevelNames.split(line);
                                        { // Taking actual values
                                            solved = Integer.parseInt(fields.get(0));
                                            best = Integer.parseInt(fields.get(1));
                                            total = Integer.parseInt(fields.get(2));
                                            found = Integer.parseInt(fields.get(3));
                                            assists = Integer.parseInt(fields.get(4));
                                            mistakes = Integer.parseInt(fields.get(5));
                                        }
                                    }
                                }
                                bufferedReader.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            { // Inserting into corresponding map
                                // Every key gets an entry in every map, so a lookup for any of the
                                // twelve combinations finds a value.
                                PuzzleStats.solvedCounts.put(key, solved);

                                PuzzleStats.bestTimes.put(key, best);

                                PuzzleStats.totalTimes.put(key, total);

                                PuzzleStats.numbersFound.put(key, found);

                                PuzzleStats.assistsUsed.put(key, assists);

                                PuzzleStats.mistakesMade.put(key, mistakes);
                            }
                        }
                    }
            }

            {
                statistics.pressedButton = null;
            }
            state.statsScreen = statistics;

            // Board
            PuzzleGame board = new PuzzleGame();
            {
                // Fresh board counters; stepIndex alone starts at -1 while the other counters and
                // timers start at 0.
                board.foundCount = 0;

                board.stepTimer = 0;
                board.pathTimer = 0;

                board.pathIndex = 0;
                board.stepIndex = -1;

                board.hintTimer = 0;
                board.hintThreshold = 20;
                {
                    // The footer bar is placed beyond the panel's edge: its y is panelCenter -
                    // panelHeight - sideMargin, and sideMargin is also its size argument.
                    final float y = AppActions.panelCenter - AppActions.panelHeight;
                    final float footerHeight = AppActions.sideMargin;
                    board.footerBar = new QuadMesh(0, y - footerHeight, aspectRatio, footerHeight);
                }

                // Static board maps and vectors are replaced here, so each GameUpdater starts with
                // empty ones.
                PuzzleGame.cells = new HashMap<>();

                // Hint box palette
                board.highlightColors = new Vector<>();
                // Twelve highlight colours; found highlights and currentWordIndex index into this
                // list in onDrawFrame.
                board.highlightColors.add(GlTextures.colorOrange);
                board.highlightColors.add(GlTextures.colorLime);
                board.highlightColors.add(GlTextures.colorRose);
                board.highlightColors.add(GlTextures.colorViolet);
                board.highlightColors.add(GlTextures.colorSeaGreen);

                board.highlightColors.add(GlTextures.colorRed);
                board.highlightColors.add(GlTextures.colorSalmon);
                board.highlightColors.add(GlTextures.colorYellow);
                board.highlightColors.add(GlTextures.colorPink);
                board.highlightColors.add(GlTextures.colorGreen);
                board.highlightColors.add(GlTextures.colorCyan);
                board.highlightColors.add(GlTextures.colorBlue);

                PuzzleGame.foundPaths = new Vector<>();
                board.selectedCells = new Vector<>();

                PuzzleGame.words = new Vector<>();
                board.digitGlyphs = new Vector<>();

                board.foundHighlights = new Vector<>();

                {
                    // The clock restarts and the game is not paused
                    {
                        PuzzleGame.elapsedTime = 0;
                        PuzzleGame.paused = false;
                    }
                    PuzzleGame.solved = false; // Not solved
                    board.currentWordIndex = 0;

                    {
                        // An empty tracedDigits makes onDrawFrame show the progress row instead of
                        // the traced label.
                        board.tracedDigits = "";
                        board.modeName = "Search";
                    }
                }

                // Board header and bottom panel
                GameUi boardUi = new GameUi();
                // The panel keeps a reference back to the board, which onDrawFrame uses to read
                // tracedDigits.
                boardUi.game = board;
                boardUi.background = new QuadMesh(AppActions.panelCenter, aspectRatio, AppActions.panelHeight);
                boardUi.shadow = new QuadMesh(AppActions.panelCenter + AppActions.panelHeight + 0.01F, aspectRatio, 0.01F);
                boardUi.message = new TextPanel(8);
                {
                    // The completed label starts visible with its phase timer at zero.
                    Image completedText = new Image("Completed", 0.0F, AppActions.panelCenter, 0.022F, 3);
                    Selection completed = new Selection();
                    completed.text = completedText;
                    completed.shown = true;
                    completed.phaseTime = 0.0;
                    boardUi.completedBlink = completed;
                }
                boardUi.currentNumber = new Image("Number", 0.0F, AppActions.panelCenter, 0.0275F, 3);
                // previousNumber and nextNumber are mirrored at ±2/3 of aspectRatio and use a
                // smaller size than currentNumber.
                boardUi.previousNumber = new Image("Number", -aspectRatio * 2.0F / 3.0F, AppActions.panelCenter, 0.0225F, 3);
                boardUi.nextNumber = new Image("Number", aspectRatio * 2.0F / 3.0F, AppActions.panelCenter, 0.0225F, 3);
                {
                    // The timer sits 0.02 below or above the header top depending on
                    // narrowScreen.
                    float y = AppActions.narrowScreen ? AppActions.headerY - 0.02F : AppActions.headerY + 0.02F;
                    // The timer text starts as 0, visible and not blinking.
                    Image timerText = new Image("0", 0.0F, y, 0.022F, 3);
                    ShapeState timer = new ShapeState();
                    timer.text = timerText;
                    timer.blinking = false;
                    timer.shown = true;
                    timer.blinks = 0;
                    timer.phaseTime = 0.0;
                    boardUi.timerBlink = timer;
                }
                // tracedLabel is built from the empty tracedDigits, progressLabel starts at 1/5
                // and mistakesLabel shows modeName, set to Search above.
                boardUi.tracedLabel = new Image(board.tracedDigits, 0.0F, AppActions.boardCenter, 0.022F, 3);
                boardUi.progressLabel = new Image("1/5", -aspectRatio + 0.05F, AppActions.boardCenter, 0.022F, 1);
                boardUi.mistakesLabel = new Image(board.modeName, aspectRatio - 0.05F, AppActions.boardCenter, 0.022F, 2);
                // Both hint icons are built at the same spot on boardCenter and differ only in
                // their TileSprite argument; onDrawFrame shows one of them by hintState.
                boardUi.wholeNumberHint = new LineHandle(0.0F, AppActions.boardCenter, 0.04F, 0.04F, new TileSprite(1, 2, 1));
                boardUi.firstDigitHint = new LineHandle(0.0F, AppActions.boardCenter, 0.04F, 0.04F, new TileSprite(1, 2, 0));
                boardUi.backButton = new LineHandle(-aspectRatio + 0.1F, AppActions.headerY, 0.05F, 0.05F, new TileSprite(2, 2, 2));
                boardUi.nextButton = new LabeledSlider(AppActions.boardCenter, 0.18F, 0.06F, "Next", 0.022F, GlTextures.textureCache.get("lbutton"));
                boardUi.pressedButton = null;
                board.ui = boardUi;
            }
            state.boardScreen = board;
            {
                // New-game options start at mode 0 and level 1 with assistances on, and hold a
                // reference to the same board the board screen uses.
                OptionCycler newGame = new OptionCycler();
                {
                    newGame.modeIndex = 0;
                    newGame.levelIndex = 1;
                    newGame.assistancesOn = true;

                    newGame.game = board;
                }
                // Title is centred 0.02 below the header line, like the statistics title.
                newGame.title = new Settings("New Game", 0, AppActions.headerY - 0.02f, 0.055f / 2, 3);
                {
                    // Back button
                    final float x = -aspectRatio + 0.1F;
                    final float y = AppActions.headerY;
                    TileSprite sprite = new TileSprite(2, 2, 2);
                    newGame.backButton = new LineHandle(x, y, 0.05F, 0.05F, sprite);
                }
                {
                    newGame.playButton = new LabeledSlider(-0.55f, 0.32f, 0.08f, "Play", 0.055f / 2, GlTextures.textureCache.get("lbutton"));
                }
                newGame.modeTitle = new Image("Game Mode", 0, 0.6f, 0.055f / 2, 3);
                newGame.modeText = new Image("Numbers", 0, 0.5f, 0.055f / 2, 3);
                {
                    newGame.previousMode = new SliderHandle(-0.3f, 0.5f, 0.05f, 0.05f, new TileSprite(2, 4, 0), 0, 2);
                    newGame.nextMode = new SliderHandle(0.3f, 0.5f, 0.05f, 0.05f, new TileSprite(2, 4, 0), 1, 3);
                }
                newGame.levelTitle = new Image("Difficulty", 0, 0.225f, 0.055f / 2, 3);
                newGame.levelText = new Image("Easy", 0, 0.125f, 0.055f / 2, 3);
                {
                    newGame.previousLevel = new SliderHandle(-0.3f, 0.125f, 0.05f, 0.05f, new TileSprite(2, 4, 0), 0, 2);
                    newGame.nextLevel = new SliderHandle(0.3f, 0.125f, 0.05f, 0.05f, new TileSprite(2, 4, 0), 1, 3);
                }

                newGame.assistancesTitle = new Image("Assistances", 0, -0.15f, 0.055f / 2, 3);
                {
                    // The switch is built from assistancesOn, so that flag has to be set first.
                    newGame.assistancesSwitch = new ToggleHandle(0, -0.26f, new TileSprite(4, 1, 0), newGame.assistancesOn);
                }
                newGame.pressedButton = null;

                state.newGameScreen = newGame;
            }

            {
                PuzzleGame game = state.boardScreen;
                {
                    GameContext menu = new GameContext();
                    menu.game = game;
                    // The menu holds references to the board and the statistics screen built
                    // above, so those must exist before this point.
                    menu.stats = state.statsScreen;
                    GameContext.hasSavedGame = false;
                    {
                        // Header
                        menu.title = new Settings("Number Search", 0, 0.45f, 0.05f, 3);

                        // Sign-in, leaderboards and achievements buttons
                        menu.signInButton = new LineHandle(0, AppActions.headerY - 0.02f, 0.05f, 0.05f, new TileSprite(2, 2, 0));
                        // Leaderboards and achievements sit 0.08 to either side of the sign-in
                        // position, 0.02 below the header line.
                        menu.leaderboardsButton = new LineHandle(0.08f, AppActions.headerY - 0.02f, 0.05f, 0.05f, new TileSprite(2, 2, 2));
                        menu.achievementsButton = new LineHandle(-0.08f, AppActions.headerY - 0.02f, 0.05f, 0.05f, new TileSprite(2, 2, 1));
                        // Menu button
                        menu.menuButton = new LineHandle(-aspectRatio + 0.1f, AppActions.headerY, 0.05f, 0.05f, new TileSprite(2, 2, 0));

                        // Continue button
                        menu.continueButton = new LabeledSlider(0.025f, 0.36f, 0.09f, "Continue", 0.055f / 2, GlTextures.textureCache.get("lbutton"));
                        // New Game button
                        menu.newGameButton = new LabeledSlider(-0.2f, 0.36f, 0.09f, "New Game", 0.055f / 2, GlTextures.textureCache.get("lbutton"));
                        // Statistics Button
                        menu.statisticsButton = new LabeledSlider(-0.425f, 0.36f, 0.09f, "Statistics", 0.055f / 2, GlTextures.textureCache.get("lbutton"));
                        // versionText sits 0.05 above the top edge of the footer band.
                        menu.versionText = new Image("1.7", 0, AppActions.footerY + AppActions.sideMargin + 0.05F, 0.02f, 3);
                        menu.savedGameText = new Image("Add, Medium", 0, 0.15f, 0.02f, 3);
                    }

                    menu.pressedButton = null;

                    { // Check for saved file
                        // Only the first line of the saved file is read here: field 0 becomes
                        // PuzzleGame.mode and field 6 PuzzleGame.difficulty.
                        File savedFile = new File(TouchSurfaceView.activity.getFilesDir() + "/saved");
                        GameContext.hasSavedGame = false;
                        if (savedFile.exists()) {
                            // Read in the saved level's mode and difficulty for the menu text
                            File file = new File(TouchSurfaceView.activity.getFilesDir() + "/saved");

                            { // Read from it, if new file, don't assign
                                String line;
                                try {
                                    FileInputStream fileInputStream = new FileInputStream(file);
                                    InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
                                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                                    if ((line = bufferedReader.readLine()) != null) {
                                        // An empty first line leaves hasSavedGame false, which
                                        // greys out Continue on the menu.
                                        if (!line.equals("")) {
                                            Vector<String> strings = LevelNames.split(line);

                                            PuzzleGame.mode = Integer.parseInt(strings.get(0));
                                            PuzzleGame.difficulty = Integer.parseInt(strings.get(6));

                                            GameContext.hasSavedGame = true;
                                        }
                                    }
                                    bufferedReader.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    state.mainMenu = menu;
                }
                // The dialog manager is created last, after every screen it may appear over.
                state.dialogs = new Dialogs(6);
                {
                    // The first screen shown after the intro is 5, the main menu in onDrawFrame;
                    // previousScreen starts equal to it.
                    GameUpdater.currentScreen = 5;
                    GameUpdater.previousScreen = 5;
                    GameUpdater.pointers = TouchSurfaceView.touchPointers;
                }
            }

            // Assigned after every screen and map is filled.
            gameState = state;
        }
        // The programs are new after every onSurfaceCreated, so they take the theme on every call.
        {
            // Set current gradient colors from the selected palette
            gradientProgram.setGradient(GlTextures.darken(AppActions.themes.get(AppActions.themeIndex).primary), AppActions.themes.get(AppActions.themeIndex).primary);
            // Each gradient runs from a darkened theme colour to the colour itself; the unscaled
            // and scaled programs get the same pairs, so dialogs match the screens under them.
            scaledGradientProgram.setGradient(GlTextures.darken(AppActions.themes.get(AppActions.themeIndex).secondary), AppActions.themes.get(AppActions.themeIndex).secondary);
            scaledGradientProgram2.setGradient(GlTextures.darken(AppActions.themes.get(AppActions.themeIndex).primary), AppActions.themes.get(AppActions.themeIndex).primary);
            gradientScaleProgram.setGradient(GlTextures.darken(AppActions.themes.get(AppActions.themeIndex).secondary), AppActions.themes.get(AppActions.themeIndex).secondary);
        }
        // The main loop in onDrawFrame starts drawing only now, once the programs have their
        // projection and gradients and gameState exists.
        GameUpdater.active = true;
    }

    /**
     * Called when the GL context is created or recreated. GL objects from an earlier context are
     * gone, so programs, textures and fonts are all rebuilt here, while gameState from
     * onSurfaceChanged is kept.
     */
    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // This keeps the main loop from drawing until onSurfaceChanged has set ready to true
        // again.
        GameUpdater.active = false;
        // Texture copy: the vertex shader passes the texture coordinates through and multiplies
        // the position by uVPMatrix; the fragment shader writes the sampled colour.
        texturedProgram = new Matrix2("uniform mat4 uVPMatrix;attribute vec4 vPosition;attribute vec2 vTexCoords;varying vec2 TexCoords;void main() {  TexCoords = vTexCoords;  gl_Position = uVPMatrix * vPosition;}",
                "precision mediump float;uniform sampler2D vSample;varying vec2 TexCoords;void main() {vec4 FragColor = texture2D(vSample,TexCoords);   gl_FragColor = FragColor;}");
        // Flat colour: the fragment shader writes uColor; texture coordinates are passed but not
        // read.
        colorProgram = new Matrix2("uniform mat4 uVPMatrix;attribute vec4 vPosition;attribute vec2 vTexCoords;varying vec2 TexCoords;void main() {  TexCoords = vTexCoords;  gl_Position = uVPMatrix * vPosition;}",
                "precision mediump float;uniform vec4 uColor;void main() {   gl_FragColor = uColor;}");
        // Tint: the output is the texture's alpha times uColor, already premultiplied, which suits
        // the GL_ONE blend set at the end; alpha 0.5 with white gives half-strength white over the
        // background.
        tintedProgram = new Matrix2("uniform mat4 uVPMatrix;attribute vec4 vPosition;attribute vec2 vTexCoords;varying vec2 TexCoords;void main() {  TexCoords = vTexCoords;  gl_Position = uVPMatrix * vPosition;}",
                "precision mediump float;uniform sampler2D vSample;uniform vec4 uColor;varying vec2 TexCoords;void main() {   gl_FragColor = texture2D(vSample,TexCoords).w*uColor;}");
        // Scaled copy: x and y are multiplied by uScale, z is set to 0 and w to 1 before
        // projection, so shapes scale about the origin.
        scaledProgram = new Matrix2("uniform mat4 uVPMatrix;uniform float uScale;attribute vec4 vPosition;attribute vec2 vTexCoords;varying vec2 TexCoords;void main() {  TexCoords = vTexCoords;  vec4 pos = vec4(vPosition.x*uScale,vPosition.y*uScale,0,1);  gl_Position = uVPMatrix * pos;}",
                "precision mediump float;uniform sampler2D vSample;varying vec2 TexCoords;void main() {vec4 FragColor = texture2D(vSample,TexCoords);   gl_FragColor = FragColor;}");
        // Camera shader: subtracts uCam from x and y before projection, then samples like the
        // plain copy.
        cameraProgram = new Matrix2("uniform mat4 uVPMatrix;uniform vec2 uCam;attribute vec4 vPosition;attribute vec2 vTexCoords;varying vec2 TexCoords;void main() {  TexCoords = vTexCoords;  vec4 pos = vec4(vPosition.x-uCam.x,vPosition.y-uCam.y,0,1);  gl_Position = uVPMatrix * pos;}",
                "precision mediump float;uniform sampler2D vSample;varying vec2 TexCoords;void main() {vec4 FragColor = texture2D(vSample,TexCoords);   gl_FragColor = FragColor;}");
        // Scaled tint: the uScale vertex step of the scaled copy with the alpha-times-uColor
        // fragment of the tint.
        scaledTintProgram = new Matrix2("uniform mat4 uVPMatrix;uniform float uScale;attribute vec4 vPosition;attribute vec2 vTexCoords;varying vec2 TexCoords;void main() {  TexCoords = vTexCoords;  vec4 pos = vec4(vPosition.x*uScale,vPosition.y*uScale,0,1);  gl_Position = uVPMatrix * pos;}",
                "precision mediump float;uniform sampler2D vSample;uniform vec4 uColor;varying vec2 TexCoords;void main() {   gl_FragColor = texture2D(vSample,TexCoords).w*uColor;}");
        // Vertical gradient: y = (TexCoords.y - uMinMax.y) / (uMinMax.x - uMinMax.y), so uColor1
        // shows where TexCoords.y equals uMinMax.y and uColor2 where it equals uMinMax.x; with
        // uMinMax (1, 0) a coordinate of 0.25 mixes 75% uColor1 and 25% uColor2. The texture's
        // alpha shapes the result.
        gradientProgram = new Matrix2("uniform mat4 uVPMatrix;attribute vec4 vPosition;attribute vec2 vTexCoords;varying vec2 TexCoords;void main() {  TexCoords = vTexCoords;  gl_Position = uVPMatrix * vPosition;}",
                "precision mediump float;uniform sampler2D vSample;uniform vec4 uColor1;uniform vec4 uColor2;uniform vec2 uMinMax;varying vec2 TexCoords;void main() {   float y = (TexCoords.y-uMinMax.y)/(uMinMax.x-uMinMax.y);   vec4 color = uColor1*(1.0-y)+uColor2*y;   gl_FragColor = texture2D(vSample,TexCoords).w*color;}");
        // Same gradient fragment behind the uScale vertex step; it takes the primary theme
        // colours.
        scaledGradientProgram2 = new Matrix2("uniform mat4 uVPMatrix;uniform float uScale;attribute vec4 vPosition;attribute vec2 vTexCoords;varying vec2 TexCoords;void main() {  TexCoords = vTexCoords;  vec4 pos = vec4(vPosition.x*uScale,vPosition.y*uScale,0,1);  gl_Position = uVPMatrix * pos;}",
                "precision mediump float;uniform sampler2D vSample;uniform vec4 uColor1;uniform vec4 uColor2;uniform vec2 uMinMax;varying vec2 TexCoords;void main() {   float y = (TexCoords.y-uMinMax.y)/(uMinMax.x-uMinMax.y);   vec4 color = uColor1*(1.0-y)+uColor2*y;   gl_FragColor = texture2D(vSample,TexCoords).w*color;}");
        // A second unscaled gradient program, kept separate so it can hold the secondary theme
        // colours while gradientProgram holds the primary ones.
        scaledGradientProgram = new Matrix2("uniform mat4 uVPMatrix;attribute vec4 vPosition;attribute vec2 vTexCoords;varying vec2 TexCoords;void main() {  TexCoords = vTexCoords;  gl_Position = uVPMatrix * vPosition;}",
                "precision mediump float;uniform sampler2D vSample;uniform vec4 uColor1;uniform vec4 uColor2;uniform vec2 uMinMax;varying vec2 TexCoords;void main() {   float y = (TexCoords.y-uMinMax.y)/(uMinMax.x-uMinMax.y);   vec4 color = uColor1*(1.0-y)+uColor2*y;   gl_FragColor = texture2D(vSample,TexCoords).w*color;}");
        // Scaled gradient holding the secondary theme colours for dialog buttons.
        gradientScaleProgram = new Matrix2("uniform mat4 uVPMatrix;uniform float uScale;attribute vec4 vPosition;attribute vec2 vTexCoords;varying vec2 TexCoords;void main() {  TexCoords = vTexCoords;  vec4 pos = vec4(vPosition.x*uScale,vPosition.y*uScale,0,1);  gl_Position = uVPMatrix * pos;}",
                "precision mediump float;uniform sampler2D vSample;uniform vec4 uColor1;uniform vec4 uColor2;uniform vec2 uMinMax;varying vec2 TexCoords;void main() {   float y = (TexCoords.y-uMinMax.y)/(uMinMax.x-uMinMax.y);   vec4 color = uColor1*(1.0-y)+uColor2*y;   gl_FragColor = texture2D(vSample,TexCoords).w*color;}");

        // The drawer is rebuilt along with the programs it draws with.
        spriteDrawer = new SpriteDrawer();

        // Load textures
        GlTextures.textureCache = new HashMap<>();
        // Textures are cached by name and onDrawFrame looks them up by these keys every frame, so
        // names here and there must match exactly.
        GlTextures.textureCache.put("hl", GlTextures.loadTextureResource(TouchSurfaceView.activity, R.drawable.hl));
        GlTextures.textureCache.put("quad", GlTextures.loadTextureResource(TouchSurfaceView.activity, R.drawable.quad));
        GlTextures.textureCache.put("services", GlTextures.loadTextureResource(TouchSurfaceView.activity, R.drawable.services));
        GlTextures.textureCache.put("dialog04", GlTextures.loadTextureResource(TouchSurfaceView.activity, R.drawable.dialog04));
        GlTextures.textureCache.put("dialog3", GlTextures.loadTextureResource(TouchSurfaceView.activity, R.drawable.dialog3));
        GlTextures.textureCache.put("buttons", GlTextures.loadTextureResource(TouchSurfaceView.activity, R.drawable.buttons));
        GlTextures.textureCache.put("lbutton", GlTextures.loadTextureResource(TouchSurfaceView.activity, R.drawable.lbutton));
        GlTextures.textureCache.put("dialogimages", GlTextures.loadTextureResource(TouchSurfaceView.activity, R.drawable.dialogimages));
        GlTextures.textureCache.put("switches", GlTextures.loadTextureResource(TouchSurfaceView.activity, R.drawable.switches));
        GlTextures.textureCache.put("shadow", GlTextures.loadTextureResource(TouchSurfaceView.activity, R.drawable.shadow));
        GlTextures.textureCache.put("shadow2", GlTextures.loadTextureResource(TouchSurfaceView.activity, R.drawable.shadow2));
        GlTextures.textureCache.put("uistuff", GlTextures.loadTextureResource(TouchSurfaceView.activity, R.drawable.uistuff));
        GlTextures.textureCache.put("commons", GlTextures.loadTextureResource(TouchSurfaceView.activity, R.drawable.commons));
        GlTextures.textureCache.put("icon", GlTextures.loadTextureResource(TouchSurfaceView.activity, R.drawable.icon));
        GlTextures.textureCache.put("lbar1", GlTextures.loadTextureResource(TouchSurfaceView.activity, R.drawable.lbar1));
        GlTextures.textureCache.put("lbar2", GlTextures.loadTextureResource(TouchSurfaceView.activity, R.drawable.lbar2));

        defaultFont = new FontAtlas(16f, "fonts/default");
        boldFont = new FontAtlas(8f, "fonts/bold");
        // The native atlas is assembled by hand from a texture and a text glyph table instead of
        // through the FontAtlas constructor used above.
        FontAtlas atlas = new FontAtlas();
        { // Native font
            atlas.texture = GlTextures.loadTextureAsset(TouchSurfaceView.activity, "fonts/native.webp");
            atlas.characters = new HashMap<>();
            try {
                InputStream inputStream = TouchSurfaceView.activity.getAssets().open("fonts/native.fnt");

                // The glyph table is read as UTF-8 text, one line at a time.
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                int totalChars = 100;
                {
                    int lineNo = 1;
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        if (lineNo == 4) {
                            // Character count
                            totalChars = Integer.parseInt(line.substring(12));
                        } else if (lineNo > 4 && lineNo <= totalChars + 4) {
                            // One character per line: id, x, y, width, height
                            line = line.substring(8);
                            // Fields are read by fixed offsets: skip 8 characters and read the id
                            // up to the next space, then drop 10, 7, 11 and 12 characters, each
                            // counted from the start of the field just read, before x, y, width
                            // and height. Every glyph line must follow that exact layout.
                            int characterId = Integer.parseInt(line.substring(0, line.indexOf(" ")));
                            line = line.substring(10);
                            int x = Integer.parseInt(line.substring(0, line.indexOf(" ")));
                            line = line.substring(7);
                            int y = Integer.parseInt(line.substring(0, line.indexOf(" ")));
                            line = line.substring(11);
                            int pixelWidth = Integer.parseInt(line.substring(0, line.indexOf(" ")));
                            line = line.substring(12);
                            int pixelHeight = Integer.parseInt(line.substring(0, line.indexOf(" ")));
                            float[] coordinates = new float[4];
                            float atlasSize = 2048;
                            // Texture coordinates are pixel positions divided by the 2048 atlas
                            // size. Right and bottom are pulled in by 16 pixels of padding, while
                            // the stored glyph width and height keep the full size. For example,
                            // x=100 and pixelWidth=50 give left 100/2048 ≈ 0.0488 and right
                            // (100+50-16)/2048 ≈ 0.0654.
                            float left = coordinates[0] = x / atlasSize;
                            float width = pixelWidth / atlasSize;
                            // 8 * 2 / 2048 is 16 pixels of padding in texture units.
                            float padding = 8 * 2.0F / atlasSize;
                            coordinates[1] = left + width - padding;
                            float top = coordinates[2] = y / atlasSize;
                            float height = pixelHeight / atlasSize;
                            coordinates[3] = top + height - padding;
                            // Glyphs are keyed by character id, so a repeated id keeps only the
                            // last line.
                            atlas.characters.put(characterId, new GlyphInfo(coordinates, width, height));
                        }
                        ++lineNo;
                    }
                }
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Width of the space character
            ((GlyphInfo) atlas.characters.get(32)).width = 40.0F / 2048;
        }
        // The space width was set to 40/2048 just above, which needs the glyph table to list id
        // 32.
        nativeFont = atlas;

        // A fresh clock starts at now, so the first frame's delta counts from the end of this
        // setup.
        frameClock = new FrameClock();
        frameClock.lastTime = System.currentTimeMillis();

        { // Load up intro
            // introState is rebuilt for every new context, but the static introDone keeps a
            // finished intro from replaying.
            introState = new SessionState();
            introState.elapsed = 0;
            introState.icon = new QuadMesh(0, 0.25f, 0.25f, 0.25f);
            introState.loadingBar = new Listener(2);
        }
        // White is the colour each frame starts from before any draw.
        GLES20.glClearColor(1f, 1f, 1f, 1f);

        GLES20.glEnable(GLES20.GL_BLEND);
        // The source colour is added whole and the destination is scaled by one minus source
        // alpha, the rule for premultiplied colour; the tint and gradient shaders already multiply
        // by the texture's alpha to match.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

}
