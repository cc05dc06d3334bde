package update

/**
 * Told the result of each app update check: 2 means a newer version is available, 3 or 5 that the
 * check failed; other values mean the app is up to date.
 */
interface UpdateCheckListener {
    fun onUpdateCheckCompleted(availableVersion: Int)
}
