package app.backup

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import app.log.HomeModeLog
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.ObjectStreamClass
import java.nio.charset.StandardCharsets

/** 백업 대상 파일들 */
@JvmField
val backupFileNames = arrayOf(
    "image.png",
    "imageDark.png",
    "live_memo_objects.dat"
)

// ============================================================================
//  File I/O (binary copy + stream crypto)
// ============================================================================

/**
 * [srcFilePath]를 암호화 또는 복호화하여 [dstFilePath]로 복사한다.
 *
 * 작업이 끝나면 임시 파일을 삭제한다.
 *
 * [encrypt]가 true이면 원본을 읽어 [CipherStreams]로 암호화하여 쓰고,
 * false이면 원본을 [CipherStreams]로 복호화하여 쓴다.
 *
 * @return 성공 시 0, IO 오류 시 1, 디스크 공간 부족 시 2
 */
fun copyFileWithOptionalCipher(
    srcFilePath: String,
    dstFilePath: String,
    encrypt: Boolean,
    inputKey: String,
    inputIV: Int
): Int {
    val srcFile = File(srcFilePath)
    val dstFile = File(dstFilePath)
    // The old destination is moved to this "_" path before writing. If the copy fails it is
    // renamed back, and the finally block deletes it. After a successful copy the previous file is
    // gone.
    val tmpFile = File("${dstFilePath}_")

    var errorType = 0

    if (!srcFile.exists()) {
        HomeModeLog.logTrace("FileBackupRestoreHelper", "Target file does not exist.")
        // A missing source leaves the destination untouched and still reports success (0).
        return 0
    }

    // dstFile이 있다면 tmpFile로 이름 변경
    if (dstFile.exists() && !dstFile.renameTo(File("${dstFilePath}_"))) {
        HomeModeLog.logError("FileBackupRestoreHelper", "ResultFile rename failed")
    }

    val fileBuffer = ByteArray(8192)

    try {
        // 원본을 열고...
        FileInputStream(srcFile).use { inputStream ->
            // 변환 단계를 거치고...
            val decryptedStream = if (encrypt) {
                inputStream
            } else {
                // When decrypting, the cipher wraps the input and plain bytes go to the file. When
                // encrypting, the input is read as is and the cipher wraps the output instead.
                CipherStreams.decryptStream(inputStream, inputKey, inputIV)
            }
            // 최종 저장 파일에 내역을 쓴다.
            decryptedStream.use { input ->
                FileOutputStream(dstFile).use { outputStream ->
                    // 변환 단계
                    val encryptedStream = if (encrypt) {
                        CipherStreams.encryptStream(outputStream, inputKey, inputIV)
                    } else {
                        outputStream
                    }
                    // Closing the cipher stream here, before the FileOutputStream, lets it write
                    // its final bytes into a file that is still open.
                    encryptedStream.use { output ->
                        while (true) {
                            // 읽어온 내용을 쓴다.
                            val len = input.read(fileBuffer)
                            if (len == -1) break
                            output.write(fileBuffer, 0, len)
                        }
                    }
                }
            }
        }
    } catch (exception: IOException) {
        // 복원에 실패할 시 이전 파일로 복원
        if (tmpFile.exists() && !tmpFile.renameTo(File(dstFilePath))) {
            HomeModeLog.logError("FileBackupRestoreHelper", "TmpFile rename failed")
        }
        // The old file is put back for any exception, replacing whatever was partly written.
        HomeModeLog.logError("FileBackupRestoreHelper", exception.toString())
        errorType = if (exception.message?.contains("ENOSPC") == true) 2 else 1
    } catch (exception: Exception) {
        if (tmpFile.exists() && !tmpFile.renameTo(File(dstFilePath))) {
            HomeModeLog.logError("FileBackupRestoreHelper", "TmpFile rename failed")
        }
        HomeModeLog.logError("FileBackupRestoreHelper", exception.toString())
        errorType = if (exception.message?.contains("ENOSPC") == true) 2 else 1
    } finally {
        // This runs on every path, so a kept backup is discarded once the copy has ended.
        if (tmpFile.exists() && !tmpFile.delete()) {
            HomeModeLog.logError("FileBackupRestoreHelper", "Removing temp file is failed.")
        }
    }
    // Permissions are limited to the owner (ownerOnly = true). A failure here turns an otherwise
    // successful copy into error 1.
    if (!dstFile.setReadable(true, true)) {
        HomeModeLog.logError("FileBackupRestoreHelper", "resultFile setReadable failed")
        errorType = 1
    }

    if (!dstFile.setWritable(true, true)) {
        HomeModeLog.logError("FileBackupRestoreHelper", "resultFile setWritable failed")
        errorType = 1
    }
    return errorType
}

