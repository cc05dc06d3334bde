package analytics

import android.content.ContentUris
import android.net.Uri
import android.text.TextUtils
import app.analytics.EventLogBuilder
import app.analytics.EventLogger
import app.context.ContextUtils
import app.header.ClassHeader
import app.header.ClassHeaderBuilder
import app.header.HeaderAnnotationVisitor
import app.log.HomeModeLog
import app.mapping.MapUtils
import app.meta.ColonDescriptorKey
import app.meta.ConcatDescriptorKey
import app.meta.MetaStringUtils
import app.meta.MetadataVersion
import app.salog.SaUtils
import app.sensors.LightSensorListener
import app.settings2.DailyBoardSettings
import app.settings2.PrefRepository
import com.bumptech.glide.d
import com.samsung.android.homemode.external.repository.bratelor.BrateLorRepository
import com.samsung.android.homemode.infra.utils.DeviceUtils
import com.samsung.context.sdk.samsunganalytics.internal.util.Utils
import io.reactivex.internal.util.AtomicThrowable
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionClassKind
import kotlin.reflect.jvm.internal.impl.builtins.l_2
import kotlin.reflect.jvm.internal.impl.builtins.m
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader
import kotlin.reflect.jvm.internal.impl.types.a0_2
import kotlin.reflect.jvm.internal.impl.types.s0_2
import kotlin.reflect.jvm.internal.impl.types.typeUtil.a_2
import kotlin.reflect.jvm.internal.impl.types.w_2
import kotlin.reflect.jvm.internal.impl.types.x_2
import reflect.source.ReflectKotlinClass

// Roles moved verbatim out of AppUtils.kt. They are copies of library internals that no app code
// calls, and they cannot compile against the served libraries: kotlin-reflect function-type,
// class-header and signature helpers, RxJava's HalfSerializer (emit*), Glide's ManifestParser
// module loading, kotlinx.coroutines' stack-trace recovery and androidx.core's
// Preconditions.checkArrayElementsInRange (validateFloatRange, called only by the androidx copy
// in parcel/ParcelCreator.java). This file stays out of the build.
object AppUtilsLibraryRoles {
/**
     * Returns true if the given type signature corresponds to the `suspend` variant of a function type,
     * which is represented in the compiler as a special kind of function class.
     */
    @JvmStatic
    fun isSuspendFunctionType(type: w_2): Boolean {
        // A type with no classifier descriptor is never a suspend function type.
        val descriptor = type.v0().c() ?: return false
        return getFunctionClassKind(descriptor) == FunctionClassKind.SuspendFunction
    }

    /**
     * Emits the terminal event for a listener, safely handling concurrent draining.
     * If an error was previously recorded but not emitted, it signals onError; otherwise onComplete.
     */
    @JvmStatic
    fun emitCompletableTerminal(
        o: LightSensorListener,
        wip: AtomicInteger,
        errors: AtomicThrowable
    ) {
        // Only the call that moves wip off 0 emits. If an onNext holds wip at 1, this increment
        // makes that emitter's decrementAndGet nonzero, so the terminal event is delivered there,
        // after the value.
        if (wip.getAndIncrement() == 0) {
            // terminate() returns the accumulated error and marks the container terminated. Any
            // later addThrowable returns false, so onError can never reach the listener twice.
            val ex: Throwable? = errors.terminate()
            if (ex != null) {
                o.onError(ex)
            } else {
                o.onComplete()
            }
        }
    }

    /**
     * Emits the terminal event for an Observer, safely handling concurrent draining.
     * If an error was previously recorded but not emitted, it signals onError; otherwise onComplete.
     */
    @JvmStatic
    fun <E> emitObservableTerminal(
        o: ContextUtils<in E>,
        wip: AtomicInteger,
        errors: AtomicThrowable
    ) {
        if (wip.getAndIncrement() == 0) {
            val ex: Throwable? = errors.terminate()
            if (ex != null) {
                o.onError(ex)
            } else {
                o.onComplete()
            }
        }
    }

