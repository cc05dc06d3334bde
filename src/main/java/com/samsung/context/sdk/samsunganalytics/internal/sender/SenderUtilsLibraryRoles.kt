package com.samsung.context.sdk.samsunganalytics.internal.sender

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat

import analytics.AppUtils2
import app.log.HomeModeLog
import app.resources.DimensionIds
import app.resources.DrawableIds
import app.resources.Strings
import app.resources.ViewIds
import app.weather.WeatherData
import com.samsung.android.homemode.ui.utils.getDeviceLocale
import com.samsung.android.homemode.ui.utils.setContentDescriptionSafe
import com.samsung.android.sdk.mobileservice.util.SdkLog
import com.samsung.context.sdk.samsunganalytics.internal.connection.API
import d3.AnimationTargets
import d3.DialogFactory
import f3.PolicySender
import g3.StatsSender
import homemode.util.HomeModeUtils
import bratelor.DeviceEventBuilder
import app.analytics.EventLogger
import v2.AnalyticsConfig
import weather2.WeatherIconKey
import weather2.WeatherIcons
import l3.HashKey
import y4.BuiltInsExtensions
import y4.BuiltInsVersion
import meta.flags.ValueList

import java.io.InputStream
import java.math.BigInteger
import java.nio.charset.StandardCharsets
import java.nio.file.FileVisitResult
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.NoSuchFileException
import java.nio.file.Path
import java.nio.file.SecureDirectoryStream
import java.nio.file.attribute.BasicFileAttributeView
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

import kotlin.coroutines.Continuation
import kotlin.io.path.CopyActionContext
import kotlin.io.path.CopyActionResult
import kotlin.io.path.ExperimentalPathApi
import kotlin.io.path.OnErrorResult
import kotlin.reflect.jvm.internal.impl.descriptors.a0_2
import kotlin.reflect.jvm.internal.impl.descriptors.impl.j_2
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.PackageFragment
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.VersionRequirementTable
import kotlin.reflect.jvm.internal.impl.renderer.h_2
import kotlin.reflect.jvm.internal.impl.types.TypeUsage
import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.model.TypeVariance

/**
 * Members moved verbatim out of SenderUtils's companion: copies of kotlin-reflect, kotlin.io.path and
 * coroutine internals, and the vendor analytics sender (policy request, data quota). They cannot
 * compile against the served libraries and no app code needs them; this file stays out of the build.
 */
