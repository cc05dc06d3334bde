package com.bumptech.glide

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import androidx.collection.LruCache
import cache.ImageCacheEntry
import cache.ImageLruCache
import callback.ResultCallback
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import com.samsung.android.homemode.entity.memo.LiveMemoData
import com.samsung.android.homemode.external.datasource.photo.sems.SemsSharingService
import com.samsung.android.homemode.external.repository.music.MusicRepository
import com.samsung.android.homemode.ui.widget.slideshow.effect.EffectContract
import effect.EffectAnimators
import effect.EffectParams
import effect.SlideShowEffect
import slideshow.face.SlideShowFaceDetector
import io.reactivex.disposables.Disposable
import log.Logger
import memo.MemoRepositoryProvider
import params.ParamsBuilder
import picture.PictureLoadCallback
import picture.PictureLoadListener
import picture.PictureLoadTask
import reactive.CompletionObserver
import reactive.ResultObserver
import reflection.CopiedFunctionDescriptor
import reflection.SourceReference
import result.ResultHandler
import app.callback.UpdateConsumer
import shareapi.ShareApiClient
import socialapi.SocialApiClient
import store.BitmapStore
import store.LiveMemoStore
import support.ContextHelper
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Stack
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.locks.Lock
import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.h0_2
import kotlin.reflect.jvm.internal.y_2
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.Modality
import kotlin.reflect.jvm.internal.impl.descriptors.a0_2
import kotlin.reflect.jvm.internal.impl.descriptors.a1_2
import kotlin.reflect.jvm.internal.impl.descriptors.f0_2
import kotlin.reflect.jvm.internal.impl.descriptors.g0_2
import kotlin.reflect.jvm.internal.impl.descriptors.j0_2
import kotlin.reflect.jvm.internal.impl.descriptors.m0_2
import kotlin.reflect.jvm.internal.impl.descriptors.n0_2
import kotlin.reflect.jvm.internal.impl.descriptors.o0_2
import kotlin.reflect.jvm.internal.impl.descriptors.p0_2
import kotlin.reflect.jvm.internal.impl.descriptors.s_2
import kotlin.reflect.jvm.internal.impl.descriptors.t_2
import kotlin.reflect.jvm.internal.impl.descriptors.u_2
import kotlin.reflect.jvm.internal.impl.descriptors.w0_2
import kotlin.reflect.jvm.internal.impl.descriptors.x0_2
import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation
import kotlin.reflect.jvm.internal.impl.load.java.structure.LightClassOriginKind

/**
 * The roles of com.bumptech.glide.g_2 that are copies of library internals: kotlin-reflect
 * (descriptor visitor and property/function builders, class data finder, class descriptor
 * lookup, supertype neighbours, function copy builder, annotation visitor, storage lock, SAM
 * resolver holder), the protobuf rope balancing of kotlin-reflect's ByteString, Glide's
 * DefaultImageHeaderParser stream reader and request-manager fragment tree node, Glide's disk
 * cache factory (kind 29), a parameter map (kind 0) and a vendor SDK result callback (onResult).
 * No app code constructs or calls them and they cannot compile against the served libraries, so
 * they were moved here verbatim and stay out of the build. The app roles stay in g_2.kt.
 */
class g_2LibraryRoles : com.bumptech.glide.load.resource.bitmap.j_2, com.bumptech.glide.manager.l_2, ResultCallback<String>, t_2<u_2>, kotlin.reflect.jvm.internal.impl.descriptors.m<Any?, Any?>, kotlin.reflect.jvm.internal.impl.utils.a_2<Any?>, kotlin.reflect.jvm.internal.impl.serialization.deserialization.i_2, kotlin.reflect.jvm.internal.impl.storage.n_2, kotlin.reflect.jvm.internal.impl.load.kotlin.q_2 {
    private val kind: Int
    private val value: Any?

