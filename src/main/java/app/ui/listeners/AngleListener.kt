package app.ui.listeners

/**
 * The screen that hosts a DockAnglePreference, set as its rangeListener. DockAngleFragment is the
 * only one; DockAngleAnimatorListener casts to it to turn the range controls off while the help
 * animation runs and back on when the current-angle animation ends.
 */
interface AngleListener