// ============================================================================
//  SAF (Storage Access Framework) 백업
// ============================================================================

/**
 * 파일 트리를 Document Tree URI에 재귀적으로 복사한다. (SAF 백업)
 *
 * @return 복사된 파일 수
 */
fun copyFileTreeToDocumentUri(context: Context, file: File, dstUri: Uri): Int {
    var fileCount = 0
    // Only regular files are counted. Directories add nothing themselves, so an empty tree returns
    // 0.
    if (file.isDirectory) {
        // createDocumentUri()를 사용하여 하위 디렉토리에 대한 문서를 생성한다. (REQUIREMENT FOR SAF)
        val subDirectoryUri = createDocumentUri(context, dstUri, file.name, DocumentsContract.Document.MIME_TYPE_DIR)
        subDirectoryUri?.let { subDirUri ->
            file.listFiles()?.forEach { child ->
                // 생성된 하위 디렉토리에 대한 URI를 전달하여 함수를 다시 호출한다.
                fileCount += copyFileTreeToDocumentUri(context, child, subDirUri)
            }
        } ?: run {
            // If the directory document cannot be created, its whole subtree is skipped.
            HomeModeLog.logWarning("BnRDocumentStorageAccessHelper", "subDir is null , dstUri : $dstUri")
        }
    } else {
        // createDocumentUri()를 사용하여 파일에 대한 문서를 생성한다. (REQUIREMENT FOR SAF)
        val fileUri = createDocumentUri(context, dstUri, file.name, "")
        fileUri?.let { safeFileUri ->
            try {
                // copyFileToStream closes this stream itself. The outer use closes it a second
                // time.
                BufferedOutputStream(context.contentResolver.openOutputStream(safeFileUri)).use { bufferedOs ->
                    if (copyFileToStream(file, bufferedOs)) {
                        fileCount += 1
                    }
                }
            } catch (e: FileNotFoundException) {
                HomeModeLog.logErrorWithThrowable(
                    "BnRDocumentStorageAccessHelper",
                    "copyFileToFileUri src[$file], dst[$safeFileUri]",
                    e
                )
            } catch (e: IOException) {
                HomeModeLog.logError("BnRDocumentStorageAccessHelper", e.message)
            }
        }
    }
    return fileCount
}

/**
 * [file]의 내용을 [outputStream]으로 복사한 뒤 두 스트림을 닫는다.
 *
 * @return 복사 성공 여부
 */
fun copyFileToStream(file: File, outputStream: BufferedOutputStream): Boolean {
    // The caller's outputStream is always closed here, whether or not the copy succeeds.
    var result = false
    try {
        BufferedInputStream(FileInputStream(file)).use { input ->
            outputStream.use { output ->
                try {
                    val buffer = ByteArray(32768)
                    var totalBytes = 0L
                    var checkpointBytes = 0L
                    while (true) {
                        val len = input.read(buffer)
                        if (len == -1) break
                        output.write(buffer, 0, len)
                        totalBytes += len
                        // 1MB 단위로 진행 지점을 갱신한다.
                        if (totalBytes - checkpointBytes >= 1048576L) {
                            checkpointBytes = totalBytes
                        }
                    }
                    result = true
                } catch (exception: Exception) {
                    HomeModeLog.logError("FileUtil", "cpStream : " + exception.message)
                }
            }
        }
    } catch (exception: Exception) {
        HomeModeLog.logError(
            "FileUtil",
            "cpFileBufferedIO : " + file.name + " , Exception : " + exception.message
        )
    }
    HomeModeLog.logDebug(
        "FileUtil",
        "cpFileBufferedIO result : " + result + " , srcFile : " + file.absolutePath + " ( " + file.length() + " ) "
    )
    return result
}

// ============================================================================
//  SAF Document Operations
// ============================================================================

/**
 * [parentUri] 하위에 새 문서(파일/디렉토리)를 생성한다.
 *
 * @return 생성된 문서의 URI, 실패 시 null
 */
