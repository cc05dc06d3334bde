/*
 * Extends PageEnvironment with one method that receives WeatherData to update views.
 */
package weather2;

import app.weather.WeatherData;
import com.samsung.android.homemode.ui.interfaces.PageEnvironment;

public interface WeatherCallback extends PageEnvironment {
    void updateViews(WeatherData data);
}