@OptIn(ExperimentalPathApi::class)
class SenderUtilsLibraryRoles {
    companion object {
        /**
         * Cached across calls and only replaced inside getSender under the class lock.
         */
        @Volatile
        @JvmField
        var sender: Sender? = null

        @JvmField
        var clientInfo: AnalyticsConfig? = null

        @JvmField
        var senderType = -1

        @JvmField
        var runtimeStructure: kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.a_2? = null

        @JvmStatic
        fun getSender(
            context: Context,
            type: Int,
            clientInfo: AnalyticsConfig?
        ): Sender? {
            // Fast path without locking. Once a clientInfo has been stored, or the version check
            // fails, the cached sender is returned as is.
            val cached = sender
            if (cached != null) {
                if (HomeModeUtils.isBelowMinVersion(context) || SenderUtils.clientInfo != null) {
                    return cached
                }
            }
            synchronized(SenderUtils::class.java) {
                // On the first call with a supported version, the sender is taken from
                // com.bumptech.glide.d.a when clientInfo is given, and cleared otherwise.
                if (!HomeModeUtils.isBelowMinVersion(context) && SenderUtils.clientInfo == null) {
                    sender = if (clientInfo == null) null else com.bumptech.glide.d.a
                    SenderUtils.clientInfo = clientInfo
                }
                // A new sender is built only when none is set. Type 0 gives PolicySender, types 2
                // and 3 give StatsSender, and any other type is logged and leaves sender null, so
                // this method can return null.
                if (sender == null) {
                    if (type != 0) {
                        if (type != 2 && type != 3) {
                            DialogFactory.logError("Sender type is invalid : $type")
                        } else {
                            sender = StatsSender(context, clientInfo)
                        }
                    } else {
                        sender = PolicySender(context, clientInfo)
                    }
                    if (clientInfo != null) {
                        // The new sender is written back to com.bumptech.glide.d.a only when
                        // clientInfo is non-null.
                        com.bumptech.glide.d.a = sender
                    }
                    SenderUtils.clientInfo = clientInfo
                }
                return sender
            }
        }

        @JvmStatic
        fun readBuiltinsPackageFragment(
            fqName: kotlin.reflect.jvm.internal.impl.name.c,
            storageManager: kotlin.reflect.jvm.internal.impl.storage.o_2,
            module: a0_2,
            stream: InputStream
        ): kotlin.reflect.jvm.internal.impl.serialization.deserialization.builtins.b_2 {
            val myVersion = BuiltInsVersion.CURRENT
            // The version header is read from the same stream first, so the fragment is parsed
            // from the bytes that follow it. use() closes the stream after both reads. For
            // example, with CURRENT at 1.4, files at 1.3 or 1.4 are accepted and 1.5 or 2.0 are
            // rejected. A 0.x file needs CURRENT to be 0.x with the same minor version.
            val (protoFiles, version) = stream.use { input ->
                val version = com.bumptech.glide.c.L(input)
                // A pre-release major version must match exactly; otherwise the minor version may not be newer
                val isCompatible = if (version.major == 0) {
                    myVersion.major == 0 && version.minor == myVersion.minor
                } else {
                    version.major == myVersion.major && version.minor <= myVersion.minor
                }
                var fragment: PackageFragment? = null
                if (isCompatible) {
                    val registry = kotlin.reflect.jvm.internal.impl.protobuf.h_2()
                    BuiltInsExtensions.registerAllExtensions(registry)
                    fragment = PackageFragment.parseFrom(input, registry)
                }
                Pair(fragment, version)
            }
            // An incompatible version leaves the fragment null, so the mismatch surfaces here as
            // an exception instead of as a half-read result.
            if (protoFiles == null) {
                throw UnsupportedOperationException(
                    "Kotlin built-in definition format version is not supported: " +
                            "expected " + myVersion + ", actual " + version + ". " +
                            "Please update Kotlin"
                )
            }
            return kotlin.reflect.jvm.internal.impl.serialization.deserialization.builtins.b_2(
                fqName, storageManager, module,
                protoFiles, version
            )
        }

        @JvmStatic
        fun isPolicyExpired(context: Context): Boolean {
            val prefs: SharedPreferences =
                kotlin.reflect.full.a_2.l(context)
            // Reset the daily data quota once a day has passed
            if (HomeModeUtils.isDaysPassed(1, prefs.getLong("quota_reset_date", 0L))) {
                // Crossing a day boundary zeroes both usage counters and stamps the current time.
                // As a result, calling this check has a side effect on prefs.
                prefs.edit().putLong("quota_reset_date", System.currentTimeMillis()).putInt("data_used", 0)
                    .putInt("wifi_used", 0).apply()
            }
            // "rint" is the policy lifetime in days and defaults to 1.
            return HomeModeUtils.isDaysPassed(prefs.getInt("rint", 1), prefs.getLong("policy_received_date", 0L))
        }

        @JvmStatic
        fun deleteDirectoryContents(
            parentDirectory: SecureDirectoryStream<Path>,
            directory: Path,
            state: kotlin.io.path.d
        ) {
            try {
                val stream: SecureDirectoryStream<Path> = try {
                    // NOFOLLOW_LINKS keeps a symbolic link to a directory from being opened and
                    // emptied. A directory that has already gone means there is nothing to delete.
                    parentDirectory.newDirectoryStream(directory, LinkOption.NOFOLLOW_LINKS)
                } catch (ignored: NoSuchFileException) {
                    null
                } ?: return
                stream.use { openDirectory ->
                    val entries: Iterator<Path> = openDirectory.iterator()
                    while (entries.hasNext()) {
                        deleteEntry(openDirectory, entries.next().fileName, state)
                    }
                }
            } catch (exception: Exception) {
                // Exceptions are handed to state.a instead of propagating, so siblings of a
                // failing entry are still processed.
                state.a(exception)
            }
        }

        @JvmStatic
        fun deleteEntry(
            parentDirectory: SecureDirectoryStream<Path>,
            path: Path,
            state: kotlin.io.path.d
        ) {
            state.d = state.d?.resolve(path)

            try {
                // If the entry vanishes before its attributes are read, it is treated as a file,
                // and the NoSuchFileException from deleteFile is ignored too.
                var isDirectory: Boolean = false
                try {
                    isDirectory = parentDirectory.getFileAttributeView(
                        path,
                        BasicFileAttributeView::class.java, LinkOption.NOFOLLOW_LINKS
                    ).readAttributes().isDirectory
                } catch (ignored: NoSuchFileException) {
                }
                if (isDirectory) {
                    // The directory itself is removed only if state.b is unchanged after clearing
                    // its contents. Otherwise a partly emptied directory would fail on delete
                    // anyway.
                    val failCount: Int = state.b
                    deleteDirectoryContents(parentDirectory, path, state)
                    if (failCount == state.b) {
                        try {
                            parentDirectory.deleteDirectory(path)
                        } catch (ignored: NoSuchFileException) {
                        }
                    }
                } else {
                    try {
                        parentDirectory.deleteFile(path)
                    } catch (ignored: NoSuchFileException) {
                    }
                }
            } catch (e: Exception) {
                state.a(e)
            }
            // state.d is extended by path on entry and trimmed back to its parent here. The check
            // requires its last segment to still equal path, so every nested call must leave
            // state.d exactly as it found it.
            if (path != state.d?.fileName) {
                throw IllegalArgumentException("Failed requirement.")
            } else {
                state.d = state.d?.parent
            }
        }

        @JvmStatic
        fun deleteRecursively(path: Path, state: kotlin.io.path.d) {
            try {
                // A symbolic link to a directory is not a directory under NOFOLLOW_LINKS, so the
                // link itself is deleted and its target is left alone.
                if (!Files.isDirectory(path, LinkOption.NOFOLLOW_LINKS)) {
                    Files.deleteIfExists(path)
                } else {
                    // Same rule as deleteEntry: the directory is deleted only when no failure was
                    // added to state.b while walking its entries.
                    val failCount: Int = state.b
                    try {
                        val stream = try {
                            Files.newDirectoryStream(path)
                        } catch (ignored: NoSuchFileException) {
                            null
                        }
                        stream?.use { openDirectory ->
                            for (entry in openDirectory) {
                                deleteRecursively(entry, state)
                            }
                        }
                    } catch (e: Exception) {
                        state.a(e)
                    }
                    if (failCount == state.b) {
                        Files.deleteIfExists(path)
                    }
                }
            } catch (e: Exception) {
                state.a(e)
            }
        }

        @JvmStatic
        fun createAnnotatedType(
            usage: TypeUsage,
            isForAnnotationParameter: Boolean = false,
            isProjectionNotAllowed: Boolean = false,
            upperBoundForTypeParameter: j_2? = null
        ): kotlin.reflect.jvm.internal.impl.load.java.lazy.types.a_2 {
            // An upper bound becomes a one-element set. Without one, null is passed instead of an
            // empty set.
            val annotations = if (upperBoundForTypeParameter != null) AppUtils2.singletonSet(upperBoundForTypeParameter) else null
            // The constructor takes isProjectionNotAllowed before isForAnnotationParameter, which
            // is the reverse of this function's parameter order.
            return kotlin.reflect.jvm.internal.impl.load.java.lazy.types.a_2(
                usage, isProjectionNotAllowed, isForAnnotationParameter,
                annotations
            )
        }

        @JvmStatic
        fun startCopyEntry(
            copyAction: (CopyActionContext, Path, Path) -> CopyActionResult,
            source: Path,
            target: Path,
            onError: (Path, Path, Exception) -> OnErrorResult,
            entry: Path
        ): FileVisitResult {
            try {
                val actionResult: CopyActionResult =
                    copyAction(kotlin.io.path.b_2.a, entry, resolveRelativePath(source, target, entry))
                return when (actionResult) {
                    CopyActionResult.CONTINUE -> FileVisitResult.CONTINUE
                    CopyActionResult.TERMINATE -> FileVisitResult.TERMINATE
                    CopyActionResult.SKIP_SUBTREE -> FileVisitResult.SKIP_SUBTREE
                }
            } catch (exception: Exception) {
                return copyEntry(onError, source, target, entry, exception)
            }
        }

        @JvmStatic
        fun copyEntry(
            onError: (Path, Path, Exception) -> OnErrorResult,
            source: Path,
            target: Path,
            entry: Path,
            exception: Exception
        ): FileVisitResult {
            val errorResult: OnErrorResult = onError(entry, resolveRelativePath(source, target, entry), exception)
            // onError can only stop the walk or skip the subtree. A failed entry never continues
            // as a normal CONTINUE.
            return when (errorResult) {
                OnErrorResult.TERMINATE -> FileVisitResult.TERMINATE
                OnErrorResult.SKIP_SUBTREE -> FileVisitResult.SKIP_SUBTREE
            }
        }

        @JvmStatic
        fun toTypeVariance(variance: Variance): TypeVariance {
            // The when is exhaustive, so adding a Variance constant requires a mapping here.
            return when (variance) {
                Variance.INVARIANT -> TypeVariance.INV
                Variance.IN_VARIANCE -> TypeVariance.IN
                Variance.OUT_VARIANCE -> TypeVariance.OUT
            }
        }

        @JvmStatic
        fun resolveRelativePath(
            source: Path,
            target: Path,
            entry: Path
        ): Path {
            val relativePath: String
            try {
                relativePath = kotlin.io.path.h_2.a(entry, source).toString()
            } catch (exception: IllegalArgumentException) {
                // The message is extended with both paths, and the original exception is kept as
                // the cause.
                throw IllegalArgumentException("${exception.message}\nthis path: $entry\nbase path: $source", exception)
            }
            // Resolving the string form lets the target's file system parse the relative part, so
            // source and target may belong to different file systems. Example: source /a, target
            // /b, entry /a/x/y gives /b/x/y.
            return target.resolve(relativePath)
        }

        @JvmStatic
        fun readVersionRequirements(table: VersionRequirementTable): ValueList {
            // An empty table returns the shared EMPTY instance instead of a new list.
            if (table.requirementCount == 0) {
                return ValueList.EMPTY
            }
            return ValueList(table.requirementList)
        }

        @JvmStatic
        fun <R, T> startCoroutineCancellable(block: suspend (R) -> T, receiver: R, completion: Continuation<T>) {
            try {
                val continuation = com.bumptech.glide.d.q(com.bumptech.glide.d.g(block, receiver, completion))
                kotlinx.coroutines.internal.a_2.j(null, Result.success(Unit), continuation)
            } catch (e: Throwable) {
                // A failure while starting is reported to completion and also rethrown, so both
                // the caller and the continuation see it.
                completion.resumeWith(Result.failure(e))
                throw e
            }
        }

        @JvmStatic
        fun withOptions(
            changeOptions: (kotlin.reflect.jvm.internal.impl.renderer.l_2) -> Unit
        ): h_2 {
            val options = kotlin.reflect.jvm.internal.impl.renderer.l_2()
            changeOptions(options)
            // Set after the callback runs, so changeOptions cannot turn it off.
            options.a = true
            return h_2(options)
        }

        @JvmStatic
        fun requestPolicy(
            context: Context,
            clientInfo: AnalyticsConfig,
            executor: io.reactivex.internal.functions.c,
            eventBuilder: DeviceEventBuilder,
            eventPool: EventLogger?
        ) {
            // trackingId must have at least 7 characters, because substring(0, 7) throws
            // otherwise. Only that prefix is logged.
            DialogFactory.logDebug(
                "Build policy client, trid: " + clientInfo.trackingId.substring(
                    0,
                    7
                ) + ", uv: " + clientInfo.userVersion
            )
            val prefs: SharedPreferences =
                kotlin.reflect.full.a_2.l(context)
            val api: API = API.GET_POLICY
            val input = HashMap<String, String?>()
            input["pkn"] = context.packageName
            input["dm"] = eventBuilder.model
            // mcc, mnc, csc and cc are optional and sent only when non-empty.
            if (!TextUtils.isEmpty(eventBuilder.mcc)) {
                input["mcc"] = eventBuilder.mcc
            }
            if (!TextUtils.isEmpty(eventBuilder.mnc as String?)) {
                input["mnc"] = eventBuilder.mnc as String?
            }
            input["uv"] = clientInfo.userVersion
            input["sv"] = "6.05.074"
            input["tid"] = clientInfo.trackingId
            val timestamp: String = System.currentTimeMillis().toString()
            input["ts"] = timestamp
            // The hash covers the tracking id, the same timestamp sent as "ts", and HashKey.SALT,
            // in that order. Reading the clock a second time would make "ts" and "hc" disagree. If
            // SHA-256 is unavailable, sha256Hex returns null and "hc" is sent as null.
            input["hc"] = sha256Hex(clientInfo.trackingId + timestamp + HashKey.SALT)
            val salesCode: String = getSystemProperty("ro.csc.sales_code")
            if (!TextUtils.isEmpty(salesCode)) {
                input["csc"] = salesCode
            }
            val countryCode: String = getSystemProperty("ro.csc.countryiso_code")
            if (!TextUtils.isEmpty(countryCode)) {
                input["cc"] = countryCode
            }
            io.reactivex.internal.functions.c.l(
                AnimationTargets(api, input, prefs, eventPool)
            )
        }

        @JvmStatic
        fun addDataUsage(context: Context, networkType: Int, dataSize: Int) {
            val prefs: SharedPreferences =
                kotlin.reflect.full.a_2.l(context)
            // Type 1 adds to "wifi_used" and type 0 adds to "data_used". Other types are ignored.
            if (networkType == 1) {
                val used: Int = prefs.getInt("wifi_used", 0) + dataSize
                prefs.edit().putInt("wifi_used", used).apply()
            } else if (networkType == 0) {
                val used: Int =
                    context.getSharedPreferences("SamsungAnalyticsPrefs", 0).getInt("data_used", 0)
                prefs.edit().putInt("data_used", used + dataSize).apply()
            }
        }

    }
}
