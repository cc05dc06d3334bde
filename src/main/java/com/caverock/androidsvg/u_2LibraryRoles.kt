package com.caverock.androidsvg

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.util.Property
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import ui.widget.AnimationController
import app.callback.LiveMemoProperty
import app.callback.MemoAnimatorListener
import collect.ArgumentCollector
import com.samsung.android.homemode.ui.pages.PageAnimatorListener
import com.samsung.android.homemode.ui.widget.memo.MemoImageView
import com.samsung.android.sdk.mobileservice.util.SdkLog
import com.samsung.android.sdk.bratelor.companionservice.v_2
import com.samsung.context.sdk.samsunganalytics.internal.terms.RegisterType
import com.sec.android.diagmonagent.log.provider.a_2
import common.AnimationTargets
import common.ZipHelper
import config.AnalyticsConfig
import app.core.MultiRoleTask
import analytics.AppUtils2
import diag.DiagMonProvider
import app.settings2.DailyBoardSettings
import functions.Function1Callback
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import app.log.HomeModeLog
import metadata.NameLookup
import meta.flags.SemanticVersion
import meta.flags.StringTable
import org.json.JSONException
import org.json.JSONObject
import app.resources.InterpolatorIds
import resolve.ParameterLookup
import app.settings.CallbackAdapter
import source.ElementSource
import support.ContextHolder
import callback.TaskCallback
import version.IntArrayHolder
import java.io.File
import java.io.IOException
import java.util.Optional
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

