/*
 * Stand-in for the app store's update-check server (package com.sec.android.app.samsungapps is the
 * store app; its server is reached over the network, which these machines lack). It knows the
 * latest version of each app the store sells, as the start or a test publishes it, and answers a
 * check the way the store's update check does: 2 when a newer version than the asking one is sold,
 * 1 when the asking version is the latest, 0 when the store does not sell the app; with the latest
 * version code when it knows one. It also stands for the store's update client in the app (u1.*:
 * the check task and StubUpdateData, the last answer, whose version code the app's update-check
 * observer reads).
 */
package com.sec.android.app.samsungapps

object UpdateCheckServer {
    class Answer(val resultCode: Int, val versionCode: Long?)

    private val latest = HashMap<String, Long>()

    /** The last answer given (the client's StubUpdateData); null before any or after clear(). */
    @Volatile
    var answer: Answer? = null
        private set

    /** The store now sells [versionCode] as the latest version of [packageName]. */
    @Synchronized
    fun publish(packageName: String, versionCode: Long) {
        latest[packageName] = versionCode
    }

    /** The store sells nothing (a fresh start). */
    @Synchronized
    fun clear() {
        latest.clear()
        answer = null
    }

    @Synchronized
    fun check(packageName: String, versionCode: Long): Answer {
        val sold = latest[packageName]
        return (if (sold == null) Answer(0, null) else Answer(if (sold > versionCode) 2 else 1, sold)).also { answer = it }
    }
}
