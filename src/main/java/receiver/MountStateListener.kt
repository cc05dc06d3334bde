package receiver

/**
 * Told when external storage is mounted or unmounted (HomeModeFinishReceiver 6).
 */
interface MountStateListener
