/*
 * Maps integer permission ids to Android runtime permission arrays and uses them to check or
 * request those permissions. getPermissions resolves an id, isGranted reports whether every
 * permission in the array is held, and requestPermissions filters out the granted ones. The
 * remaining denied permissions either go to the listener as a batch to request, or, when they look
 * permanently refused, the listener instead receives the permission-group name through onEvent.
 */
package com.samsung.android.homemode.infra.manager

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.settings2.PrefRepository
import java.util.Arrays

object PermissionGroupMgr {
    val mediaPermissions = arrayOf(
        Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.ACCESS_MEDIA_LOCATION,
    )

    val visualUserSelectedPermissions = arrayOf(
        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
    )

    val readMediaImagesPermissions = arrayOf(
        Manifest.permission.READ_MEDIA_IMAGES
    )

    val mediaLocationPermissions = arrayOf(
        Manifest.permission.ACCESS_MEDIA_LOCATION
    )

    val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
    )

    val calendarPermissions = arrayOf(
        Manifest.permission.READ_CALENDAR
    )

    val notificationPermissions = arrayOf(
        Manifest.permission.POST_NOTIFICATIONS
    )

    val permissionGroupMap: HashMap<String, String> = hashMapOf(
        Pair(
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission_group.READ_MEDIA_VISUAL
        ),
        Pair(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission_group.LOCATION
        ),
        Pair(
            Manifest.permission.READ_CALENDAR,
            Manifest.permission_group.CALENDAR
        ),
        Pair(
            Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission_group.NOTIFICATIONS
        )
    )

    /**
     * Ids outside the seven listed values throw IllegalArgumentException, and both isGranted and
     * requestPermissions let that exception propagate.
     */
    fun getPermissions(permissionId: Int): Array<String> {
        return when (permissionId) {
            108 -> mediaPermissions
            106 -> visualUserSelectedPermissions
            107 -> readMediaImagesPermissions
            105 -> mediaLocationPermissions
            102 -> locationPermissions
            103 -> calendarPermissions
            104 -> notificationPermissions
            else -> {
                throw IllegalArgumentException("$permissionId not support")
            }
        }
    }

    /**
     * Returns true only when every permission of the id is granted; an empty array would give
     * false.
     */
    fun isGranted(context: Context, permissionId: Int): Boolean =
        getPermissions(permissionId)
            .takeIf { it.isNotEmpty() }
            ?.let { Arrays.stream(it) }
            ?.allMatch { permission ->
                ContextCompat.checkSelfPermission(
                    context, permission
                ) == PackageManager.PERMISSION_GRANTED
            } ?: false

    fun requestPermissions(
        activity: Activity, permissionId: Int, listener: BatchEventListener
    ) {
        val allPermissions = getPermissions(permissionId)

        // Keeps only the permissions not yet granted, in their original array order.
        val deniedPermissions = allPermissions.toMutableList().apply {
            removeIf { permission ->
                ContextCompat.checkSelfPermission(
                    activity, permission
                ) == PackageManager.PERMISSION_GRANTED
            }
        }.toTypedArray()

        if (deniedPermissions.isNotEmpty()) {
            // Only the first denied permission picks the group. For id 108 with only
            // ACCESS_MEDIA_LOCATION denied there is no map entry, so the code skips straight to
            // onBatch.
            val groupName = permissionGroupMap[deniedPermissions[0]]
            if (groupName != null) {
                // A permission counts as permanently denied when the stored preference flag for
                // its name is true and the system no longer wants a rationale shown; one such
                // permission is enough.
                val isPermanentlyDenied = Arrays.stream(deniedPermissions).anyMatch { permission ->
                    PrefRepository.sharedPref.getBoolean("DefaultPrefs", permission, false) &&
                            !ActivityCompat.shouldShowRequestPermissionRationale(
                                activity, permission
                            )
                }

                if (isPermanentlyDenied) {
                    // Returning here means no request batch is sent.
                    listener.onEvent(permissionId, groupName)
                    return
                }
            }

            // Nothing is reported when every permission is already granted.
            listener.onBatch(deniedPermissions)
        }
    }
}
