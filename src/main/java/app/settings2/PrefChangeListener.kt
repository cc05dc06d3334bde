package app.settings2

/**
 * Told the name of each observed preference or system setting that changes.
 */
interface PrefChangeListener {
    fun onPrefChanged(key: String)
}
