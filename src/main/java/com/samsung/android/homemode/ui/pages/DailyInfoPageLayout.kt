/*
 * Shows one of several child layouts inside a BaseLayout: an all-on-one monthly layout when the
 * daily information type is ALL, otherwise one of four sequential layouts picked by the sequential
 * type. getFrontView reads the settings, creates each child once and caches it by class name, and
 * records in showingAllInfo which kind is in front. changeLayout compares that result with
 * frontView and either swaps the two at once or cross-fades them through an AnimatorSet, whose
 * PageAnimatorListener2 shows the new child at start and hides the old one at end. Attaching
 * resolves the front child again and registers preference, calendar and page mode listeners, which
 * detaching releases. The settings panel is built on first request and reused, and isMoveConsumed
 * leaves settings mode for content.
 */
package com.samsung.android.homemode.ui.pages

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.content.res.TypedArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.ViewCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.calendar.AppThemeListener
import app.calendar.CalendarRepository
import com.samsung.android.homemode.R
import com.samsung.android.homemode.infra.common.Constant
import com.samsung.android.homemode.infra.manager.HomeModeFinishReceiver
import com.samsung.android.homemode.ui.interfaces.Page
import com.samsung.android.homemode.ui.interfaces.TouchInterceptor
import com.samsung.android.homemode.ui.view.BaseLayout
import app.dispatch.MultiTypeHolder
import app.log.HomeModeLog
import app.settings2.DailyBoardSettings
import app.settings2.PrefChangeListener
import app.settings2.PrefRepository

class DailyInfoPageLayout : PageLayout, PrefChangeListener, AppThemeListener {
    /**
     * Cache of created child layouts keyed by class name; getFrontView adds a child to
     * dailyInfoLayout only when it first stores it here, so that path never adds a child twice.
     */
    private val pageViews: HashMap<String?, Any?> =
        HashMap<String?, Any?>()
    private val dailyInfoLayout: BaseLayout
    /**
     * Easing for the 750 ms scale animators, loaded once from sine_out_70.
     */
    private val interpolator: Interpolator?
    @JvmField
    var frontView: View? = null
    /**
     * Last switch animation, kept so a newer switch or a detach can cancel it.
     */
    private var animatorSet: AnimatorSet? = null
    private var settingsLayout: DailyInfoSettingsLayout? = null
    /**
     * Written by getFrontView on every call; true while the ALL layout is selected. It picks the
     * scale direction in changeLayout, the screen parameter value and whether sequential type
     * changes are acted on.
     */
    private var showingAllInfo = false
    /**
     * Set together with registering the receiver and cleared after unregistering it, so an attach
     * that finds it non-null skips registering.
     */
    private var pageModeReceiver: HomeModeFinishReceiver? = null

    constructor(context: Context, page: Page) : super(context, page) {
        // Inflating with this view as root makes daily_info_layout one of its descendants, so
        // requireViewById finds it right away.
        inflate(context, R.layout.contents_daily_info, this)
        this.dailyInfoLayout = requireViewById<BaseLayout>(R.id.daily_info_layout)
        this.interpolator = AnimationUtils.loadInterpolator(context, R.anim.sine_out_70)
    }

    override fun getContentLayout(): ViewGroup = this.dailyInfoLayout

    override fun getShowEventIDSAParameter(): String = "1012"


    /**
     * Returns "104" only while the page is activated and the ALL layout is in front; any other
     * state, including activated with a sequential layout, returns "102".
     */
    override fun getScreenIDSAParameter(): String = if ((isActivated() && showingAllInfo))
            "104"
        else
            "102"


    override fun getSwipeToSAParameter(): String? = "1"


