/*
 * View interface for settings that adds nothing to HostView.
 */
package ui.setting;

import com.samsung.android.homemode.ui.interfaces.HostView;

public interface SettingView extends HostView {
}
