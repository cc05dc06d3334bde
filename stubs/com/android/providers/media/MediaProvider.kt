/*
 * Stand-in for the platform's media store (the MediaProvider module, authority "media"): the
 * pictures that apps add under content://media/external/images/media. It keeps one row per
 * picture in an in-memory database (_id, _display_name, mime_type, relative_path, is_pending,
 * _data) and the picture's bytes in a file under the device's shared storage, at relative_path/
 * _display_name, as the media store does. Rows are inserted, opened for writing, updated, deleted
 * (with their file) and queried with the caller's selection and order.
 */
package com.android.providers.media

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import java.io.File
import java.io.FileNotFoundException

class MediaProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL(
            "CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _display_name TEXT, mime_type TEXT, " +
                "relative_path TEXT, is_pending INTEGER NOT NULL DEFAULT 0, _data TEXT)"
        )
        return true
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = ContentValues(values ?: ContentValues())
        val folder = row.getAsString("relative_path")?.trimEnd('/') ?: Environment.DIRECTORY_PICTURES
        row.put("relative_path", "$folder/")
        val file = File(Environment.getExternalStorageDirectory(), "$folder/${row.getAsString("_display_name")}")
        row.put("_data", file.path)
        val id = db.insertOrThrow("images", null, row)
        context!!.contentResolver.notifyChange(uri, null)
        return ContentUris.withAppendedId(IMAGES_URI, id)
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val path = rows(uri).query(db, arrayOf("_data"), null, null, null, null, null).use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: throw FileNotFoundException(uri.toString())
        val file = File(path)
        file.parentFile?.mkdirs()
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
        rows(uri).update(db, values ?: ContentValues(), selection, selectionArgs)

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        rows(uri).query(db, arrayOf("_data"), selection, selectionArgs, null, null, null).use {
            while (it.moveToNext()) File(it.getString(0)).delete()
        }
        return rows(uri).delete(db, selection, selectionArgs)
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor =
        rows(uri).query(db, projection, selection, selectionArgs, null, null, sortOrder)

    override fun getType(uri: Uri): String? = null

    /** The rows a uri names: all pictures, or the one whose id ends the uri. */
    private fun rows(uri: Uri): SQLiteQueryBuilder {
        val segments = uri.pathSegments
        if (segments.size < 3 || segments[1] != "images" || segments[2] != "media") {
            throw IllegalArgumentException("Unknown URL $uri")
        }
        val builder = SQLiteQueryBuilder()
        builder.tables = "images"
        segments.getOrNull(3)?.let {
            builder.appendWhere("_id=")
            builder.appendWhereEscapeString(it)
        }
        return builder
    }

    companion object {
        const val AUTHORITY = "media"
        const val PACKAGE = "com.android.providers.media.module"
        @JvmField
        val IMAGES_URI: Uri = Uri.parse("content://media/external/images/media")
    }
}
