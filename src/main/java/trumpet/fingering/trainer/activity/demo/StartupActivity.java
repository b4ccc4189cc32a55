package trumpet.fingering.trainer.activity.demo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import trumpet.fingering.trainer.display.DisplayHelper;

/**
 * UI: The main menu, starts the training
 * 
 * @see TrainTrumpetFingeringActivity
 * 
 */
public class StartupActivity extends Activity {

	/**
	 * Sets the width of all buttons to the widest button
	 */
	private void equalizeButtonWidths() {
		// Runs from onWindowFocusChanged because button widths are still 0 before the first layout
		// pass. The buttons are made visible only after their widths are equal, so no uneven frame
		// is shown.
		Button start = (Button) findViewById(R.id.startup_menu_start_button);
		Button settings = (Button) findViewById(R.id.startup_menu_settings_button);
		Button about = (Button) findViewById(R.id.startup_menu_about_button);
		Button fullVersionButton = (Button) findViewById(R.id.startup_menu_full_version_button);
		int maxWidth = Math.max(Math.max(start.getWidth(), settings.getWidth()),
				Math.max(about.getWidth(), fullVersionButton.getWidth()));
		start.setWidth(maxWidth);
		settings.setWidth(maxWidth);
		about.setWidth(maxWidth);
		fullVersionButton.setWidth(maxWidth);
		
		DisplayHelper.makeVisible(this, R.id.startup_menu_start_button);
		DisplayHelper.makeVisible(this, R.id.startup_menu_settings_button);
		DisplayHelper.makeVisible(this, R.id.startup_menu_about_button);
		DisplayHelper.makeVisible(this, R.id.startup_menu_full_version_button);
	}

	/**
	 * Display the app version
	 */
	private void showAppVersion() {
		// Stays empty if the package lookup throws, so the version label is then blank.
		String versionName = "";
		try {
			versionName = "V"
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Don't know the version name
		}

		TextView version = (TextView) findViewById(R.id.textViewAppVersion);
		version.setText(versionName);
	}
	
	/**
	 * Starts the user settings activity screen
	 */
	private void openSettings() {
		Intent intent = new Intent(this, UserSettingActivity.class);
		startActivity(intent);
	}

	/**
	 * Open the about screen
	 * @param view
	 * 			The button
	 */
	public void clickAbout(View view) {
		Intent intent = new Intent(this,
				AboutActivity.class);
		startActivity(intent);
	}

	/**
	 * Open the Google Play store to get the full version
	 * @param view
	 * 			The clicked button
	 */
    public void clickFullVersion(View view){
        try {
            // Tries the store app's market: scheme first. If no activity handles it, the web page
            // is opened instead. If that also fails, only a toast is shown.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=trumpet.fingering.trainer.activity"));
            startActivity(intent);
        } catch (ActivityNotFoundException anf) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse
                        ("https://play.google.com/store/apps/details?id=trumpet.fingering.trainer.activity"));
                startActivity(i);
            } catch (ActivityNotFoundException atnf) {
            	DisplayHelper.showToast(this, R.string.error_unable_to_connect_web);
            }
        }
    }
	
	/**
	 * Open the settings activity screen when the settings button is clicked
	 * @param view
	 * 			The clicked button
	 */
	public void clickSettings(View view) {
		openSettings();
	}

	/**
	 * Start the training when the start button is clicked
	 * @param view
	 * 			The clicked button
	 */
	public void clickStartTraining(View view) {
		Intent intent = new Intent(this,
				TrainTrumpetFingeringActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startup_activity);

		// Button width equalizing is not done here, because layout has not happened yet.
		showAppVersion();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.startup_activity, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_settings:
			openSettings();
			break;
		}

		// Returns true for every item, so items other than settings are consumed without action.
		return true;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// Runs on both focus gain and focus loss. Once the widths are equal, repeating it changes
		// nothing.
		equalizeButtonWidths();
	}
	

}
