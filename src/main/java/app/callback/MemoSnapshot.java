/*
 * Groups a bitmap, a context and a view, together with a save-folder path built once under DCIM.
 */
package app.callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;

public final class MemoSnapshot {
    public static final String saveFolder;
    public Bitmap bitmap;
    public Context context;
    public View view;

    static {
        // File.separator gives the platform's path separator.
        saveFolder = "DCIM" + File.separator + "Daily Board Memos";
    }
}
