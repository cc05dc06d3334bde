package app.elnetia

import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.ViewModelProvider
import com.samsung.android.homemode.infra.manager.PermissionGroupMgr
import com.samsung.android.homemode.ui.activity.setting.elnetia.ElneTiaActivity

/**
 * Results of the album picker's permission steps. Kind 0 is the return from the app's settings
 * page (opened for the media permission, group 107): without it the picker closes, with it the
 * albums are queried again. Kind 1 is the optional media-location request (group 105); the albums
 * are queried again whatever was granted.
 */
class ElneTiaResultCallback<O>(val activity: ElneTiaActivity, val kind: Int) : ActivityResultCallback<O> {
    override fun onActivityResult(result: O) {
        if (kind == 0 && !PermissionGroupMgr.isGranted(activity, 107)) {
            activity.finish()
            return
        }
        ViewModelProvider(activity).get(ElneTiaViewModel::class.java).loadAlbums()
    }
}
