package com.samsung.android.homemode.infra.common;

import com.samsung.android.homemode.R;

/**
 * Each entry pairs a color resource with its description string resource. There is no index field,
 * so anything keyed on ordinal() or name() changes if entries are reordered or renamed.
 */
public enum Constant$Memo$ColorSet {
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
             * These are resource IDs, not color values; resolve them through a Context before
             * drawing.
             */
            private final int mColorRes;
            private final int mDescriptionRes;

            Constant$Memo$ColorSet(int colorRes, int descriptionRes) {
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
