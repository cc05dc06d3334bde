package analytics

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.WindowInsets
import android.view.WindowManager
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.resources.ColorIds
import app.settings2.PrefRepository
import buffers.ByteBufferCloser
import com.bumptech.glide.c
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.resource.bitmap.u_2
import com.samsung.android.homemode.entity.calendar.Time
import com.samsung.android.sdk.mobileservice.util.SdkLog
import common.DialogFactory
import functions.CancellationCheck
import imageparsing.ImageTypeParser
import naming.InternalClassName
import ranges.IntRange2
import splines.ControlPointSpline
import streams.Sink
import java.io.IOException
import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.atomic.AtomicLong
import kotlin.reflect.jvm.internal.impl.builtins.i_2
import kotlin.reflect.jvm.internal.impl.builtins.jvm.d
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.a1_2
import kotlin.reflect.jvm.internal.impl.descriptors.impl.t0_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.h_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.v_2
import kotlin.reflect.jvm.internal.impl.resolve.scopes.l_2
import kotlin.reflect.jvm.internal.impl.resolve.scopes.m
import kotlin.reflect.jvm.internal.impl.types.o0_2
import kotlin.reflect.jvm.internal.impl.types.w_2

// Roles moved verbatim out of BrightnessHandler.kt's companion. They are copies of library
// internals that no app code calls (the callers are library copies themselves), and they cannot
// compile against the served libraries: Glide's ImageHeaderParserUtils (getOrientation,
// getImageType, getImageTypeFromBuffer), RxJava's QueueDrainHelper drain loop, kotlin-reflect
// descriptor/scope/signature helpers and the kotlin stdlib radix check.
// This file stays out of the build.
object BrightnessHandlerLibraryRoles {
        @JvmStatic
        @Throws(IOException::class)
        public fun getOrientation(parsers: List<ImageTypeParser>, stream: java.io.InputStream?, byteArrayPool: com.bumptech.glide.load.engine.bitmap_recycle.g_2): Int {
            if (stream == null) return -1
            // The reset() calls below need mark support, so a stream without it is wrapped first.
            val orientationStream = if (!stream.markSupported()) {
                u_2(stream, byteArrayPool)
            } else {
                stream
            }
            // The read limit is 5 * 1048576 = 5,242,880 bytes. Each parser must stay within it, or
            // reset() cannot go back to the marked position.
            orientationStream.mark(5 * 1048576)
            for (i in 0 until parsers.size) {
                val orientation = try {
                    parsers[i].getOrientation(orientationStream, byteArrayPool)
                } finally {
                    // This runs in finally so every parser starts from the same position, even
                    // when an earlier parser throws.
                    orientationStream.reset()
                }
                // The first parser that returns something other than -1 decides the result. -1
                // means no parser recognised the data.
                if (orientation != -1) return orientation
            }
            return -1
        }

        @JvmStatic
        @Throws(IOException::class)
        public fun getImageTypeFromBuffer(
            parsers: List<ImageTypeParser>,
            imageData: java.nio.ByteBuffer?
        ): ImageHeaderParser.ImageType {
            if (imageData == null) return ImageHeaderParser.ImageType.UNKNOWN
            for (i in 0 until parsers.size) {
                val type = try {
                    parsers[i].getType(imageData)
                } finally {
                    // This runs in finally so every parser sees the buffer in the same state, even
                    // after an exception.
                    ByteBufferCloser.reset(imageData)
                }
                if (type != ImageHeaderParser.ImageType.UNKNOWN) return type
            }
            return ImageHeaderParser.ImageType.UNKNOWN
        }

        /**
         * Emits queued items while requests allow; the highest bit of the counters marks completion.
         */
        @JvmStatic
        public fun drainLoop(
            emitRef: Long,
            observer: Sink,
            queue: ArrayDeque<Object>,
            emittedCount: AtomicLong,
            disposed: CancellationCheck
        ): Boolean {
            // The top bit of each counter is a completion flag and the low 63 bits are a count, so
            // current starts at the flag alone with a count of zero. For example, emitRef =
            // Long.MIN_VALUE or 3 emits up to three items before checking the counter again.
            var remaining = emitRef
            var current = emitRef and Long.MIN_VALUE
            while (true) {
                while (remaining != current) {
                    // A failing cancellation check counts as disposed, unless throwIfFatal
                    // rethrows the error.
                    val isDisposed = try { disposed.getAsBoolean() } catch (throwable: Throwable) {
                        DialogFactory.throwIfFatal(throwable)
                        true
                    }
                    if (isDisposed) return true
                    val item = queue.poll()
                    // An empty queue before the count runs out means the source is finished, so
                    // completion is signalled at once. Returning true means finished or disposed,
                    // and false means the count ran out.
                    if (item == null) {
                        observer.onComplete()
                        return true
                    }
                    observer.onNext(item)
                    current++
                }
                val isDisposed = try { disposed.getAsBoolean() } catch (throwable: Throwable) {
                    DialogFactory.throwIfFatal(throwable)
                    true
                }
                if (isDisposed) return true
                if (queue.isEmpty()) {
                    observer.onComplete()
                    return true
                }
                remaining = emittedCount.get()
                if (remaining == current) {
                    // Subtracting the items already emitted leaves only what was added to the
                    // counter during this pass. A result of zero ends the loop with false so that
                    // a later call can resume the draining.
                    remaining = emittedCount.addAndGet(-(current and 9223372036854775807L))
                    if ((remaining and 9223372036854775807L) == 0L) return false
                    // Keep the flag bit and restart the count at zero, because the counter has
                    // already been reduced by the emitted amount.
                    current = remaining and Long.MIN_VALUE
                }
            }
        }

