/*
 * Main game activity: it builds a fullscreen OpenGL view with an adaptive banner and an overlay
 * view, and derives layout constants in AppActions from the screen's aspect ratio. onCreate also
 * queues a consent update, starts ads if consent already allows them, and stores the vibrator,
 * audio manager and toast in statics used by the helpers. onResume resumes the GL view and banner
 * and attempts Google games sign-in, reusing a saved result when it qualifies. onActivityResult
 * finishes interactive sign-in. onPause and onBackPressed save progress and move between numbered
 * game screens while GameUpdater.active is set.
 */
package fennenia.numbersearch;

import app.AppState;
import app.game.GameRenderer;
import app.game.TouchPointer;
import app.game.TouchSurfaceView;
import app.game2.GameUpdater;
import app.game2.PuzzleGame;
import app.util.StoreLinkLauncher;
import app.util.FailureListener;
import app.util.NotificationHelper;
import app.util.SignInTask;

import ads.AdManager;

import api.ApiClient;
import api.StatusPendingResult;

import auth.SignInLogs;
import signin.SignInStore;
import auth.SilentSignInResult;

import banner.AdBanner;
import banner.AdBannerBase;
import banner.BannerSize;

import app.auth.ActivityBinding;

import calls.ApiConnection;
import calls.PendingResultHolder;
import apicall.CallBuilder;

import common.Preconditions;
import common.ResultListener;

import tasks.TaskSource;

import consent.BackgroundExecutor;
import consent.ConsentComponent;
import consent.ConsentState;
import consent.LazyProvider;

import dispatch.ConsentUpdateTask;
import callbacks.CallbackRelay;

import gamesauth.GamesAuth;

import games.GamesClient;

import log.Logger;

import requests.RequestParams;

import app.actions.AppActions;

import signin.ResultConverter;
import signin.SignInClient;
import signin.SignInResult;

import signinapi.SignInClients;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.internal.measurement.Dialogs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Vector;

