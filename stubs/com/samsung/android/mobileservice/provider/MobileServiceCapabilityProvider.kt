/*
 * Stand-in for the capability provider of the vendor's mobile-service agent
 * ("com.samsung.android.mobileservice"), authority
 * "com.samsung.android.mobileservice.provider.MobileServiceCapabilityProvider": its "status" path
 * answers one row per API the agent serves, the API's name and its state as text (1 = available).
 * The agent here serves the sign-in, sharing and group APIs that the shared albums use.
 */
package com.samsung.android.mobileservice.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

class MobileServiceCapabilityProvider : ContentProvider() {
    override fun onCreate(): Boolean = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        if (uri.lastPathSegment != "status") throw IllegalArgumentException("Unknown URL $uri")
        return MatrixCursor(arrayOf("api", "status")).apply {
            APIS.forEach { addRow(arrayOf(it, AVAILABLE.toString())) }
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun getType(uri: Uri): String? = null

    companion object {
        const val PACKAGE = "com.samsung.android.mobileservice"
        const val AUTHORITY = "com.samsung.android.mobileservice.provider.MobileServiceCapabilityProvider"
        /** The agent's version code (the app needs 4.20 or later for the sharing service). */
        const val VERSION_CODE = 1303400000
        const val AVAILABLE = 1
        val APIS = listOf("AuthApi", "ShareApi", "GroupApi")
    }
}
