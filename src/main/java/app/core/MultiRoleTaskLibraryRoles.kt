package app.core

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.BitmapDrawable
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.collection.ArrayMap
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.b0_2
import com.airbnb.lottie.network.FileExtension
import com.airbnb.lottie.o_2
import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.engine.bitmap_recycle.j_2
import com.bumptech.glide.load.engine.g0_2
import com.samsung.context.sdk.samsunganalytics.internal.sender.LogType
import io.reactivex.exceptions.CompositeException
import io.reactivex.internal.disposables.DisposableHelper
import java.io.BufferedReader
import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicReference
import java.util.zip.ZipInputStream
import kotlin.reflect.jvm.internal.impl.descriptors.x0_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.v_2
import kotlin.reflect.jvm.internal.impl.types.a0_2
import kotlin.reflect.jvm.internal.impl.types.checker.a_2
import kotlin.reflect.jvm.internal.impl.types.e1_2
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind
import kotlin.reflect.jvm.internal.impl.types.model.ArgumentList
import kotlin.reflect.jvm.internal.impl.types.model.CaptureStatus
import kotlin.reflect.jvm.internal.impl.types.model.TypeVariance
import kotlin.reflect.jvm.internal.impl.types.n0_2
import kotlin.reflect.jvm.internal.impl.types.n_2
import kotlin.reflect.jvm.internal.impl.types.r_2
import kotlin.reflect.jvm.internal.impl.types.s0_2
import kotlin.reflect.jvm.internal.impl.types.u0_2
import kotlin.reflect.jvm.internal.impl.types.x_2
import okio.ByteString
import s.g_2
import t3.w_2

/**
 * The roles of MultiRoleTask that are copies of library internals (kotlin-reflect type system and
 * class finding, Glide GroupedLinkedMap / resource registry / disk-cache locks / encoders / decode
 * callbacks, Lottie network fetch and JSON names, RxJava Single/Completable operator observers,
 * the analytics SDK's log database). No app code constructs or calls them, and they cannot compile
 * against the served libraries, so they were moved here verbatim and stay out of the build.
 * The app roles (kinds 8, 21, 22, 23, 24 and the update-check observer) stay in MultiRoleTask.kt.
 */
