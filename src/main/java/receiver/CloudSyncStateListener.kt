package receiver

/**
 * Told when the cloud album sync state changes (HomeModeFinishReceiver 5).
 */
interface CloudSyncStateListener