    /**
     * Adds an error to the accumulated AtomicThrowable and, if the drain lock is acquired,
     * immediately signals onError to the listener.
     */
    @JvmStatic
    fun emitCompletableError(
        o: LightSensorListener,
        ex: Throwable,
        wip: AtomicInteger,
        errors: AtomicThrowable
    ) {
        // After termination, addThrowable returns false and the error goes to d.u instead of the
        // listener.
        if (errors.addThrowable(ex)) {
            // If wip was nonzero, an onNext in progress sees the increment and delivers this error
            // from its own drain.
            if (wip.getAndIncrement() == 0) {
                o.onError(errors.terminate())
            }
        } else {
            d.u(ex)
        }
    }

    /**
     * Adds an error to the accumulated AtomicThrowable and, if the drain lock is acquired,
     * immediately signals onError to the Observer.
     */
    @JvmStatic
    fun <E> emitObservableError(
        o: ContextUtils<in E>,
        ex: Throwable,
        wip: AtomicInteger,
        errors: AtomicThrowable
    ) {
        // After termination, addThrowable returns false and the error goes to d.u instead of the
        // observer.
        if (errors.addThrowable(ex)) {
            if (wip.getAndIncrement() == 0) {
                o.onError(errors.terminate())
            }
        } else {
            d.u(ex)
        }
    }