fun createDocumentUri(context: Context, parentUri: Uri, fileName: String, mimeType: String): Uri? {
    HomeModeLog.logDebug("BnRDocumentStorageAccessHelper", "createFile parentUri : $parentUri")

    var documentUri: Uri? = null
    try {
        // Only FileNotFoundException is caught. Any other exception from the provider reaches the
        // caller.
        documentUri = DocumentsContract.createDocument(
            context.contentResolver,
            parentUri,
            mimeType,
            fileName
        )
    } catch (e: FileNotFoundException) {
        HomeModeLog.logError("BnRDocumentStorageAccessHelper", "createFile $e")
    }
    val szDebug = "createFile : $fileName, " +
        "Document Uri : $parentUri, " +
        "Created directory Uri : $documentUri"
    HomeModeLog.logDebug("BnRDocumentStorageAccessHelper", szDebug)
    return documentUri
}

// ============================================================================
//  File Utilities
// ============================================================================

/**
 * 파일을 재귀적으로 삭제한다. (디렉토리 포함)
 *
 * @param file 삭제할 [File] (파일 또는 디렉토리)
 */
fun deleteRecursively(file: File) {
    // A path that is not an existing directory is left alone, so a plain file passed directly is
    // never deleted.
    if (file.exists() && file.isDirectory) {
        // 디렉토리이면서 파일이 존재하면 다음 단계로 넘어감, 1차 체크
        val children = file.list()
        if (children != null) {
            for (childFile in children) {
                val childDirectory = File(file, childFile)
                if (childDirectory.isDirectory) {
                    // A child's contents are removed before the child itself, because a non-empty
                    // directory cannot be deleted.
                    deleteRecursively(childDirectory)
                }
                if (!childDirectory.delete()) {
                    HomeModeLog.logError("FileUtil", "deletion failed : " + childDirectory.name)
                }
            }
        }
        if (!file.delete()) {
            HomeModeLog.logError("FileUtil", "deletion failed : " + file.name)
        }
    }
}

/**
 * Document URI에서 문자열을 읽어온다.
 *
 * [contentResolver.openInputStream]을 사용하여 [BufferedInputStream]으로 래핑하고,
 * [readStreamAsString]으로 텍스트를 읽는다.
 *
 * @param uri 읽을 Document URI
 * @return URI에서 읽은 텍스트, 실패 시 빈 문자열
 */
fun readStringFromUri(context: Context, uri: Uri): String {
    // On any failure the empty initial value is returned, so an empty document and a failed read
    // look the same.
    var resultDoc = ""

    try {
        context.contentResolver.openInputStream(uri).use { cs ->
            BufferedInputStream(cs).use { bs ->
                resultDoc = readStreamAsString(bs)
            }
        }
    } catch (exception: Exception) {
        HomeModeLog.logError("FileUtil", "getDataFromUri : " + uri + ", Exception : " + exception.message)
    }
    val tag = "getDataFromUri result :"
    val logDoc = tag + resultDoc + ", srcUri : " + uri + ")"
    HomeModeLog.logDebug("FileUtil", logDoc)

    return resultDoc
}

/**
 * [BufferedInputStream]을 읽어 문자열로 반환한다.
 */
fun readStreamAsString(bs: BufferedInputStream): String {
    val strBuilder = StringBuilder(2048)
    try {
        InputStreamReader(bs, StandardCharsets.UTF_8).use { isr ->
            BufferedReader(isr).use { reader ->
                val tmpBuff = CharArray(2048)
                var len: Int
                // The loop ends when read returns -1 at end of stream. Bytes are decoded as UTF-8.
                while (reader.read(tmpBuff).also { len = it } > 0) {
                    strBuilder.appendRange(tmpBuff, 0, len)
                }
            }
        }
    } catch (exception: IOException) {
        HomeModeLog.logError("FileUtil", "getStreamData , Exception : " + exception.message)
    }
    return strBuilder.toString()
}

// ============================================================================
//  Preference File I/O
// ============================================================================

/**
 * 암호화된 preference 파일을 [Map]으로 읽는다.
 *
 * @param iv 암호화 IV
 * @param srcFilePath 소스 파일 경로
 * @param decryptedSecretKey 복호화에 사용할 키
 * @return preference 데이터 맵, 실패 시 빈 맵
 */