// Roles moved verbatim out of u_2.kt. No app code constructs or calls them, and they cannot
// compile against the served libraries:
// - kotlin-reflect roles (modes 7, 8, 9, 10: annotation/argument visitors, class-proto lookup);
// - DiagMon SDK internals (mode 17: the custom event report, its legacy broadcast, log zipping
//   and the provider call);
// - Analytics SDK configuration holders (modes 5 and 18);
// - the slideshow face-cache holder (mode 13), whose role now lives in
//   facecache.SlideShowFaceInfoCache (helper-media), which its callers use.
// This file stays out of the build.
class u_2LibraryRoles() : kotlin.reflect.jvm.internal.impl.load.kotlin.q_2,
    kotlin.reflect.jvm.internal.impl.load.kotlin.o_2,
    kotlin.reflect.jvm.internal.impl.load.kotlin.p_2,
    kotlin.reflect.jvm.internal.impl.serialization.deserialization.i_2,
    TaskCallback {

    @JvmField
    var mode: Int = 0

    @JvmField
    var result: Any? = null

    @JvmField
    var target: Any? = null

    @JvmField
    var context: Any? = null

    @JvmField
    var source: Any? = null

    constructor(
        kotlinMetadata: ProtoBuf.PackageFragment,
        proto: StringTable,
        metadataVersion: IntArrayHolder,
        b: Function1Callback
    ) : this() {
        mode = 10

        context = proto
        source = metadataVersion
        target = b

        // The map keeps the declaration order of class_List, with a capacity of at least 16.
        val classList = kotlinMetadata.class_List

        // Class protos keyed by their class id
        val destination = LinkedHashMap<Any?, Any?>(
            kotlin.collections.c0_2.O(kotlin.collections.s_2.N(classList)).coerceAtLeast(16)
        )

        for (element in classList) {
            destination[com.bumptech.glide.c.m(context as NameLookup, element.fqName)] = element
        }

        result = destination
    }

    constructor(context: Context, contrast: CallbackAdapter) : this() {

        mode = 13
        this.context = context
        source = contrast
        target = ContextHolder(context, 16)
        result = ArrayList<Any?>()
    }

    constructor(sMobileService: Application, powerSaver: AnalyticsConfig, response: RegisterType) : this() {

        mode = 5
        context = sMobileService
        source = powerSaver
        target = null
        result = response
    }

    constructor(dmaClientUtils: a_2, configBundle: Bundle?, callback: v_2?) : this() {

        mode = 17
        context = dmaClientUtils.a
        source = dmaClientUtils
        target = configBundle
        result = callback
    }

    constructor(
        context: Context?,
        listenerMap: CopyOnWriteArrayList<*>,
        additionalUserAgent: String?,
        defaultScreen: String?
    ) : this() {

        mode = 18
        this.context = context
        source = listenerMap
        target = additionalUserAgent
        result = defaultScreen

    }

    constructor(
        sMobileService: MultiRoleTask,
        proto: kotlin.reflect.jvm.internal.impl.load.kotlin.u_2
    ) : this() {
        mode = 7
        result = sMobileService
        target = sMobileService
        context = proto
        source = ArrayList<Any?>()
    }

    constructor(
        assignNewValueParameters: kotlin.reflect.jvm.internal.impl.load.kotlin.f_2,
        assignNewValueAnnotations: kotlin.reflect.jvm.internal.impl.name.h_2?,
        annotationAssociators: ArgumentCollector
    ) : this() {
        mode = 9
        source = assignNewValueParameters
        target = assignNewValueAnnotations
        result = annotationAssociators
        context = ArrayList<Any?>()
    }

    constructor(
        internalDiagMonProvider: ArgumentCollector,
        innerVisitor: u_2LibraryRoles,
        elements: ArrayList<*>
    ) : this() {
        mode = 8
        source = internalDiagMonProvider
        target = innerVisitor
        result = elements
        context = internalDiagMonProvider
    }

    override fun F(classId: kotlin.reflect.jvm.internal.impl.name.b_2?): kotlin.reflect.jvm.internal.impl.load.kotlin.o_2? {

        val elements = ArrayList<Any?>()
        val proto = (source as kotlin.reflect.jvm.internal.impl.load.kotlin.f_2)
        val noSource = kotlin.reflect.jvm.internal.impl.descriptors.t0_2.a
        // The new mode 8 visitor shares the elements list that q fills, so c() on it can read the
        // collected annotation.
        return u_2LibraryRoles(proto.q(classId, noSource, elements), this, elements)

    }

    override fun H(
        classId: kotlin.reflect.jvm.internal.impl.name.b_2?,
        anonymousAnnotationAsmType: ElementSource?
    ): kotlin.reflect.jvm.internal.impl.load.kotlin.o_2? {

        // Mode 7 collects into its own source list, which c() later stores under the member
        // signature held in context.
        return ((target as MultiRoleTask).annotationLoader as kotlin.reflect.jvm.internal.impl.load.kotlin.b_2).r(
            classId,
            anonymousAnnotationAsmType,
            source as ArrayList<Any?>
        )

    }

    override fun Y(fVar: kotlin.reflect.jvm.internal.impl.resolve.constants.f_2?) {

        (context as ArrayList<Any?>).add(
            kotlin.reflect.jvm.internal.impl.resolve.constants.s_2(
                kotlin.reflect.jvm.internal.impl.resolve.constants.q_2(fVar)
            )
        )
    }

    override fun Z(classId: kotlin.reflect.jvm.internal.impl.name.b_2): kotlin.reflect.jvm.internal.impl.serialization.deserialization.h_2? {

        // An id not present in the map built at construction gives null rather than an error.
        val classProto: ProtoBuf.Class? = (result as LinkedHashMap<*, *>).get(classId) as ProtoBuf.Class?

        val facade = if (classProto != null) {

            val realClass = (target as Function1Callback).invoke(classId) as kotlin.reflect.jvm.internal.impl.descriptors.t0_2
            kotlin.reflect.jvm.internal.impl.serialization.deserialization.h_2(
                (context as NameLookup),
                classProto,
                (source as SemanticVersion),
                realClass
            )

        } else {

            null

        }

        return facade

    }

    override fun c() {
        when (mode) {
            7 -> {
                val arguments = (source as ArrayList<Any?>)
                // An empty argument list is never stored, so members without annotations get no
                // entry.
                if (!arguments.isEmpty()) {
                    ((target as MultiRoleTask).memberAnnotations as HashMap<Any?, Any?>)[
                        context as kotlin.reflect.jvm.internal.impl.load.kotlin.u_2
                    ] = arguments
                }
            }
            // Mode 8 ends the inner visitor first so its elements list is complete. Then it adds
            // the result as one annotation value to the parent visitor's list, which is the
            // parent's context.
            8 -> {
                (source as kotlin.reflect.jvm.internal.impl.load.kotlin.o_2).c()
                ((target as u_2LibraryRoles).context as ArrayList<Any?>).add(
                    kotlin.reflect.jvm.internal.impl.resolve.constants.a_2(
                        kotlin.collections.w_2.n0(result as ArrayList<*>) as kotlin.reflect.jvm.internal.impl.descriptors.annotations.b_2
                    )
                )
            }
            else -> {
                val elements = context as ArrayList<Any?>
                val collector = result as ArgumentCollector
                val name = target as kotlin.reflect.jvm.internal.impl.name.h_2?
                if (name != null) {
                    // With no name, the collected elements are dropped. With a matching parameter
                    // they become one array value typed by that parameter.
                    val parameter = ParameterLookup.findParameter(
                        name,
                        collector.annotationClass as kotlin.reflect.jvm.internal.impl.descriptors.f_2
                    )
                    if (parameter != null) {
                        val arguments = collector.arguments as HashMap<Any?, Any?>
                        val list = kotlin.reflect.jvm.internal.impl.utils.j_2.e(elements)
                        val type = (parameter as kotlin.reflect.jvm.internal.impl.descriptors.impl.u0_2).b()
                        arguments[name] = kotlin.reflect.jvm.internal.impl.resolve.constants.x_2(list, type)
                    } else if ((collector.loader as kotlin.reflect.jvm.internal.impl.load.kotlin.f_2)
                            .p(collector.annotationClassId as kotlin.reflect.jvm.internal.impl.name.b_2)
                        && name.b() == "value"
                    ) {
                        // Nested annotations of a "value" array are collected directly
                        val list = ArrayList<Any?>()
                        // Only nested annotation values are kept here. Any other element kind in
                        // the array is ignored.
                        for (element in elements) {
                            if (element is kotlin.reflect.jvm.internal.impl.resolve.constants.a_2) {
                                list.add(element)
                            }
                        }
                        val collected = collector.collectedAnnotations as MutableCollection<Any?>
                        for (annotationValue in list as ArrayList<kotlin.reflect.jvm.internal.impl.resolve.constants.a_2>) {
                            collected.add(annotationValue.a as kotlin.reflect.jvm.internal.impl.descriptors.annotations.b_2)
                        }
                    }
                }
            }
        }

    }

    override fun d(
        fVar: kotlin.reflect.jvm.internal.impl.name.h_2?,
        cVar: kotlin.reflect.jvm.internal.impl.resolve.constants.f_2?
    ) {

        (context as kotlin.reflect.jvm.internal.impl.load.kotlin.o_2).d(fVar, cVar)
    }

    override fun e(fVar: kotlin.reflect.jvm.internal.impl.name.h_2?, obj: Any?) {

        (context as kotlin.reflect.jvm.internal.impl.load.kotlin.o_2).e(fVar, obj)
    }

    override fun f(
        classId: kotlin.reflect.jvm.internal.impl.name.b_2?,
        proto: kotlin.reflect.jvm.internal.impl.name.h_2?
    ): kotlin.reflect.jvm.internal.impl.load.kotlin.o_2? {

        // Mode 8 forwards every visit call to the visitor held in context.
        return (context as kotlin.reflect.jvm.internal.impl.load.kotlin.o_2).f(classId, proto)

    }

    override fun g(
        fVar: kotlin.reflect.jvm.internal.impl.name.h_2?,
        classId: kotlin.reflect.jvm.internal.impl.name.b_2?,
        fVar2: kotlin.reflect.jvm.internal.impl.name.h_2?
    ) {

        (context as kotlin.reflect.jvm.internal.impl.load.kotlin.o_2).g(fVar, classId, fVar2)

    }

    override fun h(fVar: kotlin.reflect.jvm.internal.impl.name.h_2?): kotlin.reflect.jvm.internal.impl.load.kotlin.p_2? {

        return (context as kotlin.reflect.jvm.internal.impl.load.kotlin.o_2).h(fVar)

    }

    fun reportLegacy(
        context: Context,
        dmaClientUtils: a_2,
        v_2: v_2
    ): Boolean {

        return try {
            // Both a missing service ID and a missing terms agreement end up logging "Invalid
            // DiagMonConfiguration" and returning false.
            if (TextUtils.isEmpty(dmaClientUtils.b)) {
                com.bumptech.glide.c.W("Service ID has to be set")
            } else {
                if (dmaClientUtils.a()) {
                    if (TextUtils.isEmpty(v_2.b)) {
                        com.bumptech.glide.c.W("No Result code - you have to set")
                        com.bumptech.glide.c.W("Invalid EventBuilder")
                        return false
                    }
                    com.bumptech.glide.c.i("Valid EventBuilder")

                    // The log path is pushed to the per-service provider before the broadcast. A
                    // failure there is only logged, so the broadcast is still sent.
                    sendLogPath()

                    context.sendBroadcast(buildReportIntent(context, dmaClientUtils, v_2))

                    com.bumptech.glide.c.i("Report your logs")

                    return true
                }
                com.bumptech.glide.c.W("You have to agree to terms and conditions")
            }
            com.bumptech.glide.c.W("Invalid DiagMonConfiguration")

            false
        } catch (exception: Exception) {
            false
        }
    }

    fun containsDescriptor(proto: kotlin.reflect.jvm.internal.impl.descriptors.w0_2): Boolean {

        // This is true when source is proto itself or when any descriptor up the chain of
        // enclosing u_2LibraryRoles objects in context contains it. A null context ends the search.
        return if (source != proto &&
            ((context as u_2LibraryRoles?)?.containsDescriptor(proto) != true)
        ) {
            false
        } else {
            true
        }

    }

    fun buildReportIntent(
        context: Context,
        dmaClientUtils: a_2,
        v_2: v_2
    ): Intent {

        val jSONObject = JSONObject()
        val intent: Intent
        // Uid 1000 is the Android system uid, and system callers use the V2 report action.
        if (context.applicationInfo.uid == 1000) {
            intent = Intent("com.sec.android.diagmonagent.intent.REPORT_ERROR_V2")
        } else {
            intent = Intent("com.sec.android.diagmonagent.intent.REPORT_ERROR_APP")
        }

        val bundle1 = Bundle()
        // 32 is Intent.FLAG_INCLUDE_STOPPED_PACKAGES, so a receiver that has not yet been started
        // still gets the broadcast.
        intent.addFlags(32)
        bundle1.putBundle("DiagMon", Bundle())
        bundle1.getBundle("DiagMon")!!
            .putBundle("CFailLogUpload", Bundle())
        bundle1
            .getBundle("DiagMon")!!
            .getBundle("CFailLogUpload")!!
            .putString("ServiceID", dmaClientUtils.b)
        bundle1
            .getBundle("DiagMon")!!
            .getBundle("CFailLogUpload")!!
            .putBundle("Ext", Bundle())
        bundle1
            .getBundle("DiagMon")!!
            .getBundle("CFailLogUpload")!!
            .getBundle("Ext")!!
            .putString("ClientV", AppUtils2.getVersionName(context))
        if (!TextUtils.isEmpty("")) {
            bundle1
                .getBundle("DiagMon")!!
                .getBundle("CFailLogUpload")!!
                .getBundle("Ext")!!
                .putString("RelayClient", "")
        }
        if (!TextUtils.isEmpty("")) {
            bundle1
                .getBundle("DiagMon")!!
                .getBundle("CFailLogUpload")!!
                .getBundle("Ext")!!
                .putString("RelayClientV", "")
        }

        bundle1
            .getBundle("DiagMon")!!
            .getBundle("CFailLogUpload")!!
            .getBundle("Ext")!!
            .putString("UiMode", "0")
        bundle1
            .getBundle("DiagMon")!!
            .getBundle("CFailLogUpload")!!
            .getBundle("Ext")!!
            .putString("ResultCode", v_2.b)

        if (!TextUtils.isEmpty("")) {
            bundle1
                .getBundle("DiagMon")!!
                .getBundle("CFailLogUpload")!!
                .getBundle("Ext")!!
                .putString("EventID", "")
        }

        try {

            jSONObject.put("SasdkV", "6.05.074")
            val agentTag = DiagMonProvider.agentTag
            var sdkVersion = ""
            try {
                sdkVersion = 605074.toString()
            } catch (exception: Exception) {
                // keep the empty version
            }

            jSONObject.put("SdkV", sdkVersion)
            jSONObject.put("TrackingID", "")
            jSONObject.put("Description", "")

        } catch (exception: JSONException) {

            com.bumptech.glide.c.j(exception.message)

        }
        bundle1
            .getBundle("DiagMon")!!
            .getBundle("CFailLogUpload")!!
            .getBundle("Ext")!!
            .putString("Description", jSONObject.toString())
        // target must be the config Bundle of mode 17. A missing "wifiOnly" key counts as true. A
        // null target throws here, and reportLegacy turns that into false.
        if ((target as Bundle).getBoolean("wifiOnly", true)) {
            bundle1
                .getBundle("DiagMon")!!
                .getBundle("CFailLogUpload")!!
                .getBundle("Ext")!!
                .putString("WifiOnlyFeature", "1")
        } else {
            bundle1
                .getBundle("DiagMon")!!
                .getBundle("CFailLogUpload")!!
                .getBundle("Ext")!!
                .putString("WifiOnlyFeature", "0")
        }
        intent.putExtra("uploadMO", bundle1)
        // This overwrites all flags, so the intent ends with exactly this one flag.
        intent.flags = 32

        com.bumptech.glide.c.z("EventObject is generated")

        return intent
    }

    override fun onFinish(): Int {
        return 0
    }

    fun sendLogPath() {
        try {
            val serviceId = (source as a_2).b
            val agentTag = DiagMonProvider.agentTag
            // The authority is "com.sec.android.log." followed by the service ID, taken from
            // source in mode 17.
            val callingPackage = "com.sec.android.log." + serviceId

            (context as Context).contentResolver.call(
                Uri.parse("content://" + callingPackage), "update_path", (result as v_2).a, null
            )
        } catch (exception: Exception) {
            com.bumptech.glide.c.W("fail to send log path: " + exception.message)
        }
    }

    override fun q0(constant: Any?) {

        (context as ArrayList<Any?>).add(
            kotlin.reflect.jvm.internal.impl.load.kotlin.f_2.v(
                source as kotlin.reflect.jvm.internal.impl.load.kotlin.f_2,
                target as kotlin.reflect.jvm.internal.impl.name.h_2,
                constant
            )
        )

    }

    fun parameterAnnotationVisitor(
        position: Int,
        fVar: kotlin.reflect.jvm.internal.impl.name.b_2?,
        objectReference: ElementSource?
    ): ArgumentCollector {

        val signature = (context as kotlin.reflect.jvm.internal.impl.load.kotlin.u_2)
        // Parameter annotations are stored under "<signature>@<index>"
        val parameterSignature = kotlin.reflect.jvm.internal.impl.load.kotlin.u_2(signature.a + "@" + position)
        val task = result as MultiRoleTask
        // For signature "m(I)V" and position 2 the key is "m(I)V@2". The list is stored in the map
        // before the loader runs, so whatever the loader adds ends up in memberAnnotations.
        var list = (task.memberAnnotations as HashMap<Any?, Any?>).get(parameterSignature) as MutableList<Any?>?
        if (list == null) {
            list = ArrayList<Any?>()
            (task.memberAnnotations as HashMap<Any?, Any?>)[parameterSignature] = list
        }

        return (task.annotationLoader as kotlin.reflect.jvm.internal.impl.load.kotlin.b_2).r(
            fVar,
            objectReference,
            list
        )
    }

    override fun run() {

        try {
            val context = context as Context
            val v_2 = result as v_2

            // These checks run in order and each returns silently or with a log. The log path must
            // name an existing directory that contains at least one entry.
            if (DiagMonProvider.isReportBlocked()) {
                return
            }
            val logPath = v_2.a
            if (TextUtils.isEmpty(logPath)) {
                com.bumptech.glide.c.W("You have to properly set LogPath")
                return
            }
            val file = File(logPath)
            if (!file.isDirectory) {
                com.bumptech.glide.c.W("You have to properly set LogPath")
                return
            }
            val listFiles = file.listFiles()
            if (listFiles == null || listFiles.size < 1) {
                com.bumptech.glide.c.W("You have to properly set LogPath")
                return
            }

            val z: Boolean
            val agentType = DiagMonProvider.getAgentType(context)
            // Agent type 0 means no agent, 1 uses the legacy broadcast path, 2 uses the provider
            // event report, and any other value aborts. Every path only logs on failure and never
            // throws out of run().
            if (agentType == 0) {
                com.bumptech.glide.c.W("not installed")
                z = false
            } else {
                val bundle = source as a_2
                if (agentType == 1) {
                    com.bumptech.glide.c.i("LEGACY DMA")
                    z = reportLegacy(context, bundle, v_2)
                } else if (agentType == 2) {
                    z = reportEvent(context, bundle, v_2, target as Bundle)
                } else {
                    com.bumptech.glide.c.W("Exceptional case")
                    com.bumptech.glide.c.W("customEventReport is aborted")
                    z = false
                }
            }

            if (!z) {
                com.bumptech.glide.c.W("failed to customEventReport")
            }
        } catch (exception: Exception) {

            com.bumptech.glide.c.W("failed to customEventReport" + exception)

        }

    }

    override fun v0(
        fVar: kotlin.reflect.jvm.internal.impl.name.b_2?,
        objectReference: kotlin.reflect.jvm.internal.impl.name.h_2?
    ) {

        (context as ArrayList<Any?>).add(
            kotlin.reflect.jvm.internal.impl.resolve.constants.i_2(fVar, objectReference)
        )
    }

    companion object {

        @JvmStatic
        fun putFileDescriptor(bundle: Bundle, zipPath: String) {
            var descriptor: ParcelFileDescriptor?
            try {
                // 268435456 is ParcelFileDescriptor.MODE_READ_ONLY.
                descriptor = ParcelFileDescriptor.open(File(zipPath), 268435456)
                com.bumptech.glide.c.i("Zipping logs is completed")
                com.bumptech.glide.c.i("Zipped file size : " + descriptor.statSize)
            } catch (exception: Exception) {
                com.bumptech.glide.c.j(exception.message)
                descriptor = null
            }
            // If opening fails, a null descriptor is still stored under the key, so the receiver
            // must handle its absence.
            bundle.putParcelable("fileDescriptor", descriptor)
        }

        @JvmStatic
        @Throws(Exception::class)
        fun zipLogs(context: Context, logPath: String?): String {
            // An empty or null path throws IOException before anything is created. Zip failures
            // are logged and rethrown.
            if (TextUtils.isEmpty(logPath)) {
                com.bumptech.glide.c.W("No Log Path, You have to set LogPath to report logs")
                throw IOException("Not found")
            }
            try {
                val zipDirectory = context.filesDir.absolutePath + "/zip"
                File(zipDirectory).mkdir()
                // The file name is the current epoch milliseconds, so a path made later does not
                // reuse an earlier name.
                val zipName = System.currentTimeMillis().toString() + ".zip"
                val zipPath = zipDirectory + "/" + zipName
                ZipHelper.zipDirectory(logPath, zipPath)
                return zipPath
            } catch (exception: Exception) {
                com.bumptech.glide.c.W("Zipping failure")
                com.bumptech.glide.c.W("Exception : " + exception.message)
                throw exception
            }
        }

        @JvmStatic
        fun reportEvent(
            context: Context,
            dmaClientUtils: a_2?,
            v_2: v_2,
            result: Bundle
        ): Boolean {

            try {
                if (dmaClientUtils == null) {
                    com.bumptech.glide.c.W("No Configuration")
                    com.bumptech.glide.c.W("You have to set DiagMonConfiguration")
                    return false
                }
                val eventObject = buildEventObject(dmaClientUtils, v_2)
                if (eventObject == null) {
                    com.bumptech.glide.c.W("No EventObject")
                    return false
                }
                if (!com.samsung.context.sdk.samsunganalytics.internal.sender.b_2.v(result)) {
                    com.bumptech.glide.c.W("Invalid SR object")
                    return false
                }
                if (!com.samsung.context.sdk.samsunganalytics.internal.sender.b_2.v(eventObject)) {
                    com.bumptech.glide.c.W("Invalid ER object")
                    return false
                }
                com.bumptech.glide.c.z("Valid SR, ER object")
                com.bumptech.glide.c.z("Report your logs")
                com.bumptech.glide.c.z("networkMode : " + result.getBoolean("wifiOnly", true))
                // The service's wifiOnly choice is copied into the event bundle, defaulting to
                // true.
                eventObject.putBoolean("wifiOnly", result.getBoolean("wifiOnly", true))
                // The logs are zipped only after both bundles pass validation. The descriptor is
                // closed and the zip removed once the provider call ends, whether it returns or
                // throws. An exception on the way still returns false.
                val zipPath = zipLogs(context, v_2.a)
                try {
                    putFileDescriptor(eventObject, zipPath)
                    DiagMonProvider.handleResult(
                        context.contentResolver.call(DiagMonProvider.providerUri, "event_report", "eventReport", eventObject)
                    )
                } finally {
                    try {
                        eventObject.getParcelable<ParcelFileDescriptor>("fileDescriptor")?.close()
                    } catch (exception: IOException) {
                        com.bumptech.glide.c.j(exception.message)
                    }
                    if (!zipPath.isEmpty()) {
                        removeZipFile(zipPath)
                    }
                }
                return true
            } catch (exception: Exception) {
                return false
            }
        }

        @JvmStatic
        fun buildEventObject(dmaClientUtils: a_2, v_2: v_2): Bundle? {
            var sdkVersion = ""
            val bundle = Bundle()
            try {
                bundle.putString("serviceId", dmaClientUtils.b)
                bundle.putString("serviceVersion", dmaClientUtils.c)
                bundle.putString("serviceDefinedKey", "")
                bundle.putString("errorCode", v_2.b)
                bundle.putString("errorDesc", "")
                bundle.putString("relayClientVersion", "")
                bundle.putString("relayClientType", "")
                bundle.putString("extension", "")
                bundle.putString("deviceId", "")
                // A legacy agent (type 1) gets the agree type from f.c. Any other agent type gets
                // it from d.
                bundle.putString(
                    "serviceAgreeType",
                    if (DiagMonProvider.getAgentType(dmaClientUtils.a) == 1) dmaClientUtils.f.c as String else dmaClientUtils.d
                )
                try {
                    sdkVersion = 605074.toString()
                } catch (exception: Exception) {
                    // keep the empty version
                }
                bundle.putString("sdkVersion", sdkVersion)
                bundle.putString("sdkType", "S")
                val memory = JSONObject()
                // A JSON failure keeps whatever fields were already added, and memory is still
                // stored.
                try {
                    memory.put("VM", v_2.c())
                    memory.put("NATIVE", v_2.b())
                    com.bumptech.glide.c.i(memory.toString())
                } catch (exception: JSONException) {
                    // report whatever was collected
                }
                bundle.putString("memory", memory.toString())
                bundle.putString("storage", v_2.a().toString())
                com.bumptech.glide.c.i("Generated EventObject")
            } catch (exception: Exception) {
                // Any failure while filling the bundle yields null, which reportEvent reports as
                // "No EventObject".
                return null
            }
            return bundle
        }

        @JvmStatic
        fun removeZipFile(zipPath: String) {
            val file = File(zipPath)
            // A file that is already gone is ignored without a log.
            if (file.exists()) {
                if (file.delete()) {
                    com.bumptech.glide.c.i("Removed zipFile : " + zipPath)
                } else {
                    com.bumptech.glide.c.i("Couldn't removed zipFile : " + zipPath)
                }
            }
        }
    }
}
