/*
 * Builds an in-memory SQLite database with transport_contexts and events tables. It then checks
 * that TaskDispatcher, applied to it, returns one TransportContexts for each context that has
 * events. Each entry carries the row's backend name, priority and extras.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import priority.Priorities;
import transportcontext.TransportContexts;

@RunWith(RobolectricTestRunner.class)
public class TaskDispatcherTest {
    @Test
    public void queryListsEachContextWithEventsOnce() {
        // Passing null creates an in-memory database that is gone on close.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT, priority INTEGER, extras TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER)");
        db.execSQL("INSERT INTO transport_contexts VALUES (1, 'cct', 2, 'AQI='), (2, 'log', 1, NULL), (3, 'idle', 0, NULL)");
        // Context 1 has three events, context 2 has one and context 3 has none, so a size of 2
        // shows that repeats collapse and that a context with no events is left out.
        db.execSQL("INSERT INTO events (context_id) VALUES (1), (1), (2), (1)");
        List contexts = (List) new TaskDispatcher(0).apply(db);
        assertEquals(2, contexts.size());
        TransportContexts first = (TransportContexts) contexts.get(0), second = (TransportContexts) contexts.get(1);
        // The order of the result isn't asserted, so the two entries are swapped when needed and
        // then compared by backend name.
        if (first.backendName.equals("log")) {
            TransportContexts t = first;
            first = second;
            second = t;
        }
        assertEquals("cct", first.backendName);
        // In this data the priority column value 2 comes back as Priorities.HIGHEST and 1 as
        // VERY_LOW.
        assertEquals(Priorities.HIGHEST, first.priority);
        // The text in the extras column comes back as the bytes {1, 2}, and a NULL extras stays
        // null.
        assertArrayEquals(new byte[] {1, 2}, first.extras);
        assertEquals("log", second.backendName);
        assertEquals(Priorities.VERY_LOW, second.priority);
        assertNull(second.extras);
        db.close();
    }
}
