/*
 * A single class implements several single-method callback interfaces, and the kind field chooses
 * what each method does. apply either encodes a session event to UTF-8 bytes for kind 18 or, for
 * any other kind, reads from the given database the transport contexts that still have stored
 * events. createComponent maps kinds to registrar factories, to executors, or to a
 * VersionPublisher built on a lazily created shared AppState. onFailure ignores its exception, and
 * onSettingsError logs it.
 */
package app.util;

import base.ComponentHost;

import executors.MainThreadExecutor;

import sessions.SessionEvent;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import components.InstanceFactory;

import deferred.ProviderCallback;
import deferred.ValueProvider;

import encoders.EncoderHolder;

import eventstore.ErrorHandler;
import eventstore.QueryFunction;

import functions.ErrorCallback;

import priority.Priorities;

import app.AppState;
import state.VersionInfo;
import state.VersionPublisher;

import tasks.FailureListener;

import transport.ContextBuilder;

import transportcontext.TransportContexts;

public final class TaskDispatcher implements ProviderCallback, InstanceFactory, FailureListener, QueryFunction, ErrorHandler, ErrorCallback {

    /**
     * Selects the branch in each switch; one instance uses the same value in whichever interface
     * method is called.
     */
    public final int kind;

    public TaskDispatcher(int kind){
        this.kind=kind;

    }
    @Override
    public void onSuccess(ValueProvider task) {
        switch (kind){
            case 5:
                break;
            default:
                task.get();
                throw new ClassCastException();
        }
    }

    @Override
    public void onFailure(Exception e) {
    }

    private void consume(ValueProvider task) {

    }



    @Override
    public Object apply(Object o) {
        switch (kind){
            case 18:
                SessionEvent event=(SessionEvent)o;
                // The encoded text is converted with an explicit UTF-8 charset, so the bytes do
                // not depend on the platform default.
                return EncoderHolder.encoder.encode(event).getBytes(Charset.forName("UTF-8"));

            default:
                SQLiteDatabase db = (SQLiteDatabase) o;
                // The join with events plus DISTINCT returns each context that has at least one
                // event exactly once, however many events reference it.
                Cursor cursor=db.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                // The finally block closes the cursor even if building a context throws.
                try {
                    ArrayList contexts = new ArrayList();
                    while (cursor.moveToNext()) {
                        ContextBuilder builder = TransportContexts.builder();
                        // Column indexes follow the SELECT order: 1 is the backend name, 2 the
                        // priority and 3 the extras; column 0, the id, is selected but not read.
                        builder.setBackendName(cursor.getString(1));
                        builder.priority = Priorities.fromValue(cursor.getInt(2));
                        String extras = cursor.getString(3);
                        // Extras are stored as Base64 text; a null column stays null instead of
                        // being decoded.
                        builder.extras = extras == null ? null : Base64.decode(extras, Base64.DEFAULT);
                        contexts.add(builder.build());
                    }
                    return contexts;
                } finally {
                    cursor.close();
                }
        }

    }

    @Override
    public void onSettingsError(Exception error) {
        Log.e("FirebaseCrashlytics", "Error fetching settings.", error);
    }

    @Override
    public Object createComponent(ComponentHost container) {

        switch (kind){
            case 19:
                return TransportRegistrar.c(container);
            case 20:
                return TransportRegistrar.b(container);
            case 21:
                return TransportRegistrar.a(container);
            case 23:
                return FirebaseInstallationsRegistrar.a(container);
            case 25:
                // Collects every VersionInfo component registered in the container for the
                // publisher.
                Set versions = container.getAll(VersionInfo.class);
                // Lazily create the shared instance, double-checked under the class lock.
                if (AppState.instance == null) {
                    synchronized (AppState.class) {
                        if (AppState.instance == null) {
                            AppState.instance = new AppState(0);
                        }
                    }
                }

                // Each kind 25 call returns a new publisher, but all of them share the same
                // AppState instance.
                return new VersionPublisher(versions, AppState.instance);
            case 27:
                return FirebaseSessionsRegistrar.f(container);

            case 28:
                return FirebaseSessionsRegistrar.e(container);

            // Kinds 8, 7 and 6 return the lite, blocking and background executors from the
            // registrar, and kind 9 returns the main-thread executor.
            case 8:
                return (ScheduledExecutorService) ExecutorsRegistrar.LITE_EXECUTOR.get();

            case 7:
                return (ScheduledExecutorService) ExecutorsRegistrar.BLOCKING_EXECUTOR.get();

            case 9:
                return MainThreadExecutor.INSTANCE;
            case 6:
                return (ScheduledExecutorService) ExecutorsRegistrar.BG_EXECUTOR.get();

            // Any kind not listed, such as 5 or 26, falls back to this session registrar factory.
            default:
                return FirebaseSessionsRegistrar.d(container);

        }

    }


}