public class MainActivity extends Activity {
    public static Toast toast;
    public static AudioManager sAudioManager;
    public static Vibrator vibrator;
    public ActivityBinding controller;
    public TouchSurfaceView glView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // While GameUpdater.active is false, onPause skips saving and back presses fall through to
        // the default Activity behaviour.
        GameUpdater.active = false;
        // Immersive sticky fullscreen: the navigation and status bars are hidden, and the layout
        // flags let content draw under them without resizing when they reappear.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // The binding keeps this activity as its parent; onResume and onActivityResult read it
        // back through this.controller.
        ActivityBinding binding = new ActivityBinding(4, false);
        binding.parent = this;
        // ActivityBinding.view is static and full-width. It is added to the layout last, so it
        // sits above the GL view and banner, and onActivityResult also passes it into the games
        // call.
        ActivityBinding.view = new View(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ActivityBinding.view.setLayoutParams(params);
        this.controller = binding;
        // consentHolder receives the ConsentState below and is read right after the update is
        // queued to decide whether ads start.
        AppState consentHolder = new AppState(3, false);
        CallbackRelay consentRelay = new CallbackRelay(2, consentHolder);
        AppState.activity = this;
        // System display metrics give the whole screen size; for example, 1080x2400 gives an
        // aspect of 0.45, which counts as narrow.
        int widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
        int heightPixels = Resources.getSystem().getDisplayMetrics().heightPixels;
        float aspect = ((float) widthPixels) / ((float) heightPixels);
        // layout proportions depend on the screen aspect ratio
        AppActions.narrowScreen = aspect < 0.57f;
        if (AppActions.narrowScreen) {
            AppActions.margin = 0.1f;
        } else {
            AppActions.margin = 0.0875f;
        }
        AppActions.sideMargin = AppActions.margin;
        // Layout uses a -1..1 range. A margin of 0.1 puts the footer at -0.9 and the header at 0.9.
        AppActions.footerY = -1.0f + AppActions.margin;
        AppActions.headerY = 1.0f - AppActions.margin;
        // The board scales with the aspect ratio and is capped at 0.6; an aspect of 0.45 gives
        // 0.441.
        AppActions.boardSize = aspect * 0.98f;
        if (AppActions.boardSize > 0.6f) {
            AppActions.boardSize = 0.6f;
        }
        // With the 0.45 example, 0.9 - 0.441 - 0.025 = 0.434, so both panels get 0.217. On a wide
        // screen with a 0.6 board, 0.9125 - 0.6 - 0.025 = 0.2875 is below 0.32, so the top panel
        // is fixed at 0.16 and the bottom panel takes the remaining 0.1275.
        float remainingHeight = (AppActions.headerY - AppActions.boardSize) - 0.025f;
        if (remainingHeight >= 0.32f) {
            AppActions.panelHeight = remainingHeight / 2.0f;
        } else {
            AppActions.panelHeight = 0.16f;
        }
        AppActions.bottomPanelHeight = remainingHeight - AppActions.panelHeight;
        // With the 0.45 example, this gives 1 - 0.434 - 0.025 = 0.541.
        AppActions.boardArea = (1.0f - (AppActions.bottomPanelHeight * 2.0f)) - 0.025f;
        // With the 0.45 example, this gives 0.2 - 1 + 0.217 = -0.583.
        AppActions.panelCenter = (AppActions.margin * 2.0f - 1.0f) + AppActions.panelHeight;
        AppActions.topPanelEdge = 1.0f - AppActions.bottomPanelHeight;
        // Midpoint between just below the header and the top of the board area; the 0.45 example
        // gives (0.878 + 0.566) / 2 = 0.722.
        AppActions.boardCenter = (((1.0f - AppActions.margin) - 0.022f) + (1.0f - (AppActions.bottomPanelHeight * 2.0f))) / 2.0f;
        AppState.adBanner = new AdBanner(AppState.activity);
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        AppState.adBanner.setLayoutParams(bannerParams);
        // The ad unit id comes from resources.
        AppState.adBanner.setAdUnitId(AppState.activity.getString(R.string.banner_ad_unit_id));
        Display display = AppState.activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Width in density-independent pixels; for example, 1080 px at density 2.625 truncates to
        // 411.
        int adWidth = (int) (((float) outMetrics.widthPixels) / outMetrics.density);
        Context context = AppState.activity;
        Resources resources;
        DisplayMetrics displayMetrics;
        int screenHeight;
        // Screen height in dp, or -1 when no context, resources, metrics or configuration are
        // available, which selects BannerSize.fallback.
        if (context != null
                && (resources = (context.getApplicationContext() != null ? context.getApplicationContext() : context).getResources()) != null
                && (displayMetrics = resources.getDisplayMetrics()) != null
                && resources.getConfiguration() != null) {
            screenHeight = Math.round(displayMetrics.heightPixels / displayMetrics.density);
        } else {
            screenHeight = -1;
        }
        BannerSize adSize;
        if (screenHeight == -1) {
            adSize = BannerSize.fallback;
        } else {
            // banner height follows the width, limited by 15% of the screen height and 90, at least 50
            int adHeight = Math.min(90, Math.round(0.15f * screenHeight));
            // Width thresholds choose a scale from the ratios 50/320, 60/468 or 90/728, with flat
            // heights of 68 and 81 between them. Example: a width of 411 on a 914 dp screen gives
            // 411/320*50, rounded to 64; the cap is min(90, 137) = 90, so the banner is 411x64.
            int bannerHeight = adWidth > 655 ? Math.round((((float) adWidth) / 728.0f) * 90.0f) : adWidth > 632 ? 81 : adWidth > 526 ? Math.round((((float) adWidth) / 468.0f) * 60.0f) : adWidth > 432 ? 68 : Math.round((((float) adWidth) / 320.0f) * 50.0f);
            adSize = new BannerSize(adWidth, Math.max(Math.min(bannerHeight, adHeight), 50));
        }
        // The size is marked adaptive in both branches before the banner receives it.
        adSize.adaptive = true;
        AppState.adBanner.setAdSize(adSize);
        RequestParams requestParams = new RequestParams(4);
        ConsentState consentState = (ConsentState) ((LazyProvider) ConsentComponent.get(AppState.activity).informationProvider).get();
        consentHolder.consentInfo = consentState;
        MainActivity activity = AppState.activity;
        FailureListener failureListener = new FailureListener(0);
        // updateRequested is set under the ConsentState lock before the update task is queued.
        synchronized (consentState.lock) {
            consentState.updateRequested = true;
        }
        ConsentComponent component = consentState.component;
        ConsentUpdateTask updateTask = new ConsentUpdateTask(component, activity, requestParams, consentRelay, failureListener, 3, false);
        ((BackgroundExecutor) component.executor).execute(updateTask);
        // canRequestAds is read as soon as execute returns, so ads start here only if consent
        // allows them at that moment.
        if (((ConsentState) consentHolder.consentInfo).canRequestAds()) {
            AppState.initAds();
        }
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        sAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        toast = Toast.makeText(this, "Hi", Toast.LENGTH_SHORT);
        TouchSurfaceView touchSurfaceView = new TouchSurfaceView(this);
        TouchSurfaceView.activity = this;
        // A fresh static Vector with two preallocated touch pointers replaces any left by an
        // earlier instance.
        TouchSurfaceView.touchPointers = new Vector<>();
        TouchSurfaceView.touchPointers.add(new TouchPointer());
        TouchSurfaceView.touchPointers.add(new TouchPointer());
        // OpenGL ES 2.0 is requested, with the EGL context kept across pause where possible; the
        // client version must be set before setRenderer.
        touchSurfaceView.setEGLContextClientVersion(2);
        touchSurfaceView.setPreserveEGLContextOnPause(true);
        touchSurfaceView.setRenderer(new GameRenderer());
        this.glView = touchSurfaceView;
        // Children are added in order: the GL view first, then the banner aligned to the bottom
        // edge, then ActivityBinding.view on top.
        ViewGroup layout = new RelativeLayout(this);
        layout.addView(this.glView);
        layout.addView(AppState.adBanner);
        layout.addView(ActivityBinding.view);
        setContentView(layout);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.glView != null) {
            // GLSurfaceView relies on the activity forwarding onResume and onPause.
            this.glView.onResume();
        }
        if (AppState.adBanner != null) {
            AppState.adBanner.resume();
        }
        ActivityBinding controller = this.controller;
        // A sign-in attempt with the default games options runs on every resume.
        SignInClient signInClient = SignInClients.getClient((MainActivity) controller.parent, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        ApiConnection apiConnection = signInClient.apiConnection;
        Context context = signInClient.context;
        GoogleSignInOptions options = (GoogleSignInOptions) signInClient.options;
        // When getSignInMode() returns 3 and no saved result qualifies, a result with status code
        // 4 is returned at once instead of trying silent sign-in.
        boolean immediateFailure = signInClient.getSignInMode() == 3;
        Logger logger = SignInLogs.logger;
        logger.log("silentSignIn()");
        logger.log("getEligibleSavedSignInResult()");
        Preconditions.requireNonNull(options);
        SignInStore storage = SignInStore.getInstance(context);
        GoogleSignInOptions savedOptions;
        // The saved options are read while holding the store's lock.
        synchronized (storage) {
            savedOptions = (GoogleSignInOptions) storage.savedOptions;
        }
        SignInResult savedResult;
        if (savedOptions != null) {
            Account savedAccount = savedOptions.getAccount();
            Account requestedAccount = options.getAccount();
            // a saved sign-in is reused only if it covers the requested options
            if ((savedAccount == null ? requestedAccount == null : savedAccount.equals(requestedAccount)) && !options.isForceCodeForRefreshToken()
                    && ((!options.isIdTokenRequested() || savedOptions.isIdTokenRequested() && Preconditions.equal(options.getServerClientId(), savedOptions.getServerClientId()))
                    && new HashSet<>(new ArrayList(savedOptions.getScopes())).containsAll(new HashSet<>(new ArrayList(options.getScopes()))))) {
                GoogleSignInAccount account = SignInStore.getInstance(context).getAccount();
                // the saved account must stay valid for at least 300 more seconds
                if (account != null && System.currentTimeMillis() / 1000L < account.expirySeconds - 300L) {
                    savedResult = new SignInResult(account, Status.RESULT_SUCCESS);
                } else {
                    savedResult = null;
                }
            } else {
                savedResult = null;
            }
        } else {
            savedResult = null;
        }
        PendingResultHolder pendingResult;
        // Three outcomes, each wrapped in a PendingResultHolder: an already-completed success from
        // the saved account, an already-completed failure, or a silent sign-in enqueued on the
        // connection's handler.
        if (savedResult != null) {
            logger.log("Eligible saved sign in result found");
            BasePendingResult result = new StatusPendingResult(apiConnection, 0);
            result.setResult(savedResult);
            pendingResult = new PendingResultHolder(result);
        } else if (immediateFailure) {
            SignInResult failedResult = new SignInResult(null, new Status(4, null, null, null));
            BasePendingResult result = new StatusPendingResult(apiConnection, 0);
            result.setResult(failedResult);
            pendingResult = new PendingResultHolder(result);
        } else {
            logger.log("trySilentSignIn()");
            SilentSignInResult silentResult = new SilentSignInResult(apiConnection, context, options);
            apiConnection.handler.enqueue(0, silentResult);
            pendingResult = new PendingResultHolder(silentResult);
        }
        ResultConverter converter = SignInClient.resultConverter;
        TaskSource taskSource = new TaskSource();
        // The status listener, built with taskSource and SignInClient.resultConverter, is attached
        // to whichever pending result was chosen; the task's listener is registered with the
        // parent activity.
        ResultListener listener = new ResultListener(pendingResult, taskSource, converter);
        pendingResult.pendingResult.addStatusListener(listener);
        taskSource.task.addListener((MainActivity) controller.parent, new ActivityBinding(3, controller));
    }

