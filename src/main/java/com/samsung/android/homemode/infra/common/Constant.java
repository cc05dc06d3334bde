/*
 * Groups constants as nested enums, most of which pair each value with an int index and a static
 * get that maps an index back to its value. When no value matches, get returns a fixed default
 * instead of null or an exception. The memo and slideshow enums also carry Android resource ids
 * for colours, drawables, dimensions and strings, which callers resolve through Resources. Every
 * get scans values() in declaration order and returns the first match, so each constant needs a
 * unique index for the lookup to stay unambiguous. DarkMode also holds two hour-of-day offsets in
 * milliseconds.
 */
package com.samsung.android.homemode.infra.common;

import com.samsung.android.homemode.R;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Serves only as the name prefix of the grouped constants.
 */
public interface Constant {

/**
 * Serves only as the name prefix of its Type enum.
 */
interface DailyInfo {
/**
 * Each constant carries an explicit index; SEQUENTIALLY is 0 and ALL is 1.
 */
enum Type {
        SEQUENTIALLY(0),
        ALL(1);

        /**
         * get compares against this value, not ordinal(), so reordering the constants does not
         * change which index maps to which constant.
         */
        public final int index;

        Type(int index) {
            this.index = index;
        }


        /**
         * Returns the constant whose index equals the argument; any other value, such as 2 or -1,
         * yields SEQUENTIALLY.
         */
        public static Type get(int index) {
            return Arrays.stream(values())
                    .filter(type -> type.index == index)
                    .findFirst()
                    .orElse(SEQUENTIALLY);
        }
    }
}

/**
 * Holds two time offsets and the Type enum; the fields are implicitly public, static and final
 * because they sit in an interface.
 */
interface DarkMode {

        /**
         * 19 hours as milliseconds: 19 × 3,600,000 = 68,400,000.
         */
        long eveningStartMillis = TimeUnit.HOURS.toMillis(19);
        /**
         * 7 hours as milliseconds, 25,200,000, which is smaller than eveningStartMillis.
         */
        long morningEndMillis = TimeUnit.HOURS.toMillis(7);

/**
 * Indexes run 0 to 2 in declaration order: ALWAYS, AUTO, CUSTOM.
 */
enum Type {
        ALWAYS(0),

        AUTO(1),

        CUSTOM(2);

        public final int index;

        Type(int index) {
            this.index = index;
        }

        /**
         * An unknown index, such as 3, falls back to CUSTOM, the last constant, rather than to the
         * first.
         */
        public static Type get(int index) {
            return Arrays.stream(values())
                    .filter(type -> type.index == index)
                    .findFirst()
                    .orElse(CUSTOM);
        }
    }
}

/**
 * Serves only as the name prefix of the memo enums.
 */
interface Memo {
/**
 * Each colour pairs a colour resource with a string resource for its description; there is no
 * index field or get lookup, unlike the index-based enums here.
 */
enum ColorSet {
            RED(R.color.memo_tools_color_drawable_red_color,
                    R.string.memo_tools_color_red),

            ORANGE(R.color.memo_tools_color_drawable_orange_color,
                    R.string.memo_tools_color_orange),

            YELLOW(R.color.memo_tools_color_drawable_yellow_color,
                    R.string.memo_tools_color_yellow),

            CHARTREUSE(R.color.memo_tools_color_drawable_chartreuse_color,
                    R.string.memo_tools_color_chartreuse),

            GREEN(R.color.memo_tools_color_drawable_green_color,
                    R.string.memo_tools_color_green),

            SKY_BLUE(R.color.memo_tools_color_drawable_sky_blue_color,
                    R.string.memo_tools_color_sky_blue),

            BLUE(R.color.memo_tools_color_drawable_blue_color,
                    R.string.memo_tools_color_blue),

            LIGHT_PURPLE(R.color.memo_tools_color_drawable_light_purple_color,
                    R.string.memo_tools_color_light_purple),

            PURPLE(R.color.memo_tools_color_drawable_purple_color,
                    R.string.memo_tools_color_purple),

            BLACK(R.color.memo_tools_color_drawable_black_color,
                    R.string.memo_tools_color_black);

