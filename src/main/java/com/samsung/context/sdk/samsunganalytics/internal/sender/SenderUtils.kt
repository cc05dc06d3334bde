/*
 * Provides static helpers for weather card views and service setup, plus an abstract base whose
 * toString returns describe(). The weather helpers read a WeatherData and pick the data to show.
 * They choose icon resources, a source logo or text, dust labels, location icons and rounded
 * temperatures, and check whether data or dust values are present. setDustText builds its text
 * through getDustLevelText, and formatTemperature rounds through roundToInt. Other helpers read a
 * metadata flag into a shared cache, read system properties by reflection, validate a
 * service-parameter Bundle and hash strings to hex.
 */
package com.samsung.context.sdk.samsunganalytics.internal.sender

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat

import app.log.HomeModeLog
import app.resources.DimensionIds
import app.resources.DrawableIds
import app.resources.Strings
import app.resources.ViewIds
import app.weather.WeatherData
import com.samsung.android.homemode.ui.utils.getDeviceLocale
import com.samsung.android.homemode.ui.utils.setContentDescriptionSafe
import weather2.WeatherIconKey
import weather2.WeatherIcons

import java.math.BigInteger
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

/**
 * Subclasses supply describe(), which toString returns while toStringMode is 1.
 */
abstract class SenderUtils {
    /**
     * A val fixed at 1, so in the code here toString always takes the describe() branch.
     */
    @JvmField
    val toStringMode: Int = 1

    abstract fun describe(): String

    override fun toString(): String {
        return when (toStringMode) {
            1 -> describe()
            else -> super.toString()
        }
    }

