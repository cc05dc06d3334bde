package clock

/**
 * An observer kept in ClockNumberLayer.listeners while that layer's number animation runs;
 * PageAnimatorListener2 (kind 2) removes it when the animation ends or is cancelled.
 */
interface ClockNumberListener