class MultiRoleTaskLibraryRoles : s.i_2<Any?>, com.bumptech.glide.load.resource.bitmap.m, w_2<Any?>, t3.b_2,
    kotlin.reflect.jvm.internal.impl.serialization.deserialization.i_2,
    kotlin.reflect.jvm.internal.impl.types.checker.c {

    private var kind: Int = 0
    private var primary: Any? = null
    private var secondary: Any? = null

    constructor(compute: i4.l_2<Any?, Any?>) {
        this.kind = 14
        this.primary = compute
        this.secondary = ConcurrentHashMap<Any, Any>()
    }

    /**
     * For observer kinds, secondary is the source and primary the downstream observer that the
     * callbacks forward to.
     */
    constructor(source: t3.u_2<*>, observer: w_2<Any?>, kind: Int) {
        this.kind = kind
        this.secondary = source
        this.primary = observer
    }

    constructor(
        supertypes: HashMap<*, *>?,
        equalityAxioms: kotlin.reflect.jvm.internal.impl.types.checker.d,
        kotlinTypeRefiner: kotlin.reflect.jvm.internal.impl.types.checker.h_2
    ) {
        this.kind = 18
        this.primary = supertypes
        this.secondary = equalityAxioms
    }

    constructor(primary: Any?) {
        this.kind = 19
        this.primary = primary
        this.secondary = Thread.currentThread()
    }

    constructor(context: Context?, kind: Int) {
        this.kind = kind
        when (kind) {
            28 -> {
                this.primary = context
                this.secondary = "image_manager_disk_cache"
            }
            else -> {
                val helper = i3.a_2(context, "SamsungAnalytics.db", null, 1)
                // Any kind other than 28 ends up as 9, whatever value the caller passed.
                this.kind = 9
                this.secondary = LinkedBlockingQueue<com.samsung.context.sdk.samsunganalytics.internal.sender.c>()
                this.primary = helper
                // IF NOT EXISTS lets every instance run this safely. The following delete then
                // removes all rows with timestamp <= 5 each time an instance is built.
                helper.writableDatabase
                    .execSQL("CREATE TABLE IF NOT EXISTS logs_v2 (_id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp INTEGER, logtype TEXT, data TEXT)")
                (this.primary as i3.a_2).writableDatabase.delete("logs_v2", "timestamp <= 5", null)
            }
        }
    }

    constructor(classLoader: ClassLoader) {
        this.kind = 25
        primary = classLoader
        secondary = kotlin.reflect.jvm.internal.impl.serialization.deserialization.builtins.c()
    }

    /**
     * Only whether cacheKey is null matters. With null, fetched data is parsed from the stream
     * without a file cache.
     */
    constructor(context: Context, url: String?, cacheKey: String?) {
        this.kind = 20
        val applicationContext = context.applicationContext
        this.primary = url
        this.secondary = if (cacheKey == null) {
            null
        } else {
            com.bumptech.glide.manager.m(applicationContext)
        }
    }

    constructor(
        source: kotlin.reflect.jvm.internal.impl.load.kotlin.b_2,
        map: HashMap<*, *>,
        otherMap: HashMap<*, *>
    ) {
        this.kind = 16
        this.primary = source
        this.secondary = map
    }

    constructor(target: kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.k_2, className: String) {
        this.kind = 15
        this.secondary = target
        this.primary = className
    }

    override fun A(type: i5.d): Boolean {
        return a_2.F(a_2.e0(type))
    }

    /**
     * The list is circular, with c as next and d as previous. The entry is moved to head.c, the
     * end removeLast reaches last. An empty group stays linked and returns null; removeLast drops
     * it later.
     */
    fun groupedGet(key: j_2): Any? {
        val groups = secondary as HashMap<Any?, Any?>
        var entry = groups[key] as com.bumptech.glide.load.engine.bitmap_recycle.d?
        if (entry == null) {
            entry = com.bumptech.glide.load.engine.bitmap_recycle.d(key)
            groups[key] = entry
        } else {
            // The map keeps the key of the existing entry, and a() is called on the passed key. A
            // new entry keeps the passed key instead.
            key.a()
        }
        // Unlink the entry and move it to the front of the list
        val previous = entry.d
        previous.c = entry.c
        entry.c.d = previous
        val head = primary as com.bumptech.glide.load.engine.bitmap_recycle.d
        entry.d = head
        entry.c = head.c
        entry.c.d = entry
        entry.d.c = entry
        val values = entry.b
        val size = values?.size ?: 0
        return if (size > 0) {
            // Values come off the end of the group's list, so the value put most recently is
            // returned first.
            entry.b.removeAt(size - 1)
        } else {
            null
        }
    }

    override fun B(list: i5.e_2): Int {
        return if (list is i5.d) {
            a_2.c(list)
        } else {
            if (list !is ArgumentList) {
                throw IllegalStateException("unknown type argument list type: $list, ${list::class}")
            }
            list.size
        }
    }

    override fun C(options: g_2): EncodeStrategy {
        return (secondary as s.i_2<Any?>).C(options)
    }

    /**
     * Two constructors match if a_2.b says they do, if the equality axioms accept them, or if the
     * supertypes map pairs them under either key. With a null map only the first two checks apply.
     */
    override fun D(c1: i5.g_2, c2: i5.g_2): Boolean {
        require(c1 is n0_2)
        require(c2 is n0_2)
        if (!a_2.b(c1, c2)) {
            if (!(secondary as kotlin.reflect.jvm.internal.impl.types.checker.d).a(c1, c2)) {
                val supertypes = primary as Map<*, *>?
                if (supertypes != null) {
                    val first = supertypes[c1] as n0_2?
                    val second = supertypes[c2] as n0_2?
                    if (first != null && first == c2 || second != null && second == c1) {
                        return true
                    }
                }
                return false
            }
        }
        return true
    }

    /**
     * Each bucket name is listed once, in first-use order. A null bucket is accepted like any
     * other name.
     */
    @Synchronized
    fun getOrAddBucket(bucket: String?): MutableList<f0.c> {
        val buckets = primary as ArrayList<String?>
        if (!buckets.contains(bucket)) {
            buckets.add(bucket)
        }
        val entries = secondary as HashMap<String?, MutableList<f0.c>>
        var list = entries[bucket]
        if (list == null) {
            list = ArrayList()
            entries[bucket] = list
        }
        return list
    }

    override fun E(type: i5.d): Boolean {
        return a_2.I(type)
    }

    /**
     * Buckets are scanned in registration order, so classes from earlier buckets come first. A
     * class is added only once, at its first match. No match gives an empty list.
     */
    @Synchronized
    fun getResourceClasses(dataClass: Class<*>, resourceClass: Class<*>): ArrayList<Class<*>> {
        val result = ArrayList<Class<*>>()
        for (bucket in primary as ArrayList<String>) {
            val entries = (secondary as HashMap<String, List<f0.c>>)[bucket] ?: continue
            for (entry in entries) {
                if (entry.a.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(entry.b) && !result.contains(entry.b)) {
                    result.add(entry.b)
                }
            }
        }
        return result
    }

    override fun F(constructor: i5.g_2): Boolean {
        return a_2.F(constructor)
    }

    @Throws(IOException::class)
    fun getResultFromConnection(connection: HttpURLConnection): b0_2 {
        val contentType = connection.contentType
        // A missing content type counts as JSON. Any type containing "application/zip" takes the
        // zip path.
        val isZip = (contentType ?: "application/json").contains("application/zip")
        val cache = secondary as com.bumptech.glide.manager.m?
        val url = primary as String
        val extension: FileExtension
        val result: b0_2
        if (isZip) {
            o.b_2.a()
            extension = FileExtension.ZIP
            // Without a cache the response is parsed straight from the network stream with a null
            // cache key. With a cache it is first written to a file, then parsed from that file
            // under the url.
            if (cache == null) {
                val stream = ZipInputStream(connection.inputStream)
                result = try {
                    o_2.f(stream, null)
                } finally {
                    // The zip stream is closed in finally, so it is released even when parsing
                    // throws.
                    o.f_2.b(stream)
                }
            } else {
                val file = cache.f(url, connection.inputStream, extension)
                val stream = ZipInputStream(FileInputStream(file))
                result = try {
                    o_2.f(stream, url)
                } finally {
                    o.f_2.b(stream)
                }
            }
        } else {
            o.b_2.a()
            extension = FileExtension.JSON
            result = if (cache == null) {
                o_2.c(connection.inputStream, null)
            } else {
                val file = cache.f(url, connection.inputStream, extension)
                o_2.c(FileInputStream(File(file.absolutePath)), url)
            }
        }

        // The temporary file is renamed only after a successful parse. A failed parse leaves it
        // under its temporary name. A failed rename is only logged, and the parsed result is still
        // returned.
        if (cache != null && result.a != null) {
            val cachedFileName = com.bumptech.glide.manager.m.b(url, extension, true)
            val temporaryFile = File(cache.e(), cachedFileName)
            val finalPath = temporaryFile.absolutePath.replace(".temp", "")
            val finalFile = File(finalPath)
            val renamed = temporaryFile.renameTo(finalFile)
            finalFile.toString()
            o.b_2.a()
            if (!renamed) {
                o.b_2.b(
                    "Unable to rename cache file " + temporaryFile.absolutePath + " to " + finalFile.absolutePath + "."
                )
            }
        }

        return result
    }

    override fun G(type: i5.a_2): kotlin.reflect.jvm.internal.impl.types.checker.k_2 {
        return a_2.f0(type)
    }

    fun insertLog(log: com.samsung.context.sdk.samsunganalytics.internal.sender.c) {
        val database = (primary as i3.a_2).writableDatabase
        val values = ContentValues()
        values.put("timestamp", log.b)
        values.put("data", log.c)
        values.put("logtype", log.d.abbrev)
        database.insert("logs_v2", null, values)
    }

    override fun H(constructor: i5.g_2, index: Int): x0_2 {
        return a_2.t(constructor, index)
    }

    override fun I(argument: i5.f_2): Boolean {
        return a_2.R(argument)
    }

    /**
     * A new group is linked just before head, at head.d, which is where removeLast starts, so it
     * is the first eviction candidate until groupedGet moves it to the front.
     */
    fun groupedPut(key: j_2, value: Any?) {
        val groups = secondary as HashMap<Any?, Any?>
        var entry = groups[key] as com.bumptech.glide.load.engine.bitmap_recycle.d?
        if (entry == null) {
            entry = com.bumptech.glide.load.engine.bitmap_recycle.d(key)
            entry.c = entry
            entry.d = entry
            // Link the new entry at the back of the list
            val head = primary as com.bumptech.glide.load.engine.bitmap_recycle.d
            entry.d = head.d
            entry.c = head
            head.d = entry
            entry.d.c = entry
            groups[key] = entry
        } else {
            key.a()
        }
        if (entry.b == null) {
            entry.b = ArrayList()
        }
        entry.b.add(value)
    }

    override fun J(receiver: i5.c): Boolean {
        return receiver is kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.g_2
    }

    /**
     * The count is decremented and the entry removed under this object's monitor, but unlock runs
     * after leaving it, so the map is not locked while waiting threads wake.
     */
    fun releaseLock(safeKey: String) {
        val lock = synchronized(this) {
            val value = (primary as HashMap<String, Any?>)[safeKey]
            j0.h_2.c(value, "Argument must not be null")
            val held = value as u.b_2
            val count = held.b
            // A count below 1 means more releases than acquisitions for this key.
            if (count < 1) {
                throw IllegalStateException(
                    "Cannot release a lock that is not held, safeKey: " + safeKey +
                            ", interestedThreads: " + held.b
                )
            }
            held.b = count - 1
            if (held.b == 0) {
                val removed = (primary as HashMap<String, Any?>).remove(safeKey) as u.b_2
                if (removed != held) {
                    throw IllegalStateException(
                        "Removed the wrong lock, expected to remove: " + held +
                                ", but actually removed: " + removed + ", safeKey: " + safeKey
                    )
                }
                val pool = secondary as c0.b_2
                synchronized(pool.a) {
                    // At most 10 freed entries are pooled. Further ones are dropped.
                    if (pool.a.size < 10) {
                        pool.a.offer(removed)
                    }
                }
            }
            held
        }
        lock.a.unlock()
    }

    override fun K(type: i5.c): a0_2? {
        return a_2.i(type)
    }

    /**
     * Walks from head.d toward head.c and returns the last value of the first group that still has
     * one. Groups found empty are unlinked, removed from the map, and have a() called on their
     * key. Returns null once the walk is back at head.
     */
    fun removeLast(): Any? {
        val head = primary as com.bumptech.glide.load.engine.bitmap_recycle.d
        var entry = head.d
        while (true) {
            if (entry == head) {
                return null
            }
            val values = entry.b
            val size = values?.size ?: 0
            var value: Any? = null
            if (size > 0) {
                value = entry.b.removeAt(size - 1)
            }
            if (value != null) {
                return value
            }
            // Drop the empty entry from the list and the map
            val previous = entry.d
            previous.c = entry.c
            entry.c.d = previous
            val key = entry.a
            (secondary as HashMap<Any?, Any?>).remove(key)
            (key as j_2).a()
            // entry.d still points to the previous neighbour after unlinking, because only the
            // neighbours' links were rewritten, so the walk continues toward head.
            entry = entry.d
        }
    }

    override fun L(type: i5.d): Boolean {
        return a_2.M(type)
    }

    /**
     * The same queue instance is cleared and refilled on every call, so a later call empties the
     * queue an earlier caller still holds. The query string is run as given.
     */
    fun selectLogs(query: String): LinkedBlockingQueue<com.samsung.context.sdk.samsunganalytics.internal.sender.c> {
        val queue = secondary as LinkedBlockingQueue<com.samsung.context.sdk.samsunganalytics.internal.sender.c>
        queue.clear()
        val cursor = (primary as i3.a_2).readableDatabase.rawQuery(query, null)
        while (cursor.moveToNext()) {
            val log = com.samsung.context.sdk.samsunganalytics.internal.sender.c()
            log.a = cursor.getString(cursor.getColumnIndex("_id"))
            log.c = cursor.getString(cursor.getColumnIndex("data"))
            log.b = cursor.getLong(cursor.getColumnIndex("timestamp"))
            val logType: String = cursor.getString(cursor.getColumnIndex("logtype"))
            var type = LogType.DEVICE
            // Only the exact abbreviation of DEVICE maps back to DEVICE. Any other stored string,
            // including an unknown one, becomes UIX.
            if (logType != type.abbrev) {
                type = LogType.UIX
            }
            log.d = type
            queue.add(log)
        }
        cursor.close()
        return queue
    }

    override fun M(type: i5.c): r_2? {
        return a_2.g(type)
    }

    fun visitMember(
        name: kotlin.reflect.jvm.internal.impl.name.h_2,
        desc: String
    ): com.caverock.androidsvg.u_2 {
        val signature = kotlin.reflect.jvm.internal.impl.load.kotlin.u_2(name.b() + desc)
        return com.caverock.androidsvg.u_2(this, signature)
    }

    override fun N(type: i5.b_2): a0_2 {
        return a_2.V(type)
    }

    override fun O(type: i5.a_2): Boolean {
        return a_2.Q(type)
    }

    override fun P(constructor: i5.g_2): Int {
        return a_2.Z(constructor)
    }

    override fun Q(type: i5.b_2): a0_2 {
        return a_2.g0(type)
    }

    override fun R(type: i5.d, index: Int): i5.f_2? {
        // An index out of range gives null instead of throwing, unlike f0.
        if (index >= 0 && index < a_2.c(type)) {
            return a_2.q(type, index)
        }
        return null
    }

    override fun S(type: i5.c): Int {
        return a_2.c(type)
    }

    override fun T(type: i5.d): i5.d {
        val definitelyNotNull = a_2.f(type)
        if (definitelyNotNull != null) {
            val original = a_2.Y(definitelyNotNull)
            if (original != null) {
                return original
            }
        }
        return type
    }

    override fun U(type: i5.d): Boolean {
        val simpleType = a_2.i(type)
        return (if (simpleType != null) a_2.e(this, simpleType) else null) != null
    }

    override fun V(type: i5.d): i5.e_2 {
        return a_2.d(type)
    }

    override fun W(type: i5.a_2): CaptureStatus {
        return a_2.l(type)
    }

    override fun X(type: i5.c) {
        a_2.g(type)
    }

    override fun Y(parameter: x0_2, constructor: i5.g_2): Boolean {
        return a_2.C(parameter, constructor)
    }

    override fun Z(classId: kotlin.reflect.jvm.internal.impl.name.b_2): kotlin.reflect.jvm.internal.impl.serialization.deserialization.h_2? {
        val finder = secondary as kotlin.reflect.jvm.internal.impl.load.kotlin.g_2
        val metadataVersion = b5.f_2.g
        // Returns null when no class is found for classId.
        val kotlinClass = y0.e_2.f(primary as MultiRoleTask, classId, metadataVersion) ?: return null
        kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.c.a((kotlinClass as r4.b_2).a)
        return finder.f(kotlinClass)
    }

    override fun a(constructor: i5.g_2): Collection<*> {
        return a_2.d0(constructor)
    }

    override fun a0(type: i5.c): Boolean {
        return a_2.N(h(type)) && !a_2.O(type)
    }

    override fun b(constructor: i5.g_2): Boolean {
        return a_2.E(constructor)
    }

    override fun b0(receiver: x0_2): TypeVariance {
        val variance = receiver.T()
        return com.samsung.context.sdk.samsunganalytics.internal.sender.b_2.d(variance)
    }

    override fun c(argument: i5.f_2): TypeVariance {
        return a_2.A(argument)
    }

    override fun c0(argument: i5.f_2): e1_2 {
        return a_2.x(argument)
    }

    override fun d(type: i5.c): Boolean {
        val simpleType = a_2.i(type)
        return (if (simpleType != null) a_2.f(simpleType) else null) != null
    }

    override fun d0(type: i5.d, status: CaptureStatus): a0_2? {
        return a_2.k(type, status)
    }

    override fun e(type: i5.d): kotlin.reflect.jvm.internal.impl.types.checker.b_2 {
        return a_2.c0(this, type)
    }

    override fun e0(lowerBound: i5.d, upperBound: i5.d): e1_2 {
        return a_2.n(this, lowerBound, upperBound)
    }

    /**
     * data must wrap a BitmapDrawable. Its bitmap is wrapped with the pool in primary, and
     * encoding is delegated to secondary.
     */
    override fun f(data: Any?, file: File, options: g_2): Boolean {
        val resource = data as g0_2<*>
        val bitmapResource = com.bumptech.glide.load.resource.bitmap.c(
            (resource.get() as BitmapDrawable).bitmap,
            primary as com.bumptech.glide.load.engine.bitmap_recycle.b_2
        )
        return (secondary as s.i_2<Any?>).f(bitmapResource, file, options)
    }

    override fun f0(type: i5.c, index: Int): i5.f_2 {
        return a_2.q(type, index)
    }

    /**
     * When secondary holds a recorded exception, the bitmap goes back to the pool before
     * rethrowing so it is not lost. With no exception this does nothing.
     */
    override fun g(bitmap: Bitmap?, pool: com.bumptech.glide.load.engine.bitmap_recycle.b_2) {
        val exception = (secondary as j0.f_2).c
        if (exception != null) {
            if (bitmap != null) {
                pool.c(bitmap)
            }
            throw exception
        }
    }

    override fun g0(constructor: i5.g_2): List<*> {
        return a_2.u(constructor)
    }

    override fun h(type: i5.c): n0_2 {
        val simpleType = a_2.i(type)
        return a_2.e0(simpleType ?: q(type))
    }

    override fun h0(type: i5.d): n0_2 {
        return a_2.e0(type)
    }

    override fun i(type: i5.d) {
        a_2.T(type)
    }

    override fun i0(type: kotlin.reflect.jvm.internal.impl.resolve.calls.inference.b_2): s0_2 {
        return a_2.b0(type)
    }

    override fun j(type: n_2): a0_2 {
        return a_2.Y(type)
    }

    override fun j0(type: i5.d, nullable: Boolean): a0_2 {
        return a_2.i0(type, nullable)
    }

    override fun k(constructor: i5.g_2): Boolean {
        return a_2.H(constructor)
    }

    override fun k0(constructor: i5.g_2): Boolean {
        return a_2.K(constructor)
    }

    override fun l(type: i5.d): Set<*> {
        return a_2.a0(this, type)
    }

    override fun l0(type: i5.a_2): e1_2 {
        return a_2.W(type)
    }

    override fun m(constructor: i5.g_2): Boolean {
        return a_2.N(constructor)
    }

    override fun m0(type: i5.c): i5.c {
        return a_2.h0(this, type)
    }

    override fun n(list: i5.e_2, index: Int): i5.f_2 {
        return if (list is i5.d) {
            a_2.q(list, index)
        } else {
            if (list !is ArgumentList) {
                throw IllegalStateException("unknown type argument list type: $list, ${list::class}")
            }
            list.get(index) as i5.f_2
        }
    }

    override fun n0(constructor: i5.g_2): Boolean {
        return a_2.G(constructor)
    }

    override fun o(type: i5.d, constructor: i5.g_2) {}

    override fun o0(type: i5.d): n_2? {
        return a_2.f(type)
    }

    override fun onComplete() {
        (secondary as t3.b_2).onComplete()
    }

    override fun p(constructor: i5.g_2): Boolean {
        return a_2.L(constructor)
    }

    override fun p0(type: i5.c): e1_2 {
        return a_2.X(type)
    }

    /**
     * Falls back to the simple type when there is no flexible lower bound. If the type is neither,
     * the !! throws.
     */
    override fun q(type: i5.c): a0_2 {
        val flexibleType = a_2.g(type)
        if (flexibleType != null) {
            val lowerBound = a_2.V(flexibleType)
            if (lowerBound != null) {
                return lowerBound
            }
        }
        return a_2.i(type)!!
    }

    override fun q0(type: i5.c): List<*> {
        return a_2.r(type)
    }

    override fun r(type: i5.b_2): kotlin.reflect.jvm.internal.impl.load.java.lazy.types.f_2? {
        return a_2.h(type)
    }

    override fun r0() {
        val stream = primary as com.bumptech.glide.load.resource.bitmap.u_2
        synchronized(stream) {
            stream.d = stream.a.size
        }
    }

    override fun s(first: i5.d, second: i5.d): Boolean {
        return a_2.D(first, second)
    }

    override fun s0(type: i5.d): Boolean {
        return a_2.K(a_2.e0(type))
    }

    override fun t(type: i5.d) {
        a_2.S(type)
    }

    override fun u(type: i5.d): i5.a_2? {
        return a_2.e(this, type)
    }

    override fun v(type: i5.c): a0_2 {
        val flexibleType = a_2.g(type)
        if (flexibleType != null) {
            val upperBound = a_2.g0(flexibleType)
            if (upperBound != null) {
                return upperBound
            }
        }
        return a_2.i(type)!!
    }

    /**
     * An empty list throws, and a single type is returned unchanged. Any error type makes the
     * result an error type. With no flexible type the result is the intersection of all types.
     * Otherwise it is a flexible type whose lower bound intersects the lower bounds and whose
     * upper bound intersects c.z of each type.
     */
    override fun w(types: ArrayList<*>): e1_2 {
        val size = types.size
        if (size == 0) {
            throw IllegalStateException("Expected some types")
        }
        if (size == 1) {
            return types.single() as e1_2
        }
        val lowerBounds = ArrayList<a0_2>(types.size)
        var hasErrorType = false
        var hasFlexibleType = false
        for (item in types) {
            val type = item as e1_2
            // The error check covers every type, so one error type anywhere wins even when other
            // types are flexible.
            hasErrorType = hasErrorType || kotlin.reflect.jvm.internal.impl.types.c.j(type)
            val lowerBound: a0_2 = if (type is a0_2) {
                type
            } else {
                if (type !is r_2) {
                    throw NoWhenBranchMatchedException()
                }
                hasFlexibleType = true
                type.c_2
            }
            lowerBounds.add(lowerBound)
        }
        if (hasErrorType) {
            return h5.h_2.c(ErrorTypeKind.INTERSECTION_OF_ERROR_TYPES, types.toString())
        }
        val intersector = kotlin.reflect.jvm.internal.impl.types.checker.q_2.a
        if (!hasFlexibleType) {
            return intersector.b(lowerBounds)
        }
        val upperBounds = ArrayList<a0_2>(types.size)
        for (item in types) {
            upperBounds.add(kotlin.reflect.jvm.internal.impl.types.c.z(item as e1_2))
        }
        return x_2.a(intersector.b(lowerBounds), intersector.b(upperBounds))
    }

    @Throws(IOException::class)
    fun fetch(): b0_2 {
        o.b_2.a()
        val url = primary as String
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = "GET"
        try {
            connection.connect()
            // Any status other than exactly 200, including other 2xx codes, yields a failure
            // result that carries the error body.
            if (connection.errorStream != null || connection.responseCode != 200) {
                val error = readErrorStream(connection)
                return b0_2(
                    IllegalArgumentException(
                        "Unable to fetch " + url + ". Failed with " + connection.responseCode + "\n" + error
                    )
                )
            }
            val result = getResultFromConnection(connection)
            o.b_2.a()
            return result
        } catch (e: Exception) {
            return b0_2(e)
        } finally {
            connection.disconnect()
        }
    }

    override fun x(receiver: i5.a_2): Boolean {
        return receiver is kotlin.reflect.jvm.internal.impl.resolve.calls.inference.a_2
    }

    /**
     * Nested names are joined with '$' and prefixed by the package unless it is the root package,
     * so package a.b with relative name Outer.Inner becomes "a.b.Outer$Inner". Returns null when
     * the class cannot be loaded or a.a_2.g returns null.
     */
    fun findKotlinClass(
        classId: kotlin.reflect.jvm.internal.impl.name.b_2,
        jvmMetadataVersion: b5.f_2
    ): com.bumptech.glide.g_2? {
        val relativeName = classId.i().b().replace('.', '$')
        val className = if (!classId.h().d()) classId.h().toString() + "." + relativeName else relativeName
        val klass = y0.e_2.G(primary as ClassLoader, className)
        if (klass != null) {
            val kotlinClass = a.a_2.g(klass)
            if (kotlinClass != null) {
                return com.bumptech.glide.g_2(18, kotlinClass)
            }
        }
        return null
    }

    override fun y(type: i5.c): u0_2 {
        return a_2.j(type)
    }

    /**
     * The block fills the builder first. The signature is then built from the class name in
     * primary and the method descriptor. put replaces any earlier entry with the same signature.
     */
    fun addMethod(name: String, block: i4.l_2<Any?, Any?>) {
        val signatures = (secondary as kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.k_2).a_3 as MutableMap<Any?, Any?>
        val builder = kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.l_2(this, name)
        block.invoke(builder)
        val parameters = builder.b as ArrayList<Pair<*, *>>
        val parameterTypes = parameters.map { it.first as String }
        val returnType = builder.c.first as String
        val descriptor = v_2.e(builder.a, parameterTypes, returnType)
        val signature = v_2.f(primary as String, descriptor)
        val returnQualifiers = builder.c.second as kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.n_2
        val parameterQualifiers = parameters.map {
            it.second as kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.n_2
        }
        val info = kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.j_2(returnQualifiers, parameterQualifiers)
        val pair = Pair(signature, info)
        signatures.put(pair.first, pair.second)
    }

    override fun z(type: e1_2): Boolean {
        return a_2.M(q(type)) != a_2.M(v(type))
    }

    // The library kinds' branches of the shared members, moved out of MultiRoleTask's
    // constructor(kind), onError, onSubscribe, onSuccess and toString.

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            6 -> {
                primary = AtomicReference<Any?>()
                secondary = ArrayMap<Any?, Any?>()
            }
            7 -> {
                primary = ArrayList<String?>()
                secondary = HashMap<String?, MutableList<f0.c>>()
            }
            27 -> {
                primary = HashMap<String, Any?>()
                // secondary is the pool that releaseLock returns freed entries to.
                secondary = c0.b_2(1)
            }
            else -> {
                // The head entry has a null key and never holds values. The list is circular
                // through it, and walks stop on returning to it.
                primary = com.bumptech.glide.load.engine.bitmap_recycle.d(null)
                secondary = HashMap<Any?, Any?>()
            }
        }
    }

    override fun onError(e: Throwable) {
        when (kind) {
            10 -> (secondary as t3.b_2).onError(e)
            11 -> {
                var error = e
                // If the consumer throws, both errors reach downstream together in a
                // CompositeException, and the original error is kept.
                try {
                    (secondary as io.reactivex.internal.operators.single.c<Any?>).d.accept(e)
                } catch (inner: Throwable) {
                    d3.b_2.B(inner)
                    error = CompositeException(e, inner)
                }
                (primary as w_2<Any?>).onError(error)
            }
            12 -> (primary as w_2<Any?>).onError(e)
            13 -> (primary as w_2<Any?>).onError(e)
        }
    }

    override fun onSubscribe(disposable: io.reactivex.disposables.b_2) {
        when (kind) {
            // DisposableHelper.replace stores the new disposable. If the reference was already
            // disposed, it disposes the new one instead.
            10 -> DisposableHelper.replace(primary as AtomicReference<io.reactivex.disposables.b_2>, disposable)
            11 -> (primary as w_2<Any?>).onSubscribe(disposable)
            12 -> (primary as w_2<Any?>).onSubscribe(disposable)
            13 -> (primary as w_2<Any?>).onSubscribe(disposable)
        }
    }

    override fun onSuccess(value: Any?) {
        val source = secondary
        when (kind) {
            11 -> (primary as w_2<Any?>).onSuccess(value)
            // The consumer runs before downstream sees the value. If it throws, downstream gets
            // onError and never onSuccess.
            12 -> {
                val observer = primary as w_2<Any?>
                try {
                    (source as io.reactivex.internal.operators.single.c<Any?>).d.accept(value)
                } catch (e: Throwable) {
                    d3.b_2.B(e)
                    observer.onError(e)
                    return
                }
                observer.onSuccess(value)
            }
            13 -> {
                // A null mapper result and any exception the mapper throws both go through
                // onError, so downstream gets exactly one terminal call.
                val mapped = try {
                    val result = (source as w3.h_2<Any?, Any?>).apply(value)
                    io.reactivex.internal.functions.d.b(result, "The mapper function returned a null value.")
                    result
                } catch (e: Throwable) {
                    d3.b_2.B(e)
                    onError(e)
                    return
                }
                (primary as w_2<Any?>).onSuccess(mapped)
            }
        }
    }

    /**
     * Kind 3 lists groups from head.c onward, most recently used first, as "GroupedLinkedMap(
     * {a:2}, {b:0} )". The last ", " is trimmed, and an empty map prints "GroupedLinkedMap(  )".
     */
    override fun toString(): String {
        return when (kind) {
            3 -> {
                val builder = StringBuilder("GroupedLinkedMap( ")
                val head = primary as com.bumptech.glide.load.engine.bitmap_recycle.d
                var entry = head.c
                var hasEntries = false
                while (entry != head) {
                    builder.append('{')
                    builder.append(entry.a)
                    builder.append(':')
                    val values = entry.b
                    builder.append(values?.size ?: 0)
                    builder.append("}, ")
                    entry = entry.c
                    hasEntries = true
                }
                if (hasEntries) {
                    builder.delete(builder.length - 2, builder.length)
                }
                builder.append(" )").toString()
            }
            else -> super.toString()
        }
    }


    companion object {

        @JvmStatic
        fun readErrorStream(connection: HttpURLConnection): String {
            // Reading responseCode first makes the connection finish the request before
            // errorStream is taken.
            connection.responseCode
            val reader = BufferedReader(InputStreamReader(connection.errorStream))
            val builder = StringBuilder()
            try {
                while (true) {
                    // Each line gets a trailing '\n', so a non-empty body always ends with a
                    // newline. A failure while closing is ignored.
                    val line = reader.readLine() ?: break
                    builder.append(line)
                    builder.append('\n')
                }
            } finally {
                try {
                    reader.close()
                } catch (e: Exception) {
                }
            }
            return builder.toString()
        }

        // Writes each name as a quoted JSON string and keeps the encoded bytes
        // that follow the opening quote.
        @JvmStatic
        fun encodeNames(vararg names: String): MultiRoleTask {
            try {
                val encoded = arrayOfNulls<ByteString>(names.size)
                val buffer = okio.a_2()
                for (i in names.indices) {
                    val name = names[i]
                    val replacements = com.airbnb.lottie.parser.moshi.a_2.g
                    // n(34) writes the opening quote, and n(34) below writes the closing one.
                    buffer.n(34)
                    val length = name.length
                    var last = 0
                    for (index in 0 until length) {
                        val ch = name[index]
                        val replacement: String
                        if (ch < '\u0080') {
                            replacement = replacements[ch.code] ?: continue
                        } else if (ch == '\u2028') {
                            replacement = "\\u2028"
                        } else {
                            if (ch != '\u2029') {
                                continue
                            }
                            replacement = "\\u2029"
                        }
                        if (last < index) {
                            buffer.p(last, index, name)
                        }
                        buffer.p(0, replacement.length, replacement)
                        last = index + 1
                    }
                    if (last < length) {
                        buffer.p(last, length, name)
                    }
                    buffer.n(34)
                    buffer.c()
                    val bytes = try {
                        buffer.d(buffer.c)
                    } catch (e: EOFException) {
                        throw AssertionError(e)
                    }
                    encoded[i] = ByteString(bytes)
                }
                // The array is cloned so that later changes to the caller's array do not alter the
                // stored names.
                val namesCopy = names.clone()
                val options = okio.e_2.f(*encoded)
                // Kind 2: primary holds the names and secondary the options built from them, both
                // in the same order.
                return MultiRoleTask(2, namesCopy, options)
            } catch (e: IOException) {
                throw AssertionError(e)
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun decodeAnimated(
            source: ImageDecoder.Source,
            targetWidth: Int,
            targetHeight: Int,
            options: g_2
        ): a0.a_2 {
            // A still image decodes to a different drawable type and is rejected with IOException.
            val drawable = ImageDecoder.decodeDrawable(source, y.b_2(targetWidth, targetHeight, options))
            if (drawable !is AnimatedImageDrawable) {
                throw IOException("Received unexpected drawable type for animated image, failing: $drawable")
            }
            return a0.a_2(0, drawable)
        }
    }
}
