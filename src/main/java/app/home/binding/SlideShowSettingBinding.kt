/*
 * Binds the slideshow settings screen. inflate builds the layout. bind looks up the album, preview
 * and settings views and wraps each setting row in a SettingRow or SwitchRow. Setting context
 * writes the row titles, the switch states and the summaries. Titles and switches are read from
 * DailyBoardSettings on every assignment, so setting context again refreshes them; the summaries
 * need a non-null context to resolve their string resources.
 */
package app.home.binding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBinding
import app.resources.Layout
import app.resources.Strings
import app.resources.ViewIds
import app.settings2.DailyBoardSettings
import com.samsung.android.homemode.R

/**
 * View binding of setting_slideshow (SlideShowLayout). Setting context fills the rows as the
 * screen's data binding did: row titles, the order/speed/style summaries and the clock and
 * weather switch states.
 */
class SlideShowSettingBinding(
    val albumLayout: ConstraintLayout,
    val startGuideLine: Guideline,
    val endGuideLine: Guideline,
    val topGuideLine: Guideline,
    val bottomGuideLine: Guideline,
    val centerGuideLine1: Guideline,
    val centerGuideLine2: Guideline,
    val albumSelectLayout: ConstraintLayout,
    val dlsLayout: LinearLayout,
    val albumThumbnail: ImageView,
    val dlsThumbnail: ImageView,
    val actionButton: Button,
    val thumbnailLayout: ConstraintLayout,
    val settingLayout: LinearLayout,
    val slideshowOrderSettingLayout: SettingRow,
    val slideshowSpeedSettingLayout: SettingRow,
    val slideshowStyleSettingLayout: SettingRow,
    val clockItem: SwitchRow,
    val weatherItem: SwitchRow
) : ViewBinding {
    /**
     * albumLayout, the ConstraintLayout that bind casts, serves both as a public field and as the
     * root.
     */
    override fun getRoot(): View = albumLayout

    /**
     * Every assignment, even of the same value, rewrites all five titles and both switch states
     * from DailyBoardSettings.
     */
    var context: Context? = null
        set(value) {
            field = value
            slideshowOrderSettingLayout.titleText.setText(Strings.slideshow_order)
            slideshowSpeedSettingLayout.titleText.setText(Strings.change_image_every)
            slideshowStyleSettingLayout.titleText.setText(Strings.slideshow_style)
            clockItem.titleText.setText(Strings.clock)
            // Setting isChecked calls any checked-change listener already attached to the switch
            // when the state changes. Attach listeners after the first assignment, or expect them
            // to be called from here.
            clockItem.switchButton.isChecked = DailyBoardSettings.isContentClock()
            weatherItem.titleText.setText(Strings.weather)
            weatherItem.switchButton.isChecked = DailyBoardSettings.isContentWeather()
            // Without a context the summaries stay empty.
            if (value != null) {
                // The !! throws NullPointerException if getSlideShowOrder returns null; otherwise
                // that value's resId is resolved to the summary string. The next two lines follow
                // the same rule.
                slideshowOrderSettingLayout.summaryText.text = value.getString(DailyBoardSettings.getSlideShowOrder()!!.resId)
                slideshowSpeedSettingLayout.summaryText.text = value.getString(DailyBoardSettings.getSlideShowTransitionSpeed()!!.resId)
                slideshowStyleSettingLayout.summaryText.text = value.getString(DailyBoardSettings.getSlideShowStyle()!!.resId)
            }
        }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SlideShowSettingBinding {
            // Inflating with attachToParent false and adding the view afterwards keeps the
            // binding's root as the layout's own ConstraintLayout, which bind casts. An attached
            // inflate would return the parent instead.
            val root = inflater.inflate(Layout.setting_slideshow, parent, false)
            if (attachToParent) {
                // With a null parent and attachToParent true, the view is left unattached and no
                // error is raised.
                parent?.addView(root)
            }
            return bind(root)
        }

        /**
         * Most ids come from ViewIds and two from R.id. Each lookup throws if its view is missing,
         * and the root must be a ConstraintLayout or the cast throws ClassCastException.
         */
        @JvmStatic
        fun bind(root: View): SlideShowSettingBinding = SlideShowSettingBinding(
            root as ConstraintLayout,
            root.requireViewById(ViewIds.start_guide_line),
            root.requireViewById(ViewIds.end_guide_line),
            root.requireViewById(ViewIds.top_guide_line),
            root.requireViewById(ViewIds.bottom_guide_line),
            root.requireViewById(ViewIds.center_guide_line1),
            root.requireViewById(ViewIds.center_guide_line2),
            root.requireViewById(R.id.album_select_layout),
            root.requireViewById(R.id.dls_layout),
            root.requireViewById(ViewIds.album_thumbnail),
            root.requireViewById(ViewIds.dls_thumbnail),
            root.requireViewById(ViewIds.album_select_button),
            root.requireViewById(ViewIds.thumbnail_layout),
            root.requireViewById(ViewIds.setting_layout),
            SettingRow.bind(root.requireViewById(ViewIds.slideshow_order_setting_layout)),
            SettingRow.bind(root.requireViewById(ViewIds.slideshow_speed_setting_layout)),
            SettingRow.bind(root.requireViewById(ViewIds.slideshow_style_setting_layout)),
            SwitchRow.bind(root.requireViewById(ViewIds.slideshow_widget_clock_layout)),
            SwitchRow.bind(root.requireViewById(ViewIds.slideshow_widget_weather_layout))
        )
    }
}