        @JvmStatic
        public fun copyValueParameters(
            from: ArrayList<w_2>,
            to: Collection<a1_2>,
            newOwner: kotlin.reflect.jvm.internal.impl.descriptors.b_2
        ): ArrayList<t0_2> {
            // zip stops at the shorter input, so unmatched types or parameters are dropped. Every
            // entry in to must be a t0_2, or the cast throws.
            val pairs = from.zip(to)
            return pairs.mapTo(ArrayList(pairs.size)) { (type, parameterDescriptor) ->
                val parameter = parameterDescriptor as t0_2
                t0_2(
                    newOwner,
                    null,
                    parameter.k,
                    parameterDescriptor.getAnnotations(),
                    parameterDescriptor.getName(),
                    type,
                    parameter.H0(),
                    parameter.m,
                    parameter.n,
                    if (parameter.o != null) {
                        // Derived again from the new type only when the source parameter had a
                        // value here. Otherwise it stays null.
                        kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.d.j(newOwner).j().f(type)
                    } else {
                        null
                    },
                    parameterDescriptor.getSource()
                )
            }
        }

        @JvmStatic
        public fun validateRadix() {
            // 10 lies within 2..36, so with these constants this check never throws.
            if (!IntRange2(2, 36, 1).contains(10)) {
                throw IllegalArgumentException("radix 10 was not in valid range ${IntRange2(2, 36, 1)}")
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        public fun getImageType(
            parsers: List<ImageTypeParser>,
            stream: java.io.InputStream?,
            byteArrayPool: com.bumptech.glide.load.engine.bitmap_recycle.g_2
        ): ImageHeaderParser.ImageType {
            if (stream == null) return ImageHeaderParser.ImageType.UNKNOWN
            // The reset() calls below need mark support, so a stream without it is wrapped first.
            val imageStream = if (!stream.markSupported()) {
                u_2(stream, byteArrayPool)
            } else {
                stream
            }
            imageStream.mark(5 * 1048576)
            for (i in 0 until parsers.size) {
                val parser = parsers[i]
                val type = try {
                    parser.getType(imageStream)
                } finally {
                    // This runs in finally so the next parser reads from the marked position
                    // again.
                    imageStream.reset()
                }
                if (type != ImageHeaderParser.ImageType.UNKNOWN) return type
            }
            return ImageHeaderParser.ImageType.UNKNOWN
        }

        @JvmStatic
        public fun findClassAncestor(descriptor: ClassDescriptor): kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.u_2? {
            var superClass: ClassDescriptor? = null
            // Supertypes for which i_2.x holds are skipped. The first CLASS or ENUM_CLASS
            // supertype is used, and its scope is returned if it is a u_2. Otherwise the search
            // moves up one more level.
            for (type in descriptor.h().v0().g()) {
                if (i_2.x(type)) {
                    continue
                }
                val classDescriptor = type.v0().c()
                if (kotlin.reflect.jvm.internal.impl.resolve.d.n(classDescriptor, ClassKind.CLASS) ||
                    kotlin.reflect.jvm.internal.impl.resolve.d.n(classDescriptor, ClassKind.ENUM_CLASS)) {
                    superClass = classDescriptor as ClassDescriptor
                    break
                }
            }
            if (superClass == null) {
                return null
            }
            val scope = superClass.f0()
            if (scope is kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.u_2) {
                return scope
            }
            return findClassAncestor(superClass)
        }

        @JvmStatic
        public fun getInternalDescriptor(descriptor: ClassDescriptor, type: String): String {
            val javaClassDescription = d.a_3
            val classId = d.f(kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.d.g(descriptor).toUnsafe())
            val classObjectDescription = if (classId != null) {
                InternalClassName.byClassId(classId).internalName
            } else {
                kotlin.reflect.full.a_2.e(descriptor, h_2.d)
            }
            return v_2.f(classObjectDescription, type)
        }

        @JvmStatic
        public fun createTypeSubstitutor(
            baseDescriptor: ClassDescriptor,
            targetDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.impl.b_2
        ): o0_2 {
            val baseTypeParameters = baseDescriptor.declaredTypeParameters
            val targetTypeParameters = targetDescriptor.declaredTypeParameters
            val baseTypeParameterTypes = baseTypeParameters.map { it.t() }
            // Base and target type parameters are paired by position, and any extra ones on either
            // side are dropped.
            return o0_2(
                baseTypeParameterTypes.zip(
                    targetTypeParameters.map { kotlin.reflect.jvm.internal.impl.types.typeUtil.a_2.a(it.defaultType) }
                ).toMap(),
                false
            )
        }

        @JvmStatic
        public fun createScope(
            message: String,
            types: Collection<w_2>
        ): m {
            val subScopes = types.map { it.o0() }
            val scopeList = DialogFactory.toScopeList(subScopes)
            // No scopes gives l_2.b and a single scope is returned as is. Only a combination of
            // two or more is built and wrapped in j_2.
            val result = when (scopeList.size) {
                0 -> l_2.b
                1 -> scopeList[0]
                else -> kotlin.reflect.jvm.internal.impl.resolve.scopes.a_2(message, scopeList.toArray(arrayOfNulls<m>(0)))
            }
            return if (scopeList.size <= 1) result else kotlin.reflect.jvm.internal.impl.resolve.scopes.j_2(result)
        }
}
