package ui.widget

/**
 * Told by a content view when its show animation has run, so the controller starts hiding it.
 */
interface AnimationController {
    fun startHideAnimation()
}
