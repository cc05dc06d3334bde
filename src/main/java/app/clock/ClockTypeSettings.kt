package app.clock

import app.resources.DrawableIds
import app.resources.Strings
import app.settings2.DailyBoardSettings
import app.settings2.PrefRepository
import com.samsung.android.homemode.R
import com.samsung.android.homemode.infra.common.Constant
import com.samsung.android.homemode.infra.preference.PrefRepository.Setting

/**
 * The clock types of the daily information page, in Sequentially.Type index order, then the
 * all-on-one (monthly) type, with the stored choice ("daily_information_sequentially_type" and
 * "daily_information_type").
 */
object ClockTypeSettings {
    class ClockType(val iconRes: Int, val descriptionId: Int)

    @JvmField
    val clockTypes = arrayListOf(
        ClockType(DrawableIds.dailyboard_setting_type1_mtrl, Strings.daily_information_sequentially_type1_desc),
        ClockType(DrawableIds.dailyboard_setting_type2_mtrl, Strings.daily_information_sequentially_type2_desc),
        ClockType(DrawableIds.dailyboard_setting_type3_mtrl, Strings.daily_information_sequentially_type3_desc),
        ClockType(DrawableIds.dailyboard_setting_type4_mtrl, Strings.daily_information_sequentially_type4_desc),
        ClockType(R.drawable.dailyboard_setting_monthly_mtrl, Strings.daily_information_sequentially_type5_desc)
    )

    /** The index of the all-on-one type, after the sequential ones. */
    const val ALL_ON_ONE_INDEX = 4

    @JvmStatic
    fun getSelectedIndex(): Int =
        if (DailyBoardSettings.getDailyInformationType() == Constant.DailyInfo.Type.ALL) ALL_ON_ONE_INDEX
        else DailyBoardSettings.getSequentiallyType()!!.index

    /**
     * The sequential type is stored before the page type, so a board leaving the all-on-one type
     * shows the new sequential type at once.
     */
    @JvmStatic
    fun setClockType(index: Int) {
        if (index != ALL_ON_ONE_INDEX) {
            PrefRepository.sharedPref.putInt(index, "DailyBoardSettingPrefs", "daily_information_sequentially_type")
        }
        Setting.setDailyInformationType(
            if (index == ALL_ON_ONE_INDEX) Constant.DailyInfo.Type.ALL else Constant.DailyInfo.Type.SEQUENTIALLY
        )
    }
}
