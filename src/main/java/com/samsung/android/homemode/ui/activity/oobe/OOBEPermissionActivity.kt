/*
 * Shows the permission step of the setup flow. onCreate binds the title, description, spacer,
 * permission list and continue button, gives the list a PermissionListAdapter with stable ids, and
 * wires the button to a ClickDispatcher. It also lets the activity turn the screen on, fills the
 * window background with the page colour and tints the system bars for the current theme.
 * adjustContainerLayout applies fixed dimension margins to the container, title, description,
 * button and spacer. It runs once from onCreate and again whenever the orientation changes, and
 * the orientation field keeps the last known orientation for that comparison.
 */
package com.samsung.android.homemode.ui.activity.oobe

import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowInsetsController
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.oobe.HomeModeBaseActivity
import app.resources.ColorIds
import app.resources.DimensionIds
import app.resources.Layout
import app.resources.ViewIds
import app.settings.ClickDispatcher
import com.samsung.android.homemode.ui.utils.isDarkTheme
import com.samsung.android.homemode.ui.view.PermissionListAdapter

class OOBEPermissionActivity : HomeModeBaseActivity("OOBEPermissionActivity") {
    lateinit var continueButton: Button
    lateinit var container : View
    lateinit var titleLayout : View
    lateinit var descriptionTextView : TextView
    lateinit var space : Space
    lateinit var permissionList : RecyclerView
    /**
     * Compared against each new configuration; onCreate replaces the undefined default with the
     * current orientation.
     */
    var orientation : Int = DEFAULT_ORIENTATION

    companion object {
        private const val DEFAULT_ORIENTATION = Configuration.ORIENTATION_UNDEFINED
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The check uses the old value, so the field is updated only afterwards; resizing happens
        // only when the orientation flips, while other changes just record it.
        if (orientation != newConfig.orientation) {
            adjustContainerLayout()
        }
        orientation = newConfig.orientation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets this activity turn the screen on when it comes to the front.
        setTurnScreenOn(true)
        setContentView(Layout.settings_oobe_permission_layout)
        // Recorded right after inflation so later configuration callbacks compare against the
        // orientation this layout was built for.
        orientation = resources.configuration.orientation

        container = requireViewById(ViewIds.oobe_permission_layout)
        titleLayout = requireViewById(ViewIds.oobe_permission_title_layout)
        findViewById<TextView>(ViewIds.oobe_permission_title)
        descriptionTextView = requireViewById(ViewIds.oobe_permission_description)
        space = requireViewById(ViewIds.space_between_title_list)
        permissionList = requireViewById(ViewIds.permission_list)
        // The list shows no items until it has a layout manager; LinearLayoutManager stacks them
        // vertically by default.
        permissionList.layoutManager = LinearLayoutManager(this)
        continueButton = requireViewById(ViewIds.oobe_permissions_agree_button)

        continueButton.setOnClickListener(ClickDispatcher(23, this))

        // Runs only after all the lateinit views above are bound, because the method reads their
        // layout params.
        adjustContainerLayout()

        val isDarkTheme = isDarkTheme(this)
        Log.i("OOBEPermissionActivity", "updateDayNightColor()")

        val backgroundColor = ContextCompat.getColor(this, ColorIds.oobe_background_color)
        // Filling the window with the page colour gives areas the content does not cover the same
        // colour.
        window.setBackgroundDrawable(ColorDrawable(backgroundColor))
        window.insetsController?.apply {
            val appearance = systemBarsAppearance
            // Each call masks one flag: dark theme clears the light-bar bit so bar icons turn
            // light, and light theme sets it so they turn dark.
            if (isDarkTheme) {
                setSystemBarsAppearance(
                    appearance and WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS.inv(),
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                )
                setSystemBarsAppearance(
                    appearance and WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS.inv(),
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            } else {
                setSystemBarsAppearance(
                    appearance or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                )
                setSystemBarsAppearance(
                    appearance or WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            }
        }

        val permissionsAdapter = PermissionListAdapter(this)
        // Stable ids let the list track items by id across data changes.
        permissionsAdapter.setHasStableIds(true)
        permissionList.adapter = permissionsAdapter
    }

    fun adjustContainerLayout() {
        Log.i("OOBEPermissionActivity", "adjustContainerLayout()")

        // The same value goes on both sides, so the container stays centred horizontally; the top
        // and bottom margins are set to 0.
        val halfMargin = resources.getDimensionPixelSize(DimensionIds.oobe_container_layout_margin_horizontal)
        val layoutParamsContainerLayout : FrameLayout.LayoutParams = container.layoutParams as FrameLayout.LayoutParams
        layoutParamsContainerLayout.setMargins(halfMargin, 0, halfMargin, 0)

        // Each cast assumes the view's parent is a LinearLayout; any other parent type makes it
        // throw ClassCastException.
        val layoutParamsTitleLayout : LinearLayout.LayoutParams = titleLayout.layoutParams as LinearLayout.LayoutParams
        layoutParamsTitleLayout.topMargin =
            resources.getDimensionPixelSize(DimensionIds.oobe_title_top_margin)

        val layoutParamsDescription : LinearLayout.LayoutParams = descriptionTextView.layoutParams as LinearLayout.LayoutParams
        layoutParamsDescription.topMargin =
            resources.getDimensionPixelSize(DimensionIds.oobe_permission_description_margin_top)

        val layoutParamsButton : LinearLayout.LayoutParams = continueButton.layoutParams as LinearLayout.LayoutParams
        layoutParamsButton.topMargin =
            resources.getDimensionPixelSize(DimensionIds.oobe_agree_button_margin_top)
        layoutParamsButton.bottomMargin =
            resources.getDimensionPixelSize(DimensionIds.oobe_agree_button_margin_bottom)

        val layoutParamsSpace : LinearLayout.LayoutParams = space.layoutParams as LinearLayout.LayoutParams
        // The spacer's height sets the gap above the list; for example, 24 dp resolves to 72 px at
        // density 3.
        layoutParamsSpace.height =
            resources.getDimensionPixelSize(DimensionIds.oobe_permission_text_list_margin)
    }
}
