/*
 * Wraps a list of topics and compares lists as sets of equal size, so order is ignored.
 */
package app.topics;

import kotlin.jvm.internal.Intrinsics;

import java.util.AbstractCollection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public final class Topics
{
    public final AbstractCollection topics;

    public Topics(List list)
    {
        Intrinsics.checkNotNullParameter(list, "topics");
        // The cast requires the list to extend AbstractCollection; otherwise it throws
        // ClassCastException.
        topics = (AbstractCollection) list;
    }

    public final boolean equals(Object other)
    {
        if (this == other)
            return true;
        if (!(other instanceof Topics))
            return false;
        // Once sizes match, lists such as [a, a, b] and [a, b, b] still compare equal, because
        // duplicates collapse in the sets.
        if (((List) topics).size() != ((List) ((Topics) other).topics).size())
            return false;
        return (new HashSet(topics)).equals(new HashSet(((Topics) other).topics));
    }

    public final int hashCode()
    {
        return Objects.hash(new HashSet(topics));
    }

    public final String toString()
    {
        return "Topics=" + topics;
    }
}
