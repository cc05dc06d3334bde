package analytics

/**
 * The daily board backup thread BackupRestoreReceiver last started: a start request is dropped
 * while it is alive, and a cancel request interrupts it.
 */
object BackupThreadHolder {
    var backupThread: Thread? = null
}
