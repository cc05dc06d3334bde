/*
 * Insertion-ordered map from string keys to lists of face rectangles; removeEldestEntry caps its
 * size.
 */
package com.samsung.android.homemode.ui.widget.slideshow.face

import java.util.LinkedHashMap

class SerializableFaceInfoCache : LinkedHashMap<String, MutableList<SerializableRect>>() {
    companion object {
        private const val VERSION = 1
        private const val MAX_ENTRY_SIZE = 3000
    }

    public override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, MutableList<SerializableRect>>): Boolean {
        // Because this runs after each insert, reaching 3000 entries evicts the oldest one, so the
        // map holds at most 2999 entries.
        return size >= MAX_ENTRY_SIZE
    }
}
