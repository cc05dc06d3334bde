/*
 * Groups fixed color tables as public static arrays, some as "#RRGGBB" strings and some as packed
 * ARGB ints. parseColors turns a string table into the int form. A hex table and an int table with
 * the same prefix need not match in length: classicHexColors has 11 entries while classicIntColors
 * has 17.
 */
package app.entity.calendar;

import android.graphics.Color;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

/**
 * Predefined color palettes, given as hex strings and as integer color values.
 */
public abstract class ColorPalettes {
    public static final String[] vividHexColors = {"#d75f64", "#de5d88", "#ec7b58", "#ecad4c", "#b4b74c", "#66b965", "#4cb5ab", "#4cb7c5", "#4cb5de", "#5a8cdd", "#6d7dd7", "#936bd9", "#bb5fcb", "#a1877e", "#a1a1a1", "#8fa3ad"};
    /**
     * Identical to vividHexColors except at index 14, where #979797 replaces #a1a1a1; both tables
     * hold 16 entries.
     */
    public static final String[] vividGreyHexColors = {"#d75f64", "#de5d88", "#ec7b58", "#ecad4c", "#b4b74c", "#66b965", "#4cb5ab", "#4cb7c5", "#4cb5de", "#5a8cdd", "#6d7dd7", "#936bd9", "#bb5fcb", "#a1877e", "#979797", "#8fa3ad"};
    /**
     * Holds 24 entries, the same count as materialHexColors.
     */
    public static final String[] pastelHexColors = {"#cca6ac", "#f691b2", "#f83a22", "#d06b64", "#fa573c", "#ff7537", "#ffad46", "#fad165", "#fbe983", "#b3dc6c", "#7bd148", "#92e1c0", "#42d692", "#16a765", "#9fe1e7", "#9fc6e7", "#4986e7", "#9a9cff", "#b99aff", "#a47ae2", "#cd74e6", "#ac725e", "#c2c2c2", "#cabdbf"};
    public static final String[] materialHexColors = {"#AD1457", "#D81A60", "#D50100", "#E77C74", "#F5511E", "#EF6C00", "#ED9300", "#F6BF26", "#E3C541", "#C0CA33", "#7DB343", "#32B67A", "#009788", "#0A8043", "#039BE6", "#4286F5", "#3F51B5", "#7986CB", "#B39DDB", "#9E69AF", "#8E24AA", "#795548", "#616161", "#A79B8D"};

    /**
     * Each value is a packed ARGB int. It is negative because the top alpha byte has its high bit
     * set, as it does for opaque colors.
     */
    public static final int[] primaryIntColors = {-16759123, -9212680, -48845};
    public static final int[] secondaryIntColors = {-14133055, -9669156, -1285277};
    public static final int[] accentIntColors = {-2350809, -30596, -36797, -18312, -16121, -7617718, -12134693, -5980676, -16537100, -6543440, -1973791};

    public static final String[] softHexColors = {"#D44246", "#F27199", "#F47F52", "#EA9E5A", "#FDCB04", "#8AB94C", "#63D0D2", "#81AAE8", "#69B5EC", "#9C27B0", "#A9A9A9"};
    public static final int[] softIntColors = {-2350809, -30596, -18312, -272549, -8722497, -11421879, -12134693, -5980676, -11238163, -2380289, -1973791};

    public static final String[] brightHexColors = {"#D44246", "#F27199", "#EA9E5A", "#FDCB06", "#5FC59D", "#69B055", "#63D0D2", "#81AAE8", "#4D7ADE", "#B093E6", "#A9A9A9"};
    public static final int[] brightIntColors = {-2350553, -96132, -18312, -272548, -8722498, -11421879, -12069156, -5980675, -11237906, -2445826, -1973791};

    public static final String[] classicHexColors = {"#D44346", "#F17199", "#EA9E5A", "#FDCB05", "#5FC59E", "#69B055", "#64D0D3", "#81AAE7", "#4D7BDF", "#B193E7", "#A9A9A9"};
    public static final int[] classicIntColors = {-2350553, -42169, -96132, -18312, -272548, -4865470, -11421879, -8722498, -12069156, -5980675, -11237906, -7774977, -2445826, -608332, -4155243, -4281459, -1973791};

    public static final String[] neutralHexColors = {"#D44346", "#F06643", "#F17199", "#EA9E5A", "#FDCB05", "#A7B42F", "#69B055", "#5FC59E", "#64D0D3", "#81AAE7", "#4D7BDF", "#756FCB", "#B193E7", "#E08C88", "#B37F6A", "#B19F98", "#A9A9A9"};

    /**
     * Parses an array of hex color strings into their corresponding integer color values.
     *
     * @param hexColors An array of hex color strings (e.g., {"#FF0000", "#00FF00"}).
     * @return An array of integer color values parsed from the input hex strings.
     */
    public static int[] parseColors(String[] hexColors){
        // Pre-sized to the input length, so no resizing is needed. A null array throws
        // NullPointerException here, and an empty array yields an empty int array.
        ArrayList<Integer> intColors = new ArrayList<>(hexColors.length);
        for (String color : hexColors) {
            // Color.parseColor gives a six-digit string an alpha of 0xFF, so "#FF0000" becomes
            // 0xFFFF0000, which is -65536. An unrecognised string throws IllegalArgumentException,
            // and no partial result is returned.
            intColors.add(Color.parseColor(color));
        }
        // Unboxes the list into a primitive int array in the same order.
        return CollectionsKt.toIntArray(intColors);
    }
}
