/*
 * Computes the day's sunrise and sunset from a latitude and longitude with four-place BigDecimal
 * arithmetic, then stores each in shared preferences as milliseconds after midnight. onStart, on
 * an instance built from a Context, asks each enabled provider in turn for its last known fix and
 * passes it to setTimeFromLocation. setTimeFromLocation builds a second instance from the
 * coordinates and the default time zone and calls computeSunTime twice. toMinutesOfDay turns the
 * returned decimal hours into whole minutes. onStop undoes what onStart set up, and both
 * null-check their fields so the pair can be repeated.
 */
package com.samsung.android.homemode.infra.manager

import android.content.Context
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import app.log.HomeModeLog
import app.settings.SystemEventReceiver
import app.settings2.PrefRepository
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

class SunTimeLocationManager {
    var mContext: Context? = null
    private var mRegisterModeChangedReceiver: SystemEventReceiver? = null
    var mHmLocationListener: HmLocationListener? = null
    var mHmLocationManager: LocationManager? = null

    /**
     * Only the coordinate constructor sets these; computeSunTime dereferences them and mTimeZone
     * with !!, so it needs an instance built that way.
     */
    private var mLatitude: BigDecimal? = null
    private var mLongitude: BigDecimal? = null
    private var mTimeZone: TimeZone? = null
    /**
     * setTimeFromLocation passes this zenith, in degrees, to both computeSunTime calls; toRadians
     * turns it into 1.5853 before its cosine is taken.
     */
    private var mZenith = BigDecimal.valueOf(90.8333)

    /**
     * Only mContext is set, and it holds the application context rather than the one passed in.
     */
    constructor(context: Context) {
        mContext = context.applicationContext
    }

    /**
     * mContext stays null here, so onStart, which dereferences it, must not be called on such an
     * instance.
     */
    constructor(lat: Double, longitude: Double, timeZone: TimeZone) {
        mLatitude = BigDecimal(lat)
        mLongitude = BigDecimal(longitude)
        mTimeZone = timeZone
    }

    companion object {
        @JvmField
        val PROVIDERS = arrayOf<String>("gps", "network", "passive")

        @JvmStatic
        fun setTimeFromLocation(location: Location?): Boolean {
            if (location == null) {
                HomeModeLog.logInfo("HmLocationMgr", "setTimeFromLocation : Location is null")
                return false
            }

            HomeModeLog.logInfo("HmLocationMgr", "setTimeFromLocation : $location")
            val timeZone = TimeZone.getDefault()

            val sunManager = SunTimeLocationManager(location.latitude, location.longitude, timeZone)
            // Both calls share this Calendar; computeSunTime sets its time zone to the default
            // zone fetched above.
            val calendar = Calendar.getInstance()

            // A null result from computeSunTime becomes 6039 minutes, stored as 100 h 39 min.
            // Otherwise 444 minutes, for example, gives 7 h 24 min, so 24*60000 + 7*3600000 =
            // 26,640,000 ms.
            val sunsetMinutes = toMinutesOfDay(sunManager.computeSunTime(sunManager.mZenith, calendar, false)).toLong()
            val sunsetHours = (sunsetMinutes / 60).toInt()
            val sunsetTime = (sunsetMinutes % 60).toInt() * 60000L + sunsetHours * 3600000L
            PrefRepository.sharedPref.putLong(sunsetTime, "DailyBoardSettingPrefs", "night_theme_sunset_time")

            val sunriseMinutes = toMinutesOfDay(sunManager.computeSunTime(sunManager.mZenith, calendar, true)).toLong()
            val sunriseHours = (sunriseMinutes / 60).toInt()
            val sunriseTime = (sunriseMinutes % 60).toInt() * 60000L + sunriseHours * 3600000L
            PrefRepository.sharedPref.putLong(sunriseTime, "DailyBoardSettingPrefs", "night_theme_sunrise_time")

            return true
        }

        @JvmStatic
        fun round4(bigDecimal: BigDecimal): BigDecimal {
            // HALF_EVEN turns 1.23455 into 1.2346 and 1.23445 into 1.2344; computeSunTime cuts its
            // intermediates to four places this way.
            return bigDecimal.setScale(4, RoundingMode.HALF_EVEN)
        }

        /**
         * Convert a decimal hour value to minutes of the day (e.g. 7.3966 -> 444)
         *
         * @param bigDecimal Decimal hour value
         * @return Minutes since midnight, or 6039 when no value is given
         */
        @JvmStatic
        fun toMinutesOfDay(bigDecimal: BigDecimal?): Int {
            if (bigDecimal == null) return 6039
            var copy: BigDecimal = bigDecimal
            // computeSunTime only wraps results above 24, so a negative hour value can arrive here
            // and is moved into the day: -1.5 becomes 22.5, giving 22*60 + 30 = 1350.
            if (bigDecimal < BigDecimal.ZERO) {
                copy = bigDecimal.add(BigDecimal.valueOf(24.0))
            }
            // Splitting the plain string separates whole hours from the fraction: 7.3966 gives
            // 0.3966*60 = 23.796, which rounds to 24, so the result is 444.
            var split = copy.toPlainString().split("\\.".toRegex()).toTypedArray()
            var hours = Integer.parseInt(split[0])
            val minutesDecimal = BigDecimal("0.${split[1]}").multiply(BigDecimal.valueOf(60L)).setScale(0, RoundingMode.HALF_EVEN)
            var minutes = 0
            // A fraction that rounds to a full hour carries over: 23.9999 gives 60 minutes, so
            // hours becomes 24, wraps to 0, and the result is 0.
            if (minutesDecimal.toInt() == 60) {
                hours++
            } else {
                minutes = minutesDecimal.toInt()
            }
            if (hours == 24) {
                hours = 0
            }
            return hours * 60 + minutes
        }

        // Degree to radian conversion
        @JvmStatic
        fun BigDecimal.toRadians(): BigDecimal {
            // The factor is pi/180, and the result is cut to four places, so 90 becomes 1.5708.
            return round4(this.multiply(BigDecimal.valueOf(0.017453292519943295)))
        }
    }

