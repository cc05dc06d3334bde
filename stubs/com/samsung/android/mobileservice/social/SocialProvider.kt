/*
 * Stand-in for the social providers of the vendor's mobile-service agent
 * ("com.samsung.android.mobileservice") that hold the signed-in account's shared albums: its groups
 * (authority "com.samsung.android.mobileservice.social.group"), the shared spaces of those groups,
 * that is the albums ("...social.share.space", path space) and the pictures of each space
 * ("...social.share.item", path space/<spaceId>). One instance serves the three authorities from an
 * in-memory database that the start or a test fills through the content resolver: a group, then a
 * space of it, then items whose thumbnail file (thumbnail_local_path) is on the device. An item's
 * other columns are read from that file (mime type, size as meta_data, time), and its thumbnail is
 * opened through its thumbnail_content_uri (item/<_id>). Queries take the caller's selection and
 * order; a new item makes its space the newest and is told to the observers of the spaces, a new
 * group to the observers of the groups.
 */
package com.samsung.android.mobileservice.social

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File
import java.io.FileNotFoundException
import java.net.URLConnection

class SocialProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, groupId TEXT, groupName TEXT, type TEXT, membersCount INTEGER NOT NULL DEFAULT 1)")
        db.execSQL("CREATE TABLE spaces (_id INTEGER PRIMARY KEY AUTOINCREMENT, spaceId TEXT, title TEXT, groupId TEXT, contents_update_time INTEGER NOT NULL DEFAULT 0)")
        db.execSQL(
            "CREATE TABLE items (_id INTEGER PRIMARY KEY AUTOINCREMENT, spaceId TEXT, itemId TEXT, meta_data TEXT, " +
                "thumbnail_local_path TEXT, original_content_path TEXT, thumbnail_content_uri TEXT, mime_type TEXT, " +
                "modifiedTime INTEGER NOT NULL DEFAULT 0)"
        )
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val (table, where, args) = rows(uri, selection, selectionArgs)
        return db.query(table, projection, where, args, null, null, sortOrder).apply {
            setNotificationUri(context!!.contentResolver, uri)
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = ContentValues(values ?: ContentValues())
        val table = rows(uri, null, null).first
        if (table == "items") {
            row.put("spaceId", uri.pathSegments[1])
            val file = File(row.getAsString("thumbnail_local_path"))
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(file.path, bounds)
            if (!row.containsKey("itemId")) row.put("itemId", file.name)
            if (!row.containsKey("mime_type")) row.put("mime_type", URLConnection.guessContentTypeFromName(file.name))
            if (!row.containsKey("meta_data")) row.put("meta_data", "width;${bounds.outWidth};height;${bounds.outHeight};orientation;0;")
            if (!row.containsKey("modifiedTime")) row.put("modifiedTime", file.lastModified())
        }
        val id = db.insertOrThrow(table, null, row)
        val resolver = context!!.contentResolver
        when (table) {
            "items" -> {
                val thumbnail = ContentUris.withAppendedId(Uri.parse("content://$ITEM_AUTHORITY/item"), id)
                db.execSQL("UPDATE items SET thumbnail_content_uri = ? WHERE _id = ?", arrayOf(thumbnail.toString(), id))
                db.execSQL(
                    "UPDATE spaces SET contents_update_time = (SELECT MAX(modifiedTime) FROM items WHERE spaceId = ?) WHERE spaceId = ?",
                    arrayOf(row.getAsString("spaceId"), row.getAsString("spaceId"))
                )
                resolver.notifyChange(SPACES_URI, null)
            }
            "spaces" -> resolver.notifyChange(SPACES_URI, null)
            else -> resolver.notifyChange(GROUPS_URI, null)
        }
        return ContentUris.withAppendedId(uri, id)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun getType(uri: Uri): String? = null

    /** An item's thumbnail file, read only. */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val segments = uri.pathSegments
        if (uri.authority != ITEM_AUTHORITY || segments.size != 2 || segments[0] != "item") throw FileNotFoundException(uri.toString())
        val path = db.rawQuery("SELECT thumbnail_local_path FROM items WHERE _id = ?", arrayOf(segments[1])).use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: throw FileNotFoundException(uri.toString())
        return ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY)
    }

    /** The table a uri names, with the selection it adds (an item list keeps to its space). */
    private fun rows(uri: Uri, selection: String?, selectionArgs: Array<String>?): Triple<String, String?, Array<String>?> {
        val segments = uri.pathSegments
        return when (uri.authority) {
            GROUP_AUTHORITY -> Triple("groups", selection, selectionArgs)
            SPACE_AUTHORITY -> Triple("spaces", selection, selectionArgs)
            ITEM_AUTHORITY -> if (segments.size == 2 && segments[0] == "space") {
                Triple("items", listOfNotNull(selection?.let { "($it)" }, "spaceId = ?").joinToString(" AND "), (selectionArgs ?: emptyArray()) + segments[1])
            } else {
                throw IllegalArgumentException("Unknown URL $uri")
            }
            else -> throw IllegalArgumentException("Unknown URL $uri")
        }
    }

    companion object {
        const val GROUP_AUTHORITY = "com.samsung.android.mobileservice.social.group"
        const val SPACE_AUTHORITY = "com.samsung.android.mobileservice.social.share.space"
        const val ITEM_AUTHORITY = "com.samsung.android.mobileservice.social.share.item"
        /** The three authorities, as a provider declares several. */
        const val AUTHORITIES = "$GROUP_AUTHORITY;$SPACE_AUTHORITY;$ITEM_AUTHORITY"
        @JvmField
        val GROUPS_URI: Uri = Uri.parse("content://$GROUP_AUTHORITY/")
        @JvmField
        val SPACES_URI: Uri = Uri.parse("content://$SPACE_AUTHORITY/space")

        /** Where the items of a space are listed and added. */
        @JvmStatic
        fun itemsUri(spaceId: String): Uri = Uri.parse("content://$ITEM_AUTHORITY/space/$spaceId")
    }
}
