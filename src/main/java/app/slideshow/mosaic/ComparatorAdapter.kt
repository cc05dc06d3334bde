/*
 * Adapts one of three delegate shapes to a Comparator, selected by kind: a plain Comparator, a
 * two-argument function whose Int result is used as is, or a one-argument callback whose results
 * are compared through their strings.
 */
package app.slideshow.mosaic

import app.functions.BinaryFunction
import app.functions.Function1Callback
import java.util.Comparator
import kotlin.reflect.jvm.internal.impl.types.w_2

// kind selects which of the wrapped comparisons is applied
class ComparatorAdapter<T>(
    private val kind: Int,
    private val delegate: Any
) : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        val result: Int
        when (kind) {
            0 -> {
                val comparator = delegate as Comparator<T>
                result = comparator.compare(o1, o2)
                // On a tie from the delegate, the result comes from the two PhotoInfo index
                // values, passed with o2 first, so both items must be PhotoInfo here.
                if (result == 0) {
                    return com.bumptech.glide.d.d(
                        (o2 as PhotoInfo).index,
                        (o1 as PhotoInfo).index
                    )
                }
            }
            1 -> {
                val f = delegate as BinaryFunction<T, T, Int>
                result = f.invoke(o1, o2).toInt()
            }
            else -> {
                // Every kind other than 0 or 1 lands here; both items must be w_2, and the
                // callback runs once per item before the two toString forms go to
                // com.bumptech.glide.d.d.
                val first = o1 as w_2
                val f = delegate as Function1Callback<w_2, Any>
                val a = f.invoke(first).toString()
                val second = o2 as w_2
                val b = f.invoke(second).toString()
                return com.bumptech.glide.d.d(a, b)
            }
        }
        return result
    }
}