    /**
     * Compute sunrise or sunset time with a provided location
     *
     * @return sunrise or sunset time
     * @param mZenith custom sunrise/sunset zenith
     * @param today  the date
     * @param sunrise
     * true for sunrise
     * false for sunset
     */
    fun computeSunTime(mZenith: BigDecimal, today: Calendar, sunrise: Boolean): BigDecimal? {
        // This changes the caller's Calendar, and the ZONE_OFFSET read further down comes from
        // this zone. For sunrise at longitude 15, longitudeRiseSet is (6 - 1)/24 = 0.2083, so day
        // 100 gives t = 100.2083.
        today.timeZone = mTimeZone
        // Lngitude's sunrise and sunset at 6 a.m. or 6 p.m.
        val longitudeRiseSet = BigDecimal.valueOf(if (sunrise) 6L else 18L).subtract(mLongitude!!.divide(BigDecimal.valueOf(15L), 4, RoundingMode.HALF_EVEN)).divide(BigDecimal.valueOf(24L), 4, RoundingMode.HALF_EVEN)
        // Day of year + rise/set time in the longitude
        val t = round4(BigDecimal(today.get(Calendar.DAY_OF_YEAR)).add(longitudeRiseSet))
        // Mean anomaly of the sun
        val meanAnomaly = round4(round4(BigDecimal("0.9856").multiply(t)).subtract(BigDecimal("3.289")))
        // The sun's true longitude
        val sinM = BigDecimal(sin(meanAnomaly.toRadians().toDouble()))
        // Continuing the example, meanAnomaly is 0.9856*100.2083 - 3.289 = 95.4763. Its radian
        // value feeds both sines, and for sin2M it is doubled and rounded again first.
        val sin2M = BigDecimal(sin(round4(meanAnomaly.toRadians().multiply(BigDecimal.valueOf(2L))).toDouble()))
        var trueLongitude = round4(meanAnomaly.add(round4(sinM.multiply(BigDecimal("1.916"))))
                .add(round4(sin2M.multiply(BigDecimal("0.020"))).add(BigDecimal("282.634"))))
        // A single subtraction brings an overshooting sum back into range, so 365.2 becomes 5.2
        // degrees.
        if (trueLongitude > BigDecimal.valueOf(360L)) {
            trueLongitude = trueLongitude.subtract(BigDecimal.valueOf(360L))
        }
        trueLongitude = round4(trueLongitude)
        // Sine of the sun's declination
        val sunRightAscension = round4(BigDecimal.valueOf(sin(trueLongitude.toRadians().toDouble()))
                .multiply(BigDecimal("0.39782")))
        // Cosine of the sun's declination
        val sunDeclination = round4(BigDecimal.valueOf(cos(BigDecimal.valueOf(asin(sunRightAscension.toDouble())).toDouble())))
        // These three trig results are not rounded; the quotient that uses them below is rounded
        // to four places.
        val cosMZenith = BigDecimal.valueOf(cos(mZenith.toRadians().toDouble()))
        val sinLat = BigDecimal.valueOf(sin(mLatitude!!.toRadians().toDouble()))
        val cosLat = BigDecimal.valueOf(cos(mLatitude!!.toRadians().toDouble()))
        // sun's local hour angle
        var cosH = round4(cosMZenith.subtract(sunRightAscension.multiply(sinLat))
                .divide(sunDeclination.multiply(cosLat), 4, RoundingMode.HALF_EVEN))
        // Outside [-1, 1] acos has no real value: the sun never reaches the given zenith at this
        // latitude on this date. The null then becomes 6039 in toMinutesOfDay.
        if (cosH < BigDecimal.valueOf(-1.0) || cosH > BigDecimal.valueOf(1.0)) {
            return null
        }
        // acos returns radians, and the factor is 180/pi, so the hour angle ends up in degrees.
        cosH = round4(round4(BigDecimal.valueOf(acos(cosH.toDouble())))
                .multiply(BigDecimal(57.29577951308232)))
        // Sunrise uses 360 - H. Dividing by 15 then turns degrees into hours, so 270 degrees gives
        // 18.0000.
        if (sunrise) {
            cosH = BigDecimal.valueOf(360L).subtract(cosH)
        }
        cosH = cosH.divide(BigDecimal.valueOf(15L), 4, RoundingMode.HALF_EVEN)
        // Sun's right ascension in degrees
        var rightAscension = round4(round4(BigDecimal(tan(trueLongitude.toRadians().toDouble()))
                .multiply(BigDecimal(57.29577951308232))).multiply(BigDecimal("0.91764")))
        // The tan-then-atan round trip with the 0.91764 factor yields degrees between -90 and 90,
        // hence the shift into 0..360 below.
        rightAscension = round4(round4(BigDecimal(atan(rightAscension.toRadians().toDouble()))
                .multiply(BigDecimal(57.29577951308232))))
        // The quadrant step below then adds floor(L/90)*90 - floor(RA/90)*90. A trueLongitude of
        // 190 with a rightAscension of 10 gives 10 + 180 - 0 = 190, which is 12.6667 hours.
        if (rightAscension.toDouble() < 0.0) {
            rightAscension = rightAscension.add(BigDecimal.valueOf(360L))
        } else if (rightAscension.toDouble() > 360.0) {
            rightAscension = rightAscension.subtract(BigDecimal.valueOf(360L))
        }
        // Right ascension moved into the quadrant of the true longitude, in hours
        val rightAscensionHours = rightAscension.add(trueLongitude.divide(BigDecimal.valueOf(90L), 0, RoundingMode.FLOOR)
                .multiply(BigDecimal.valueOf(90L))
                .subtract(rightAscension.divide(BigDecimal.valueOf(90L), 0, RoundingMode.FLOOR)
                        .multiply(BigDecimal.valueOf(90L))))
                .divide(BigDecimal.valueOf(15L), 4, RoundingMode.HALF_EVEN)
        // Sun's mean overall time
        var sunTime = cosH.add(rightAscensionHours)
                .subtract(t.multiply(BigDecimal("0.06571")))
                .subtract(BigDecimal("6.622"))
        // Local mean time is wrapped into 0..24 once before the longitude correction moves it to
        // UTC.
        if (sunTime.toDouble() < 0.0) {
            sunTime = sunTime.add(BigDecimal.valueOf(24L))
        } else if (sunTime.toDouble() > 24.0) {
            sunTime = sunTime.subtract(BigDecimal.valueOf(24L))
        }
        // Sun's time in UTC
        var sunTimeUTC = round4(sunTime).subtract(mLongitude!!.divide(BigDecimal.valueOf(15L), 4, RoundingMode.HALF_EVEN))
        // Supports end-user time zone support
        val timeZone = today.get(Calendar.ZONE_OFFSET).toDouble()
        // ZONE_OFFSET is in milliseconds, so 32,400,000 gives 9.00 hours. setScale(2) without a
        // rounding mode accepts only hour values with at most two decimals and throws
        // ArithmeticException otherwise.
        sunTimeUTC = sunTimeUTC.add(BigDecimal(timeZone / 3600000.0).setScale(2))
        // Daylight time adds one hour on top of the raw zone offset, judged at the Calendar's
        // current instant.
        if (mTimeZone!!.inDaylightTime(today.time)) {
            sunTimeUTC = sunTimeUTC.add(BigDecimal.ONE)
        }
        // Only values above 24 wrap here; negative values are left for toMinutesOfDay, which adds
        // 24.
        return if (sunTimeUTC.toDouble() > 24.0) {
            sunTimeUTC.subtract(BigDecimal.valueOf(24L))
        } else sunTimeUTC
    }

