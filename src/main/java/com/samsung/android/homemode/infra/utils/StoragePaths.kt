/*
 * Computes removable storage paths from the first removable storage volume, falling back to
 * /NoSdCard/. initSdCardPaths must run before any of the lateinit fields is read, or reading them
 * throws.
 */
package com.samsung.android.homemode.infra.utils

import android.content.Context
import android.os.storage.StorageManager
import java.io.File

object StoragePaths {
    lateinit var removableSdRoot: String
    lateinit var REMOVABLE_SD_DIR_PATH: String

    lateinit var cameraDir: String

    @JvmStatic
    fun initSdCardPaths(context: Context) {
        val sm = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
        // The vendor's subsystem check ("sd") has no public equivalent; any removable volume counts.
        val volume = sm.storageVolumes.find { it.isRemovable }
        removableSdRoot = "${volume?.directory?.path ?: "/NoSdCard/"}"
        REMOVABLE_SD_DIR_PATH = "$removableSdRoot${File.separator}"
        // For example, a root of /storage/X gives /storage/X/DCIM/Camera/.
        cameraDir = "${REMOVABLE_SD_DIR_PATH}DCIM/Camera/"
    }
}
