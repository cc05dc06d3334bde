/*
 * Shared shell for settings screens. It sets the collapsing toolbar title from the activity title
 * and asks the subclass for its preference fragment. It forwards any requested preference key and
 * attaches the fragment unless the container already holds one. Back presses go through a
 * global-settings BackPressCallback that calls finishHomeMode, so subclasses change exit behaviour
 * by overriding that method.
 */
package com.samsung.android.homemode.ui.activity.setting

import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.CollapsingToolbarLayout
import app.log.HomeModeLog
import app.resources.Layout
import app.resources.ViewIds

abstract class BaseSettingsActivity : AppCompatActivity() {

    lateinit var container: ViewGroup

    abstract fun createFragment(): Fragment

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Layout.settings_container)

        val toolbar: Toolbar = requireViewById(ViewIds.toolbar)
        setSupportActionBar(toolbar)
        toolbar.title = title

        val collapsingToolbarLayout = requireViewById<CollapsingToolbarLayout>(ViewIds.collapsing_toolbar)
        collapsingToolbarLayout.title = title
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        container = requireViewById(ViewIds.settings_container_layout)

        // createFragment runs on every onCreate, recreation included, although the new instance is
        // only attached when the container is empty.
        val fragment = createFragment()

        // A non-empty ":settings:fragment_args_key" extra reaches the fragment as "preferenceKey";
        // a null or empty one leaves the fragment without arguments.
        if (intent != null) {
            val fromWhere = intent.getStringExtra(":settings:fragment_args_key")
            if (!TextUtils.isEmpty(fromWhere)) {
                val args = Bundle()
                args.putString("preferenceKey", fromWhere)
                fragment.setArguments(args)
            }
        }

        // Check to see if we have retained the fragment which handles displaying preferences
        if (supportFragmentManager.findFragmentById(container.id) == null) {
            HomeModeLog.logDebug(TAG, "onCreate, fragment was not attached to container.")
            supportFragmentManager.beginTransaction()
                .replace(container.id, fragment)
                .commit()
        } else {
            HomeModeLog.logDebug(TAG, "onCreate, fragment was already attached to container.")
        }

        onBackPressedDispatcher.addCallback(
            this,
            BackPressCallback(this, BackPressCallback.TYPE_GLOBAL_SETTINGS)
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow finishes only this activity and, unlike a back press, does not go through
        // finishHomeMode.
        if (item.itemId == android.R.id.home) {
            this.finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Called on back press; subclasses may also finish the Home Mode task.
     */
    open fun finishHomeMode() {
        finishAfterTransition()
    }

    companion object {
        private const val TAG = "BaseSettingsActivity"
    }
}