    /**
     * Attempts to emit the given value to the listener's onNext callback
     * under a single-writer race prevention lock (wip), then drains any pending terminal signal.
     */
    @JvmStatic
    fun emitCompletableNext(
        o: LightSensorListener,
        t: Any?,
        wip: AtomicInteger,
        errors: AtomicThrowable
    ) {
        // Only the caller that moves wip from 0 to 1 delivers t. If wip is already nonzero, the
        // value is dropped rather than buffered. The plain get() avoids a CAS when the lock is
        // visibly taken.
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            o.onNext(t)

            // A nonzero result means a terminal call incremented wip while onNext ran, so this
            // thread delivers that terminal event. Example: the CAS sets wip to 1, a concurrent
            // terminal call makes it 2, and the decrement leaves 1, so onError or onComplete fires
            // here.
            if (wip.decrementAndGet() != 0) {
                val ex: Throwable? = errors.terminate()
                if (ex != null) {
                    o.onError(ex)
                } else {
                    o.onComplete()
                }
            }
        }
    }

    /**
     * Attempts to emit the given notification value to the Observer's onNext callback
     * under a single-writer race prevention lock (wip), then drains any pending terminal signal.
     */
    @JvmStatic
    fun <E> emitObservableNext(
        o: ContextUtils<in E>,
        t: E,
        wip: AtomicInteger,
        errors: AtomicThrowable
    ) {
        // Same single-writer rule as emitCompletableNext: the value is delivered only if wip goes
        // from 0 to 1, otherwise it is dropped.
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {

            o.onNext(t)

            if (wip.decrementAndGet() != 0) {
                val ex: Throwable? = errors.terminate()
                if (ex != null) {
                    o.onError(ex)
                } else {
                    o.onComplete()
                }
            }
        }
    }

    /**
     * Instantiates the class with the given name and reports it as not being a GlideModule.
     */
    @JvmStatic
    fun instantiateGlideModule(s: String) {
        val clazz: Class<*>
        try {
            clazz = Class.forName(s)
        } catch (e: ClassNotFoundException) {
            throw IllegalArgumentException("Unable to find GlideModule implementation", e)
        }
        val result: Any? = try {
            clazz.getDeclaredConstructor().newInstance()
        } catch (e: InstantiationException) {
            throwGlideModuleError(clazz, e)
        } catch (e: IllegalAccessException) {
            throwGlideModuleError(clazz, e)
        } catch (e: NoSuchMethodException) {
            throwGlideModuleError(clazz, e)
        } catch (e: InvocationTargetException) {
            throwGlideModuleError(clazz, e)
        }
        // Every path ends in an exception. A successful construction also throws, with the created
        // instance in the message.
        throw RuntimeException("Expected instanceof GlideModule, but found: $result")
    }

    @JvmStatic
    fun throwGlideModuleError(clazz: Class<*>, cause: ReflectiveOperationException): Nothing {
        throw RuntimeException("Unable to instantiate GlideModule implementation for $clazz", cause)
    }

    /**
     * Builds and throws the error for a @NotNull parameter or return value that was null.
     */
    @JvmStatic
    fun reportNullViolation(index: Int) {
        // Indices 4 to 7 are return-value checks; all others are parameter checks. Example: index
        // 5 throws IllegalStateException "@NotNull method
        // ...PropagatedSignature.getValueParameters must not return null". Index 1 throws
        // IllegalArgumentException "Argument for @NotNull parameter 'valueParameters' of
        // ...PropagatedSignature.<init> must not be null".
        val isReturnValue = index == 4 || index == 5 || index == 6 || index == 7
        val format = if (isReturnValue) {
            "@NotNull method %s.%s must not return null"
        } else {
            "Argument for @NotNull parameter '%s' of %s.%s must not be null"
        }
        // Sized to the format's placeholders: two %s for a return value, three for a parameter.
        val args = arrayOfNulls<Any>(if (isReturnValue) 2 else 3)
        args[0] = when (index) {
            1 -> "valueParameters"
            2 -> "typeParameters"
            3 -> "signatureErrors"
            4, 5, 6, 7 -> "kotlin/reflect/jvm/internal/impl/load/java/components/SignaturePropagator\$PropagatedSignature"
            else -> "returnType"
        }
        args[1] = when (index) {
            4 -> "getReturnType"
            5 -> "getValueParameters"
            6 -> "getTypeParameters"
            7 -> "getErrors"
            else -> "kotlin/reflect/jvm/internal/impl/load/java/components/SignaturePropagator\$PropagatedSignature"
        }
        if (!isReturnValue) {
            args[2] = "<init>"
        }
        val message = String.format(format, *args)
        // The method never returns normally.
        throw if (isReturnValue) IllegalStateException(message) else IllegalArgumentException(message)
    }

    /**
     * Creates a synthesized StackTraceElement representing a coroutine function.
     *
     * @param funcName The name of the coroutine function.
     * @param exception The exception providing file info.
     * @return A StackTraceElement with the coroutine function info.
     */
    @JvmStatic
    fun createCoroutineStackTrace(funcName: String, exception: Exception): StackTraceElement {
        // Requires a non-empty stack trace, or indexing fails. Example: funcName "foo" gives class
        // "_COROUTINE.foo" and method "_", with the file and line of the exception's top frame.
        val src = exception.stackTrace[0]
        return StackTraceElement(
            "_COROUTINE." + funcName, "_", src.fileName,
            src.lineNumber
        )
    }

    /**
     * Verifies that the input array contains no `NaN` or out-of-range values between 0 and `bound` (inclusive).
     *
     * @param values The array of float values to validate.
     * @param bound The upper limit (inclusive) and returns error if any value exceeds it.
     * @param name The prefix name used for exception messages to identify the array.
     * @throws NullPointerException if the array is null.
     * @throws IllegalArgumentException if any array component is `NaN` or out of range.
     */
    @JvmStatic
    fun validateFloatRange(values: FloatArray?, bound: Float, name: String) {
        if (values == null) {
            throw NullPointerException("$name must not be null")
        }
        var i = 0
        while (i < values.size) {
            val `val` = values[i]
            // NaN is checked first because every comparison with NaN is false, so it would pass
            // both range checks below. -0f is not < 0 and is accepted.
            if (java.lang.Float.isNaN(`val`)) {
                throw IllegalArgumentException("$name[$i] must not be NaN")
            } else if (`val` < 0) {
                // Both bounds are inclusive. Example: name "x", i 2, value 1.5, bound 1 gives
                // "x[2] is out of range of [0.000000, 1.000000] (too high)". %f follows the
                // default locale.
                throw IllegalArgumentException(
                    String.format(
                        "%s[%d] is out of range of [%f, %f] (too low)",
                        name, i, 0f, bound
                    )
                )
            } else if (`val` > bound) {
                throw IllegalArgumentException(
                    String.format(
                        "%s[%d] is out of range of [%f, %f] (too high)",
                        name, i, 0f, bound
                    )
                )
            }
            i++
        }
    }

    /**
     * Returns the amount of context receivers for functional type.
     */
    @JvmStatic
    fun getContextReceiversCount(w: w_2): Int {
        val contextFunctionTypeParams =
            w.annotations.a(l_2.q)
                ?: return 0

        // Reads back the count that createFunctionType stores under key m.d in the l_2.q
        // annotation. The cast fails if that value is not a k_2 constant.
        val firstArgument = contextFunctionTypeParams.c().getValue(m.d)
                as kotlin.reflect.jvm.internal.impl.resolve.constants.k_2
        return (firstArgument.a as Number).toInt()
    }

    /**
     * Reads the class header from the annotations of annotatedClass and bundles the class and header
     * into a [ReflectKotlinClass] object, or returns null if no usable header is found.
     */
    @JvmStatic
    fun readKotlinClassInfo(annotatedClass: Class<*>): ReflectKotlinClass? {
        // Every field starts cleared and stays cleared unless a matching annotation's visitor sets
        // it. The null checks below depend on this.
        val header = ClassHeaderBuilder()
        header.metadataVersion = null
        header.extraString = null
        header.extraInt = 0
        header.data = null
        header.strings = null
        header.incompatibleData = null
        header.headerKind = null
        header.encodedData = null

        for (ann in annotatedClass.declaredAnnotations) {
            val annotationClass = ann.annotationClass.java
            val annotationClassId =
                kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.c.a(annotationClass)
            val annotationFqName = annotationClassId.b()
            val annVisitor = if (annotationFqName == kotlin.reflect.jvm.internal.impl.load.java.u_2.a) {
                HeaderAnnotationVisitor(header, 0)
            } else if (annotationFqName == kotlin.reflect.jvm.internal.impl.load.java.u_2.o) {
                HeaderAnnotationVisitor(header, 1)
            } else if (!ClassHeaderBuilder.ignoreHeaderKind && header.headerKind == null) {
                val kind = ClassHeaderBuilder.headerKinds[annotationClassId]
                if (kind != null) {
                    header.headerKind = kind
                    HeaderAnnotationVisitor(header, 2)
                } else {
                    null
                }
            } else {
                null
            }
            if (annVisitor != null)
                kotlin.reflect.full.a_2.u(
                    annVisitor,
                    ann,
                    annotationClass
                )
        }

        val internalVersion = MetadataVersion.baseVersion;
        val kotlinClassHeader = with(header) {
            // Without both a kind and a metadata version, no header is built and the method
            // returns null.
            if (headerKind == null || metadataVersion == null) null
            else {
                // Bit value 8 of extraInt becomes the second MetadataVersion argument. Example:
                // extraInt 9 gives true, and 1 gives false.
                val supportedVersion = MetadataVersion(metadataVersion!!, (extraInt and 8) != 0)
                val isDataInSupportedVersion = supportedVersion.isCompatibleWith(internalVersion)

                // For an incompatible version the header is still built, but data moves to
                // incompatibleData and data becomes null.
                if (!isDataInSupportedVersion) {
                    incompatibleData = data
                    data = null
                } else {
                    // For a compatible version, these three kinds are rejected without data, while
                    // other kinds pass with null data.
                    if ((headerKind == KotlinClassHeader.Kind.CLASS ||
                                headerKind == KotlinClassHeader.Kind.FILE_FACADE ||
                                headerKind == KotlinClassHeader.Kind.MULTIFILE_CLASS_PART)
                        && data == null
                    ) return@with null
                }
                encodedData?.let { MetaStringUtils.decode(it) }

                ClassHeader(
                    headerKind!!,
                    supportedVersion,
                    data,
                    incompatibleData,
                    strings,
                    extraString,
                    extraInt
                )
            }
        }
            ?: return null

        return ReflectKotlinClass(annotatedClass, kotlinClassHeader);
    }

    /**
     * Creates function type (possibly extension, possibly suspending).
     */
    @JvmStatic
    fun createFunctionType(
        builtIns: kotlin.reflect.jvm.internal.impl.builtins.i_2,
        annotations: kotlin.reflect.jvm.internal.impl.descriptors.annotations.g_2,
        extensionReceiverType: w_2?,
        contextReceiverTypes: List<w_2>,
        parameterTypes: ArrayList<w_2>,
        returnType: w_2,
        suspendFunction: Boolean
    ): a0_2 {
        // Argument order is context receivers, then the extension receiver when present, then
        // parameters, then the return type. getContextReceiverTypes, getExtensionReceiverType and
        // getValueParameterTypes index into this order. Example: context [C], receiver String,
        // parameters (Int, Long) gives 5 arguments.
        val arguments = ArrayList<s0_2>(
            parameterTypes.size + contextReceiverTypes.size + (if (extensionReceiverType != null) 1 else 0) + 1
        )
        arguments.addAll(contextReceiverTypes.map { a_2.a(it) })
        kotlin.reflect.jvm.internal.impl.utils.j_2.b(
            arguments,
            extensionReceiverType?.let {
                a_2.a(
                    it
                )
            }
        )
        arguments.addAll(parameterTypes.map { a_2.a(it) })
        arguments.addAll(
            listOf(
                a_2.a(returnType)
            )
        )
        // Counts everything except the return type. For the example above this is 4, giving
        // "Function4", or builtIns.v(4) for a suspend function.
        val parameterCount =
            parameterTypes.size + contextReceiverTypes.size + if (extensionReceiverType != null) 1 else 0
        val functionTypeConstructor: kotlin.reflect.jvm.internal.impl.descriptors.f_2 =
            if (suspendFunction) {
                builtIns.v(parameterCount)
            } else {
                builtIns.j("Function$parameterCount")
            }

        var typeAnnotations = annotations
        // Mark extension function types with the extension annotation
        if (extensionReceiverType != null) {
            val extensionFqName = l_2.p
            // Adds the extension annotation only when it is absent, so it is never duplicated.
            if (!typeAnnotations.d(extensionFqName)) {
                val withExtension = typeAnnotations +
                        kotlin.reflect.jvm.internal.impl.descriptors.annotations.h_2(
                            builtIns, extensionFqName, emptyMap()
                        )
                typeAnnotations = if (withExtension.isEmpty()) {
                    kotlin.reflect.jvm.internal.impl.descriptors.annotations.f_2.a
                } else {
                    kotlin.reflect.jvm.internal.impl.descriptors.annotations.i_2(withExtension, 1)
                }
            }
        }
        // Record the number of context receivers in an annotation
        if (contextReceiverTypes.isNotEmpty()) {
            val contextReceiverCount = contextReceiverTypes.size
            val contextFqName = l_2.q
            // If the annotation is already present, its stored count is kept and
            // contextReceiverCount is not written.
            if (!typeAnnotations.d(contextFqName)) {
                val withContext = typeAnnotations +
                        kotlin.reflect.jvm.internal.impl.descriptors.annotations.h_2(
                            builtIns,
                            contextFqName,
                            mapOf(m.d to kotlin.reflect.jvm.internal.impl.resolve.constants.k_2(contextReceiverCount))
                        )
                typeAnnotations = if (withContext.isNotEmpty()) {
                    kotlin.reflect.jvm.internal.impl.descriptors.annotations.i_2(withContext, 1)
                } else {
                    kotlin.reflect.jvm.internal.impl.descriptors.annotations.f_2.a
                }
            }
        }
        return x_2.b(
            kotlin.reflect.jvm.internal.impl.types.c.x(typeAnnotations),
            functionTypeConstructor, arguments
        )
    }

    /**
     * Returns the name stored in the type's name annotation, or null if it is missing or not valid.
     */
    @JvmStatic
    fun getAnnotatedName(w: w_2): kotlin.reflect.jvm.internal.impl.name.h_2? {
        val jvmName = w.annotations.a(l_2.r)
            ?: return null

        // Uses only the first annotation argument. The result is null unless that argument is a
        // w_2 constant whose value passes h_2.f.
        return (jvmName.c().values.firstOrNull() as? kotlin.reflect.jvm.internal.impl.resolve.constants.w_2)?.a
            ?.takeIf { kotlin.reflect.jvm.internal.impl.name.h_2.f(it) }
            ?.let { kotlin.reflect.jvm.internal.impl.name.h_2.e(it) }
    }

    @JvmStatic
    fun toJvmMethodSignature(
        signature: com.samsung.context.sdk.samsunganalytics.internal.sender.b_2
    ): kotlin.reflect.jvm.internal.impl.load.kotlin.u_2 {
        // A when expression without else compiles only because these two cases cover every b_2
        // subtype. Example: name "foo" with desc "(I)V" gives "foo(I)V" for a concat key and
        // "foo#(I)V" for a colon key.
        return when (signature) {
            is ConcatDescriptorKey -> kotlin.reflect.jvm.internal.impl.load.kotlin.u_2(signature.name + signature.desc)
            is ColonDescriptorKey -> kotlin.reflect.jvm.internal.impl.load.kotlin.u_2(signature.name + "#" + signature.desc)
        }
    }

    /**
     * Returns the context receiver for functional type.
     */
    @JvmStatic
    fun getContextReceiverTypes(w: w_2): List<w_2> {
        isFunctionOrSuspendFunction(w)
        val argumentCount = getContextReceiversCount(w)
        return if (argumentCount == 0) {
            listOf()
        } else {
            // The first argumentCount arguments are the context receivers. Example: a count of 2
            // takes indices 0 and 1.
            w.q0().subList(0, argumentCount).map { it.b() }
        }
    }

    /**
     * Computes descriptors of the scope that satisfy the given kind filter, allowing every name.
     *
     * @param kindFilter     only elements conforming to filter should be returned
     */
    @JvmStatic
    fun kotlin.reflect.jvm.internal.impl.resolve.scopes.o_2.getDescriptorsWithDefaults(
        kindFilter: kotlin.reflect.jvm.internal.impl.resolve.scopes.f_2 =
            kotlin.reflect.jvm.internal.impl.resolve.scopes.f_2.m
    ): Collection<*> {
        return a(
            kindFilter,
            kotlin.reflect.jvm.internal.impl.resolve.scopes.k_2.b
        )
    }

    @JvmStatic
    fun getFunctionClassKind(h: kotlin.reflect.jvm.internal.impl.descriptors.h_2): FunctionClassKind? {
        if (h !is kotlin.reflect.jvm.internal.impl.descriptors.f_2) return null
        if (!kotlin.reflect.jvm.internal.impl.builtins.i_2.H(h)) return null

        kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.d.h(h).let { fqName ->
            if (!fqName.d() || fqName.a.isEmpty()) return null
            // An unrecognized function-class name yields null.
            return FunctionClassKind.Companion.a(
                fqName.f().b(),
                fqName.g().e()
            )?.kind
        }
    }

    /**
     * Returns the extension receiver type of a functional type, e.g. String in `String.(Int) -> Unit`,
     * or null if the type is not an extension function type.
     */
    @JvmStatic
    fun getExtensionReceiverType(w: w_2): w_2? {
        isFunctionOrSuspendFunction(w)
        if (w.annotations.a(l_2.p) == null)
            return null

        val argumentCount = getContextReceiversCount(w)
        // The extension receiver sits directly after the context receivers, so its index equals
        // their count. Example: two context receivers put it at index 2.
        return w.q0()[argumentCount].b()
    }

    /**
     * Returns value parameter types for either functional/suspend functional types,
     * i.e. in ((Int, Long) -> Boolean) the method returns [ Int, Long ].
     */
    @JvmStatic
    fun getValueParameterTypes(w: w_2): List<s0_2> {
        isFunctionOrSuspendFunction(w)
        val arguments = w.q0()

        // Skips the context receivers, plus one slot when an extension receiver is present.
        val arrayOffset =
            getContextReceiversCount(w) +
                    if (isFunctionOrSuspendFunction(w) && w.annotations.a(l_2.p) != null) 1
                    else 0
        // Drops the final argument, the return type. Example: 1 context receiver, an extension
        // receiver and (Int, Long) give 5 arguments; the offset is 2 and subList(2, 4) is [Int,
        // Long].
        return arguments.subList(arrayOffset, arguments.size - 1) // all arguments except return type argument
    }

    /**
     * Returns true if the type's classifier is a Function or SuspendFunction class.
     */
    @JvmStatic
    fun isFunctionOrSuspendFunction(w: w_2): Boolean {
        val descriptor = w.v0().c()

        if (descriptor != null) {
            val kind = getFunctionClassKind(descriptor);
            return kind == FunctionClassKind.Function ||
                    kind == FunctionClassKind.SuspendFunction;
        }
        return false
    }
}