@Suppress("UNCHECKED_CAST")
fun readPreferenceMap(iv: Int, srcFilePath: String, decryptedSecretKey: String): Map<String, Any> {
    val srcFile = File(srcFilePath)
    // A missing file and a failed read or decrypt both return an empty map, so callers cannot tell
    // them apart.
    if (!srcFile.exists()) {
        HomeModeLog.logDebug("PreferenceFileHelper", "Preference file is not exist")
        return emptyMap()
    }

    return try {
        FileInputStream(srcFile).use { fileInput ->
            CipherStreams.decryptStream(fileInput, decryptedSecretKey, iv).use { dStream ->
                openPreferenceObjectStream(dStream).use { it.readObject() as Map<String, Any> }
            }
        }
    } catch (exception: Exception) {
        HomeModeLog.logError("PreferenceFileHelper", exception.toString())
        emptyMap()
    }
}

private val preferenceValueClassNames = setOf(
    "java.lang.String",
    "java.lang.Boolean",
    "java.lang.Number",
    "java.lang.Byte",
    "java.lang.Short",
    "java.lang.Integer",
    "java.lang.Long",
    "java.lang.Float",
    "java.lang.Double"
)

/**
 * preference 맵을 구성하는 컬렉션과 값 타입만 역직렬화하는 [ObjectInputStream]을 연다.
 */
private fun openPreferenceObjectStream(input: InputStream): ObjectInputStream =
    object : ObjectInputStream(input) {
        // Only the listed value types and Map or Collection classes from java.util or
        // kotlin.collections may be read from the stream. Any other class throws
        // InvalidClassException, which readPreferenceMap turns into an empty map.
        override fun resolveClass(desc: ObjectStreamClass): Class<*> {
            val type = super.resolveClass(desc)
            val isValue = type.name in preferenceValueClassNames
            val isCollection = (type.name.startsWith("java.util.") || type.name.startsWith("kotlin.collections.")) &&
                (Map::class.java.isAssignableFrom(type) || Collection::class.java.isAssignableFrom(type))
            if (!isValue && !isCollection) {
                throw InvalidClassException(desc.name, "Unsupported preference class")
            }
            return type
        }
    }

/**
 * [prefMap]의 preference 데이터를 암호화된 파일로 쓴다.
 *
 * @param prefMap 쓸 preference 데이터 맵
 * @param dstFilePath 대상 파일 경로
 * @param decryptedSecretKey 암호화 키
 * @param iv 암호화 IV
 * @return 성공 시 0, 디스크 공간 부족 시 2, 기타 오류 시 1
 */
fun writePreferenceMap(prefMap: Map<String, Any>, dstFilePath: String, decryptedSecretKey: String, iv: Int): Int {
    // The result stays 1 unless the object is written and flushed. ENOSPC in the message changes
    // it to 2.
    var error = 1

    try {
        FileOutputStream(File(dstFilePath)).use { fileOutput ->
            CipherStreams.encryptStream(fileOutput, decryptedSecretKey, iv).use { eStream ->
                ObjectOutputStream(eStream).use { objStream ->
                    objStream.writeObject(prefMap)
                    objStream.flush()
                    error = 0
                }
            }
        }
    } catch (exception: Exception) {
        HomeModeLog.logError("PreferenceFileHelper", exception.toString())
        // 디스크 저장소 공간 부족 오류일 경우 에러 코드를 변경한다.
        if (exception.message?.contains("ENOSPC") == true) {
            error = 2
        }
    }
    return error
}

/**
 * [prefMap]의 데이터를 SharedPreferences에 복원한다.
 */
fun restorePreferences(context: Context, prefMap: Map<String, Any>, preferencesName: String) {
    val editor = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit()
    // clear() on the same editor is applied before the puts, whatever the call order. Keys absent
    // from prefMap are removed.
    editor.clear()
    prefMap.forEach { (key, value) ->
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is String -> editor.putString(key, value)
            else -> {
                // Only Boolean, Float, Int, Long and String are restored. Other values the reader
                // accepts, such as Double, Short or collections, are logged and dropped.
                HomeModeLog.logError("PreferenceFileHelper", "Not supported type : $value")
            }
        }
    }
    // apply() writes asynchronously, so the file may not yet be on disk when this returns.
    editor.apply()
}