    @Override
    public final void onPause() {
        // Settings are saved, and on screen 2 the puzzle is marked paused and saved, before the
        // banner and GL view are paused; super.onPause runs last.
        if (GameUpdater.active) {
            AppActions.saveSettings();
            if (GameUpdater.currentScreen == 2) {
                PuzzleGame.paused = true;
                PuzzleGame.saveGame(false);
            }
        }
        AdBannerBase adBanner = AppState.adBanner;
        if (adBanner != null) {
            adBanner.pause();
        }
        if (this.glView != null) {
            this.glView.onPause();
        }
        super.onPause();
    }

    /**
     * Does nothing until onCreate has stored the audio manager.
     */
    public static void playClickSound() {
        if (sAudioManager != null) {
            sAudioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
    }

    public static void vibrate(int millis) {
        if (AppActions.vibrationEnabled && vibrator != null) {
            // Does nothing when vibration is off in AppActions or before onCreate. API 26 and
            // later use NotificationHelper.createVibration; older versions pass the milliseconds
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(NotificationHelper.createVibration(millis));
            } else {
                vibrator.vibrate((long) millis);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityBinding controller = this.controller;
        // Request code 9011 carries a sign-in result in its extras; 9013 and 9014 only return to
        // screen 5.
        if (requestCode == 9011) {
            Logger logger = SignInLogs.logger;
            Status fallbackStatus = Status.RESULT_INTERNAL_ERROR;
            SignInResult result;
            // Missing data or a missing account falls back to Status.RESULT_INTERNAL_ERROR.
            if (data == null) {
                result = new SignInResult(null, fallbackStatus);
            } else {
                Status status = (Status) data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount account = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
                if (account == null) {
                    result = new SignInResult(null, status != null ? status : fallbackStatus);
                } else {
                    result = new SignInResult(account, Status.RESULT_SUCCESS);
                }
            }
            // Status codes of zero or below are handled as success, since RESULT_SUCCESS is 0. The
            // account is then checked non-null and a games client call is made with AppState(27,
            // view) as its action and method key 6617.
            if (result.status.getStatusCode() <= 0) {
                MainActivity activity = (MainActivity) controller.parent;
                GoogleSignInAccount signedInAccount = result.account;
                Preconditions.checkNotNull(signedInAccount, "GoogleSignInAccount must not be null");
                ApiClient client = new GamesClient(activity, GamesAuth.optionsFor(signedInAccount));
                View view = ActivityBinding.view;
                CallBuilder builder = CallBuilder.create();
                builder.action = new AppState(27, view);
                builder.methodKey = 6617;
                client.doCall(1, builder.build());
            } else {
                // Otherwise SignInTask(0) runs on the UI thread of the activity stored in
                // TouchSurfaceView.activity.
                TouchSurfaceView.activity.runOnUiThread(new SignInTask(0));
            }
            // Whatever the sign-in outcome, the game returns to screen 5.
            GameUpdater.currentScreen = 5;
        } else if (requestCode == 9014 || requestCode == 9013) {
            GameUpdater.currentScreen = 5;
        }
    }

    @Override
    public final void onBackPressed() {
        // Back is handled inside the game only while GameUpdater.active is set; otherwise the
        // default Activity behaviour runs.
        if (GameUpdater.active) {
            if (Dialogs.showing) {
                // Back first clears Dialogs.showing, unless Dialogs.current.dirty is set.
                if (!Dialogs.current.dirty) {
                    Dialogs.showing = false;
                }
            } else if (GameUpdater.currentScreen == 5) {
                // On screen 5, back opens dialog 2 instead of leaving.
                Dialogs.open(2);
            } else if (GameUpdater.currentScreen == 2) {
                // Leaving screen 2 saves the puzzle and goes to screen 5. If the puzzle is solved
                // and an ad is due, a StoreLinkLauncher runs on the UI thread and the ad is shown;
                // otherwise AppState.onGameEnded runs.
                PuzzleGame.saveGame(false);
                GameUpdater.currentScreen = 5;
                if (PuzzleGame.solved && AdManager.isAdDue()) {
                    Activity activity = TouchSurfaceView.activity;
                    activity.runOnUiThread(new StoreLinkLauncher(activity, 4));
                    // Before showAd is called, the games-since-ad counter is reset, the showing
                    // flag is raised and the total shown count is incremented.
                    AdManager.gamesSinceAd = 0;
                    AdManager.adShowing = true;
                    AdManager.adsShown++;
                    AdManager.showAd();
                } else {
                    AppState.onGameEnded();
                }
            } else {
                // Any other screen returns to screen 5.
                GameUpdater.currentScreen = 5;
            }
        } else {
            super.onBackPressed();
        }
    }
}