    fun onStart() {
        HomeModeLog.logInfo("HmLocationMgr", "startListen()")

        if (mHmLocationManager == null) {
            mHmLocationManager = mContext!!.getSystemService("location") as LocationManager
        }
        if (mHmLocationListener == null) {
            mHmLocationListener = HmLocationListener(this)
        }
        var isLocationTimeSet = false
        // Providers are read only when permission 102 is granted and both objects exist; the
        // receiver below is registered either way.
        if (PermissionGroupMgr.isGranted(mContext!!, 102)
            && mHmLocationManager != null && mHmLocationListener != null) {

            for (provider in PROVIDERS) {
                if (mHmLocationManager!!.isProviderEnabled(provider)) {
                    // Only gps gets continuous updates, with zero minimum time and distance,
                    // delivered to mHmLocationListener. Every enabled provider is still asked for
                    // its last known fix.
                    if ("gps" == provider) {
                        mHmLocationManager!!.requestLocationUpdates("gps", 0L, 0.0f, mHmLocationListener!!)
                    }
                    val location = mHmLocationManager!!.getLastKnownLocation(provider)
                    // A null last location makes this false, so the loop moves on to the next
                    // provider.
                    isLocationTimeSet = setTimeFromLocation(location)
                    if (isLocationTimeSet) break
                }
            }
        }
        // The null check keeps repeated onStart calls from registering the receiver twice.
        if (mRegisterModeChangedReceiver == null) {
            mRegisterModeChangedReceiver = SystemEventReceiver(2)
            mContext!!.registerReceiver(mRegisterModeChangedReceiver, IntentFilter(LocationManager.MODE_CHANGED_ACTION), Context.RECEIVER_EXPORTED)
        }
    }

    fun onStop() {
        HomeModeLog.logInfo("HmLocationMgr", "stopListen()")

        // unregisterReceiver throws for a receiver that is not registered, hence the guard;
        // clearing the field lets onStart register again.
        if (mRegisterModeChangedReceiver != null) {
            mContext!!.unregisterReceiver(mRegisterModeChangedReceiver!!)
            mRegisterModeChangedReceiver = null
        }
        // Updates are removed before the references are dropped, so onStart later builds a
        // fresh manager and listener.
        if (mHmLocationManager != null) {
            if (mHmLocationListener != null) {
                mHmLocationManager!!.removeUpdates(mHmLocationListener!!)
            }
            mHmLocationManager = null
        }
        if (mHmLocationListener != null) {
            mHmLocationListener = null
        }
    }
}
