package com.samsung.android.homemode.infra.common;

import com.samsung.android.homemode.R;

/**
 * Same shape as EraserStrokeSet, but with pen resources. There is no index field, so anything
 * keyed on ordinal() or name() changes if entries are reordered or renamed.
 */
public enum Constant$Memo$PenStrokeSet {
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
             * Named thickness, but it holds the *_height dimension resources. Resolve it through
             * Resources to get pixels.
             */
            private final int mThicknessRes;
            private final int mDescriptionRes;

            Constant$Memo$PenStrokeSet(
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
