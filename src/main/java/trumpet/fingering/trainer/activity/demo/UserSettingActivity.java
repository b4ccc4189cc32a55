/*
 * Builds the preference screen from the settings XML and gives the reset entry a listener that
 * restarts this activity.
 */
package trumpet.fingering.trainer.activity.demo;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * UI: Allows users to modify the preferences
 * 
 */
public class UserSettingActivity extends PreferenceActivity {
	
	private Preference resetPreference;
	Intent restartIntent;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.xml.settings);
		// The key must exist in the XML, otherwise the listener setup below fails on null.
		this.resetPreference = getPreferenceScreen()
				.findPreference("pref_reset_settings");
		// The launch intent is kept so the reset listener can reopen the screen with it.
		restartIntent = getIntent();
		this.resetPreference.setOnPreferenceChangeListener(new ResetSettingsListener(this));
	}
}
