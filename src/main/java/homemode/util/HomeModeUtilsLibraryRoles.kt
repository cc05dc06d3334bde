package homemode.util

import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Trace
import android.service.quicksettings.TileService
import android.text.TextUtils
import android.view.ContextThemeWrapper

import agreement.UserAgreement

import analyticslog.DialogFactory

import analytics.BrightnessHandler
import com.samsung.android.homemode.ui.popup.PopupAnchorType

import config.AnalyticsConfiguration

import app.core.MultiRoleTask

import app.bratelor.device.DeviceIconLoadCallback
import app.bratelor.device.DeviceViewHolder

import app.log.HomeModeLog

import app.meta.MetadataVersion

import app.resources.DrawableIds
import app.resources.StyleIds

import com.caverock.androidsvg.n1_2
import com.samsung.android.homemode.ui.imageloader.ImageLoaderManager
import com.samsung.android.homemode.ui.pages.PageAnimatorListener
import com.samsung.android.homemode.ui.popup.BrightnessPopupWindow
import com.samsung.android.homemode.ui.popup.MoreOptionPopupWindow
import com.samsung.android.homemode.ui.popup.Popup
import com.samsung.android.homemode.ui.popup.SlideShowSettingPopupWindow
import com.samsung.android.homemode.ui.popup.BrateLorLocationPopupWindow
import com.samsung.context.sdk.samsunganalytics.AnalyticsException
import com.samsung.context.sdk.samsunganalytics.internal.sender.LogType
import com.samsung.context.sdk.samsunganalytics.internal.util.Utils.Depth

import io.reactivex.exceptions.ProtocolViolationException
import io.reactivex.internal.disposables.DisposableHelper

import java.io.File
import java.util.AbstractCollection
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.TimeZone
import java.util.TreeMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

import kotlin.NoWhenBranchMatchedException
import kotlin.collections.w_2
import kotlin.reflect.jvm.internal.impl.descriptors.a1_2
import kotlin.reflect.jvm.internal.impl.descriptors.f_2
import kotlin.reflect.jvm.internal.impl.descriptors.impl.o_2
import kotlin.reflect.jvm.internal.impl.descriptors.u_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.r_2
import kotlin.reflect.jvm.internal.impl.name.h_2
import kotlin.reflect.jvm.internal.impl.resolve.l_2
import kotlin.reflect.jvm.internal.impl.resolve.scopes.m
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.q_2


// Library-internal roles R8 merged into HomeModeUtils (the vendor analytics SDK's property/setting
// log senders, RxJava's EndConsumerHelper, kotlin-reflect's descriptor and override helpers,
// androidsvg/analytics abstract members). Nothing in the app calls them and they cannot compile
// against the served libraries, so they stay out of the build.
abstract class HomeModeUtilsLibraryRoles {

    open fun isSupported(element: n1_2): Boolean {
        return true
    }

    abstract fun handleMessage(contentJson: String)

