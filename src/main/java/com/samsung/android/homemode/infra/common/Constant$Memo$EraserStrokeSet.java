package com.samsung.android.homemode.infra.common;

import com.samsung.android.homemode.R;

/**
 * Each entry holds a preview drawable, a dimension resource for thickness and a description
 * string, all as resource IDs. There is no index field, so anything keyed on ordinal() or name()
 * changes if entries are reordered or renamed.
 */
public enum Constant$Memo$EraserStrokeSet {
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
             * This is a dimension resource ID; resolve it through Resources to get pixels.
             */
            private final int mThicknessRes;
            private final int mDescriptionRes;

            Constant$Memo$EraserStrokeSet(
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
