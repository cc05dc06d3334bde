/*
 * Maps shared-media cursor rows into Group, SharedMediaItem and Space objects, and holds a
 * projection for each kind of row. Each reader looks its columns up by name, so the order within a
 * projection does not matter. A reader returns null instead of throwing, and logs the error, when
 * it catches its expected exception. readGroup catches the IllegalArgumentException that
 * getColumnIndexOrThrow raises for a missing column. readItem and readSpace catch
 * IllegalStateException.
 */
package com.samsung.android.homemode.external.datasource.photo.sems

import android.content.Context
import android.database.Cursor
import app.log.HomeModeLog
import app.media.Group
import app.media.Space

object PhotoCursorMapper {
    @JvmField
    val SPACE_PROJECTION: Array<String> =
        arrayOf(
            "_id",
            "spaceId",
            "title",
            "groupId",
        )

    /**
     * Holds every column that readItem looks up by name.
     */
    @JvmField
    val ITEM_PROJECTION: Array<String> =
        arrayOf(
            "_id",
            "spaceId",
            "itemId",
            "meta_data",
            "thumbnail_local_path",
            "original_content_path",
            "thumbnail_content_uri",
        )

    @JvmField
    val GROUP_PROJECTION: Array<String> =
        arrayOf(
            "_id",
            "groupId",
            "groupName",
            "type",
            "membersCount",
        )

    @JvmStatic
    fun readGroup(cursor: Cursor): Group? {
        return try {
            // A row is read only from the current cursor position; the caller moves the cursor.
            Group(
                cursor.getString(cursor.getColumnIndexOrThrow("groupId")),
                cursor.getString(cursor.getColumnIndexOrThrow("groupName")),
                cursor.getInt(cursor.getColumnIndexOrThrow("membersCount")),
            )
        } catch (ex: IllegalArgumentException) {
            HomeModeLog.logError("GroupDatabase", ex.toString())
            null
        }
    }

    @JvmStatic
    fun readItem(context: Context, cursor: Cursor): SharedMediaItem? {
        return try {
            SharedMediaItem(
                context,
                cursor.getString(cursor.getColumnIndex("thumbnail_local_path")),
                cursor.getString(cursor.getColumnIndex("spaceId")),
                cursor.getString(cursor.getColumnIndex("itemId")),
                cursor.getString(cursor.getColumnIndex("original_content_path")) ?: "",
                cursor.getString(cursor.getColumnIndex("meta_data")) ?: "",
                cursor.getString(cursor.getColumnIndex("thumbnail_content_uri")),
            )
        } catch (ex: IllegalStateException) {
            HomeModeLog.logError("ItemDatabase", ex.toString())
            null
        }
    }

    @JvmStatic
    fun readSpace(cursor: Cursor): Space? {
        return try {
            val spaceId = cursor.getString(cursor.getColumnIndex("spaceId"))
            val title = cursor.getString(cursor.getColumnIndex("title"))
            val groupId = cursor.getString(cursor.getColumnIndex("groupId"))
            // isPrefixed is true only when groupId starts with "SAFM".
            val isPrefixed = groupId.startsWith("SAFM")

            // The constructor takes groupId before spaceId, which is the reverse of the order the
            // columns were read in.
            Space(groupId, spaceId, title, isPrefixed)
        } catch (ex: IllegalStateException) {
            HomeModeLog.logError("SpaceDatabase", ex.toString())
            null
        }
    }
}