    companion object {

        @JvmStatic
        fun sendPropertyLog(context: Context, config: AnalyticsConfiguration) {
            Trace.beginSection("PropertyLogSender sendLog")
            val agree = (config.userAgreement as UserAgreement).isAgreed()
            // The property log is built only when the diagmon version code is at least 710000000
            // or the user has agreed. Otherwise nothing is read, stored or sent, and only the
            // refusal is logged.
            if (710000000 <= BrightnessHandler.getDiagmonVersionCode(context) || agree) {
                val preference = context.getSharedPreferences("SAProperties", Context.MODE_PRIVATE)
                val prefs = preference.all
                if (prefs != null && prefs.isNotEmpty()) {
                    val prefData = joinMap(DialogFactory.flattenMap(prefs), Depth.TWO_DEPTH)
                    val encodeProperty = com.samsung.context.sdk.samsunganalytics.internal.sender.SenderUtils.sha256Hex(prefData)
                    val pref = context.getSharedPreferences("SamsungAnalyticsPrefs", Context.MODE_PRIVATE).getString("property_data", "")
                    val sendTime = context.getSharedPreferences("SamsungAnalyticsPrefs", Context.MODE_PRIVATE).getLong("property_sent_date", 0L)

                    // The send is skipped only when both hold: the encoded properties equal the
                    // last stored ones and the last send is under one day old. A changed property
                    // set is sent at once, even within the day.
                    if (pref == encodeProperty && !isExpired(1, sendTime)) {
                        DialogFactory.logInfo("do not send property < 1day")
                    } else {
                        // The new encoding and the send time are stored before the log goes out.
                        // This write happens whatever the send result turns out to be.
                        context.getSharedPreferences("SamsungAnalyticsPrefs", Context.MODE_PRIVATE).edit().putString("property_data", encodeProperty).apply()
                        context.getSharedPreferences("SamsungAnalyticsPrefs", Context.MODE_PRIVATE).edit().putLong("property_sent_date", System.currentTimeMillis()).apply()
                        DialogFactory.logDebug("update property, send it")

                        DialogFactory.logDebug("Send Property Log")
                        val data = HashMap<String, String>()
                        val timestamp = System.currentTimeMillis().toString()
                        data["ts"] = timestamp
                        data["t"] = "pp"
                        data["cp"] = prefData
                        val result: Int
                        val senderType = com.samsung.context.sdk.samsunganalytics.internal.sender.b_2.e
                        // Sender types of 3 and above write straight to the diagmon content
                        // provider. Lower types go through the sender built by j(...).
                        if (senderType >= 3) {
                            data["v"] = "6.05.074"
                            val timeZone = getTimeZoneOffsetMinutes()
                            data["tz"] = timeZone.toString()

                            val values = ContentValues()
                            values.put("tcType", 0)
                            values.put("tid", config.trackingId)
                            values.put("logType", LogType.UIX.abbrev)
                            values.put("timeStamp", timestamp)
                            values.put("agree", if (agree) 1 else 0)
                            values.put("body", joinMap(data, Depth.ONE_DEPTH))
                            // Common app data and networkType are added only when the diagmon
                            // version code is not below 712601000.
                            if (!isBelowMinVersion(context)) {
                                putAppCommonData(context, values, config)
                            }
                            if (!isBelowMinVersion(context)) {
                                values.put("networkType", -1)
                            }

                            // An IllegalArgumentException from insert is turned into a null uri,
                            // so it follows the same failure path as a provider that returns null.
                            val uri = try {
                                context.contentResolver.insert(Uri.parse("content://com.sec.android.log.diagmonagent.sa/log"), values)
                            } catch (e: IllegalArgumentException) {
                                DialogFactory.logError("failed to send properties" + e.message)
                                null
                            }
                            if (uri == null) {
                                DialogFactory.logInfo("Property send fail")
                                // The trace section is closed here because this early return skips
                                // the endSection at the end of the method.
                                Trace.endSection()
                                return
                            } else {
                                // The provider reports its result code as the last path segment of
                                // the returned uri.
                                result = Integer.parseInt(uri.lastPathSegment)
                            }
                        } else {
                            result = com.samsung.context.sdk.samsunganalytics.internal.sender.b_2.j(context, senderType, config).c(data)
                        }
                        DialogFactory.logDebug("Send Property Log Result = $result")
                    }
                } else {
                    DialogFactory.logWithTag("PropertyLogBuildClient", "No Property log")
                }
            } else {
                DialogFactory.logInfo("user do not agree Property")
            }
            Trace.endSection()
        }

        @JvmStatic
        fun sendSettingLog(context: Context, config: AnalyticsConfiguration) {
            Trace.beginSection("SettingLogSender sendLog")
            val agree = (config.userAgreement as UserAgreement).isAgreed()
            if (710000000 <= BrightnessHandler.getDiagmonVersionCode(context) || agree) {
                // Setting logs are limited to one send per day. A stored date of 0 always counts
                // as expired, so the next call sends.
                val sendTime = kotlin.reflect.full.a_2.l(context).getLong("status_sent_date", 0L)
                if (!isExpired(1, sendTime)) {
                    DialogFactory.logInfo("do not send setting < 1day")
                } else {
                    val pref = context.getSharedPreferences("SamsungAnalyticsPrefs", Context.MODE_PRIVATE)

                    // AppPrefs lists the preference file names to report. For each file, this same
                    // preference holds a string set of key and default-value pairs under the
                    // file's name.
                    val spList = pref.getStringSet("AppPrefs", HashSet<String>())!!

                    val tp2 = Depth.TWO_DEPTH
                    val crDLM = tp2.keyValueDLM
                    val rdDLM = tp2.collectionDLM
                    val udDLM = Depth.THREE_DEPTH.collectionDLM
                    // Settings of all registered preference files, packed into chunks of at most 512 characters
                    val statusList: ArrayList<String>? = if (spList.isEmpty()) {
                        null
                    } else {
                        var fileName: String

                        val statusList = ArrayList<String>()
                        // This buffer is not reset per file, so one chunk can hold entries from
                        // several files.
                        var tempFileSettingStatus = ""

                        for (file in spList) {

                            fileName = file
                            val prefMap = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).all

                            // The TreeMap orders keys so entries are emitted in sorted order. A
                            // key listed twice keeps the last default read.
                            val configuredStatusList = TreeMap<String, String>()
                            val settingStatus = pref.getStringSet(fileName, HashSet<String>())!!
                            for (status in settingStatus) {
                                // Limit 2 keeps any further delimiters inside the default value.
                                // An entry without a delimiter gets an empty default.
                                val keyValue = status.split(udDLM?.toRegex()!!, limit = 2).toTypedArray()
                                configuredStatusList[keyValue[0]] = if (keyValue.size == 2) keyValue[1] else ""
                            }

                            for ((key, value1) in configuredStatusList) {
                                var value = prefMap[key]
                                // The value actually stored in the file wins. The configured
                                // default is used only when the key is absent.
                                if (value == null) {
                                    value = value1
                                } else if (value is Set<*>) {
                                    val v = value
                                    var temp = ""
                                    for (`object` in v) {
                                        if (!TextUtils.isEmpty(temp)) {
                                            temp += udDLM
                                        }
                                        temp += `object`
                                        if (temp.length >= 1024) {
                                            break
                                        }
                                    }
                                    value = temp
                                } else {
                                    value = value.toString()
                                }
                                // Keys are cut to 100 characters and values to 1024, so a single
                                // entry can still be longer than 512.
                                val truncatedStatus = DialogFactory.truncate(100, key) + crDLM + DialogFactory.truncate(1024, value as String)

                                if (!TextUtils.isEmpty(tempFileSettingStatus)) {
                                    // When the next entry would push the chunk past 512
                                    // characters, the chunk is closed and the entry starts a new
                                    // one. For example, a 500-character chunk plus a 20-character
                                    // entry gives 520, so the entry begins a fresh chunk. An
                                    // oversized entry becomes a chunk on its own.
                                    if (tempFileSettingStatus.length + truncatedStatus.length > 512) {
                                        statusList.add(tempFileSettingStatus)
                                        tempFileSettingStatus = ""
                                    } else {
                                        tempFileSettingStatus += rdDLM
                                    }
                                }

                                tempFileSettingStatus += truncatedStatus
                            }

                        }

                        // This flushes the last, partly filled chunk, which the loop never adds.
                        if (tempFileSettingStatus.isNotEmpty()) {
                            statusList.add(tempFileSettingStatus)
                        }
                        statusList
                    }

                    if (statusList != null && statusList.isNotEmpty()) {
                        DialogFactory.logInfo("Send Setting Log")

                        val senderType = com.samsung.context.sdk.samsunganalytics.internal.sender.b_2.e
                        val result: Boolean
                        // Only type 3 uses the content provider here, while the property log also
                        // accepts higher types. Types 2 and 0 use the sender, and any other type
                        // counts as a failure.
                        if (senderType == 3) {
                            result = run {
                                val timestamp = System.currentTimeMillis().toString()
                                val values = ContentValues()
                                values.put("tcType", 0)
                                values.put("tid", config.trackingId)
                                values.put("logType", LogType.UIX.abbrev)
                                values.put("timeStamp", timestamp)
                                values.put("agree", if ((config.userAgreement as UserAgreement).isAgreed()) 1 else 0)
                                if (!isBelowMinVersion(context)) {
                                    putAppCommonData(context, values, config)
                                }
                                if (!isBelowMinVersion(context)) {
                                    values.put("networkType", -1)
                                }

                                val data = HashMap<String, String>()
                                data["ts"] = timestamp
                                data["t"] = "st"
                                data["v"] = "6.05.074"
                                val timeZone = getTimeZoneOffsetMinutes()
                                data["tz"] = timeZone.toString()

                                val uri = Uri.parse("content://com.sec.android.log.diagmonagent.sa/log")
                                var result = true
                                // Each chunk is a separate insert. The same values and data maps
                                // are reused, and only sti and body change between inserts. Result
                                // codes 0 and 2 count as success. The first failure stops the
                                // remaining chunks.
                                for (log in statusList) {
                                    data["sti"] = log
                                    values.put("body", joinMap(data, Depth.ONE_DEPTH))
                                    val resultUri = try {
                                        context.contentResolver.insert(uri, values)
                                    } catch (e: IllegalArgumentException) {
                                        DialogFactory.logWarning("failed to send setting log" + e.message)
                                        null
                                    }
                                    if (resultUri == null) {
                                        result = false
                                        break
                                    } else {
                                        val resultCode = Integer.parseInt(resultUri.lastPathSegment)
                                        if (resultCode == 0 || resultCode == 2) {
                                            continue
                                        } else {
                                            result = false
                                            break
                                        }
                                    }

                                }
                                result
                            }
                        } else if (senderType == 2 || senderType == 0) {
                            result = run {
                                val timestamp = System.currentTimeMillis().toString()

                                val data = HashMap<String, String>()
                                data["ts"] = timestamp
                                data["t"] = "st"

                                var result = true
                                for (log in statusList) {
                                    data["sti"] = log
                                    val tempResult = com.samsung.context.sdk.samsunganalytics.internal.sender.b_2.j(context, com.samsung.context.sdk.samsunganalytics.internal.sender.b_2.e, config).c(data)
                                    if (tempResult != 0) {
                                        result = false
                                        break
                                    }
                                }
                                result
                            }
                        } else {
                            DialogFactory.logWarning("Sender type is invalid : $senderType")
                            result = false
                        }

                        // On success the send time is stored. On failure the date is reset to 0,
                        // so the next call retries without waiting a day.
                        if (result) {
                            context.getSharedPreferences("SamsungAnalyticsPrefs", Context.MODE_PRIVATE).edit().putLong("status_sent_date", System.currentTimeMillis()).apply()
                        } else {
                            context.getSharedPreferences("SamsungAnalyticsPrefs", Context.MODE_PRIVATE).edit().putLong("status_sent_date", 0L).apply()
                        }
                        DialogFactory.logInfo("Send Setting Log Result = $result")
                    } else {
                        DialogFactory.logWithTag("Setting Sender", "No status log")
                    }
                }
            } else {
                DialogFactory.logInfo("user do not agree setting")
            }
            Trace.endSection()
        }

