/*
 * Caches typefaces per family and weight, building each one from the mapped family name at NORMAL
 * style and then applying the requested weight, non-italic.
 */
package com.samsung.android.homemode.ui.utils

import android.graphics.Typeface
import app.log.HomeModeLog

/**
 * 자주 사용되는 [Typeface] 들을 메모리에 캐싱한다.
 */
object TypefaceCache {
    private val typefaceMemoryCache = HashMap<String, Typeface?>()
    private val typefaceNameMap = HashMap<String, String?>().apply {
        put("sec-num-fixed", "sec-num-fixed")
        put("sec", "sec")
    }

    fun createTypeface(weight: Int, fontFamily: String?) : Typeface? {
        // The key joins family and weight, so "sec" with 600 gives "sec600". An unmapped or null
        // family builds from the default family.
        val newFamilyName = fontFamily + weight
        if (typefaceMemoryCache[newFamilyName] == null) {
            typefaceMemoryCache[newFamilyName] = try {
                typefaceNameMap[fontFamily].run {
                       Typeface.create(Typeface.create(this, Typeface.NORMAL), weight, false)
                }
            } catch(e: Exception) {
                HomeModeLog.logError("TypefaceCache", "${e}")
                // On failure null is returned without caching, so the next call with the same key
                // tries again.
                return null
            }
        }

        return typefaceMemoryCache[newFamilyName]
    }
}
