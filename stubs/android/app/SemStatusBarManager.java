/*
 * Stand-in for the vendor framework's android.app.SemStatusBarManager (system service
 * "sem_statusbar"). This device's system UI has no navigation-bar shortcut slot, so a shortcut
 * handed over is not shown anywhere.
 */
package android.app;

import android.widget.RemoteViews;

public class SemStatusBarManager {
    public void setNavigationBarShortcut(String packageName, RemoteViews views, int position, int priority) {
    }
}
