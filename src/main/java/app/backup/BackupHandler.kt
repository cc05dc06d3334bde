package app.backup

import android.content.Context

/**
 * One step of the settings backup. It writes its preferences under basePath, encrypted with the
 * password, and reads them back on restore; bnrVer 1 derives the key with PBKDF2, any other
 * version with SHA-256.
 */
abstract class BackupHandler {
    /**
     * Returns 0 on success, 2 when the disk is full and 1 on any other error.
     */
    abstract fun backup(context: Context, bnrVer: Int, basePath: String, password: String): Int

    abstract fun restore(context: Context, bnrVer: Int, basePath: String, password: String)
}

/**
 * The backup steps, run in this order for both backup and restore.
 */
object BackupStepRegistry {
    @JvmField
    val handlers = listOf(PrefsBackupHandler(0), PrefsBackupHandler(1), BoardSettingsBackupHandler())
}
