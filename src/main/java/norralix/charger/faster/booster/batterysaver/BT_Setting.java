/*
 * The settings screen, built from the preferences XML. It listens to the default SharedPreferences
 * while it exists and, when the notification switch changes, calls
 * ConstantData.connectToBatteryService so the battery service follows the new value.
 */
package norralix.charger.faster.booster.batterysaver;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import norralix.charger.faster.booster.batterysaver.data.ConstantData;

/**
 * Settings: the battery notification on or off, and a row that opens the mode list.
 */
public class BT_Setting extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        // Registered in onCreate and removed in onDestroy, so the listener lives exactly as long
        // as this activity.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the notification key reacts. Other keys written on this screen do not reach the
        // service.
        if (getString(R.string.pref_key_notification).equals(key)) {
            ConstantData.connectToBatteryService(this);
        }
    }
}
