package app.settings

// Mode 0 enables the dock angle controls, any other mode disables them.
internal class EnablePreferencesTask(val fragment: DockAngleFragment, val mode: Int)
    : Runnable {

    /**
     * Either preference may be null; the other one is still updated.
     */
    override fun run() {
        when (mode) {
            0 -> {
                fragment.rangeControlPref?.isEnabled = true
                fragment.resetButtonPref?.isEnabled = true
            } else -> {
                fragment.rangeControlPref?.isEnabled = false
                fragment.resetButtonPref?.isEnabled = false
            }
        }
    }
}
