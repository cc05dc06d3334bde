/*
 * Presenter for settings. It passes the alarm and sun-time location managers straight to
 * BaseHomeModePresenter and owns a click handler bound to itself.
 */
package ui.setting;

import app.presenter.BaseHomeModePresenter;

import com.samsung.android.homemode.infra.manager.HmActivityMgr;
import com.samsung.android.homemode.infra.manager.HmAlarmMgr;
import com.samsung.android.homemode.infra.manager.SunTimeLocationManager;
import com.samsung.android.homemode.ui.activity.setting.SettingsClickAdapter;

public final class SettingsPresenter extends BaseHomeModePresenter {
    /**
     * Starts null, and nothing in this class assigns it.
     */
    public SettingView view;
    /**
     * Field initializers run after the superclass constructor, so the handler receives this
     * presenter once the base class is set up but before the constructor body runs.
     */
    public final SettingsClickAdapter handler = new SettingsClickAdapter(3, this);

    public SettingsPresenter(HmAlarmMgr hmAlarmMgr, SunTimeLocationManager sunTimeLocationManager) {
        super(hmAlarmMgr, sunTimeLocationManager);
        HmActivityMgr hmActivityMgr = HmActivityMgr.INSTANCE;
    }
}
