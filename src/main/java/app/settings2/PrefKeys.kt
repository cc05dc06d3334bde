package app.settings2

/**
 * Marks a store of the app's own preference files.
 */
interface PrefKeyHolder

/**
 * Keys that live in Settings.System or Settings.Global rather than in the app's preference files;
 * PrefRepository observes them through systemPref.
 */
object PrefKeys {
    val systemKeys = listOf("home_mode_master", "dls_state")
    val globalKeys = listOf("protect_battery", "navigation_bar_gesture_while_hidden", "freeform_caption_type", "animator_duration_scale")
}
