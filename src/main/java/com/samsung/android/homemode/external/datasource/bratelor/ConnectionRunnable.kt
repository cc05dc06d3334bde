/*
 * Lets a Handler post manager work: mode 0 re-notifies the listener, any other mode reconnects.
 */
package com.samsung.android.homemode.external.datasource.bratelor

class ConnectionRunnable(val manager: ConnectionManagerModelImpl, val mode: Int) :
    Runnable {
    override fun run() {
        when (mode) {
            0 -> manager.notifyListener()
            else -> manager.connect()
        }
    }
}