        @JvmStatic
        fun setOnceDisposable(current: AtomicReference<Any?>, next: io.reactivex.disposables.b_2, subscriber: Class<*>?) {
            io.reactivex.internal.functions.d.b(next, "next is null")
            // Only the first disposable is kept. Any later one is disposed at once and reported as
            // a duplicate, unless the slot already holds DISPOSED.
            if (!current.compareAndSet(null, next)) {
                next.dispose()
                if (current.get() !== DisposableHelper.DISPOSED) {
                    reportDuplicateSubscription(subscriber)
                }
            }
        }

        @JvmStatic
        fun loadClassOrNull(classLoader: ClassLoader, fqName: String): Class<*>? {
            return try {
                // Passing false for initialize loads the class without running its static
                // initializers. A missing class gives null instead of an exception.
                Class.forName(fqName, false, classLoader)
            } catch (e: ClassNotFoundException) {
                null
            }

        }

        // Throws the error for a null argument (or null result for index 18) of the override resolution helpers
        @JvmStatic
        fun throwNullParameterException(i: Int) {
            val message: String
            val s = if (i != 18) "Argument for @NotNull parameter '%s' of %s.%s must not be null" else "@NotNull method %s.%s must not return null"

            // Index 18 formats a two-argument message, so the array has one slot fewer.
            val os = arrayOfNulls<Any>(if (i != 18) 3 else 2)

            when (i) {
                1, 7, 13 -> os[0] = "membersFromSupertypes"
                2, 8, 14 -> os[0] = "membersFromCurrent"
                3, 9, 15 -> os[0] = "classDescriptor"
                4, 10, 16 -> os[0] = "errorReporter"
                5, 11, 17 -> os[0] = "overridingUtil"
                18 -> os[0] = "kotlin/reflect/jvm/internal/impl/load/java/components/DescriptorResolverUtils"
                20 -> os[0] = "annotationClass"
                else -> os[0] = "name"
            }
            if (i != 18) {
                os[1] = "kotlin/reflect/jvm/internal/impl/load/java/components/DescriptorResolverUtils"
            } else {
                os[1] = "resolveOverrides"
            }
            when (i) {
                6, 7, 8, 9, 10, 11 -> os[2] = "resolveOverridesForStaticMembers"
                12, 13, 14, 15, 16, 17 -> os[2] = "resolveOverrides"
                18 -> {
                }
                19, 20 -> os[2] = "getAnnotationParameterByName"
                else -> os[2] = "resolveOverridesForNonStaticMembers"
            }

            message = String.format(s, *os)
            // Index 18 concerns a return value and throws IllegalStateException. Every other index
            // throws IllegalArgumentException.
            throw if (i != 18) IllegalArgumentException(message) else IllegalStateException(message)
        }

