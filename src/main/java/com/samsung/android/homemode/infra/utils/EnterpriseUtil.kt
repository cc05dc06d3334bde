/*
 * Asks a device-policy content provider whether settings changes are allowed and reduces the
 * answer to a three-state status. isSettingsChangesBlocked reports blocked only for an explicit
 * negative answer, so a missing provider or a failed query leaves settings unblocked.
 */
package com.samsung.android.homemode.infra.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import app.log.HomeModeLog

object EnterpriseUtil {

    private const val KNOX_POLICY_PROVIDER = "content://com.sec.knox.provider/RestrictionPolicy3"
    private const val KNOX_SETTINGS_CHANGES_ALLOWED = "isSettingsChangesAllowed"

    enum class EdmStatus {
        EDM_NULL, EDM_FALSE, EDM_TRUE
    }

    @JvmStatic
    fun isSettingsChangesBlocked(context: Context): Boolean {
        // EDM_NULL (no answer) and EDM_TRUE both return false, so only a row that says anything
        // other than "true" blocks changes.
        return (getEnterprisePolicyStatus(context) == EdmStatus.EDM_FALSE)
    }

    fun getEnterprisePolicyStatus(context: Context): EdmStatus {
        // Remains EDM_NULL when the query returns a null cursor or an empty cursor, or when it
        // throws.
        var status = EdmStatus.EDM_NULL
        try {
            val resolver: ContentResolver = context.contentResolver
            val uri: Uri = Uri.parse(KNOX_POLICY_PROVIDER)
            resolver.query(
                uri, null, KNOX_SETTINGS_CHANGES_ALLOWED, arrayOf("false"), null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    // Only the exact string "true" maps to EDM_TRUE; any other value, including a
                    // null column value, maps to EDM_FALSE.
                    status = if ("true" == cursor.getString(
                            cursor.getColumnIndex(
                                KNOX_SETTINGS_CHANGES_ALLOWED
                            )
                        )
                    ) EdmStatus.EDM_TRUE else EdmStatus.EDM_FALSE
                }
            }
        } catch (e: Exception) {
            // The exception is logged and swallowed, so the caller gets EDM_NULL instead of a
            // crash.
            HomeModeLog.logError("EnterpriseUtil", e.message)
        }
        HomeModeLog.logDebug("EnterpriseUtil", "getEnterprisePolicyStatus: $status")
        return status
    }
}