    companion object {
        /**
         * Static and shared by every caller through the companion; starts as null.
         */
        @JvmField
        var toast: Toast? = null

        /**
         * Cache for supportsStandAlone. Null means the value has not been read yet; once set,
         * later calls return it without asking the package manager again.
         */
        @JvmField
        var supportStandAlone: Boolean? = null

        /**
         * True only for these source and language pairs: "KOR" with "ko", a domestic source with
         * "zh", and "JPN" with "ja". For example, "JPN" with language "ja" gives true, while "KOR"
         * with "en" gives false.
         */
        @JvmStatic
        fun isWeatherLocaleMatch(context: Context, weatherData: WeatherData): Boolean {
            // Get device language
            val language: String = getDeviceLocale(context).getLanguage()
            val deviceLanguage: String = language.lowercase(Locale.getDefault())
            val source = weatherData.source
            // compareTo(...) == 0 here is plain string equality on the lowercased language code.
            return ("KOR" == source && deviceLanguage.compareTo("ko") == 0) ||
                (weatherData.isDomesticSource && deviceLanguage.compareTo("zh") == 0) ||
                ("JPN" == source && deviceLanguage.compareTo("ja") == 0)
        }

        /**
         * First chooses an icon array from iconType, then picks an index within it from the key's
         * pickIndex(isDay). Index 0 is the fallback.
         */
        @JvmStatic
        fun getWeatherIconResId(
            iconNum: Int,
            iconType: Int,
            isDay: Boolean,
            isLightMode: Boolean
        ): Int {
            val mLog = "WeatherCardResources"
            val bitmapResIds: HashMap<Int, WeatherIconKey?> =
                WeatherIcons.byCode
            HomeModeLog.logInfo(
                mLog,
                ("getIconResId() iconNum=" + iconNum
                        + ", isDay=" + isDay
                        + ", iconType=" + iconType
                        + ", isLightMode=" + isLightMode)
            )

            // Types 2 and 3 follow isLightMode, types 4 to 6 always use the dark set, 7 uses the
            // shadow set, and any other value uses the light set.
            val iconResource: IntArray = when (iconType) {
                7 -> WeatherIcons.shadowIcons
                2 -> if (isLightMode) WeatherIcons.lightIcons else WeatherIcons.darkIcons
                3 -> if (isLightMode) WeatherIcons.lightIcons else WeatherIcons.darkIcons
                4, 5, 6 -> WeatherIcons.darkIcons
                else -> WeatherIcons.lightIcons
            }

            // Stays 0 when iconNum has no entry in byCode, or when pickIndex returns a value of at
            // least the array size. For example, index 3 with an array of size 2 returns element
            // 0.
            var variation = 0
            val weatherIcon: WeatherIconKey? = bitmapResIds.get(iconNum)
            if (weatherIcon != null) {
                val index = weatherIcon.pickIndex(isDay)
                if (index < iconResource.size) {
                    variation = index
                }
            }
            return iconResource.get(variation)
        }

        /**
         * For a "KOR" source, shows a text credit with no logo. For every other source, shows a
         * logo in a layer drawable and sets the text to null. The content description is always
         * the logo description plus the double-tap phrase.
         */
        @JvmStatic
        fun setWeatherSource(context: Context, weatherSource: TextView, weatherData: WeatherData) {
            var logoDrawable: LayerDrawable? = null
            val sourceText: String?
            val logoDescription: String

            //weather logo
            if ("KOR" == weatherData.source) {
                // The same string serves as both the visible text and the spoken description.
                sourceText = context.getString(
                    Strings.source_weathernews_inc
                )
                logoDescription = sourceText
                logoDrawable = null
            } else {
                // Loaded with the context theme and cast to a nullable LayerDrawable. When it is
                // null, the logo set-up below is skipped and no left drawable is shown.
                logoDrawable =
                    ResourcesCompat.getDrawable(
                        context.resources,
                        DrawableIds.layer_drawable_container,
                        context.theme
                    ) as LayerDrawable?
                var logoSize = context.resources
                    .getDimensionPixelSize(DimensionIds.page_weather_regional_cp_logo_width)
                // A domestic source with "WCN" reuses the same logo as "JPN", and any other
                // domestic source gets its own logo. Only the last branch switches to a different
                // width dimension.
                val drawable: Drawable?
                if (weatherData.isDomesticSource) {
                    if ("WCN" == weatherData.source) {
                        drawable =
                            ResourcesCompat.getDrawable(
                                context.resources,
                                DrawableIds.dailyboard_jp_weather_ic_wn_mtrl,
                                null
                            )
                    } else {
                        drawable =
                            ResourcesCompat.getDrawable(
                                context.resources,
                                DrawableIds.dailyboard_cn_weather_ic_cnw_mtrl,
                                null
                            )
                    }
                    logoDescription = context.getString(Strings.cma_logo)
                } else if ("JPN" == weatherData.source) {
                    drawable =
                        ResourcesCompat.getDrawable(
                            context.resources,
                            DrawableIds.dailyboard_jp_weather_ic_wn_mtrl,
                            null
                        )
                    logoDescription = context.getString(Strings.wjp_logo)
                } else {
                    logoSize = context.resources
                        .getDimensionPixelSize(DimensionIds.page_weather_cp_logo_width)
                    drawable =
                        ResourcesCompat.getDrawable(
                            context.resources,
                            DrawableIds.ic_dailyboard_weather_ic_twc_mtrl,
                            null
                        )
                    logoDescription = context.getString(Strings.twc_logo)
                }
                if (null != logoDrawable) {
                    // Mutating first keeps the layer size and drawable changes from reaching other
                    // drawables that share this resource's state.
                    logoDrawable.mutate()
                    val logoHeight = context.resources.getDimensionPixelSize(
                        DimensionIds.page_weather_contents_height
                    )
                    // Layer 0 is sized to the chosen logo width and the contents height, and the
                    // chosen logo goes into the layer with the container id.
                    logoDrawable.setLayerSize(0, logoSize, logoHeight)
                    logoDrawable.setDrawableByLayerId(ViewIds.layer_drawable_container, drawable)
                }
                sourceText = null
            }
            // Passing null in the "KOR" case clears any logo left over from an earlier call on the
            // same view.
            weatherSource.setCompoundDrawablesWithIntrinsicBounds(logoDrawable, null, null, null)
            weatherSource.text = sourceText
            setContentDescriptionSafe(
                weatherSource,
                logoDescription + ", " + context.getString(
                    Strings.double_tap_to_go_to_website
                )
            )
            // Tints each non-null compound drawable with SRC_IN in the current text colour, so the
            // logo takes the text colour. In the "KOR" case every slot is null and nothing is
            // tinted.
            val drawables = weatherSource.compoundDrawables
            for (drawable in drawables) {
                if (null != drawable) {
                    drawable.colorFilter =
                        BlendModeColorFilter(weatherSource.currentTextColor, BlendMode.SRC_IN)
                }
            }
        }

        /**
         * Returns "<label>(<amount><suffix>)". For example, a "KOR" source with dustLevel 122 and
         * dustValue 35.7 gives the dust_level_bad_kor string followed by "(35" plus the suffix and
         * ")".
         */
        @JvmStatic
        fun getDustLevelText(context: Context, weatherData: WeatherData): String {
            // Sources that are neither "KOR" nor domestic keep this label and get no suffix, for
            // example "<good label>(35)".
            var textResId: Int = Strings.dust_level_good_kor

            // The dust grade is stored in the dustLevel field and the dust amount in dustValue.
            val dust: Int = weatherData.dustLevel

            val variance = 50

            // toInt truncates toward zero, so 50.9 becomes 50 and falls in the first band below.
            val numberLevel: Int = weatherData.dustValue.toInt()
            var str: String = numberLevel.toString() + ""
            if ("KOR" == weatherData.source) {
                textResId = when (dust) {
                    124 -> Strings.dust_level_moderate_kor
                    122 -> Strings.dust_level_bad_kor
                    121 -> Strings.dust_level_very_bad_kor
                    else -> Strings.dust_level_good_kor
                }
                // Only the "KOR" branch appends the suffix: two escaped characters separated by a
                // slash.
                str += "\u338D" + "/" + "\u33A5"
            } else if (weatherData.isDomesticSource) {

                // Domestic sources choose the label from the amount, not from dustLevel. The bands
                // are 0–50, 51–100, 101–150, 151–200, 201–300 and above 300. For example, 50 gives
                // level 1, 51 gives level 2, 250 gives level 5 and 301 gives level 6.
                textResId = if (numberLevel <= variance * 1) {
                    Strings.dust_level_1_chn
                } else if (numberLevel <= variance * 2) {
                    Strings.dust_level_2_chn
                } else if (numberLevel <= variance * 3) {
                    Strings.dust_level_3_chn
                } else if (numberLevel <= variance * 4) {
                    Strings.dust_level_4_chn
                } else if (numberLevel <= variance * 6) {
                    Strings.dust_level_5_chn
                } else {
                    Strings.dust_level_6_chn
                }
            }

            str = context.getString(textResId) + "(" + str + ")"
            return str
        }

        @JvmStatic
        fun setDustText(context: Context, dustView: TextView, weatherData: WeatherData) {
            // Always makes the view visible. Whether dust data exists is not checked here, so
            // hasDustInfo is the separate check for that.
            dustView.visibility = View.VISIBLE
            dustView.text = weatherData.dustTypeText + " " + context.getString(Strings.colon) + " " +
                    getDustLevelText(context, weatherData)
        }

        /**
         * For example, dustValue -1 with dustLevel 3 gives false, and dustValue 0 with dustLevel 3
         * gives true.
         */
        @JvmStatic
        fun hasDustInfo(weatherData: WeatherData): Boolean {
            // Both must hold. A dustLevel of 0 counts as invalid, while a dustValue of 0 is valid.
            return weatherData.dustValue >= 0.0f && weatherData.dustLevel > 0
        }

        /**
         * Checks whether weather data is unavailable.
         */
        @JvmStatic
        fun isWeatherUnavailable(weatherData: WeatherData): Boolean {
            // Only state 10 means available. Any other value, including an unknown one, counts
            // as unavailable.
            if (weatherData.dataState != 10) {
                return true
            }
            return false
        }

        /**
         * Reads the boolean metadata key "SupportStandAlone" of a fixed package. It gives false
         * when the package is not found, has no metadata, or lacks the key. The result is cached
         * in the companion field, so later calls never look again.
         */
        @JvmStatic
        fun supportsStandAlone(context: Context): Boolean {
            if (supportStandAlone != null) {
                return supportStandAlone == true
            }
            val packageManager: PackageManager = context.packageManager
            val info: ApplicationInfo? = try {
                packageManager.getApplicationInfo(
                    "com.osp.app.signin",
                    PackageManager.GET_META_DATA
                )
            } catch (e: PackageManager.NameNotFoundException) {
                HomeModeLog.logErrorWithThrowable("SenderUtils", e.message, e)
                null
            }
            // This local shadows the companion field, which is assigned through this on the next
            // write.
            val supportStandAlone =
                info?.metaData != null && info.metaData.getBoolean("SupportStandAlone", false)
            HomeModeLog.logDebug(
                "CommonUtils", "getSupportStandAloneFromMetaData : " +
                        supportStandAlone
            )
            this.supportStandAlone = supportStandAlone
            return supportStandAlone
        }

        @JvmStatic
        fun setLocationIcon(context: Context, icon: ImageView, isForWeatherCard: Boolean) {
            // Shows the "no location" variant when either location or network is off. The normal
            // variant appears only when both are on. isForWeatherCard picks between two icon sets.
            if (!com.samsung.android.homemode.infra.utils.DeviceUtils.isLocationEnabled(context) ||
                !com.samsung.android.homemode.infra.utils.DeviceUtils.isNetworkConnected(context)
            ) {
                icon.setImageResource(
                    if (isForWeatherCard) {
                        DrawableIds.dailyboard_weather_ic_location_no_mtrl
                    } else {
                        DrawableIds.ic_dailyboard_information_weather_ic_location_no_mtrl
                    }
                )
            } else {
                icon.setImageResource(
                    if (isForWeatherCard) {
                        DrawableIds.dailyboard_weather_ic_location_mtrl
                    } else {
                        DrawableIds.ic_dailyboard_information_weather_ic_location_mtrl
                    }
                )
            }
        }

        /**
         * Math.round on a Float rounds half up, so 2.5 gives 3 and -2.5 gives -2. NaN is rejected
         * explicitly because Math.round would quietly return 0 for it.
         */
        @JvmStatic
        fun roundToInt(value: Float): Int {
            if (value.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            return Math.round(value)
        }

        @JvmStatic
        fun formatTemperature(value: Float): String {
            // For example, 21.6 gives "22°". The digits follow the default locale, and a NaN input
            // throws from roundToInt.
            return String.format(Locale.getDefault(), "%d", roundToInt(value)) + "°"
        }

        /**
         * Calls android.os.SystemProperties.get(String) by reflection. Any exception is logged,
         * and the method then returns an empty string.
         */
        @JvmStatic
        fun getSystemProperty(property: String?): String {
            try {
                val systemProperties = Class.forName("android.os.SystemProperties")
                val getMethod = systemProperties.getMethod("get", String::class.java)
                return getMethod.invoke(null, property) as String
            } catch (e: Exception) {
                HomeModeLog.logWarning(
                    "SenderUtils",
                    "failed to get system properties : " + property +
                            ", error : " + e.message
                )
            }
            return ""
        }

        @JvmStatic
        fun getMetaDataString(context: Context, packageName: String?, metaDataKey: String?): String? {
            val mPm = context.packageManager
            val appInfo: ApplicationInfo? = try {
                mPm.getApplicationInfo(packageName!!, PackageManager.GET_META_DATA)
            } catch (e: PackageManager.NameNotFoundException) {
                HomeModeLog.logErrorWithThrowable("SenderUtils", e.message, e)
                return null
            }
            if (appInfo?.metaData != null) {
                return appInfo.metaData.getString(metaDataKey)
            }
            return null
        }

        /**
         * Checks the fields in this order and stops at the first failure, logging a warning:
         * serviceId, serviceVersion, sdkVersion, sdkType and serviceAgreeType must all be
         * non-empty. The agreement must be "D" or "S".
         */
        @JvmStatic
        fun validateServiceParams(bundle: Bundle): Boolean {
            val serviceId: String = bundle.getString("serviceId", "")
            if (serviceId.isEmpty()) {
                HomeModeLog.logWarning("SenderUtils", "Service ID has to be set")
                return false
            }
            val version: String = bundle.getString("serviceVersion", "")
            if (version.isEmpty()) {
                HomeModeLog.logWarning("SenderUtils", "No service version")
                return false
            }
            val sdkVersion: String = bundle.getString("sdkVersion", "")
            if (sdkVersion.isEmpty()) {
                HomeModeLog.logWarning("SenderUtils", "No SDK version")
                return false
            }
            val sdkType: String = bundle.getString("sdkType", "")
            if (sdkType.isEmpty()) {
                HomeModeLog.logWarning("SenderUtils", "No SDK type")
                return false
            }
            var userAgreement: String = bundle.getString("serviceAgreeType", "")
            if (userAgreement.isEmpty()) {
                HomeModeLog.logWarning("SenderUtils", "You have to agree to terms and conditions")
                return false
            }
            userAgreement = bundle.getString("serviceAgreeType", "")
            HomeModeLog.logDebug("SenderUtils", "Agreement value: $userAgreement")
            if ("D" != userAgreement && "S" != userAgreement) {
                HomeModeLog.logWarning("SenderUtils", "Undefined agreement: $userAgreement")
                return false
            }
            // With agreement "D", any non-empty deviceId fails the check. For example, "S" with
            // deviceId "x" passes, while "D" with deviceId "x" fails.
            if ("D" == userAgreement) {
                val deviceId: String = bundle.getString("deviceId", "")
                if (!deviceId.isEmpty()) {
                    HomeModeLog.logWarning("SenderUtils", "You can't use setDeviceId API if you used setAgree as Diagnostic agreement")
                    return false
                }
            }
            return true
        }

        /**
         * A null key returns null, and so does a missing SHA-256 algorithm, after logging.
         */
        @JvmStatic
        fun sha256Hex(key: String?): String? {
            var convertedHex: String? = null
            if (key == null) {
                return null
            }
            try {
                val md: MessageDigest = MessageDigest.getInstance("SHA-256")
                // The key is hashed as UTF-8 bytes.
                md.update(key.toByteArray(StandardCharsets.UTF_8))
                val digest: ByteArray = md.digest()
                // BigInteger(1, ...) reads the digest as a positive number. %064x pads the hex to
                // 64 lowercase characters, so leading zero bytes still appear, and Locale.US keeps
                // the digits ASCII.
                convertedHex = String.format(Locale.US, "%064x", BigInteger(1, digest))
            } catch (e: NoSuchAlgorithmException) {
                HomeModeLog.logError("SenderUtils", "failed to hash : " + e.message)
            }
            return convertedHex
        }
    }
}
