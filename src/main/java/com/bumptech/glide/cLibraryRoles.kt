package com.bumptech.glide

import analytics.AppUtils2
import app.calendar.CalendarRepository
import app.entity.calendar.ListItem
import app.image.BitmapUtils
import app.log.HomeModeLog
import app.media.FileItem
import app.resources.Strings
import app.settings.MultiCallback
import state.SharedState
import app.settings2.PrefRepository
import com.samsung.android.homemode.infra.common.Constant.Memo.ColorSet
import com.samsung.android.homemode.infra.common.Constant.Memo.EraserStrokeSet
import com.samsung.android.homemode.infra.common.Constant.Memo.PenStrokeSet
import com.samsung.android.homemode.infra.utils.EnterpriseUtil.EdmStatus
import com.samsung.android.homemode.ui.utils.UiUtils
import meta.flags.StringTable
import kotlinx.coroutines.internal.t_2
import kotlin.math.pow
import kotlin.reflect.jvm.internal.impl.descriptors.impl.u0_2
import kotlin.reflect.jvm.internal.impl.descriptors.m0_2
import kotlin.reflect.jvm.internal.impl.descriptors.n0_2
import kotlin.reflect.jvm.internal.impl.descriptors.r0_2
import kotlin.reflect.jvm.internal.impl.descriptors.u_2
import kotlin.reflect.jvm.internal.impl.types.c1_2
import metadata.IntArrayHolder
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import java.io.DataInputStream
import java.io.InputStream
import java.util.ArrayList
import java.util.Calendar
import java.util.StringJoiner

// Roles moved verbatim out of c.kt: copies of library internals that no app code
// constructs or calls (kotlin-reflect descriptor/metadata helpers and the built-ins stream reader,
// kotlin stdlib array/appendable helpers, the framework ArgbEvaluator's sRGB colour blend). They
// cannot compile against the served libraries. This file stays out of the build.
class cLibraryRoles {
    fun m0_2.hasNoGetter(): Boolean {
        return getter == null
    }

    fun InputStream.readIntArray(): IntArrayHolder {
        // Reads a big-endian int count, then that many ints. A count of zero or less gives an
        // empty array, and running out of data throws EOFException. The stream is not closed here.
        val dataInputStream = DataInputStream(this)
        val iIntValue =
            IntRange(1, dataInputStream.readInt()).map { dataInputStream.readInt() }.toIntArray()
        return IntArrayHolder(*iIntValue)
    }

    inline fun Array<Any?>.clearArrayRange(fromIndex: Int, toIndex: Int) {
        // toIndex is exclusive, so fromIndex >= toIndex clears nothing.
        for (i in fromIndex until toIndex) {
            this[i] = null
        }
    }

    fun srgbToLinear(value: Float): Float {
        // sRGB decoding uses a linear segment up to 0.04045, then the 2.4 power curve. Example:
        // 0.5 gives about 0.214.
        return if (value <= 0.04045f) {
            value / 12.92f
        } else {
            ((value + 0.055f) / 1.055f).toDouble()
                .pow(2.4f.toDouble()).toFloat()
        }
    }

    fun linearToSrgb(value: Float): Float {
        // Inverse of srgbToLinear. 0.0031308 equals 0.04045 / 12.92, where the linear segment ends
        // on the linear side. Example: 0.214 gives about 0.5.
        return if (value <= 0.0031308f) {
            value * 12.92f
        } else {
            (1.055f * value.toDouble().pow((1.0f / 2.4f).toDouble()) - 0.055f).toFloat()
        }
    }

    fun Appendable.appendElement(element: Any?, transform: ((Any?) -> CharSequence?)?) {
        if (transform != null) {
            append(transform(element))
        } else if (element is CharSequence?) {
            append(element as CharSequence?)
        } else if (element is Char) {
            append(element)
        } else {
            append(element.toString())
        }
    }

    fun u_2.renderSignature(renderer: Int): String {
        // Bit 1 adds the return type and bit 2 the name, so 3 renders name(params)returnType. A
        // j_2 receiver is named "<init>" and always returns "V".
        val includeReturnType = (renderer and 1) != 0
        val includeName = (renderer and 2) != 0
        return buildString {
            if (includeName) {
                append(
                    if (this@renderSignature is kotlin.reflect.jvm.internal.impl.descriptors.j_2) "<init>"
                    else (this@renderSignature as kotlin.reflect.jvm.internal.impl.descriptors.impl.o_2).getName().b()
                )
            }
            append("(")
            // The A() value, when present, is rendered before the regular parameters.
            this@renderSignature.A()?.let {
                append(
                    kotlin.reflect.full.a_2.o(
                        (it as kotlin.reflect.jvm.internal.impl.descriptors.impl.x_2).b(),
                        kotlin.reflect.jvm.internal.impl.load.kotlin.x_2.k,
                        kotlin.reflect.jvm.internal.impl.utils.b_2.b
                    ) as kotlin.reflect.jvm.internal.impl.load.kotlin.m
                )
            }
            for (parameter in r0()) append(
                kotlin.reflect.full.a_2.o(
                    (parameter as u0_2).b(),
                    kotlin.reflect.jvm.internal.impl.load.kotlin.x_2.k,
                    kotlin.reflect.jvm.internal.impl.utils.b_2.b
                ) as kotlin.reflect.jvm.internal.impl.load.kotlin.m
            )
            append(")")
            if (includeReturnType) {
                if (this@renderSignature is kotlin.reflect.jvm.internal.impl.descriptors.j_2) append("V")
                else {
                    // A return type matching l_2.d is written as "V", unless c1_2.f holds or the
                    // receiver is n0_2.
                    if (kotlin.reflect.jvm.internal.impl.builtins.i_2.D(
                            getReturnType()!!,
                            kotlin.reflect.jvm.internal.impl.builtins.l_2.d
                        ) && !c1_2.f(getReturnType()!!) && this@renderSignature !is n0_2
                    ) append("V")
                    else append(
                        kotlin.reflect.full.a_2.o(
                            getReturnType()!!,
                            kotlin.reflect.jvm.internal.impl.load.kotlin.x_2.k,
                            kotlin.reflect.jvm.internal.impl.utils.b_2.b
                        ) as kotlin.reflect.jvm.internal.impl.load.kotlin.m
                    )
                }
            }
        }
    }