        @JvmStatic
        fun putAppCommonData(context: Context, values: ContentValues, config: AnalyticsConfiguration) {
            val data = HashMap<String, String?>()
            val versionName = BrightnessHandler.getVersionName(context)
            data["av"] = versionName
            data["uv"] = config.version
            data["v"] = "6.05.074"
            // A null version is written by joinMap as the text "null".
            values.put("appCommon_data", joinMap(data, Depth.ONE_DEPTH))

            // No auid is available here, so the device id part is never added
            val auid: String? = null
            if (!android.text.TextUtils.isEmpty(auid)) {
                val data2 = HashMap<String, String?>()
                data2["auid"] = auid
                data2["at"] = config.auidType.toString()
                values.put("appCommon_did", joinMap(data2, Depth.ONE_DEPTH))
            }
        }

        @JvmStatic
        fun isExpired(day: Int, sentDate: Long?): Boolean {
            val current = System.currentTimeMillis()
            // The multiplication is done in Long, so large day counts do not overflow Int. One day
            // is 86400000 ms.
            val expiredTime = day * 86400000L
            // A null sentDate throws. The test is strict, so exactly one day after sending does
            // not yet count as expired. With day 1 and sentDate 0, the result is always true.
            return current > sentDate!! + expiredTime
        }

        @JvmStatic
        fun loadDeserializedClass(finder: MultiRoleTask, classId: kotlin.reflect.jvm.internal.impl.name.b_2, jvmMetadataVersion: MetadataVersion): r_2? {
            val classData = finder.findClassData(classId, jvmMetadataVersion)
            return if (classData != null) classData.c as r_2 else null
        }

