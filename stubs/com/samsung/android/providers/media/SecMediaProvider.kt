/*
 * Stand-in for the device's media store as the vendor serves it under the authority "secmedia"
 * (content://secmedia/media for every file, content://secmedia/images/media for the pictures). It
 * keeps one row per file in an in-memory database with the media store's columns. A picture is
 * added as the media scanner adds one: the start or a test inserts its file path (_data) into
 * images/media and the other columns (name, bucket, relative path, size, dates) are read from the
 * file; given values win. Queries take the caller's selection, grouping (the query-args bundle),
 * order and limit, and every change is told to the observers of the picture's uri.
 */
package com.samsung.android.providers.media

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQueryBuilder
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Environment
import java.io.File
import java.net.URLConnection

class SecMediaProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL(
            "CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, " +
                "bucket_id INTEGER, bucket_display_name TEXT, relative_path TEXT, volume_name TEXT, " +
                "media_type INTEGER NOT NULL DEFAULT 0, mime_type TEXT, width INTEGER, height INTEGER, " +
                "orientation INTEGER NOT NULL DEFAULT 0, datetaken INTEGER, datetime INTEGER, date_modified INTEGER, " +
                "cloud_thumb_path TEXT, is_cloud INTEGER NOT NULL DEFAULT 1, dirty INTEGER)"
        )
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor =
        query(uri, projection, Bundle().apply {
            putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
            putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs)
            putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder)
        }, null)

    override fun query(uri: Uri, projection: Array<String>?, queryArgs: Bundle?, cancellationSignal: CancellationSignal?): Cursor {
        val args = queryArgs ?: Bundle.EMPTY
        val cursor = rows(uri).query(
            db, projection,
            args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
            args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS),
            args.getString(ContentResolver.QUERY_ARG_SQL_GROUP_BY), null,
            args.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER),
            args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT)
        )
        cursor.setNotificationUri(context!!.contentResolver, uri)
        return cursor
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val given = values ?: ContentValues()
        val row = ContentValues()
        given.getAsString("_data")?.let { scan(File(it), row) }
        if (isImages(uri)) row.put("media_type", 1)
        row.putAll(given)
        val id = db.insertOrThrow("files", null, row)
        changed(id)
        return ContentUris.withAppendedId(uri, id)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
        rows(uri).update(db, values ?: ContentValues(), selection, selectionArgs).also { if (it > 0) changed(null) }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
        rows(uri).delete(db, selection, selectionArgs).also { if (it > 0) changed(null) }

    override fun getType(uri: Uri): String? =
        if (isImages(uri) && uri.pathSegments.size > 2) "image/*" else null

    /** The rows a uri names: images/media keeps to the pictures, a trailing id to one row. */
    private fun rows(uri: Uri): SQLiteQueryBuilder {
        val segments = uri.pathSegments
        val builder = SQLiteQueryBuilder()
        builder.tables = "files"
        when {
            isImages(uri) -> builder.appendWhere("media_type=1")
            segments.firstOrNull() == "media" -> Unit
            else -> throw IllegalArgumentException("Unknown URL $uri")
        }
        val id = if (isImages(uri)) segments.getOrNull(2) else segments.getOrNull(1)
        if (id != null) {
            if (isImages(uri)) builder.appendWhere(" AND ")
            builder.appendWhere("_id=")
            builder.appendWhereEscapeString(id)
        }
        return builder
    }

    private fun isImages(uri: Uri) = uri.pathSegments.take(2) == listOf("images", "media")

    /** The columns the media scanner reads from a file and its folder. */
    private fun scan(file: File, row: ContentValues) {
        val folder = file.absoluteFile.parentFile
        val root = Environment.getExternalStorageDirectory().absolutePath + File.separator
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, bounds)
        row.put("_display_name", file.name)
        row.put("bucket_id", folder?.absolutePath?.lowercase()?.hashCode() ?: 0)
        row.put("bucket_display_name", folder?.name)
        row.put("relative_path", folder?.absolutePath?.plus(File.separator)?.removePrefix(root) ?: "")
        row.put("volume_name", "external_primary")
        row.put("mime_type", URLConnection.guessContentTypeFromName(file.name))
        row.put("width", bounds.outWidth)
        row.put("height", bounds.outHeight)
        row.put("datetaken", file.lastModified())
        row.put("datetime", file.lastModified())
        row.put("date_modified", file.lastModified() / 1000)
    }

    private fun changed(id: Long?) {
        val uri = if (id == null) IMAGES_URI else ContentUris.withAppendedId(IMAGES_URI, id)
        context!!.contentResolver.notifyChange(uri, null)
    }

    companion object {
        const val AUTHORITY = "secmedia"
        const val PACKAGE = "com.samsung.android.providers.media"
        @JvmField
        val IMAGES_URI: Uri = Uri.parse("content://secmedia/images/media")
    }
}
