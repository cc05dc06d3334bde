import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.Manifest
import android.content.ContentValues
import android.provider.CalendarContract
import app.settings2.DailyBoardSettings
import com.android.providers.calendar.CalendarProvider
import com.samsung.android.weather.WeatherProvider
import java.util.Calendar
import java.util.TimeZone
import android.net.Uri
import android.os.Bundle
import com.samsung.android.oneconnect.companionservice.CompanionService
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.sec.android.app.music.MusicPlayer
import android.os.Environment
import com.samsung.android.mobileservice.provider.MobileServiceCapabilityProvider
import com.samsung.android.mobileservice.social.SocialProvider
import com.samsung.android.providers.media.SecMediaProvider
import com.android.providers.media.MediaProvider
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Installs the stand-ins for the device's other programs (the providers, services and sessions
 * under stubs/) the way Android would find them, and with demo data put in when asked.
 */
object Hosts {
    fun install(app: Application, demo: Boolean) {
        installSmartHomeCompanion(app, demo)
        installCalendar(app, demo)
        installWeather(app, demo)
        installMusicPlayer(app, demo)
        installMediaStore(app, demo)
        installMobileService(app, demo)
        installPictureStore(app)
        installSharedStorageDocuments(app)
    }

    /**
     * The platform's documents provider for the shared storage, through which the device-transfer
     * app hands over the places of a backup; found by apps as a documents provider.
     */
    private fun installSharedStorageDocuments(app: Application) {
        val info = ProviderInfo().apply {
            authority = com.android.externalstorage.ExternalStorageProvider.AUTHORITY
            packageName = com.android.externalstorage.ExternalStorageProvider.PACKAGE
            name = com.android.externalstorage.ExternalStorageProvider::class.java.name
            exported = true
            grantUriPermissions = true
            readPermission = "android.permission.MANAGE_DOCUMENTS"
            writePermission = "android.permission.MANAGE_DOCUMENTS"
            applicationInfo = ApplicationInfo().apply { packageName = com.android.externalstorage.ExternalStorageProvider.PACKAGE }
        }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = info.packageName
            applicationInfo = info.applicationInfo
            providers = arrayOf(info)
        })
        shadowOf(app.packageManager).addOrUpdateProvider(info)
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(android.provider.DocumentsContract.PROVIDER_INTERFACE), android.content.pm.ResolveInfo().apply { providerInfo = info }
        )
        Robolectric.buildContentProvider(com.android.externalstorage.ExternalStorageProvider::class.java).create(info)
    }

    /**
     * The platform's media store, where apps save pictures (the memo saved as an image), empty.
     */
    private fun installPictureStore(app: Application) {
        provider(app, MediaProvider.PACKAGE, MediaProvider::class.java, MediaProvider.AUTHORITY)
    }

    /**
     * The media store (the vendor's "secmedia" provider), empty. The demo has pictures on the
     * device in two albums, Camera (DCIM/Camera) and Holidays (Pictures/Holidays), and a user who
     * has let the board read them.
     */
    private fun installMediaStore(app: Application, demo: Boolean) {
        provider(app, SecMediaProvider.PACKAGE, SecMediaProvider::class.java, SecMediaProvider.AUTHORITY)
        if (demo) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.ACCESS_MEDIA_LOCATION)
            listOf(0xFF1E88E5, 0xFF43A047, 0xFFFB8C00, 0xFF8E24AA).forEachIndexed { i, color ->
                addPicture(app, "DCIM/Camera", "IMG_${i + 1}.jpg", color.toInt(), i + 1)
            }
            listOf(0xFF00897B, 0xFFE53935, 0xFF3949AB).forEachIndexed { i, color ->
                addPicture(app, "Pictures/Holidays", "Beach_${i + 1}.jpg", color.toInt(), i + 5, height = if (i == 1) 800 else 480)
            }
        }
    }

    /**
     * Writes a picture into [folder] of the device's storage and adds it to the media store, as
     * the camera app does; newer numbers are newer pictures.
     */
    fun addPicture(app: Application, folder: String, name: String, color: Int, number: Int, width: Int = 640, height: Int = 480): File {
        val file = File(Environment.getExternalStorageDirectory(), "$folder/$name").apply { parentFile!!.mkdirs() }
        file.outputStream().use { picture(color, number, width, height).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        file.setLastModified(1_700_000_000_000L + number * 60_000L)
        app.contentResolver.insert(SecMediaProvider.IMAGES_URI, ContentValues().apply { put("_data", file.path) })
        return file
    }

    /** A plain picture: one colour, a lighter circle and its number, to tell the pictures apart. */
    fun picture(color: Int, number: Int, width: Int, height: Int): Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
        eraseColor(color)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = 0x55FFFFFF; textSize = height / 3f; textAlign = Paint.Align.CENTER }
        Canvas(this).apply {
            drawCircle(width / 2f, height / 2f, minOf(width, height) / 3f, paint)
            paint.color = 0xFFFFFFFF.toInt()
            drawText(number.toString(), width / 2f, height / 2f + paint.textSize / 3, paint)
        }
    }

    /**
     * The mobile-service agent: its package with the capability provider and the social providers
     * that hold the account's shared albums, with none shared. The demo has an album "Lisbon trip"
     * of three pictures, shared in a group of three.
     */
    private fun installMobileService(app: Application, demo: Boolean) {
        val infos = listOf(
            MobileServiceCapabilityProvider::class.java to MobileServiceCapabilityProvider.AUTHORITY,
            SocialProvider::class.java to SocialProvider.AUTHORITIES
        ).map { (type, authority) ->
            ProviderInfo().apply {
                this.authority = authority
                packageName = MobileServiceCapabilityProvider.PACKAGE
                name = type.name
                applicationInfo = ApplicationInfo().apply { packageName = MobileServiceCapabilityProvider.PACKAGE }
            }.also { Robolectric.buildContentProvider(type).create(it) }
        }
        // Installed once its providers answer, as the app may look for it from another thread.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = MobileServiceCapabilityProvider.PACKAGE
            @Suppress("DEPRECATION")
            versionCode = MobileServiceCapabilityProvider.VERSION_CODE
            applicationInfo = infos[0].applicationInfo
            providers = infos.toTypedArray()
        })
        infos.forEach { shadowOf(app.packageManager).addOrUpdateProvider(it) }
        if (demo) {
            val folder = File(Environment.getExternalStorageDirectory(), "Android/data/${MobileServiceCapabilityProvider.PACKAGE}/files/share")
            val pictures = listOf(0xFFD81B60, 0xFF6D4C41, 0xFF039BE5).mapIndexed { i, color ->
                File(folder, "lisbon_${i + 1}.jpg").apply {
                    parentFile!!.mkdirs()
                    outputStream().use { picture(color.toInt(), i + 8, 640, 480).compress(Bitmap.CompressFormat.JPEG, 90, it) }
                    setLastModified(1_700_000_000_000L + (i + 8) * 60_000L)
                }
            }
            addSharedAlbum(app, "group1", "Family", 3, "space1", "Lisbon trip", pictures)
        }
    }

    /** Shares an album of [pictures] (thumbnail files on the device) in a group, as the agent syncs one. */
    fun addSharedAlbum(app: Application, groupId: String, groupName: String, members: Int, spaceId: String, title: String, pictures: List<File>) {
        app.contentResolver.insert(SocialProvider.GROUPS_URI, ContentValues().apply {
            put("groupId", groupId)
            put("groupName", groupName)
            put("membersCount", members)
        })
        app.contentResolver.insert(SocialProvider.SPACES_URI, ContentValues().apply {
            put("spaceId", spaceId)
            put("title", title)
            put("groupId", groupId)
        })
        pictures.forEach {
            app.contentResolver.insert(SocialProvider.itemsUri(spaceId), ContentValues().apply { put("thumbnail_local_path", it.path) })
        }
    }

    /**
     * The smart-home companion app: its package with the companion-service version meta-data, and
     * its service bound for the companion action. Signed out and empty; the demo signs in to a home
     * with two rooms, a device in each and a scene.
     */
    private fun installSmartHomeCompanion(app: Application, demo: Boolean) {
        val pm = shadowOf(app.packageManager)
        val component = ComponentName(CompanionService.PACKAGE, CompanionService::class.java.name)
        pm.installPackage(PackageInfo().apply {
            packageName = CompanionService.PACKAGE
            applicationInfo = ApplicationInfo().apply {
                packageName = CompanionService.PACKAGE
                metaData = Bundle().apply { putInt(CompanionService.VERSION_KEY, CompanionService.REVISION) }
            }
        })
        pm.addServiceIfNotPresent(component)
        pm.addIntentFilterForService(component, IntentFilter(CompanionService.ACTION))
        val bind = Intent(CompanionService.ACTION).setPackage(CompanionService.PACKAGE)
        val service = Robolectric.buildService(CompanionService::class.java, bind).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, component, service.onBind(bind))
        // As on Android, unbinding tells the client nothing.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        if (demo) addDemoHome()
    }

    /** The demo's home: signed in, two rooms with a switch each, and a scene that turns both off. */
    fun addDemoHome() {
        CompanionService.home.apply {
            signedIn = true
            addLocation("home", "My home")
            addRoom("living", "home", "Living room")
            addRoom("bedroom", "home", "Bedroom")
            addSwitch("light", "Ceiling light", "home", "living", true)
            addSwitch("lamp", "Bedside lamp", "home", "bedroom", false)
            addScene("night", "Good night", "home", mapOf("light" to false, "lamp" to false))
        }
    }

    /**
     * The calendar provider, registered for its authority and empty. The demo holds a calendar
     * with two events of today, an all-day one and one in the current hour, and a user who has let
     * the board read the calendar and show the schedule.
     */
    private fun installCalendar(app: Application, demo: Boolean) {
        provider(app, "com.android.providers.calendar", CalendarProvider::class.java, CalendarProvider.AUTHORITY)
        if (demo) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR)
            DailyBoardSettings.setDailyInformationShowSchedule(true)
            val calendar = addCalendar(app, "My calendar", 0xFF3F51B5.toInt())
            val hour = Calendar.getInstance().apply { set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
            val midnight = (hour.clone() as Calendar).apply { set(Calendar.HOUR_OF_DAY, 0); add(Calendar.DATE, 1) }
            addEvent(app, calendar, "Dentist", hour.timeInMillis, minOf(hour.timeInMillis + 3_600_000L, midnight.timeInMillis), location = "Main Street 5")
            addAllDayEvent(app, calendar, "Anna's birthday", hour)
        }
    }

    fun addCalendar(app: Application, name: String, color: Int, accountType: String = "LOCAL"): Long =
        app.contentResolver.insert(CalendarContract.Calendars.CONTENT_URI, ContentValues().apply {
            put("account_name", name)
            put("account_type", accountType)
            put("name", name)
            put("calendar_displayName", name)
            put("calendar_color", color)
        })!!.lastPathSegment!!.toLong()

    fun addEvent(app: Application, calendar: Long, title: String, start: Long, end: Long, location: String? = null) {
        app.contentResolver.insert(CalendarContract.Events.CONTENT_URI, ContentValues().apply {
            put("calendar_id", calendar)
            put("title", title)
            put("dtstart", start)
            put("dtend", end)
            put("eventLocation", location)
        })
    }

    /** An all-day event on the local date of [day], stored as the calendar app stores it (UTC). */
    fun addAllDayEvent(app: Application, calendar: Long, title: String, day: Calendar) {
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            clear()
            set(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH])
        }
        app.contentResolver.insert(CalendarContract.Events.CONTENT_URI, ContentValues().apply {
            put("calendar_id", calendar)
            put("title", title)
            put("allDay", 1)
            put("dtstart", utc.timeInMillis)
            put("dtend", utc.timeInMillis + 86_400_000L)
        })
    }

    /**
     * The weather app: its package with the weather provider, empty. The demo holds the current
     * city's weather and a three-day forecast.
     */
    private fun installWeather(app: Application, demo: Boolean) {
        provider(app, WeatherProvider.PACKAGE, WeatherProvider::class.java, WeatherProvider.AUTHORITY)
        if (demo) {
            val now = System.currentTimeMillis()
            putWeather(app, "Lisbon", 21f, 1, "Sunny", now)
            listOf("Sunny" to 1, "Cloudy" to 7, "Rain" to 12).forEachIndexed { i, (text, icon) ->
                putForecast(app, text, icon, now + (i + 1) * 86_400_000L)
            }
        }
    }

    fun putWeather(app: Application, city: String, temperature: Float, icon: Int, text: String, time: Long) {
        val uri = Uri.parse("content://${WeatherProvider.AUTHORITY}/")
        app.contentResolver.insert(uri.buildUpon().appendPath("SETTING").build(), ContentValues().apply {
            put("COL_SETTING_TEMP_SCALE", 0)
            put("COL_SETTING_INITIAL_CP_TYPE", "TWC")
        })
        app.contentResolver.insert(uri.buildUpon().appendPath("WEATHER").build(), ContentValues().apply {
            put("COL_WEATHER_KEY", "cityId:current")
            put("COL_WEATHER_NAME", city)
            put("COL_WEATHER_NAME_ENG", city)
            put("COL_WEATHER_LOCAL_NAME", city)
            put("COL_WEATHER_SOURCE", "TWC")
            put("COL_WEATHER_TIME", time)
            put("COL_WEATHER_UPDATE_TIME", time)
            put("COL_WEATHER_CURRENT_TEMP", temperature)
            put("COL_WEATHER_ICON_NUM", icon)
            put("COL_WEATHER_DAY_NIGHT_MODE", 1)
            put("COL_WEATHER_TEXT", text)
            put("COL_WEATHER_URL", "https://weather.example/$city")
        })
    }

    fun putForecast(app: Application, text: String, icon: Int, time: Long) {
        app.contentResolver.insert(Uri.parse("content://${WeatherProvider.AUTHORITY}/DAILY"), ContentValues().apply {
            put("COL_WEATHER_KEY", "cityId:current")
            put("COL_DAILY_WEATHER_TEXT", text)
            put("COL_DAILY_ICON_NUM", icon)
            put("COL_DAILY_TIME", time)
        })
    }

    /**
     * The music player app: its package, with its main activity listed for the music category. It
     * holds no media session until it plays; the demo plays the first of three tracks.
     */
    private fun installMusicPlayer(app: Application, demo: Boolean) {
        val activity = ComponentName(MusicPlayer.PACKAGE, "${MusicPlayer.PACKAGE}.MusicMainActivity")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = MusicPlayer.PACKAGE
            applicationInfo = ApplicationInfo().apply { packageName = MusicPlayer.PACKAGE; nonLocalizedLabel = "Music" }
        })
        shadowOf(app.packageManager).addActivityIfNotPresent(activity)
        shadowOf(app.packageManager).addIntentFilterForActivity(activity, IntentFilter(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_LAUNCHER)
            addCategory(Intent.CATEGORY_APP_MUSIC)
        })
        if (demo) {
            playMusic(app, listOf(
                MusicPlayer.Track("1", "Morning Light", "The Harbour Band", 215_000L, albumArt(0xFF1E88E5.toInt())),
                MusicPlayer.Track("2", "Slow River", "Ana Costa", 187_000L, albumArt(0xFF43A047.toInt())),
                MusicPlayer.Track("3", "City at Night", "The Harbour Band", 242_000L),
            ), play = true)
        }
    }

    /**
     * Starts the music player app with [tracks], playing or paused, and returns it. Its media
     * session is served by the device's session service, which the board finds it through.
     */
    fun playMusic(app: Application, tracks: List<MusicPlayer.Track>, play: Boolean): MusicPlayer =
        app.createPackageContext(MusicPlayer.PACKAGE, 0).let { context ->
            MediaSessionService.connect(context)
            MusicPlayer(context).apply { load(tracks, play) }
        }

    /** A plain album cover: one colour with a lighter square in the middle. */
    fun albumArt(color: Int): Bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888).apply {
        eraseColor(color)
        Canvas(this).drawRect(60f, 60f, 180f, 180f, Paint().apply { this.color = 0x66FFFFFF })
    }

    /** A package holding a content provider, found by its authority as Android finds it. */
    private fun provider(app: Application, packageName: String, type: Class<out android.content.ContentProvider>, authority: String) {
        val info = ProviderInfo().apply {
            this.authority = authority
            this.packageName = packageName
            name = type.name
            applicationInfo = ApplicationInfo().apply { this.packageName = packageName }
        }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = info.applicationInfo
            providers = arrayOf(info)
        })
        shadowOf(app.packageManager).addOrUpdateProvider(info)
        Robolectric.buildContentProvider(type).create(info)
    }
}
