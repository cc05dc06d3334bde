/*
 * Shows a grid of albums the user can tick, fits the grid to the window, asks for media
 * permissions when they are missing, and on the done action stores the ticked albums and closes.
 * The selection lives in the shared AlbumCheckStates.selectedAlbumIds map. That map drives the
 * title, the done item's visibility, the saved instance state and the final filter over the
 * adapter's list. spanCount must be set before calculateItemWidth runs, both at creation and on
 * configuration change. Permission prompts go through dispatchPermissionRequest, which will not
 * open a second dialog while one is showing, and batched requests go out through
 * permissionLauncher.
 */
package com.samsung.android.homemode.ui.activity.setting.elnetia

import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import analytics.AppUtils
import analytics.BrightnessHandler
import app.elnetia.AlbumCheckStates
import app.elnetia.ElneTiaAdapter
import app.elnetia.ElneTiaResultCallback
import app.elnetia.ElneTiaViewModel
import app.elnetia.AlbumSpacingDecoration
import app.elnetia.AlbumSpanSizeLookup
import app.elnetia.AlbumViewBindings
import app.elnetia.PermissionRequester
import app.home.binding.ElneTiaBinding
import app.log.HomeModeLog
import app.resources.DimensionIds
import app.resources.Layout
import app.resources.MenuIds
import app.resources.Strings
import app.resources.ViewIds
import app.settings.DialogCallbacks
import app.settings2.DailyBoardSettings
import com.samsung.android.homemode.external.repository.photo.PhotoRepository
import com.samsung.android.homemode.infra.manager.BatchEventListener
import com.samsung.android.homemode.infra.manager.PermissionGroupMgr
import com.samsung.android.homemode.ui.activity.setting.BackPressCallback
import com.samsung.android.homemode.ui.dialog.BaseDialog
import com.samsung.android.homemode.ui.dialog.DialogFactory
import com.samsung.android.homemode.ui.dialog.DialogObserver
import com.samsung.android.homemode.ui.utils.ImageLoader
import java.util.Locale

class ElneTiaActivity : AppCompatActivity(), PermissionRequester, BatchEventListener {

    companion object {
        const val INITIAL_VALUE = 0
    }

    /**
     * Holds the last permission dialog shown, so dispatchPermissionRequest can check whether it is
     * still on screen.
     */
    var currentDialog: DialogObserver? = null
    lateinit var elneTiaAdapter: ElneTiaAdapter
    private lateinit var binding: ElneTiaBinding
    /**
     * Number of grid columns; zero until onCreate computes it, and calculateItemWidth divides by
     * it.
     */
    private var spanCount = 0

