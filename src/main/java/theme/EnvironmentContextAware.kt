package theme

/**
 * Registered with PrefRepositoryListener; told when the system theme changes.
 */
interface EnvironmentContextAware {
    fun onThemeChanged()
}