    override fun onAttachedToWindow() {
        HomeModeLog.logInfo("DailyInfoPageLayout", "onAttachedToWindow")
        super.onAttachedToWindow()
        // The settings may have changed while detached, so the front child is resolved again and
        // compared with the previous one.
        val oldView = this.frontView
        this.frontView = getFrontView()
        // A child that an earlier switch faded out keeps alpha 0, so it is made opaque again
        // when shown here without an animation.
        if ((oldView != null) && (oldView != this.frontView)) {
            oldView.setActivated(false)
            oldView.visibility = View.GONE
            this.frontView?.alpha = 1.0f
            this.frontView?.visibility = View.VISIBLE
        }
        if (isActivated()) {
            this.frontView?.setActivated(true)
        }
        // Moving the child to the end of the child order draws it above the other cached children.
        this.frontView?.bringToFront()
        // Listens for the two keys that onPrefChanged acts on; onDetachedFromWindow removes the
        // listener.
        PrefRepository.addListener(
            this,
            "daily_information_type",
            "daily_information_sequentially_type"
        )
        CalendarRepository.registerObserver(
            getContext().getApplicationContext(),
            this
        )
        // The background is read from the current theme on each attach, as applyTheme does for
        // later theme changes.
        this.setBackgroundColor(getContext().getTheme())
        // onDetachedFromWindow unregisters the receiver and clears the field, so each new attach
        // registers a fresh one.
        if (pageModeReceiver == null) {
            this.pageModeReceiver = HomeModeFinishReceiver(
                1,
                this
            )
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                this.pageModeReceiver!!,
                IntentFilter("com.samsung.android.homemode.action.TOGGLE_PAGE_MODE")
            )
        }
    }

    override fun onDetachedFromWindow() {
        HomeModeLog.logInfo("DailyInfoPageLayout", "onDetachedFromWindow")
        // Cancelling runs the set's end callback, which deactivates and hides the outgoing child,
        // so it is not left visible partway through a fade.
        if ((this.animatorSet != null) && this.animatorSet!!.isRunning()) {
            this.animatorSet!!.cancel()
        }
        CalendarRepository.unregisterObserver(
            getContext().getApplicationContext(),
            this
        )
        PrefRepository.removeListener(this)
        if (this.pageModeReceiver != null) {
            LocalBroadcastManager.getInstance(getContext())
                .unregisterReceiver(this.pageModeReceiver.also { this.pageModeReceiver = it }!!)
            this.pageModeReceiver = null
        }
        super.onDetachedFromWindow()
    }

    /**
     * The base class handles the theme first; then this view's own background is repainted from
     * it.
     */
    override fun applyTheme(theme: Resources.Theme) {
        super.applyTheme(theme)
        this.setBackgroundColor(theme)
    }

    /**
     * Resolves dailyInfoPageLayoutTheme in the theme to a style and reads pageBackgroundColor from
     * it, falling back to light_mode_background when the style lacks that color. If the theme has
     * no such attribute, the background stays as it was.
     */
    private fun setBackgroundColor(theme: Resources.Theme) {
        HomeModeLog.logDebug("DailyInfoPageLayout", "setBackgroundColor")
        val value: TypedValue = TypedValue()
        if (theme.resolveAttribute(R.attr.dailyInfoPageLayoutTheme, value, true)) {
            val typedArray: TypedArray =
                getContext().obtainStyledAttributes(value.resourceId, R.styleable.DailyInfoPageLayout)
            try {
                setBackgroundColor(
                    typedArray.getColor(
                        R.styleable.DailyInfoPageLayout_pageBackgroundColor,
                        getContext().getColor(R.color.light_mode_background)
                    )
                )
            } catch (e: Throwable) {
                // A failure while reading the color is rethrown after closeTypedArray is called
                // with the array and the exception; on success it is called with null instead.
                try {
                    throw e
                } finally {
                    com.bumptech.glide.c.closeTypedArray(typedArray, e)
                }
            }
            com.bumptech.glide.c.closeTypedArray(typedArray, null)
        }
    }

    /**
     * A fling goes to the front child only when that child implements TouchInterceptor; otherwise
     * it is reported as not handled. Calling getFrontView here also refreshes showingAllInfo and
     * may create a child.
     */
    override fun onFling(velocityX: Float, velocityY: Float): Boolean {
        val result: Boolean
        val view: View = getFrontView()
        result = if ((view is TouchInterceptor)) {
            view.onFling(velocityX, velocityY)
        } else {
            false
        }
        return result
    }

    override fun onPrefChanged(prefKey: String) {
        HomeModeLog.logDebug("DailyInfoPageLayout", "onPrefRepositoryChanged = $prefKey")
        // A type change switches between the ALL layout and a sequential one, so it also scales. A
        // sequential type change matters only while a sequential layout is shown and fades without
        // scaling; with ALL shown, it is ignored until the type changes back.
        if ("daily_information_type" == prefKey) {
            this.changeLayout(true)
        } else if (!showingAllInfo && ("daily_information_sequentially_type" == prefKey)) {
            this.changeLayout(false)
        }
    }

    /**
     * Puts the child now selected by the settings in front; animation only adds the scale effect.
     * Nothing is swapped if the selection is unchanged, and with no previous front child frontView
     * is only set, not shown.
     */
    fun changeLayout(animation: Boolean) {
        val oldView = this.frontView
        this.frontView = getFrontView()
        if (oldView == this.frontView) {
            HomeModeLog.logDebug("DailyInfoPageLayout", "changeLayout() : view is not changed")
            return
        }

        if (oldView != null) {
            // A running switch is cancelled first, and its end callback hides that switch's
            // outgoing child; if that child is the one now returning, the new set's start callback
            // shows it again.
            if (com.bumptech.glide.c.isAnimationEnabled()) {
                if ((this.animatorSet != null) && this.animatorSet!!.isRunning()) {
                    this.animatorSet!!.cancel()
                }
                val set: AnimatorSet = AnimatorSet()
                val alpha1: Float? = this.frontView?.alpha
                // An opaque incoming child fades from 0; otherwise it fades from its current
                // alpha, so a child left at 0.4 by a cancelled fade goes from 0.4 to 1.0 instead
                // of jumping. The outgoing child fades from its own alpha to 0, both over 300 ms.
                val alpha2: Float? =
                    if ((alpha1 != null) && (alpha1 == 1.0f)) 0.0f else this.frontView?.alpha
                val animator0: ObjectAnimator =
                    ObjectAnimator.ofFloat(oldView, View.ALPHA, oldView.alpha, 0.0f)
                    .setDuration(300)
                val animator1: ObjectAnimator =
                    ObjectAnimator.ofFloat(this.frontView, View.ALPHA, alpha2 ?: 0.0f, 1.0f)
                    .setDuration(300)
                set.playTogether(animator0, animator1)
                // Going to ALL, the incoming child shrinks from 1.1 to 1.0; going to a sequential
                // layout, the outgoing child grows from 1.0 to 1.1 while it fades out.
                if (animation) {
                    if (showingAllInfo) {
                        set.playTogether(
                            this.createScaleAnimator(
                                this.frontView,
                                1.1f,
                                1.0f
                            )
                        )
                    } else {
                        set.playTogether(
                            this.createScaleAnimator(
                                oldView,
                                1.0f,
                                1.1f
                            )
                        )
                    }
                }
                // Kind 0 makes the listener theme, raise and show frontView when the set starts,
                // and deactivate and hide oldView when it ends.
                set.addListener(PageAnimatorListener2(this, 0, oldView))
                set.start()
                this.animatorSet = set
            } else {
                // Without animation the swap is immediate; the incoming child is themed before
                // being shown and is activated only while this layout is on screen.
                oldView.setActivated(false)
                oldView.visibility = View.GONE
                this.frontView?.bringToFront()
                this.applyTheme(getContext().getTheme())
                this.frontView?.visibility = View.VISIBLE
                if (isShown()) {
                    this.frontView?.setActivated(true)
                }
            }
        }
    }

    /**
     * Scales X and Y by the same amount over 750 ms with the sine_out_70 easing; it is shared by
     * both scale directions in changeLayout.
     */
    fun createScaleAnimator(
        view: View?,
        startScale: Float,
        endScale: Float
    ): ObjectAnimator {
        return ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, startScale, endScale),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, startScale, endScale)
        ).setDuration(750).also { it.interpolator = this.interpolator }
    }

    /**
     * Returns the child for the current settings and creates it on first use. A null sequential
     * type falls to the else branch and gives SequentiallyPageType1Layout, and any type other than
     * ALL, null included, counts as sequential.
     */
    private fun getFrontView(): View {
        val frontLayout: View
        val type: Constant.DailyInfo.Type? = DailyBoardSettings.getDailyInformationType()
        if (type == Constant.DailyInfo.Type.ALL) {
            this.showingAllInfo = true
            val name: String = AllOnOnePageMonthlyLayout::class.java.getName()
            var allOnOnePageMonthlyLayout: Any? = pageViews.get(name)
            if (allOnOnePageMonthlyLayout == null) {
                val context: Context = getContext()
                val allOnOnePageMonthlyLayout2: AllOnOnePageMonthlyLayout =
                    AllOnOnePageMonthlyLayout(context)
                allOnOnePageMonthlyLayout = allOnOnePageMonthlyLayout2
                allOnOnePageMonthlyLayout2.contentArray = Array<View>(3) { View(context) }
                allOnOnePageMonthlyLayout2.inflateLayout()
                this.dailyInfoLayout.addView(allOnOnePageMonthlyLayout2)
                this.pageViews.put(name, allOnOnePageMonthlyLayout)
            }
            frontLayout = allOnOnePageMonthlyLayout as View
            // The pane title is set again on each call: one string for the monthly layout and
            // another for every sequential layout.
            ViewCompat.setAccessibilityPaneTitle(
                frontLayout,
                (this.getResources()
                    .getString(R.string.daily_information_change_calendar))
            )
        } else {
            this.showingAllInfo = false
            val sequentiallyType: Constant.Sequentially.Type? = DailyBoardSettings.getSequentiallyType()
            when (sequentiallyType) {
                Constant.Sequentially.Type.TYPE2 -> {
                    val name: String = SequentialPageType2Layout::class.java.getName()
                    var sequentialTypePageLayout2: Any? = pageViews.get(name)
                    if (sequentialTypePageLayout2 == null) {
                        val context: Context = getContext()
                        val pageLayout: SequentialPageType2Layout =
                            SequentialPageType2Layout(context)
                        sequentialTypePageLayout2 = pageLayout
                        this.dailyInfoLayout.addView(pageLayout)
                        this.pageViews.put(name, sequentialTypePageLayout2)
                    }
                    frontLayout = sequentialTypePageLayout2 as View
                }

                Constant.Sequentially.Type.TYPE3 -> {
                    val name: String = SequentialType3Page::class.java.getName()
                    var sequentiallyPageType3Layout: Any? = pageViews.get(name)
                    if (sequentiallyPageType3Layout == null) {
                        val context: Context = getContext()
                        val pageLayout: SequentialType3Page =
                            SequentialType3Page(context)
                        sequentiallyPageType3Layout = pageLayout
                        this.dailyInfoLayout.addView(pageLayout)
                        this.pageViews.put(name, sequentiallyPageType3Layout)
                    }
                    frontLayout = sequentiallyPageType3Layout as View
                }

                Constant.Sequentially.Type.TYPE4 -> {
                    val name: String = SequentialType4Page::class.java.getName()
                    var sequentialType4Layout: Any? = pageViews.get(name)
                    if (sequentialType4Layout == null) {
                        val context: Context = getContext()
                        val pageLayout: SequentialType4Page =
                            SequentialType4Page(context)
                        sequentialType4Layout = pageLayout
                        this.dailyInfoLayout.addView(pageLayout)
                        this.pageViews.put(name, sequentialType4Layout)
                    }
                    frontLayout = sequentialType4Layout as View
                }

                else -> {
                    val name: String = SequentiallyPageType1Layout::class.java.getName()
                    var sequentiallyPageType1Layout: Any? = pageViews.get(name)
                    if (sequentiallyPageType1Layout == null) {
                        val context: Context = getContext()
                        val pageLayout: SequentiallyPageType1Layout =
                            SequentiallyPageType1Layout(context)
                        sequentiallyPageType1Layout = pageLayout
                        this.dailyInfoLayout.addView(pageLayout)
                        this.pageViews.put(name, sequentiallyPageType1Layout)
                    }
                    frontLayout = sequentiallyPageType1Layout as View
                }
            }
            ViewCompat.setAccessibilityPaneTitle(
                frontLayout,
                (this.getResources()
                    .getString(R.string.daily_information_change_clock))
            )
        }
        return frontLayout
    }

    /**
     * Returns the cached layout when there is one. Otherwise it inflates setting_daily_info,
     * checks in turn for the back button, type list, done button and top guideline, and only when
     * all four exist binds them, wires the two buttons, passes the layout to addHiddenLayer and
     * caches it.
     */
    override fun getSettingLayout(): ViewGroup? {
            var layout: DailyInfoSettingsLayout
            var context: Context? = null
            if (this.settingsLayout != null) {
                return this.settingsLayout
            }
            context = this.getContext()
            layout = DailyInfoSettingsLayout(context, null, 0)
            layout.settingAdapter = DailyInfoSettingAdapter(context)
            layout.currentOrientation = layout.getResources().getConfiguration().orientation
            val inflate: View = LayoutInflater.from(context)
                .inflate(R.layout.setting_daily_info, layout, false)
            layout.addView(inflate)
            // id of the child that is looked up next, reported if it is missing
            var missingId: Int = R.id.back_button
            val findViewById: ImageView? = ViewBindings.findChildViewById(inflate, missingId)
            if (findViewById != null) {
                val constraintLayout: ConstraintLayout = inflate as ConstraintLayout
                missingId = R.id.daily_info_type_list_view
                val findViewById2: RecyclerView? = ViewBindings.findChildViewById(
                    inflate,
                    missingId
                )
                if (findViewById2 != null) {
                    missingId = R.id.done_button
                    val findViewById3: Button? = ViewBindings.findChildViewById(inflate, missingId)
                    if (findViewById3 != null) {
                        missingId = R.id.top_guide_line
                        val findViewById4: Guideline? =
                            ViewBindings.findChildViewById(inflate, missingId)
                        if (findViewById4 != null) {
                            layout.binding = MultiTypeHolder(
                                constraintLayout,
                                findViewById,
                                findViewById2,
                                findViewById3,
                                findViewById4
                            )
                            layout.adjustLayout()
                            // Both buttons get the same listener class, told apart by 0 for back
                            // and 1 for done.
                            findViewById.setOnClickListener(
                                SettingClickListener(
                                    0,
                                    layout
                                )
                            )
                            findViewById3.setOnClickListener(
                                SettingClickListener(
                                    1,
                                    layout
                                )
                            )
                            addHiddenLayer(layout)
                            this.settingsLayout = layout
                            return layout
                        }
                    }
                }
            }
            // Reached when any lookup fails, with missingId still holding the id that failed; a
            // missing done_button is reported by its resource name. Nothing is cached then, so the
            // next call starts over.
            throw NullPointerException("Missing required view with ID: ".plus(inflate.getResources().getResourceName(missingId)))
        }


    override fun onDayInfoChanged() {
    }

    override fun onCalendarInfoChanged() {
    }

    /**
     * In settings mode a move is consumed: a local broadcast asks for the whole action bar, the
     * page returns to content and true is returned. In any other mode the move is left to the
     * caller.
     */
    override fun isMoveConsumed(): Boolean {
        if ((mode == PageMode.SETTING)) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("com.samsung.android.homemode.action.SHOW_WHOLE_ACTION_BAR"))
            changeMode(PageMode.CONTENT)
            return true
        }
        return false
    }
}
