package app.slideshow.effect

/**
 * The view that EffectLayout reports to when its effect has run its course (see ActionRunner 22,
 * which asks it for the next picture).
 */
interface EffectChangeListener
