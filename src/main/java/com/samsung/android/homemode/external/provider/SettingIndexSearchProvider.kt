/*
 * Answers the system settings search for this app's settings pages through two URI sets on one
 * authority: settings/... paths matched by settingsUriMatcher and sec_settings/... paths matched
 * by secUriMatcher. It also handles call methods for version, availability and fingerprint.
 * attachInfo has to run before any query: it calls initProvider, which builds settingsUriMatcher,
 * checks the manifest flags and attaches the context, and only then builds secUriMatcher. query
 * and call both copy an isDexMode value into the shared extras bundle before routing. Row contents
 * come from getSliceUriPairs, getNonIndexableKeys and getSiteMapPairs, which pick rows from
 * FeatureFlags checks.
 */
package com.samsung.android.homemode.external.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.samsung.android.homemode.infra.utils.FeatureFlags
import com.samsung.android.homemode.ui.activity.setting.AutoStartActivity
import com.samsung.android.homemode.ui.activity.setting.AutoStartWhenChargeActivity
import com.samsung.android.homemode.ui.activity.setting.DockAngleActivity
import com.samsung.android.homemode.ui.activity.setting.HomeModeSettingsActivity
import com.samsung.android.homemode.ui.activity.setting.SettingsDailyInfoActivity
import com.samsung.android.homemode.ui.activity.setting.SettingsDarkModeActivity
import com.samsung.android.homemode.ui.activity.setting.SettingsSlideshowActivity
import com.samsung.android.homemode.ui.activity.setting.SettingsBrateLorActivity
import java.util.Locale
import app.log.HomeModeLog
import app.resources.DrawableIds
import app.resources.Strings
import app.resources.XmlIds
import android.provider.SearchIndexablesContract as SearchColumns

class SettingIndexSearchProvider : ContentProvider() {

    /**
     * Set by initProvider from info.authority, as is settingsUriMatcher; secAuthority gets the
     * same value in attachInfo. All four are lateinit, so calling query or getType before
     * attachInfo throws.
     */
    lateinit var authority: String
    lateinit var settingsUriMatcher: UriMatcher

    lateinit var secAuthority: String
    lateinit var secUriMatcher: UriMatcher

    /**
     * Returns true with no setup; the matchers and checks live in attachInfo.
     */
    override fun onCreate(): Boolean {
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        // Only the isDexMode parameter is read: for example, ?isDexMode=1 stores 1, while a value
        // that does not parse as an int stores CONFIG_ERROR (-1). Other parameter names are
        // skipped.
        val hintSet = uri.queryParameterNames
        if (!hintSet.isNullOrEmpty()) {
            for (hint in hintSet) {
                if (hint == "isDexMode") {
                    val isDex = try {
                        Integer.parseInt(uri.getQueryParameter("isDexMode"))
                    } catch (e: NumberFormatException) {
                        Log.e("SecSearchIndexablesProvider", "getValueAsInt() $uri / $e")
                        CONFIG_ERROR
                    } catch (e: NullPointerException) {
                        Log.e("SecSearchIndexablesProvider", "getValueAsInt() $uri / $e")
                        CONFIG_ERROR
                    }
                    // extras is shared with call, so writes are synchronized on it, and the latest
                    // writer's value wins.
                    synchronized(extras) {
                        extras.putInt("isDexMode", isDex)
                    }
                }
            }
        }
        // sec_settings paths are tried first; anything they do not match, including every
        // settings/... path, falls through to queryIndexables.
        return when (secUriMatcher.match(uri)) {
            NON_INDEXABLE_KEYS_QUERY -> {
                val args = uri.queryParameterNames
                if (!args.isNullOrEmpty()) {
                    Bundle().run {
                        for (key in args) {
                            putString(key, uri.getQueryParameter(key))
                        }
                    }
                }

                // Returns the same rows as settings/non_indexables_key.
                getNonIndexableKeys(null)
            }

            // sec_variable_raw_data returns no cursor.
            INDEXABLE_QUERY -> null
            else -> queryIndexables(uri, projection, selection, selectionArgs, sortOrder)
        }
    }


