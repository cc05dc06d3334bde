/*
 * Runs one of many deferred UI or system actions, chosen by an integer code, on an untyped
 * payload, so one Runnable class can be posted for many unrelated owners. run casts the payload to
 * the type its branch expects, then works through that object's own fields, such as handlers,
 * listeners, counters and views. The object holds all the state, and ActionRunner keeps only the
 * code and the payload. Several branches reschedule by posting a runnable held by the payload back
 * onto its handler: one-second clock ticks, one-minute widget jumps, 20-second memo jumps and a
 * 180-second welcome dismissal. Other branches run once, such as hiding layouts, wiping user data,
 * stopping a service or opening the store listing.
 */
package app.settings

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator

import com.samsung.android.homemode.external.service.HomeModeSensorService
import com.samsung.android.homemode.ui.interfaces.HostView
import com.samsung.android.homemode.ui.interfaces.PageEnvironment
import com.samsung.android.homemode.ui.pages.PageAnimatorListener
import com.samsung.android.homemode.ui.utils.UiUtils
import com.samsung.android.homemode.ui.widget.calendar.SequentialType4CalendarLayout
import com.samsung.android.homemode.ui.widget.clock.SequentialType1ClockLayout
import com.samsung.android.homemode.ui.widget.clock.SequentialType3ClockLayout
import com.samsung.android.homemode.ui.widget.clock.SequentialType4ClockLayout
import com.samsung.android.homemode.ui.widget.clock.SequentialType4DateLayout
import com.samsung.android.homemode.ui.widget.nightclock.GlitchClockLayout
import com.samsung.android.homemode.ui.widget.slideshow.effect.EffectLayout
import com.samsung.android.homemode.ui.widget.weather.AllOnOneMonthlyWeatherLayout
import com.samsung.android.homemode.ui.widget.weather.SequentialType4WeatherLayout

import ui.actionbar.handlers.TranslationCalculator
import common.AnimationTargets
import app.bratelor.device.SceneViewHolder
import app.log.HomeModeLog
import app.callback.MemoUtils
import app.callback.MemoWelcomeView
import app.settings2.PrefRepository
import app.presenter.RatingDialogHandler
import app.slideshow.mosaic.SlideShowPictureMosaicLayout
import app.slideshow.mosaic.SlideShowPresenter
import app.slideshow.mosaic.SlideShowSingleLayout
import app.system.HomeModePackages
import analytics.AppUtils
import java.util.ArrayList
import java.util.Calendar

