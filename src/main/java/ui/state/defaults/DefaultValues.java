/*
 * Holds a single instance and one shared DefaultsState over Kotlin's empty list.
 */
package ui.state.defaults;

import kotlin.collections.EmptyList;

public final class DefaultValues {

    public static final DefaultValues instance = new DefaultValues();

    public static final DefaultsState emptyState = new DefaultsState(EmptyList.INSTANCE);

}
