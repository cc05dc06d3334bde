package com.samsung.android.homemode.ui.activity.main

import app.presenter.BaseHomeModePresenter
import com.samsung.android.homemode.infra.manager.HmAlarmMgr
import com.samsung.android.homemode.infra.manager.SunTimeLocationManager
import com.samsung.android.homemode.ui.activity.setting.SettingsClickAdapter

/**
 * Presenter of HomeModeActivity. Its update-check results come back through handler (kind 2) to
 * onAppUpdateResult.
 */
class HomeModePresenter(alarmMgr: HmAlarmMgr, sunTimeLocationManager: SunTimeLocationManager) :
    BaseHomeModePresenter(alarmMgr, sunTimeLocationManager) {
    var view: HomeModeActivity? = null
    val handler = SettingsClickAdapter(2, this)
}
