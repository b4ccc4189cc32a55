/*
 * Reacts to a change of the reset preference by finishing the settings activity and starting it
 * again with its own launch intent, so the screen is rebuilt.
 */
package trumpet.fingering.trainer.activity.demo;

import android.preference.Preference;

/**
 * Restart the settings activity to reload the default settings
 *
 */
class ResetSettingsListener implements
		Preference.OnPreferenceChangeListener {
	final UserSettingActivity activity;

	ResetSettingsListener(UserSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		activity.finish();

		activity.startActivity(activity.restartIntent);
		// Returning true lets the preference store the new value.
		return true;
	}
}
