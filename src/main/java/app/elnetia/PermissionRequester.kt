package app.elnetia

/**
 * The album picker screen, as its adapter's selection listener: album taps are reported to it
 * (material a_2 kind 9 casts it back to ElneTiaActivity).
 */
interface PermissionRequester
