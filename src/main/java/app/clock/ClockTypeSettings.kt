package app.clock

import app.resources.DrawableIds
import app.resources.Strings
import app.settings2.DailyBoardSettings
import app.settings2.PrefRepository
import com.samsung.android.homemode.infra.common.Constant

/**
 * The clock types of the daily information page, in Sequentially.Type index order, with the
 * stored choice ("daily_information_sequentially_type").
 */
object ClockTypeSettings {
    class ClockType(val iconRes: Int, val descriptionId: Int)

    @JvmField
    val clockTypes = arrayListOf(
        ClockType(DrawableIds.dailyboard_setting_type1_mtrl, Strings.daily_information_sequentially_type1_desc),
        ClockType(DrawableIds.dailyboard_setting_type2_mtrl, Strings.daily_information_sequentially_type2_desc),
        ClockType(DrawableIds.dailyboard_setting_type3_mtrl, Strings.daily_information_sequentially_type3_desc),
        ClockType(DrawableIds.dailyboard_setting_type4_mtrl, Strings.daily_information_sequentially_type4_desc)
    )

    @JvmStatic
    fun getSelectedIndex(): Int = DailyBoardSettings.getSequentiallyType()!!.index

    @JvmStatic
    fun setClockType(index: Int) {
        PrefRepository.sharedPref.putInt(index, "DailyBoardSettingPrefs", "daily_information_sequentially_type")
    }
}
