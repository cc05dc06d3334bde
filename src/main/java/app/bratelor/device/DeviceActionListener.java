/*
 * Marker interface that adds no members to PageEnvironment.
 */
package app.bratelor.device;

import com.samsung.android.homemode.ui.interfaces.PageEnvironment;

public interface DeviceActionListener extends PageEnvironment {

}