            /**
             * Both fields are resource ids, not resolved colours or text.
             */
            private final int mColorRes;
            private final int mDescriptionRes;

            ColorSet(int colorRes, int descriptionRes) {
                mColorRes = colorRes;
                mDescriptionRes = descriptionRes;
            }

            public int getColorRes() {
                return mColorRes;
            }

            public int getDescriptionRes() {
                return mDescriptionRes;
            }
        }

enum DisplayType {
            NORMAL(0),
            LIVE_MEMO(1);

            public final int index;

            DisplayType(int index) {
                this.index = index;
            }

            /**
             * An unmatched index, such as 2, returns LIVE_MEMO rather than NORMAL.
             */
            public static DisplayType get(int index) {
                return Arrays.stream(DisplayType.values())
                        .filter(type -> type.index == index)
                        .findFirst()
                        .orElse(LIVE_MEMO);
            }
        }

/**
 * Five sizes from EXTRA_THIN to EXTRA_THICK; each holds a drawable, a thickness dimension and a
 * description string, passed in that order.
 */
enum EraserStrokeSet {
            EXTRA_THIN(
                    R.drawable.memo_tools_eraser_stroke_drawable_extra_thin,
                    R.dimen.memo_tools_eraser_stroke_drawable_extra_thin_thickness,
                    R.string.memo_tools_stroke_extra_thin
            ),

            THIN(
                    R.drawable.memo_tools_eraser_stroke_drawable_thin,
                    R.dimen.memo_tools_eraser_stroke_drawable_thin_thickness,
                    R.string.memo_tools_stroke_thin
            ),

            MEDIUM(
                    R.drawable.memo_tools_eraser_stroke_drawable_medium,
                    R.dimen.memo_tools_eraser_stroke_drawable_medium_thickness,
                    R.string.memo_tools_stroke_medium
            ),

            THICK(
                    R.drawable.memo_tools_eraser_stroke_drawable_thick,
                    R.dimen.memo_tools_eraser_stroke_drawable_thick_thickness,
                    R.string.memo_tools_stroke_thick
            ),

            EXTRA_THICK(
                    R.drawable.memo_tools_eraser_stroke_drawable_extra_thick,
                    R.dimen.memo_tools_eraser_stroke_drawable_extra_thick_thickness,
                    R.string.memo_tools_stroke_extra_thick
            );

            private final int mDrawableRes;
            /**
             * Holds a dimension resource id, not a pixel size; it must be resolved through
             * Resources before use.
             */
            private final int mThicknessRes;
            private final int mDescriptionRes;

            EraserStrokeSet(
                    int drawableRes,
                    int thicknessRes,
                    int descriptionRes
            ) {
                mDrawableRes = drawableRes;
                mThicknessRes = thicknessRes;
                mDescriptionRes = descriptionRes;
            }

            public int getDrawableRes() {
                return mDrawableRes;
            }

            public int getThicknessRes() {
                return mThicknessRes;
            }

            public int getDescriptionRes() {
                return mDescriptionRes;
            }
        }

/**
 * Has the same three-resource layout as EraserStrokeSet, but its thickness slot is filled from the
 * *_height dimension resources, and its descriptions use the *_line strings.
 */
enum PenStrokeSet {
            EXTRA_THIN(
                    R.drawable.memo_tools_pen_stroke_drawable_extra_thin,
                    R.dimen.memo_tools_pen_stroke_drawable_extra_thin_height,
                    R.string.memo_tools_stroke_extra_thin_line
            ),

            THIN(
                    R.drawable.memo_tools_pen_stroke_drawable_thin,
                    R.dimen.memo_tools_pen_stroke_drawable_thin_height,
                    R.string.memo_tools_stroke_thin_line
            ),

            MEDIUM(
                    R.drawable.memo_tools_pen_stroke_drawable_medium,
                    R.dimen.memo_tools_pen_stroke_drawable_medium_height,
                    R.string.memo_tools_stroke_medium_line
            ),

            THICK(
                    R.drawable.memo_tools_pen_stroke_drawable_thick,
                    R.dimen.memo_tools_pen_stroke_drawable_thick_height,
                    R.string.memo_tools_stroke_thick_line
            ),

