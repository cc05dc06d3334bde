/*
 * Shows a screen with an up arrow and a permissions title over a vertical list of entries supplied
 * by PermissionListAdapter; pressing up closes the screen.
 */
package com.samsung.android.homemode.ui.activity.setting

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.Layout
import app.resources.Strings
import app.resources.ViewIds
import com.samsung.android.homemode.ui.view.PermissionListAdapter

/**
 * Opened from the About screen: lists the permissions the app may use and what each is for.
 */
class AboutPermissionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Layout.activity_permissions_from_about)
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home, which finishes the
        // activity.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(Strings.permissions)

        // requireViewById throws if the layout lacks permission_list, so a renamed id fails at
        // startup.
        val permissionList = requireViewById<RecyclerView>(ViewIds.permission_list)
        permissionList.layoutManager = LinearLayoutManager(this)
        permissionList.adapter = PermissionListAdapter(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only home is handled here; every other item goes to the superclass so its default
        // handling stays.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