    override fun attachInfo(context: Context, info: ProviderInfo) {
        // initProvider ends with super.attachInfo, which sets context; it must come before
        // getVersionFingerprint so the version code can be read.
        initProvider(context, info)

        val versionFingerprint = getVersionFingerprint()
        if (TextUtils.isEmpty(versionFingerprint)) {
            throw ClassCastException("secQueryGetFingerprint must implement")
        }

        // This is the same authority string that initProvider stored, so the two matchers differ
        // only by path prefix.
        secAuthority = info.authority

        secUriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(secAuthority, "sec_settings/sec_variable_raw_data", INDEXABLE_QUERY)
            addURI(secAuthority, "sec_settings/sec_non_indexables_key", NON_INDEXABLE_KEYS_QUERY)
        }
    }

    override fun call(method: String, arg: String?, extrasBundle: Bundle?): Bundle? {
        // Runs for every method: a bundle without isDexMode stores CONFIG_ERROR, and a null bundle
        // stores nothing.
        extrasBundle?.run {
            val isDex = getInt("isDexMode", CONFIG_ERROR)
            synchronized(extras) {
                extras.putInt("isDexMode", isDex)
            }
        }
        // Each branch writes into the bundle passed in when there is one, so that bundle comes
        // back with the result added; otherwise a new Bundle is returned.
        val bundle = extrasBundle
        return when (method) {
            "secGetVersion" -> {
                (bundle ?: Bundle()).apply {
                    // The version is the string "1".
                    putString("key_version", 1.toString())
                }
            }

            "secGetAvailability" -> {
                (bundle ?: Bundle()).apply {
                    // A key listed as non-indexable is unavailable. For example,
                    // "dark_mode_description" gives 0 and any unlisted key gives 1.
                    val key = getString("preference_key", "")
                    // an empty key is reported as available
                    var available = true

                    if (!TextUtils.isEmpty(key)) {
                        val nonIndexableKeys = if (containsKey("requiringConfigInfo")) {
                            getNonIndexableKeys(SearchColumns.NON_INDEXABLES_KEYS_COLUMNS)
                        } else {
                            getNonIndexableKeys(SearchColumns.NON_INDEXABLES_KEYS_COLUMNS)
                        }

                        // Each row's column 0 is compared with key; the first match marks the key
                        // unavailable and stops the scan.
                        if (nonIndexableKeys.count >= 1) {
                            while (nonIndexableKeys.moveToNext()) {
                                if (key == nonIndexableKeys.getString(0)) {
                                    available = false
                                    break
                                }
                            }
                        }
                    }
                    putInt("availability", if (available) 1 else 0)
                }
            }

            "secGetFingerprint" -> {
                (bundle ?: Bundle()).apply {
                    // This is the same value that attachInfo checked when the provider was
                    // attached.
                    putString("key_fingerprint", getVersionFingerprint())
                }
            }

            else -> {
                // Unknown methods go to ContentProvider.call.
                super.call(method, arg, bundle)
            }
        }
    }


    /**
     * Maps settingsUriMatcher codes to MIME types; site_map_pairs and slice_uri_pairs match but
     * have no case here, so they throw along with unmatched URIs.
     */
    fun getTypeForUri(uri: Uri): String {
        return when (settingsUriMatcher.match(uri)) {
            QUERY_INDEXABLES_XML_CODE -> "vnd.android.cursor.dir/indexables_xml_res"

            QUERY_INDEXABLES_RAW_CODE, QUERY_INDEXABLES_RAW_DYNAMIC_CODE -> "vnd.android.cursor.dir/indexables_raw"

            QUERY_NON_INDEXABLES_KEYS_CODE -> "vnd.android.cursor.dir/non_indexables_key"

            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
    }

    override fun getType(uri: Uri): String? {

        // sec_settings types are checked first, then getTypeForUri, so a URI that neither matcher
        // knows throws IllegalArgumentException.
        return when (secUriMatcher.match(uri)) {
            INDEXABLE_QUERY -> INDEXABLE_VALUES_MIME_TYPE
            NON_INDEXABLE_KEYS_QUERY -> {
                NON_INDEXABLE_KEYS_MIME_TYPE
            }
            else -> getTypeForUri(uri)
        }
    }

    /**
     * The provider is read-only: insert, delete and update all throw.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw UnsupportedOperationException("Insert not supported")
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        throw UnsupportedOperationException("Delete not supported")
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        throw UnsupportedOperationException("Update not supported")
    }

    /**
     * Called from attachInfo with the same context and info; it must run before any query because
     * it creates settingsUriMatcher.
     */
    fun initProvider(context: Context, info: ProviderInfo) {
        // get authority
        authority = info.authority

        // Init uri matcher
        settingsUriMatcher = UriMatcher(UriMatcher.NO_MATCH)

        settingsUriMatcher.apply {
            // Six settings paths; queryIndexables answers each of them, returning null for
            // indexables_raw, slice_uri_pairs and dynamic_indexables_raw.
            addURI(authority, "settings/indexables_xml_res", QUERY_INDEXABLES_XML_CODE)
            addURI(authority, "settings/indexables_raw", QUERY_INDEXABLES_RAW_CODE)
            addURI(authority, "settings/non_indexables_key", QUERY_NON_INDEXABLES_KEYS_CODE)
            addURI(authority, "settings/site_map_pairs", QUERY_SITE_MAP_PAIRS_CODE)
            addURI(authority, "settings/slice_uri_pairs", QUERY_SLICE_URI_PAIRS_CODE)
            addURI(authority, "settings/dynamic_indexables_raw", QUERY_INDEXABLES_RAW_DYNAMIC_CODE)
        }

        // The three manifest checks run after the matcher is built but before super.attachInfo, so
        // a failing check leaves the provider without a context.
        if (!info.exported) {
            throw SecurityException("Provider must be exported")
        }

        if (!info.grantUriPermissions) {
            throw SecurityException("Provider must grantUriPermissions")
        }

        if ("android.permission.READ_SEARCH_INDEXABLES" != info.readPermission) {
            throw SecurityException("Provider must be protected by READ_SEARCH_INDEXABLES")
        }

        // Sets context, which getSliceUriPairs, getNonIndexableKeys, getSiteMapPairs and
        // getVersionFingerprint all read.
        super.attachInfo(context, info)
    }

    fun queryIndexables(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        // UnsupportedOperationException is rethrown so that an unknown URI reaches the caller; any
        // other exception is logged and yields null.
        try {
            // indexables_xml_res is answered by getSliceUriPairs.
            return when (settingsUriMatcher.match(uri)) {
                QUERY_INDEXABLES_XML_CODE -> getSliceUriPairs()
                QUERY_INDEXABLES_RAW_CODE -> null
                QUERY_NON_INDEXABLES_KEYS_CODE -> getNonIndexableKeys(null)
                QUERY_SITE_MAP_PAIRS_CODE -> getSiteMapPairs()
                QUERY_SLICE_URI_PAIRS_CODE, QUERY_INDEXABLES_RAW_DYNAMIC_CODE -> null
                else -> throw UnsupportedOperationException("Unknown Uri $uri")
            }
        } catch (e: UnsupportedOperationException) {
            throw e
        } catch (e: Exception) {
            Log.e("IndexablesProvider", "Provider querying exception:", e)
        }

        return null
    }


    /**
     * Builds the indexables_xml_res rows. Four rows are always added; a Pogo device then adds auto
     * start, a non-Pogo device with a sensor adds auto start when charging, and any device with a
     * sensor adds dock angle. For example, Pogo with a sensor gives six rows, and non-Pogo without
     * a sensor gives four. With a null context, only the Pogo row can be added beyond the four.
     */
    fun getSliceUriPairs(): MatrixCursor {
        val ref = MatrixCursor(SearchColumns.INDEXABLES_XML_RES_COLUMNS)

        // Start home mode settings
        ref.addRow(
            buildIndexableRow(
                XmlIds.settings_preference,
                HomeModeSettingsActivity::class.java.name,
                "com.samsung.android.homemode.settings"
            )
        )

        // Start slideshow settings
        ref.addRow(
            buildIndexableRow(
                XmlIds.settings_slideshow_preference,
                SettingsSlideshowActivity::class.java.name,
                "com.samsung.android.homemode.settings.SLIDESHOW"
            )
        )

        // Start daily information settings
        ref.addRow(
            buildIndexableRow(
                XmlIds.settings_daily_information_preference,
                SettingsDailyInfoActivity::class.java.name,
                "com.samsung.android.homemode.settings.DAILY_INFO"
            )
        )

        // Start dark mode settings
        ref.addRow(
            buildIndexableRow(
                XmlIds.settings_dark_mode_preference,
                SettingsDarkModeActivity::class.java.name,
                "com.samsung.android.homemode.settings.DARK_MODE"
            )
        )

        // Auto start activity
        if (FeatureFlags.isPogo) {
            ref.addRow(
                buildIndexableRow(
                    XmlIds.settings_auto_start_preference,
                    AutoStartActivity::class.java.name,
                    "com.samsung.android.homemode.settings.AUTO_START"
                )
            )
        } else {
            context?.takeIf { FeatureFlags.isSensorSupported(it) }?.run {
                // Start auto start when charger connected
                ref.addRow(
                    buildIndexableRow(
                        XmlIds.settings_auto_start_charger_preference,
                        AutoStartWhenChargeActivity::class.java.name,
                        "com.samsung.android.homemode.settings.AUTO_START_WHEN_CHARGE"
                    )
                )
            }
        }

        if (context?.let { FeatureFlags.isSensorSupported(it) } == true) {
            ref.addRow(
                buildIndexableRow(
                    XmlIds.settings_dock_angle_preference,
                    DockAngleActivity::class.java.name,
                    "com.samsung.android.homemode.settings.dockangle"
                )
            )
        }

        return ref
    }

    /**
     * columnOf is not read; the cursor always has the standard non-indexable key column. Exactly
     * two of the three auto-start keys are listed, leaving one searchable: auto_start_with_options
     * on Pogo, auto_start_when_charging on a non-Pogo device with a sensor, and
     * auto_start_when_charging_no_sensor otherwise, including when context is null.
     */
    fun getNonIndexableKeys(columnOf: Array<String>?): MatrixCursor {
        val ref = MatrixCursor(SearchColumns.NON_INDEXABLES_KEYS_COLUMNS)

        ref.addRow(arrayOf("setting_description"))
        ref.addRow(arrayOf("dark_mode_description"))
        ref.addRow(arrayOf("slide_show_description"))
        ref.addRow(arrayOf("dock_angle_description"))

        if (FeatureFlags.isPogo) {
            ref.addRow(arrayOf("auto_start_when_charging"))
            ref.addRow(arrayOf("auto_start_when_charging_no_sensor"))
        } else if (context?.let { FeatureFlags.isSensorSupported(it) } == true) {
            ref.addRow(arrayOf("auto_start_with_options"))
            ref.addRow(arrayOf("auto_start_when_charging_no_sensor"))
        } else {
            ref.addRow(arrayOf("auto_start_with_options"))
            ref.addRow(arrayOf("auto_start_when_charging"))
        }

        // == false is not met when context is null, so neither this key nor contact_us is added
        // then. For example, a non-Pogo device with a context, no sensor and
        // isSamsungMembersSupported false lists 8 keys.
        if (context?.let { FeatureFlags.isSensorSupported(it) } == false) {
            ref.addRow(arrayOf("auto_start_dock_angle"))
        }

        if (context?.let { FeatureFlags.isSamsungMembersSupported(it) } == false) {
            ref.addRow(arrayOf("contact_us"))
        }

        return ref
    }

    /**
     * A null context returns a cursor with columns and no rows. Slideshow, daily info, BrateLor
     * and dark mode rows are always added; Pogo or sensor devices add two more.
     */
    fun getSiteMapPairs(): MatrixCursor {
        val ref = MatrixCursor(SearchColumns.SITE_MAP_COLUMNS)
        // The local val shadows the provider's context property for the rest of the method.
        val context: Context = context ?: return ref

        // Passed as the last argument of each buildHomeModeRow call.
        val titleAppName = context.getString(Strings.app_name)

        var title = context.getString(Strings.slideshow)
        ref.addRow(
            buildHomeModeRow(
                SettingsSlideshowActivity::class.java.name,
                title,
                titleAppName
            )
        )

        title = context.getString(Strings.daily_information)
        ref.addRow(
            buildHomeModeRow(
                SettingsDailyInfoActivity::class.java.name,
                title,
                titleAppName
            )
        )

        // For Smart Things
        title = context.getString(Strings.smart_things_app_name)
        ref.addRow(
            buildHomeModeRow(
                SettingsBrateLorActivity::class.java.name,
                title,
                titleAppName
            )
        )

        // For dark mode settings
        title = context.getString(Strings.dark_mode)
        ref.addRow(
            buildHomeModeRow(
                SettingsDarkModeActivity::class.java.name,
                title,
                titleAppName
            )
        )

        // Auto start activity
        if (FeatureFlags.isPogo) {
            title = context.getString(Strings.auto_start)
            ref.addRow(
                buildHomeModeRow(
                    AutoStartActivity::class.java.name,
                    title,
                    titleAppName
                )
            )

            // The dock-angle row pairs the auto start title, used as description, with the
            // set_angle_for_auto_start title.
            var description = title
            title = context.getString(Strings.set_angle_for_auto_start)
            ref.addRow(
                buildDockAngleRow(
                    AutoStartActivity::class.java.name,
                    description,
                    title
                )
            )
        } else if (FeatureFlags.isSensorSupported(context)) {
            // For auto start settings activity
            title = context.getString(Strings.auto_start_when_charging)
            ref.addRow(
                buildHomeModeRow(
                    AutoStartWhenChargeActivity::class.java.name,
                    title,
                    titleAppName
                )
            )

            // Same pairing as the Pogo branch, using the charging title.
            var description = title
            title = context.getString(Strings.set_angle_for_auto_start)
            ref.addRow(
                buildDockAngleRow(
                    AutoStartWhenChargeActivity::class.java.name,
                    description,
                    title
                )
            )
        }

        return ref
    }

    /**
     * Returns the installed version code of com.samsung.android.homemode followed by the default
     * locale; for example, version code 1234 and locale en_US give "1234en_US". A null context or
     * a missing package leaves the code at 0, as in "0en_US".
     */
    fun getVersionFingerprint(): String {
        val context: Context? = context
        var versionCode = 0L
        if (context != null) {
            try {
                versionCode = context.applicationContext.packageManager
                    .getPackageInfo("com.samsung.android.homemode", PackageManager.PackageInfoFlags.of(0L))
                    .longVersionCode
            } catch (e: PackageManager.NameNotFoundException) {
                HomeModeLog.logErrorWithThrowable("PackageManagerWrapper", "getVersionCode error", e)
            }
        }
        return "$versionCode${Locale.getDefault()}"
    }

    /**
     * Shared by query and call, which both write isDexMode under synchronized(extras).
     */
    val extras = Bundle()

    companion object {
        // fills the seven indexable columns by position
        @JvmStatic
        fun buildIndexableRow(
            id: Int,
            title: String,
            summary: String
        ): Array<Any?> {
            // Filled by position: 1 is the xml id, 2 and 6 the class name, 3 the icon, 4 the
            // action, 5 the package. Column 0 (the rank) stays null.
            val ref = arrayOfNulls<Any>(7)
            for (i in ref.indices) {
                val v = when (i) {
                    1 -> id
                    2, 6 -> title
                    3 -> DrawableIds.ic_daily_board
                    4 -> summary
                    5 -> "com.samsung.android.homemode"
                    else -> null
                }
                ref[i] = v
            }
            return ref
        }

        // Column 0 is always HomeModeSettingsActivity's class name, and columns 1, 2 and 3 take
        // the third, first and second arguments. getSiteMapPairs passes the activity class name,
        // the page title and the app name, so the app name lands in column 1 and the page title in
        // column 3.
        @JvmStatic
        fun buildHomeModeRow(
            title: String,
            summary: String,
            packageName: String
        ): Array<Any?> {
            val ret = arrayOfNulls<Any>(4)
            for (i in ret.indices) {
                val v = when (i) {
                    0 -> HomeModeSettingsActivity::class.java.name
                    1 -> packageName
                    2 -> title
                    3 -> summary
                    else -> Unit
                }
                ret[i] = v
            }
            return ret
        }

        // Columns 0 and 1 take the first two arguments, column 2 is always DockAngleActivity's
        // class name, and column 3 is the third argument; getSiteMapPairs passes the auto start
        // activity name, its title and the set-angle title.
        @JvmStatic
        fun buildDockAngleRow(
            title: String,
            summary: String,
            titleForDock: String
        ): Array<Any?> {
            val ret = arrayOfNulls<Any>(4)
            for (i in ret.indices) {
                val v = when (i) {
                    0 -> title
                    1 -> summary
                    2 -> DockAngleActivity::class.java.name
                    3 -> titleForDock
                    else -> Unit
                }
                ret[i] = v
            }
            return ret
        }

        // Codes returned by settingsUriMatcher.
        private const val QUERY_INDEXABLES_XML_CODE = 1

        private const val QUERY_INDEXABLES_RAW_CODE = 2

        private const val QUERY_NON_INDEXABLES_KEYS_CODE = 3

        private const val QUERY_SITE_MAP_PAIRS_CODE = 4

        private const val QUERY_SLICE_URI_PAIRS_CODE = 5

        private const val QUERY_INDEXABLES_RAW_DYNAMIC_CODE = 6

        // Codes returned by secUriMatcher, kept apart from the 1 to 6 range of settingsUriMatcher.
        private const val NON_INDEXABLE_KEYS_QUERY = 300

        private const val INDEXABLE_QUERY = 301

        // Stored as isDexMode when the value is missing or does not parse.
        private const val CONFIG_ERROR = -1

        private const val INDEXABLE_VALUES_MIME_TYPE = "vnd.android.cursor.dir/sec_variable_raw_data"

        private const val NON_INDEXABLE_KEYS_MIME_TYPE = "vnd.android.cursor.dir/sec_non_indexables_key"
    }
}
