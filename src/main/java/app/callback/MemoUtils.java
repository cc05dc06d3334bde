/*
 * Static helpers for three tasks. One chains a ConstraintLayout's children horizontally. One finds
 * an image's content URI in the media store by relative path and file name. One shifts a view by a
 * random offset inside its container.
 */
package app.callback;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.log.HomeModeLog;

import com.samsung.android.homemode.ui.utils.UiUtilsKt;

import java.io.File;
import java.util.Random;

public abstract class MemoUtils {
    /**
     * A single Random is shared by every jitter call.
     */
    public static final Random random;

    static {
        random = new Random();
    }

    /**
     * The layout needs at least two children: with only one, the first branch reads getChildAt(1),
     * which returns null, and getId then throws.
     */
    public static void chainChildren(ConstraintLayout layout) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout);
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = layout.getChildAt(i);
            if (i == 0) {
                // In ConstraintSet, 6 and 7 are START and END and 0 is the parent. Each child's
                // start is tied to the previous child's end, or to the parent's start for the
                // first child.
                constraintSet.connect(child.getId(), 6, 0, 6);
                constraintSet.connect(child.getId(), 7, layout.getChildAt(i + 1).getId(), 6);
            } else if (i == childCount - 1) {
                constraintSet.connect(child.getId(), 6, layout.getChildAt(i - 1).getId(), 7);
                constraintSet.connect(child.getId(), 7, 0, 7);
            } else {
                constraintSet.connect(child.getId(), 6, layout.getChildAt(i - 1).getId(), 7);
                constraintSet.connect(child.getId(), 7, layout.getChildAt(i + 1).getId(), 6);
            }
            // Chain style 1 is spread-inside: the end children touch the parent and the children
            // share the gaps between them.
            constraintSet.setHorizontalChainStyle(child.getId(), 1);
        }
        // The clone kept the layout's existing constraints, and the new links are applied all at
        // once.
        constraintSet.applyTo(layout);
    }

    /**
     * Matches the file name after the last separator together with the relative path. Returns
     * EXTERNAL_CONTENT_URI with the first match's id appended, or null when there is no match or
     * the database is corrupt.
     */
    public static Uri queryImageUri(Context context, String filePath, String relativePath) {
        String fileNameOnly = filePath.substring(filePath.lastIndexOf(File.separator) + 1);

        try {
            // Try-with-resources closes the cursor even when a value is returned from inside the
            // block.
            try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{"_id"},
                    "relative_path=? and _display_name=?",
                    new String[]{relativePath, fileNameOnly},
                    null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int idIndex = cursor.getColumnIndex("_id");
                    return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            String.valueOf(cursor.getInt(idIndex)));
                }
            }
        } catch (SQLiteDatabaseCorruptException e) {
            HomeModeLog.logError("MemoUtils", e.toString());
        }
        return null;
    }

    public static void jitterPosition(Context context, View container, View target) {
        // No offset is applied in multi-window mode.
        if (UiUtilsKt.isMultiWindowMode()) {
            return;
        }

        try {
            int orientation = context.getResources().getConfiguration().orientation;

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                // The offset falls in the range -range/2 to range/2. For example, a container of
                // 1000 and a target of 400 give a range of 600, so nextInt(600) minus 300 yields
                // offsets from -300 to 299.
                int range = container.getHeight() - target.getHeight();
                target.setTranslationY(random.nextInt(range) - (range / 2.0f));
            } else {
                int range = container.getWidth() - target.getWidth();
                target.setTranslationX(random.nextInt(range) - (range / 2.0f));
            }
        } catch (IllegalArgumentException e) {
            HomeModeLog.logError("MemoUtils", e.toString());
        }
    }
}
