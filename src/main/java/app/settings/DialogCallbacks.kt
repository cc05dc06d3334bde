package app.settings

import android.content.ActivityNotFoundException
import android.graphics.Bitmap

import com.bumptech.glide.load.engine.Resource
import com.samsung.android.homemode.ui.activity.oobe.OOBESettingsActivity
import com.samsung.android.homemode.ui.activity.setting.elnetia.ElneTiaActivity
import com.samsung.android.homemode.ui.dialog.BaseDialog
import com.samsung.android.homemode.ui.dialog.DialogListener
import com.samsung.android.homemode.ui.utils.createAppSettingsIntent

import app.log.HomeModeLog

import java.io.ByteArrayOutputStream
import java.util.HashMap

/** Dialog callbacks selected by [kind], and a bitmap-to-bytes transcoder. */
class DialogCallbacks(
    val code: Int,
    val kind: Int,
    val payload: Any
) : DialogListener, d0.b_2<Bitmap, ByteArray> {

    /**
     * With no arguments, the object is a transcoder that writes JPEG at quality 100.
     */
    constructor() : this(100, 2, Bitmap.CompressFormat.JPEG)

    constructor(code: Int, payload: String) : this(code, 1, payload)

    override fun onDialogResult(dialog: BaseDialog, confirmed: Boolean) {
        // The stored dialog reference is cleared on every result, whatever the value of confirmed.
        when (kind) {
            0 -> (payload as BaseSettingsFragment).dialog = null
            4 -> (payload as OOBESettingsActivity).permissionDialog = null
            else -> (payload as ElneTiaActivity).currentDialog = null
        }
    }

    private fun ignoreDialog(dialog: BaseDialog) = Unit

    override fun onDialogDismissed(dialog: BaseDialog) {
        when (kind) {
            0 -> {
                val payload = payload as BaseSettingsFragment
                // onPermissionsResult receives a one-entry map whose value is false.
                val map = HashMap<String?, Boolean?>()
                map.put("", false)
                payload.onPermissionsResult(map)
            }
            // For kind 4, dismissal does nothing; for other kinds besides 0, the picker activity
            // is finished.
            4 -> Unit
            else -> (payload as ElneTiaActivity).finish()
        }
    }

    override fun onDialogCancelled(dialog: BaseDialog) {
        when (kind) {
            0 -> {
                val payload = payload as BaseSettingsFragment
                try {
                    val intent = createAppSettingsIntent(payload.appContext)
                    // The app settings intent carries code in its "requestCode" extra.
                    intent.putExtra("requestCode", code)
                    payload.activityResultLauncher.launch(intent)
                } catch (e: ActivityNotFoundException) {
                    HomeModeLog.logError("BaseSettingsPreferenceFragment", "runActivityResultLauncher : $e")
                }
            }
            4 -> {
                val activity = payload as OOBESettingsActivity
                try {
                    val intent = createAppSettingsIntent(activity.applicationContext)
                    intent.putExtra("requestCode", code)
                    activity.activityResultLauncher.launch(intent)
                } catch (e: ActivityNotFoundException) {
                    HomeModeLog.logError("OOBESettingsActivity", "runActivityResultLauncher : $e")
                }
            }
            else -> {
                val activity = payload as ElneTiaActivity
                try {
                    val intent = createAppSettingsIntent(activity)
                    intent.putExtra("requestCode", code)
                    activity.appDetailIntentLauncher.launch(intent)
                } catch (e: ActivityNotFoundException) {
                    HomeModeLog.logError("ElneTiaActivity", "runActivityResultLauncher : $e")
                }
            }
        }
    }

    override fun a(toTranscode: Resource<Bitmap>, options: s.g_2): Resource<ByteArray> {
        val outputStream = ByteArrayOutputStream()
        val bitmap = toTranscode.get()
        // Here code is the compression quality, which Bitmap.compress accepts in the range 0 to
        // 100, and payload is the format.
        bitmap.compress(payload as Bitmap.CompressFormat, code, outputStream)
        // The source resource is recycled once its bytes have been written to the stream, and the
        // caller gets only the new byte resource.
        toTranscode.recycle()
        return a0.a_2(outputStream.toByteArray())
    }
}
