/*
 * Wraps a list of items. EMPTY is one shared instance backed by Kotlin's EmptyList.
 */
package meta.flags;

import java.util.List;

import kotlin.collections.EmptyList;

public final class ValueList {
    public static final ValueList EMPTY = new ValueList(EmptyList.INSTANCE);
    public final List items;

    public ValueList(List items) {
        this.items = items;
    }
}