    fun kotlin.reflect.jvm.internal.impl.descriptors.b_2.getJvmMethodSignature(): String? {
        // Returns null when resolve.d.o holds, when the container isn't f_2, when its name has c
        // set, or when a() isn't r0_2.
        if (kotlin.reflect.jvm.internal.impl.resolve.d.o(this)) return null
        val klassDeclaration = k_3() as? kotlin.reflect.jvm.internal.impl.descriptors.f_2
        if (klassDeclaration == null) return null
        if (klassDeclaration.getName().c) return null
        val fn = a() as? r0_2
        if (fn == null) return null
        return AppUtils2.getInternalDescriptor(klassDeclaration, fn.renderSignature(3))
    }

    fun blendArgbColors(startColor: Int, fraction: Float, endColor: Int): Int {
        // Equal colours come back exactly as given, skipping the float round trip.
        if (startColor == endColor) {
            return startColor
        }

        // Colour channels are moved to linear light before interpolation and back to sRGB
        // afterwards. Alpha is interpolated as stored. Each byte is normalised to 0..1, so 0x80
        // becomes 128/255 ≈ 0.502.
        val startAlpha = ((startColor shr 24) and 0xFF) / 255.0f
        val startRed = srgbToLinear(((startColor shr 16) and 0xFF) / 255.0f)
        val startGreen = srgbToLinear(((startColor shr 8) and 0xFF) / 255.0f)
        val startBlue = srgbToLinear((startColor and 0xFF) / 255.0f)

        val endAlpha = ((endColor shr 24) and 0xFF) / 255.0f
        val endRed = srgbToLinear(((endColor shr 16) and 0xFF) / 255.0f)
        val endGreen = srgbToLinear(((endColor shr 8) and 0xFF) / 255.0f)
        val endBlue = srgbToLinear((endColor and 0xFF) / 255.0f)

        val blendedAlpha = androidx.activity.result.b_2.a(endAlpha, startAlpha, fraction, startAlpha)
        val blendedRed = androidx.activity.result.b_2.a(endRed, startRed, fraction, startRed)
        val blendedGreen = androidx.activity.result.b_2.a(endGreen, startGreen, fraction, startGreen)
        val blendedBlue = androidx.activity.result.b_2.a(endBlue, startBlue, fraction, startBlue)

        val sRgbRed = linearToSrgb(blendedRed)
        val sRgbGreen = linearToSrgb(blendedGreen)
        val sRgbBlue = linearToSrgb(blendedBlue)

        // Channels are rounded but not clamped, so a value outside 0..255 would run into the
        // neighbouring byte.
        return (Math.round(blendedAlpha * 255.0f) shl 24) or (Math.round(sRgbRed * 255.0f) shl 16) or (Math.round(sRgbGreen * 255.0f) shl 8) or Math.round(sRgbBlue * 255.0f)
    }

    fun kotlin.reflect.jvm.internal.impl.descriptors.annotations.g_2.findAnnotationByFqName(
        fqName: kotlin.reflect.jvm.internal.impl.name.c
    ): kotlin.reflect.jvm.internal.impl.descriptors.annotations.b_2? {
        return this.firstOrNull { it.a() == fqName }
    }

    fun StringTable.getClassIdAt(i2: Int): kotlin.reflect.jvm.internal.impl.name.b_2 {
        return kotlin.reflect.jvm.internal.impl.name.b_2.f(getQualifiedName(i2), isPredefined(i2))
    }

    fun StringTable.getNameAt(i2: Int): kotlin.reflect.jvm.internal.impl.name.h_2 {
        return kotlin.reflect.jvm.internal.impl.name.h_2.d(getString(i2))
    }

    inline fun kotlin.reflect.jvm.internal.impl.descriptors.annotations.g_2.hasAnnotation(
        fqName: kotlin.reflect.jvm.internal.impl.name.c
    ): Boolean {
        return a(fqName) != null
    }
}
