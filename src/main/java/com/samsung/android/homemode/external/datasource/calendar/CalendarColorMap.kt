/*
 * Builds a lookup from calendar color ints to replacement colors, filled once on first use,
 * palette pair by palette pair. CalendarEventMapper reads it to swap an event's display color.
 */
package com.samsung.android.homemode.external.datasource.calendar

import app.entity.calendar.ColorPalettes

object CalendarColorMap {
    val colorMap:HashMap<Int, Int> = HashMap()

    init {
        // Accent → Soft
        putColorPairs(ColorPalettes.accentIntColors, ColorPalettes.parseColors(ColorPalettes.softHexColors))

        // Soft → Bright
        putColorPairs(ColorPalettes.softIntColors, ColorPalettes.parseColors(ColorPalettes.brightHexColors))

        // Bright → Classic
        putColorPairs(ColorPalettes.brightIntColors, ColorPalettes.parseColors(ColorPalettes.classicHexColors))

        // Classic → Neutral
        putColorPairs(ColorPalettes.classicIntColors, ColorPalettes.parseColors(ColorPalettes.neutralHexColors))

        // Vivid + Primary → Vivid Grey
        putColorPairs(
            keys = ColorPalettes.parseColors(ColorPalettes.vividHexColors) + ColorPalettes.primaryIntColors,
            values = ColorPalettes.parseColors(ColorPalettes.vividGreyHexColors) + ColorPalettes.secondaryIntColors
        )

        // Pastel → Material
        putColorPairs(
            ColorPalettes.parseColors(ColorPalettes.pastelHexColors),
            ColorPalettes.parseColors(ColorPalettes.materialHexColors)
        )
    }

    /**
     * Maps keys[i] to values[i], so values needs at least as many entries as keys. A key that is
     * already present is overwritten, so a later palette pair wins.
     */
    fun putColorPairs(keys: IntArray, values: IntArray) {
        for (i in keys.indices) {
            colorMap[keys[i]] = values[i]
        }
    }

}
