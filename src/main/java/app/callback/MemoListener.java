/*
 * Declares an interface that adds nothing to PageEnvironment.
 */
package app.callback;

import com.samsung.android.homemode.ui.interfaces.PageEnvironment;

public interface MemoListener extends PageEnvironment {
}