            EXTRA_THICK(
                    R.drawable.memo_tools_pen_stroke_drawable_extra_thick,
                    R.dimen.memo_tools_pen_stroke_drawable_extra_thick_height,
                    R.string.memo_tools_stroke_extra_thick_line
            );

            private final int mDrawableRes;
            /**
             * Named thickness, yet every constant passes a *_height dimension id here.
             */
            private final int mThicknessRes;
            private final int mDescriptionRes;

            PenStrokeSet(
                    int drawableRes,
                    int thicknessRes,
                    int descriptionRes
            ) {
                mDrawableRes = drawableRes;
                mThicknessRes = thicknessRes;
                mDescriptionRes = descriptionRes;
            }

            public int getDrawableRes() {
                return mDrawableRes;
            }

            public int getThicknessRes() {
                return mThicknessRes;
            }

            public int getDescriptionRes() {
                return mDescriptionRes;
            }
        }
}

/**
 * Serves only as the name prefix of its Type enum.
 */
interface Sequentially {
/**
 * TYPE1 to TYPE4 take indexes 0 to 3.
 */
enum Type {
        TYPE1(0),

        TYPE2(1),

        TYPE3(2),

        TYPE4(3);

        public final int index;

        Type(int index) {
            this.index = index;
        }


        /**
         * Any index outside 0 to 3, such as 4, returns TYPE1.
         */
        public static Type get(int index) {
            return Arrays.stream(values())
                    .filter(type -> type.index == index)
                    .findFirst()
                    .orElse(TYPE1);
        }
    }
}

/**
 * Serves only as the name prefix of the slideshow enums.
 */
interface Slideshow {
/**
 * Pairs each order with an index and the string resource that names it.
 */
enum SlideshowOrder {
            NORMAL(0, R.string.slideshow_order_first_to_last),
            SHUFFLE(1, R.string.slideshow_order_shuffle);

            public final int index;
            public final int resId;

            SlideshowOrder(int index, int resId) {
                this.index = index;
                this.resId = resId;
            }

            /**
             * Only 0 and 1 match; any other index returns NORMAL.
             */
            public static SlideshowOrder get(int index) {
                return Arrays.stream(values())
                        .filter(order -> order.index == index)
                        .findFirst()
                        .orElse(NORMAL);
            }
        }

/**
 * Indexes 0 to 2, each paired with a string resource that names the style.
 */
enum SlideshowStyle {
            PAN_AND_ZOOM(0, R.string.slideshow_style_pan_and_zoom),
            ZOOM_AND_FADE(1, R.string.slideshow_style_zoom_and_fade),
            PICTURE_MOSAIC(2, R.string.slideshow_style_picture_mosaic);

            public final int index;
            public final int resId;

            SlideshowStyle(int index, int resId) {
                this.index = index;
                this.resId = resId;
            }

            /**
             * Any index above 2 or below 0 returns PAN_AND_ZOOM.
             */
            public static SlideshowStyle get(int index) {
                return Arrays.stream(values())
                        .filter(style -> style.index == index)
                        .findFirst()
                        .orElse(PAN_AND_ZOOM);
            }
        }

enum TransitionSpeed {
            /**
             speed 0.7~1.4배
             */
            SLOW(0, 5f / 3.5f, R.string.change_image_every_slow),
            NORMAL(1, 1f, R.string.change_image_every_normal),
            FAST(2, 0.7692308f, R.string.change_image_every_fast);

            public final int index;
            /**
             * A plain multiplier with NORMAL at 1; this enum does not apply it, so callers decide
             * what it scales.
             */
            public final float ratio;
            public final int resId;

            TransitionSpeed(int index, float ratio, int resId) {
                this.index = index;
                this.ratio = ratio;
                this.resId = resId;
            }

            /**
             * An unknown index falls back to NORMAL, the middle speed, not to the first constant.
             */
            public static TransitionSpeed get(int index) {
                return Arrays.stream(values())
                        .filter(speed -> speed.index == index)
                        .findFirst()
                        .orElse(NORMAL);
            }
        }

/**
 * Carries an index but has no get method, so there is no fallback for an unknown int.
 */
enum PickerType {
            ALBUMS(0),
            DLS(1);

            public final int index;

            PickerType(int index) {
                this.index = index;
            }
        }
}
}