    /**
     * Both launchers are registered as field initializers, so registration happens during
     * construction, before the activity starts, as the Activity Result API requires.
     */
    val appDetailLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), ElneTiaResultCallback(
            this,
            0
        )
    )

    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(), ElneTiaResultCallback(
            this,
            1
        )
    )

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Must come before calculateItemWidth, which divides by spanCount and would fail on its
        // initial zero.
        spanCount = calculateSpanCount(resources.configuration.orientation)

        val calculateItemWidth: Int = calculateItemWidth()

        val elneTiaAdapter =
            ElneTiaAdapter(ElneTiaAdapter.DIFF_CALLBACK).apply {
            selectionListener = this@ElneTiaActivity
            isFirstEntry = true

            // Sets the shared thumbnail size that item bindings read, so it is assigned before the
            // adapter is attached to the grid.
            AlbumViewBindings.thumbnailSize = calculateItemWidth
            setHasStableIds(true)
        }
        this.elneTiaAdapter = elneTiaAdapter

        val binding = ElneTiaBinding.inflate(layoutInflater).also { setContentView(it.root) }.apply {
            viewModel = ViewModelProvider(this@ElneTiaActivity).get(ElneTiaViewModel::class.java)
            lifecycleOwner = this@ElneTiaActivity
        }

        this.binding = binding
        binding.recyclerView.apply {
            adapter = elneTiaAdapter
            addItemDecoration(AlbumSpacingDecoration(this@ElneTiaActivity, this@ElneTiaActivity))
            // The span lookup is built with the grid it serves, so a new lookup is made whenever
            // the layout manager is replaced.
            layoutManager = GridLayoutManager(this@ElneTiaActivity, spanCount).also { grid ->
                grid.spanSizeLookup = AlbumSpanSizeLookup (this@ElneTiaActivity, grid)
            }
            setHasFixedSize(true)
            // The vendor RecyclerView's fast scroller (seslSetFastScrollerEnabled and its event
            // listener) is not in androidx, so the grid scrolls without it.
        }

        supportActionBar?.also { actionBar ->
            actionBar.title = getTitleText()
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        onBackPressedDispatcher.addCallback(
            this,
            BackPressCallback(
                this,
                5
            )
        )

        AppUtils.insertScreenViewLog("302")

        // Group 107 is checked first and shows the explanatory dialog; group 105 is requested only
        // once 107 is granted, so at most one request happens per creation.
        if (!PermissionGroupMgr.isGranted(this, 107)) {
            onEvent(107, "android.permission-group.READ_MEDIA_VISUAL")
        } else if (!PermissionGroupMgr.isGranted(this, 105)) {
            // Passes this activity as the listener; onBatch hands any permission array it receives
            // to permissionLauncher.
            PermissionGroupMgr.requestPermissions(this, 105, this)
        }
    }

    /**
     * Subtracts both horizontal margins and each column's two thumbnail margins from the window
     * width, then splits the rest evenly. With a 1080 px window, 24 px margin, 4 px thumbnail
     * margin and 4 columns: (1080 - 48 - 32) / 4 = 250.
     */
    private fun calculateItemWidth(): Int {
        val architecture: Rect = BrightnessHandler.getCurrentWindowBounds(this)
        val alDiffCallback = resources.getDimensionPixelSize(DimensionIds.album_picker_horizontal_margin) * 2
        val thumbPadding = resources.getDimensionPixelSize(DimensionIds.album_thumbnail_margin) * 2
        return (architecture.width() - alDiffCallback - thumbPadding * spanCount) / spanCount
    }

    /**
     * Full-screen windows use fixed counts, 6 in landscape and 4 otherwise. In multi-window mode
     * the count depends on the window's size in dp: portrait gets 3, or 4 above 584 dp wide. Other
     * orientations get 3, 5 above 470 dp wide, and 6 when the height is also over 600 dp.
     */
    private fun calculateSpanCount(orientation: Int): Int {
        var result: Int
        if (isInMultiWindowMode) {
            val dimension: Rect = BrightnessHandler.getCurrentWindowBounds(this)
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                result = 3
                if (584 < toDp(dimension.width().toFloat())) {
                    result = 4
                }
            } else {
                result = 3
                if (470 < toDp(dimension.width().toFloat())) {
                    result = 5
                    if (toDp(dimension.height().toFloat()) > 600) {
                        result = 6
                    }
                }
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            result = 6
        } else {
            result = 4
        }
        return result
    }

    /**
     * Divides pixels by density over the 160 dpi baseline and truncates; 1080 px at 480 dpi gives
     * 1080 / 3 = 360.
     */
    private fun toDp(pixelValue: Float): Int {
        return (pixelValue / (resources.displayMetrics.densityDpi.toFloat() / 160)).toInt()
    }

    override fun onDestroy() {
        // Drops the adapter's reference back to this activity before teardown.
        elneTiaAdapter.selectionListener = null
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val newSpanCount = calculateSpanCount(newConfig.orientation)
        // The grid and thumbnail size are rebuilt only when the column count actually changes;
        // spanCount is updated first because calculateItemWidth reads it.
        if (spanCount != newSpanCount) {
            spanCount = newSpanCount
            val gm = GridLayoutManager(this, newSpanCount).apply {
                spanSizeLookup = AlbumSpanSizeLookup(this@ElneTiaActivity, this)
            }
            binding.recyclerView.layoutManager = gm
            AlbumViewBindings.thumbnailSize = calculateItemWidth()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuIds.album_picker_menu, menu)
        // The done item is visible only while at least one album is ticked; invalidateOptionsMenu
        // after a restore reruns this check.
        menu.findItem(ViewIds.done).isVisible = AlbumCheckStates.selectedAlbumIds.size != 0
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Leaves with finishAffinity when home mode is off, closing the whole task, and
                // otherwise finishes only this screen.
                if (!DailyBoardSettings.isHomeModeEnabled()) {
                    finishAffinity()
                } else {
                    finish()
                }
                true
            }

            ViewIds.done -> {
                // Keeps the adapter's order and only those items whose itemId is a key in the
                // selection map, so keys with no matching item are ignored.
                val selectedAlbums = elneTiaAdapter.currentList.filter { item ->
                    AlbumCheckStates.selectedAlbumIds.containsKey(item.itemId)
                }
                PhotoRepository.setSelectedAlbumList(selectedAlbums)

                com.bumptech.glide.c.setDeletedAlbumCount(INITIAL_VALUE)
                // Logs once per selected album by version; versions other than 0, 1 and 2 log
                // nothing.
                selectedAlbums.forEach { album ->
                    when (album.version) {
                        0 -> AppUtils.insertSALog("302", "3009")
                        1 -> AppUtils.insertSALogWithDetail("302", "3008", "1")
                        2 -> AppUtils.insertSALogWithDetail("302", "3008", "2")
                    }
                }
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onEvent(requestCode: Int, permission: String?) {
        dispatchPermissionRequest(requestCode, permission)
    }

    override fun onBatch(permissions: Array<String>) {
        permissionLauncher.launch(permissions)
    }

    private fun dispatchPermissionRequest(request: Int, permission: String?) {
        // The permission group travels to the dialog under the key permission_group; it may be
        // null.
        val params = Bundle().apply { putString("permission_group", permission) }

        currentDialog.let { dialog ->
            if (dialog != null && (dialog as BaseDialog).isShowing()) {
                HomeModeLog.logDebug("ElneTiaActivity", "Dialog already exist")
                return
            }
        }

        val permissionRequest: BaseDialog = DialogFactory.createDialog(this, "PermissionRequest", params)
        permissionRequest.listener = DialogCallbacks(request, 5, this)
        permissionRequest.show()

        // Stored after show so the next request can check whether this dialog is still on screen.
        this.currentDialog = permissionRequest
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the selection map as JSON under restore, and onRestoreInstanceState parses that
        // string back.
        outState.putString("restore", GsonBuilder().create().toJson(AlbumCheckStates.selectedAlbumIds))
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val gson: Gson = GsonBuilder().create()
        // The TypeToken keeps the generic map type, which Gson needs to rebuild a
        // MutableMap<String, Boolean> rather than a raw map.
        val checkboxState: MutableMap<String, Boolean> =
            gson.fromJson(
                savedInstanceState.getString("restore"),
                object : TypeToken<MutableMap<String, Boolean>>() {}.type
            )
        AlbumCheckStates.selectedAlbumIds = checkboxState
        // The title and done item both come from the selection count, so both are refreshed after
        // the map is replaced.
        supportActionBar?.title = getTitleText()
        invalidateOptionsMenu()
    }

    override fun onPause() {
        super.onPause()
        // Pending image loads are cancelled only when the activity is finishing, so moving to the
        // background or rotating keeps them.
        if (isFinishing) {
            ImageLoader.pendingLoads.let { loads ->
                loads.values.forEach { task ->
                    task.cancelJob()
                }
                // Cleared after the loop, so the map is not changed while its values are being
                // iterated.
                loads.clear()
            }
        }
    }

    fun getTitleText(): String {
        val count = AlbumCheckStates.selectedAlbumIds.size
        // Shows the select-album string at zero; otherwise the count over 10, so three ticked
        // albums read 3/10.
        return if (count == 0) getString(Strings.select_album) else String.format(
            Locale.getDefault(),
            "%d/%d",
            count,
            10
        )
    }

}
