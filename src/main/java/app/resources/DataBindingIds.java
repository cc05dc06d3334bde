/*
 * Fills one static table once, during class initialization; the abstract class cannot be
 * instantiated directly, so only its static field is read.
 */
package app.resources;

import android.util.SparseArray;

// Data binding variable ids mapped to their variable names.
public abstract class DataBindingIds {

    /**
     * Raw type: get returns Object, which callers must cast, and returns null for an unmapped id.
     * The capacity of 8 fits keys 0 to 7, which are put in ascending order.
     */
    public static final SparseArray bindingNames = new SparseArray<>(8);

    static {
        bindingNames.put(0, "_all");
        bindingNames.put(1, "albumData");
        bindingNames.put(2, "context");
        bindingNames.put(3, "isChecked");
        bindingNames.put(4, "prefRepository");
        bindingNames.put(5, "summaryText");
        bindingNames.put(6, "titleText");
        bindingNames.put(7, "viewModel");
    }
}
