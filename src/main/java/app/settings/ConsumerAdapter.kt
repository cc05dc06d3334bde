/*
 * Implements a java.util.function.Consumer whose kind decides how the accepted value and target
 * are cast and combined. Kinds 0 and 1 request permission groups 103 and 107 for an activity,
 * passing the owning fragment. Kind 2 styles a scene view holder by theme, and kind 3 notifies a
 * listener with an observer's name. Any other kind removes a key from a mutable map.
 */
package app.settings

import androidx.fragment.app.FragmentActivity
import com.samsung.android.homemode.infra.manager.PermissionGroupMgr
import app.settings2.PrefChangeListener
import app.settings2.SystemSettingObserver
import app.resources.ColorIds
import app.resources.DrawableIds
import app.bratelor.device.SceneAdapter
import app.bratelor.device.SceneViewHolder
import java.util.function.Consumer

class ConsumerAdapter(val kind: Int, val target: Any): Consumer<Any> {
    override fun accept(resultValue: Any) {
        when (kind) {
            0 -> run {
                val activity = resultValue as FragmentActivity
                val dailyInfoPref = target as DailyInfoPreferenceFragment
                // The fragment itself is passed as the third argument of the permission request.
                PermissionGroupMgr.requestPermissions(
                    activity,
                    103,
                    dailyInfoPref
                )
            }
            1 -> run {
                val activity2 = resultValue as FragmentActivity
                val slideshowPref = target as SlideshowPreferenceFragment
                PermissionGroupMgr.requestPermissions(
                    activity2,
                    107,
                    slideshowPref
                )
            }
            2 -> run {
                val sceneHolder = resultValue as SceneViewHolder
                (target as SceneAdapter).run {
                    // Only the icon and progress backgrounds depend on lightTheme; the adapter's
                    // textColor is applied in both cases.
                    if (lightTheme) {
                        sceneHolder.iconContainer.setBackgroundResource(DrawableIds.scene_icon_bg_light)
                        sceneHolder.progressView.setBackgroundResource(ColorIds.smart_things_scene_running_progress_light)
                    } else {
                        sceneHolder.iconContainer.setBackgroundResource(DrawableIds.scene_icon_bg_dark)
                        sceneHolder.progressView.setBackgroundResource(ColorIds.smart_things_scene_running_progress_dark)
                    }
                    sceneHolder.nameView.setTextColor(textColor)
                }
            }
            3 -> run {
                val changeListener = resultValue as PrefChangeListener
                val systemSettingObserver = target as SystemSettingObserver
                changeListener.onPrefChanged(systemSettingObserver.name)
            }
            else -> run {
                // Removing a key that is absent leaves the map unchanged.
                val key = resultValue as String
                val config = target as MutableMap<String, Any?>
                config.remove(key)
            }
        }
    }
}