    /**
     * kind 15 carries the container that k() and x() pass to every descriptor they build.
     */
    constructor(container: kotlin.reflect.jvm.internal.t_2) {
        this.kind = 15;
        this.value = container;
    }


    /**
     * kind 19 holds the Stack that balance() uses and kind 22 a HashSet. Any other kind gets a
     * queue bounded at 25 entries.
     */
    constructor(kind: Int) {
        this.kind = kind;
        when (kind) {
            19 -> {
                this.value = Stack<Any?>();
            }
            22 -> {
                this.value = HashSet<Any?>();
            }
            else -> {
                this.value = LinkedBlockingQueue<Any?>(25);
            }
        }
    }
    constructor(builder: ParamsBuilder) {
        this.kind = 0;
        // The params are copied before wrapping, so later changes to the builder do not show
        // through.
        this.value = Collections.unmodifiableMap(HashMap(builder.params))
    }
    @Suppress("UNUSED_PARAMETER", "UNUSED_EXPRESSION")
    constructor(storageManager: kotlin.reflect.jvm.internal.impl.storage.o_2, samWithReceiverResolvers: List<Any?>) {
        this.kind = 7;
        this.value = samWithReceiverResolvers;
        kotlin.reflect.jvm.internal.impl.storage.k_2.d;
        ConcurrentHashMap<Any, Any>(3, 1.0f, 2);
    }
    constructor(context: Context) {
        this.kind = 29;
        this.value = ContextHelper(context, 28)
    }
    constructor(lock: Lock) {
        this.kind = 21;
        this.value = lock;
    }
    /**
     * Returns class data from the first p_2 fragment of the package that has it. Other fragment
     * types are skipped, and null means no fragment has the class.
     */
    override fun Z(classId: kotlin.reflect.jvm.internal.impl.name.b_2): kotlin.reflect.jvm.internal.impl.serialization.deserialization.h_2? {
        val packageFqName = classId.h();
        @Suppress("UNCHECKED_CAST")
        val fragments = s_2.i(this.value as g0_2, packageFqName) as ArrayList<f0_2>;
        for (fragment in fragments) {
            if (fragment is kotlin.reflect.jvm.internal.impl.serialization.deserialization.p_2) {
                val classData = fragment.o.Z(classId);
                if (classData != null) {
                    return classData;
                }
            }
        }
        return null;
    }
    override fun A(descriptor: w0_2, data: Any?): Any? {
        return null;
    }
    override fun B(descriptor: p0_2, data: Any?): Any? {
        return null;
    }
    /**
     * Only records through the BooleanRef that the t_2.b class id was seen. The null result is
     * always returned.
     */
    override fun H(classId: kotlin.reflect.jvm.internal.impl.name.b_2, source: SourceReference): kotlin.reflect.jvm.internal.impl.load.kotlin.o_2? {
        if (classId == kotlin.reflect.jvm.internal.impl.load.java.t_2.b) {
            (this.value as Ref.BooleanRef).element = true;
        }

        return null
    }
    // Inserts a byte string into the balancing stack, merging smaller ropes as needed.
    fun balance(byteString: kotlin.reflect.jvm.internal.impl.protobuf.d) {
        if (byteString.l()) {
            val size = byteString.size();
            val lengths = kotlin.reflect.jvm.internal.impl.protobuf.f0_2.l;
            // When the size is not in the table, binarySearch returns -(insertion point) - 1. The
            // fix-up turns that into the last index whose length is at most size. For example, a
            // result of -4 means insertion point 3, so index becomes 2.
            var index = Arrays.binarySearch(lengths, size);
            if (index < 0) {
                index = (-(index + 1)) - 1;
            }

            // The next table length up is the bound a neighbour must reach to stay separate. A
            // size equal to the last table entry would read past the end.
            val maxLength = lengths[index + 1];
            @Suppress("UNCHECKED_CAST")
            val stack = this.value as Stack<kotlin.reflect.jvm.internal.impl.protobuf.d>;
            // Merging happens only when the top rope is shorter than that bound. Otherwise the
            // leaf is pushed unchanged at the end.
            if ((!stack.isEmpty())&&(stack.peek().size() < maxLength)) {
                val minLength = lengths[index];
                var left: kotlin.reflect.jvm.internal.impl.protobuf.d = stack.pop();
                // Ropes below the lower bound are folded together first. The popped one goes on
                // the left so the original byte order is kept.
                while ((!stack.isEmpty())&&(stack.peek().size() < minLength)) {
                    val next = stack.pop();
                    left = kotlin.reflect.jvm.internal.impl.protobuf.f0_2(next, left);
                }
                var rope = kotlin.reflect.jvm.internal.impl.protobuf.f0_2(left, byteString);
                while (!stack.isEmpty()) {
                    val ropeLengths = kotlin.reflect.jvm.internal.impl.protobuf.f0_2.l;
                    var ropeIndex = Arrays.binarySearch(ropeLengths, rope.c);
                    if (ropeIndex < 0) {
                        ropeIndex = (-(ropeIndex + 1)) - 1;
                    }
                    // Step past the rope's own bucket. Merging stops once the next stacked rope is
                    // at least the next larger length.
                    ropeIndex++;
                    val nextLength = ropeLengths[ropeIndex];
                    if (stack.peek().size() >= nextLength) {
                        break;
                    }
                    val next = stack.pop();
                    rope = kotlin.reflect.jvm.internal.impl.protobuf.f0_2(next, rope);
                }
                stack.push(rope);
                return
            }
            stack.push(byteString);
            return;
        }
        if (byteString !is kotlin.reflect.jvm.internal.impl.protobuf.f0_2) {
            val className = byteString.javaClass.toString();
            throw IllegalArgumentException(androidx.activity.result.b_2.k(StringBuilder(className.length + 49), "Has a new type of ByteString been created? Found ", className));
        }
        // Left half before right half, so the stack keeps the bytes in order.
        this.balance(byteString.d);
        this.balance(byteString.e);
    }
    override fun C(descriptor: x0_2, data: Any?): Any? {
        return null;
    }
    override fun E(descriptor: f0_2, data: Any?): Any? {
        return null;
    }
    override fun D(parameter: p0_2): t_2<u_2> {
        return this;
    }
    override fun F(): t_2<u_2> {
        return this;
    }
    override fun G(additionalAnnotations: kotlin.reflect.jvm.internal.impl.descriptors.annotations.g_2): t_2<u_2> {
        return this;
    }
    override fun I(type: kotlin.reflect.jvm.internal.impl.types.w_2): t_2<u_2> {
        return this;
    }
    override fun J(name: kotlin.reflect.jvm.internal.impl.name.h_2): t_2<u_2> {
        return this;
    }
    override fun L(): t_2<u_2> {
        return this;
    }
    override fun M(): t_2<u_2> {
        return this;
    }
    override fun N(): t_2<u_2> {
        return this;
    }
    fun findClassDescriptor(reflectClass: kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.i_2): kotlin.reflect.jvm.internal.impl.descriptors.f_2? {
        val fqName = reflectClass.d();
        val kind: LightClassOriginKind? = LightClassOriginKind.SOURCE;
        if (kind == null) {
            return null;
        }
        val type = reflectClass.a;
        val declaringClass = type.declaringClass;
        var outerClass: kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.i_2? = null;
        if (declaringClass != null) {
            outerClass = kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.i_2(declaringClass);
        }

        // A nested class is found by its simple name in the scope of its outer class's descriptor,
        // resolved recursively. A null outer descriptor or a non-class classifier gives null.
        if (outerClass != null) {
            val outerDescriptor = findClassDescriptor(outerClass);
            val scope = outerDescriptor?.b0();
            val classifier = scope?.e(kotlin.reflect.jvm.internal.impl.name.h_2.e(type.simpleName), NoLookupLocation.FROM_JAVA_LOADER);
            if (classifier is kotlin.reflect.jvm.internal.impl.descriptors.f_2) {
                return classifier;
            }

            return null;
        }
        val parentFqName = fqName.e();
        val fragments = (this.value as kotlin.reflect.jvm.internal.impl.load.java.lazy.e_2).a(parentFqName);
        // A top-level class is looked up only in the first package fragment returned for its
        // parent package.
        val fragment = kotlin.collections.w_2.Z(fragments) as kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.k_2?;
            if (fragment != null) {
                val packageScope = fragment.p.d;
                val name = kotlin.reflect.jvm.internal.impl.name.h_2.e(type.simpleName);
                return packageScope.w(name, reflectClass);
            }

            return null;
    }
    override fun a(): t_2<u_2> {
        return this;
    }
    override fun build(): u_2? {
        return this.value as CopiedFunctionDescriptor?;
    }
    override fun c() {
    }
    override fun d(parameters: List<*>): t_2<u_2> {
        return this;
    }
    override fun e(descriptor: kotlin.reflect.jvm.internal.impl.descriptors.f_2, data: Any?): Any? {
        return null;
    }
    override fun f(parameters: List<*>): t_2<u_2> {
        return this;
    }
    /**
     * Maps each direct supertype to its Java class descriptor through the settings. Supertypes
     * that are not class descriptors, or have no mapping, are left out.
     */
    override fun g(current: Any?): Iterable<Any?> {
        val classDescriptor = current as kotlin.reflect.jvm.internal.impl.descriptors.f_2;
        val settings = this.value as kotlin.reflect.jvm.internal.impl.builtins.jvm.m;
        val supertypes = classDescriptor.t().g();
        val collectionDestination = ArrayList<Any?>();
        for (supertype in supertypes) {
            val classifier = supertype.v0().c();
            var javaClassDescriptor: kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.h_2? = null;
            val original = classifier?.a();
            val superClass: kotlin.reflect.jvm.internal.impl.descriptors.f_2? = original as? kotlin.reflect.jvm.internal.impl.descriptors.f_2;
            if (superClass != null) {
                javaClassDescriptor = settings.f(superClass);
            }

            if (javaClassDescriptor != null) {
                collectionDestination.add(javaClassDescriptor);
            }
        }

        return collectionDestination
    }
    override fun h(descriptor: n0_2, data: Any?): Any? {
        return this.k(descriptor, data)
    }
    /**
     * h(), n() and o() route here, so those descriptors all become u_2 objects bound to the
     * container.
     */
    override fun k(descriptor: u_2, data: Any?): Any? {
        return kotlin.reflect.jvm.internal.u_2(this.value as kotlin.reflect.jvm.internal.t_2, descriptor)
    }
    /**
     * kind 21 wraps a Lock. lock() and unlock() must be paired by the caller.
     */
    override fun lock() {
        val lock = this.value as Lock
        lock.lock()
    }
    override fun m(descriptor: j0_2, data: Any?): Any? {
        return null;
    }
    override fun n(descriptor: kotlin.reflect.jvm.internal.impl.descriptors.j_2, data: Any?): Any? {
        return this.k(descriptor, data)
    }
    override fun o(descriptor: o0_2, data: Any?): Any? {
        return this.k(descriptor, data)
    }
    override fun p(visibility: kotlin.reflect.jvm.internal.impl.descriptors.q_2): t_2<u_2> {
        return this;
    }
    override fun q(data: Any?, descriptor: a0_2): Any? {
        return null;
    }
    override fun r(owner: kotlin.reflect.jvm.internal.impl.descriptors.k_2): t_2<u_2> {
        return this;
    }
    override fun s(descriptor: a1_2, data: Any?): Any? {
        return null;
    }
    override fun t(): t_2<u_2> {
        return this;
    }
    override fun unlock() {
        val lock = this.value as Lock
        lock.unlock()
    }
    override fun u(modality: Modality): t_2<u_2> {
        return this;
    }
    override fun v(kind: CallableMemberDescriptor.Kind): t_2<u_2> {
        return this;
    }
    @Throws(IOException::class)
    override fun y(): Int {
        // The first byte read is the high byte. For example, reads of 0x12 then 0x34 give 0x1234.
        // Swapping the two reads would reverse the byte order.
        val high = this.l().toInt() shl 8;
        return this.l().toInt() or high
    }
    override fun x(descriptor: m0_2, data: Any?): Any? {
        // Counts which of descriptor.s() and descriptor.A() are non-null, giving 0..2. Together
        // with descriptor.x() this picks one of six property classes built with the container.
        val accessorCount = (if (descriptor.s() != null) {
            1
        } else {
            0
        }) + (if (descriptor.A() != null) {
            1
        } else {
            0
        });
        val mutable = descriptor.x();
        val container = this.value as kotlin.reflect.jvm.internal.t_2;
        if (mutable) {
            if (accessorCount == 0) {
                return kotlin.reflect.jvm.internal.w_2(container, descriptor)
            }
            if (accessorCount == 1) {
                return y_2(container, descriptor)
            }
            if (accessorCount == 2) {
                return kotlin.reflect.jvm.internal.a0_2(container, descriptor)
            }
        } else {
            if (accessorCount == 0) {
                return kotlin.reflect.jvm.internal.f0_2(container, descriptor)
            }
            if (accessorCount == 1) {
                return h0_2(container, descriptor)
            }
            if (accessorCount == 2) {
                return kotlin.reflect.jvm.internal.j0_2(container, descriptor)
            }
        }

        throw KotlinReflectionInternalError("Unsupported property: " + descriptor);
    }
    @Throws(IOException::class)
    override fun j(buffer: ByteArray, byteCount: Int): Int {
        var totalRead = 0;
        var lastRead = 0;
        // read() may return fewer bytes than asked for, so it loops until byteCount is reached or
        // the stream ends.
        while (totalRead < byteCount) {
            lastRead = (this.value as InputStream).read(buffer, totalRead, byteCount - totalRead);
            if (lastRead == -1) {
                break;
            }
            totalRead += lastRead;
        }

        // EOF throws only when nothing at all was read. A partial read returns its count. With
        // byteCount 0 this returns 0 without reading.
        if (totalRead == 0 && lastRead == -1) {
            throw DefaultImageHeaderParser.Reader.EndOfFileException();
        }
        return totalRead;
    }
    @Throws(IOException::class)
    override fun l(): Short {
        // The result is 0..255 as a Short. EOF becomes an exception instead of -1.
        val read = (this.value as InputStream).read();
        if (read == -1) {
            throw DefaultImageHeaderParser.Reader.EndOfFileException();
        }

        return read.toShort()
    }
    override fun onResult(result: String?) {
        val handler = this.value as ResultHandler;
        handler.refresh();
        handler.complete();
    }
    @Throws(IOException::class)
    override fun skip(total: Long): Long {
        // A negative count skips nothing and returns 0.
        if (total < 0L) {
            return 0L;
        }

        var remaining = total;
        while (remaining > 0L) {
            val stream = this.value as InputStream;
            val skipped = stream.skip(remaining);
            if (skipped > 0L) {
                remaining -= skipped;
                continue;
            }
            if (stream.read() == -1) {
                break;
            }
            remaining -= 1L;
        }

        // Returns how many bytes were really skipped. This is less than total only when the stream
        // ended.
        return total - remaining
    }
    override fun toString(): String {
        when (this.kind) {
            // kind 2 adds the fragment held in value to the default text.
            2 -> {
                return super.toString() + "{fragment=" + (this.value as com.bumptech.glide.manager.j_2?) + "}";
            }
            else -> {
                return super.toString();
            }
        }
    }
}