/** Runnable that performs one of several deferred actions, selected by [code], on [payload]. */
class ActionRunner(
    val code: Int,
    val payload: Any
) : Runnable {

    /**
     * Each code from 0 to 25 selects one branch (2 to 10 are library roles, see
     * ActionRunnerLibraryRoles), and payload must have the type that branch casts
     * to, or run throws ClassCastException. Any other code, including negative ones, falls to the
     * last branch.
     */
    override fun run() {
        val kind = code
        val target = payload
        when (kind) {
            0 -> {
                // A null list view leaves nothing to configure; otherwise a new
                // DefaultItemAnimator replaces whatever animator the list had.
                val listView = (target as BaseSettingsFragment).listView
                if (listView != null) {
                    listView.itemAnimator = DefaultItemAnimator()
                }
            }
            1 -> {
                val fragment = target as ClearDataFragment
                HomeModeLog.logInfo("ClearDataFragment", "runClearData")
                // requireContext throws IllegalStateException when the fragment is detached, so
                // this branch must run while the fragment is still attached.
                val context: Context = fragment.requireContext()
                // The icon and the dream component are disabled before the wipe because
                // clearApplicationUserData kills the app process, so steps placed after it may
                // never run.
                HomeModePackages.setHomeModeIconEnabled(context, false)
                if (com.bumptech.glide.d.isBoardScreenSaver(context)) {
                    com.bumptech.glide.d.unsetHomeModeAsScreenSaver(context)
                }
                HomeModePackages.setHomeModeDreamEnabled(context, false)
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // A false return means the wipe was not started; the two outcomes differ only in
                // what is logged.
                if (activityManager.clearApplicationUserData()) {
                    HomeModeLog.logInfo("ClearDataFragment", "clearApplicationUserData")
                } else {
                    HomeModeLog.logError("ClearDataFragment", "clearApplicationUserData Error")
                }
            }
            11 -> {
                // The listener, if present, starts its hide animation before the layout stops;
                // with no listener the layout just stops.
                val clockLayout = target as SequentialType1ClockLayout
                val controller = clockLayout.contentListener
                if (controller != null) {
                    controller.startHideAnimation()
                }
                clockLayout.stop()
            }
            12 -> {
                val clockLayout = target as SequentialType3ClockLayout
                HomeModeLog.logDebug("SequentialType3ClockLayout", "rotateClockHands")
                val calendar: Calendar = Calendar.getInstance()
                val hour12: Int = UiUtils.getHour12(calendar)
                val minute: Int = calendar.get(Calendar.MINUTE)
                // The second hand is set one second ahead, to where it belongs at the next tick:
                // at second 29, secAngle is (29 + 1) / 60 * 360 = 180 degrees.
                val secAngle: Float = ((calendar.get(Calendar.SECOND) + 1) / 60.0f) * 360.0f
                val minAngle: Float = (minute / 60.0f) * 360.0f
                // The hour hand moves 30 degrees per hour plus a minute-based share of the next
                // 30: with hour12 = 10 and minute 15 it is 300 + 7.5 = 307.5 degrees, while
                // minAngle is 90.
                val hourAngle: Float = ((hour12 / 12.0f) * 360.0f) + ((minute / 60.0f) * 30.0f)
                // Redraw hour and minute hands only when they have drifted from the current time
                if (Math.abs(hourAngle - clockLayout.hourHand.getRotation()) > 1.0E-7f
                    || Math.abs(minAngle - clockLayout.minHand.getRotation()) > 1.0E-7f
                ) {
                    clockLayout.updateClock()
                }
                clockLayout.secHand.setRotation(secAngle)
                clockLayout.secHandShadow.setRotation(secAngle)
                // Reposts the layout's tick runnable one second later, so the hands keep moving
                // for as long as that post stays queued.
                clockLayout.handler.postDelayed(clockLayout.tickRunnable, 1000L)
            }
            13 -> {
                val clockLayout = target as SequentialType4ClockLayout
                // The description is hidden from accessibility services before the hide starts, so
                // screen readers stop announcing it.
                clockLayout.descriptionView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
                val controller = clockLayout.clockListener
                if (controller != null) {
                    controller.startHideAnimation()
                }
                clockLayout.stop()
            }
            14 -> {
                val dateLayout = target as SequentialType4DateLayout
                val controller = dateLayout.listener
                if (controller != null) {
                    controller.startHideAnimation()
                }
                dateLayout.stop()
            }
            15 -> {
                val calculator = target as TranslationCalculator
                val count = calculator.jumpCount
                val view = calculator.view
                val pos: FloatArray
                // Counts 0 to 59 each take a small random step and add one to the counter. Once
                // the counter reaches 60, the next run resets it to 0 and takes a full position
                // from calculate instead, so every 61st run recalculates.
                if (count >= 60) {
                    calculator.jumpCount = 0
                    pos = calculator.calculate()
                } else {
                    calculator.jumpCount = count + 1
                    // The random index picks a row of JUMP_OFFSETS, whose first and second entries
                    // are added to the current X and Y translation.
                    val randomIndex = calculator.randomIndex(0, 8)
                    val jumpXY = TranslationCalculator.JUMP_OFFSETS[randomIndex]
                    pos = kotlin.FloatArray(2)
                    pos[0] = view.getTranslationX() + jumpXY[0]
                    pos[1] = view.getTranslationY() + jumpXY[1]
                    // Keep the new position inside the allowed bounds
                    if (pos[0] < calculator.bounds.left) {
                        // Left and top are lower limits and right and bottom are upper limits:
                        // with bounds 0 to 100, an X of 105 is clamped to 100.
                        pos[0] = calculator.bounds.left.toFloat()
                    } else if (pos[0] > calculator.bounds.right) {
                        pos[0] = calculator.bounds.right.toFloat()
                    }
                    if (pos[1] > calculator.bounds.bottom) {
                        pos[1] = calculator.bounds.bottom.toFloat()
                    } else if (pos[1] < calculator.bounds.top) {
                        pos[1] = calculator.bounds.top.toFloat()
                    }
                }
                HomeModeLog.logDebug(
                    "WidgetMovingArea",
                    "doJump() : Count = " + calculator.jumpCount + " end : " + pos[0] + " bottom : " + pos[1]
                )
                view.setTranslationX(pos[0])
                view.setTranslationY(pos[1])
                // The position is applied at once, with no animation, and the next jump is posted
                // one minute later on the calculator's own handler.
                calculator.jumpHandler.postDelayed(calculator.jumpRunnable, 60000L)
            }
            16 -> {
                val calendarLayout = target as SequentialType4CalendarLayout
                val controller = calendarLayout.contentListener
                if (controller != null) {
                    controller.startHideAnimation()
                }
                calendarLayout.stop()
            }
            17 -> {
                val targets = target as AnimationTargets
                // With animation, the view fades out over 450 ms, waits 150 ms, then fades in over
                // 500 ms. The listener on the fade-in receives the whole targets object.
                val animationEnabled = com.bumptech.glide.c.isAnimationEnabled()
                val handler = targets.handler
                val runnable = targets.runnable
                val view = targets.view
                if (animationEnabled) {
                    HomeModeLog.logDebug("NormalCommand", "doJumpWithAnimation")
                    val fadeOut = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, 0.0f)
                    fadeOut.duration = 450L
                    val interpolator = targets.interpolator
                    fadeOut.interpolator = interpolator
                    val fadeIn = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f)
                    fadeIn.duration = 500L
                    fadeIn.startDelay = 150L
                    fadeIn.interpolator = interpolator
                    fadeIn.addListener(PageAnimatorListener(5, targets))
                    val set = AnimatorSet()
                    set.playSequentially(fadeOut, fadeIn)
                    set.start()
                    // getTotalDuration is 450 + 150 + 500 = 1100 ms, so the next run is posted
                    // 21,100 ms after the start. This keeps a full 20-second pause after the fade
                    // ends.
                    handler.postDelayed(runnable, set.getTotalDuration() + 20000L)
                } else {
                    HomeModeLog.logDebug("NormalCommand", "doJumpWithoutAnimation")
                    val container = targets.container
                    // Without animation, jitterPosition moves the view inside its container at
                    // once, and the next run is posted a flat 20 seconds later.
                    MemoUtils.jitterPosition(container.getContext(), container, view)
                    handler.postDelayed(runnable, 20000L)
                }
            }
            18 -> {
                val welcomeView = target as MemoWelcomeView
                HomeModeLog.logDebug("MemoWelcomeView", "doJump()")
                if (com.bumptech.glide.c.isAnimationEnabled()) {
                    // Uses the same fade timing as code 17, but on the welcome container. The
                    // follow-up is dismissTask after 180 seconds plus the 1100 ms animation.
                    val fadeOut = ObjectAnimator.ofFloat(welcomeView.welcomeContainer, View.ALPHA, 1.0f, 0.0f)
                    fadeOut.duration = 450L
                    fadeOut.interpolator = welcomeView.interpolator
                    val fadeIn = ObjectAnimator.ofFloat(welcomeView.welcomeContainer, View.ALPHA, 0.0f, 1.0f)
                    fadeIn.duration = 500L
                    fadeIn.startDelay = 150L
                    fadeIn.interpolator = welcomeView.interpolator
                    fadeIn.addListener(PageAnimatorListener(7, welcomeView))
                    val set = AnimatorSet()
                    set.playSequentially(fadeOut, fadeIn)
                    set.start()
                    welcomeView.handler.postDelayed(welcomeView.dismissTask, set.getTotalDuration() + 180000L)
                } else {
                    MemoUtils.jitterPosition(welcomeView.getContext(), welcomeView.welcomeLayout, welcomeView.welcomeContainer)
                    welcomeView.handler.postDelayed(welcomeView.dismissTask, 180000L)
                }
            }
            19 -> {
                GlitchClockLayout.applyGlitch(target as GlitchClockLayout)
            }
            20 -> {
                val mosaicLayout = target as SlideShowPictureMosaicLayout
                val presenter = mosaicLayout.slideShowPresenter
                // The stored presenter is cast to SlideShowPresenter, so any other implementation
                // held there throws ClassCastException.
                if (presenter != null) {
                    (presenter as SlideShowPresenter).startSlideShow()
                }
            }
            21 -> {
                val sensorService = target as HomeModeSensorService
                // stopSelf with no start id stops the service even if newer start requests have
                // arrived.
                sensorService.stopSelf()
            }
            22 -> {
                val effectLayout = target as EffectLayout
                val changeListener = effectLayout.effectChangeListener
                if (changeListener != null) {
                    // The next effect delay is copied from the current effect animator's start
                    // delay onto the single layout before the next slide is requested.
                    val delay = effectLayout.effectStrategy.animator.getStartDelay()
                    val singleLayout = changeListener as SlideShowSingleLayout
                    HomeModeLog.logInfo("SlideShowSingleLayout", "requestNextEffect")
                    singleLayout.nextEffectDelay = delay
                    val presenter = singleLayout.slideShowPresenter
                    presenter?.requestNextSlideShow()
                }
            }
            23 -> {
                val tv = (target as SceneViewHolder).nameView
                // The name view's tag must hold the String to show; a null or non-String tag makes
                // the cast throw.
                tv.setText(tv.getTag() as String)
            }
            24 -> {
                val weatherLayout = target as AllOnOneMonthlyWeatherLayout
                val binding = weatherLayout.viewBinding
                // Swaps the weather details for the no-weather message. INVISIBLE keeps the
                // details layout's space reserved, so the surrounding layout does not shift.
                binding.allOnOneWeatherInfoLayout.setVisibility(View.INVISIBLE)
                binding.allOnOneNoWeatherText.setVisibility(View.VISIBLE)
            }
            25 -> {
                val weatherLayout = target as SequentialType4WeatherLayout
                val controller = weatherLayout.contentListener
                if (controller != null) {
                    controller.startHideAnimation()
                }
                weatherLayout.stop()
            }
            else -> {
                val handler = target as RatingDialogHandler
                try {
                    // Only ActivityNotFoundException is caught, so a host that is not a HostView
                    // throws ClassCastException out of run.
                    val host: PageEnvironment = handler.host as HostView
                    val context = host.getEnvironmentContext()
                    val intent = Intent("android.intent.action.VIEW", AppUtils.parseUri("market://details?id=com.samsung.android.homemode"))
                    // setPackage limits resolution to that single package. If that package is
                    // missing, startActivity throws ActivityNotFoundException, which is caught
                    // below.
                    intent.setPackage("com.android.vending")
                    context.startActivity(intent)
                    // The rating flag is written only after startActivity returns, so a failed
                    // launch leaves is_app_rating_done unset.
                    PrefRepository.sharedPref.putBoolean("DailyBoardPrefs", "is_app_rating_done", true)
                } catch (e: ActivityNotFoundException) {
                    HomeModeLog.logErrorWithThrowable("HomeModeHandler", "ActivityNotFoundException", e)
                }
            }
        }
    }
}