        @JvmStatic
        fun mergeSetsOrNull(valueSets: Iterable<m>): HashSet<Any?>? {
            val result = HashSet<Any?>()

            for (valueSet in valueSets) {
                // If any value set yields null, the whole merge is null. An empty input gives an
                // empty set.
                val mergeableValues = valueSet.g() ?: return null
                result.addAll(mergeableValues)
            }

            return result

        }

        @JvmStatic
        fun findSingleOverriddenMember(name: h_2, descriptor: f_2): a1_2? {
            val overridden = descriptor.f()
            // A member is searched for only when f() returns exactly one element. The first member
            // with the given name is returned, and null is returned otherwise.
            if (overridden.size == 1) {
                for (member in (overridden.iterator().next() as kotlin.reflect.jvm.internal.impl.descriptors.impl.w_2).r0()) {
                    if ((member as o_2).name == name) {
                        return member
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun getTimeZoneOffsetMinutes(): Long {
            // The raw offset and the DST savings of the default zone are added whether or not
            // daylight time is in effect now. For example, a raw offset of 3,600,000 ms plus
            // 3,600,000 ms of savings gives 120.
            val offset = TimeZone.getDefault().rawOffset.toLong() + android.icu.util.TimeZone.getDefault().dstSavings
            return TimeUnit.MILLISECONDS.toMinutes(offset)
        }

        // Description of the failed check, or null when the check passes
        @JvmStatic
        fun failureDescription(check: kotlin.reflect.jvm.internal.impl.util.e_2, functionDescriptor: u_2): String? {
            return if (!check.b(functionDescriptor)) check.description else null
        }

        @JvmStatic
        fun updatePrefIfChanged(context: Context, key: String): Boolean {
            val currentVersion = BrightnessHandler.getVersionName(context)
            val prevVersion = kotlin.reflect.full.a_2.l(context).getString(key, "")
            return if (TextUtils.isEmpty(prevVersion)) {
                context.getSharedPreferences("SamsungAnalyticsPrefs", Context.MODE_PRIVATE).edit().putString(key, currentVersion).apply()
                false
            } else if (prevVersion == currentVersion || TextUtils.isEmpty(currentVersion)) {
                false
            } else {
                context.getSharedPreferences("SamsungAnalyticsPrefs", Context.MODE_PRIVATE).edit().putString(key, currentVersion).apply()
                true
            }
        }

        @JvmStatic
        fun isBuiltInClassMember(classDescriptor: f_2): Boolean {
            if (kotlin.reflect.jvm.internal.impl.resolve.d.l(classDescriptor)) {
                val classIds = kotlin.reflect.jvm.internal.impl.builtins.d.a
                val relatedClass = kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.d.f(classDescriptor)
                if (w_2.S(classIds, relatedClass?.g())) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun singletonListOf(element: Any?): List<Any?> {
            return Collections.singletonList(element)
        }

        @JvmStatic
        fun reportDuplicateSubscription(subscriber: Class<*>?) {
            // A null subscriber throws here before the violation is built.
            val name = subscriber!!.name
            io.reactivex.plugins.RxJavaPlugins.onError(ProtocolViolationException("It is not allowed to subscribe with a(n) " + name + " multiple times. Please create a fresh instance of " + name + " and subscribe that to the target source instead."))
        }

        @JvmStatic
        fun collectStaticOverrides(name: h_2, superCandidates: Collection<*>, subCandidates: AbstractCollection<*>, classDescriptor: kotlin.reflect.jvm.internal.impl.load.java.descriptors.c, errorReporter: q_2, overridingUtil: l_2): LinkedHashSet<Any?> {
            // This is identical to collectOverrides except that true is passed as the static flag.
            return collectOverridesWithFlag(name, superCandidates, subCandidates, classDescriptor, errorReporter, overridingUtil, true)
        }

        @JvmStatic
        fun collectOverrides(name: h_2, membersFromSupertypes: AbstractCollection<*>, membersFromCurrent: Collection<*>, classDescriptor: f_2, errorReporter: q_2, overridingUtil: l_2): LinkedHashSet<Any?> {
            return collectOverridesWithFlag(name, membersFromSupertypes, membersFromCurrent, classDescriptor, errorReporter, overridingUtil, false)
        }

        @JvmStatic
        fun collectOverridesWithFlag(name: h_2, membersFromSupertypes: Collection<*>, membersFromCurrent: Collection<*>, classDescriptor: f_2, errorReporter: q_2, overridingUtil: l_2, isStatic: Boolean): LinkedHashSet<Any?> {
            val result = LinkedHashSet<Any?>()
            // The result set is filled through the a_2 object passed to overridingUtil.h. The
            // LinkedHashSet keeps insertion order and drops duplicates.
            overridingUtil.h(name, membersFromSupertypes, membersFromCurrent, classDescriptor, kotlin.reflect.jvm.internal.impl.load.java.components.a_2(errorReporter, result, isStatic))

            return result
        }

    }
}
