package trumpet.fingering.trainer.activity.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import trumpet.fingering.trainer.display.DisplayHelper;
import trumpet.fingering.trainer.note.NoteCollection;
import trumpet.fingering.trainer.note.statistics.StatisticsIntents;

/**
 * Shows the statistics menu
 * 
 * @see StatisticsNoteErrorRateActivity
 * @see StatisticsNoteLagActivity
 * 
 */
public class StatisticsMenueActivity extends Activity {
	
	/**
	 * Sets all buttons on the same screen width
	 */
	private void equalizeButtonWidths() {
		// Runs from onWindowFocusChanged because widths are 0 before layout. The buttons are
		// revealed only after they share the widest width.
		Button hitRatio = (Button) findViewById(R.id.stat_note_hit_ratio_stat_button);
		Button lag = (Button) findViewById(R.id.stat_note_fingering_lag_button);
		Button reset = (Button) findViewById(R.id.stat_reset_stats_button);
		Button share = (Button) findViewById(R.id.stat_note_share_button);
		int maxWidth = Math.max(Math.max(hitRatio.getWidth(), lag.getWidth()),
				Math.max(reset.getWidth(), share.getWidth()));
		hitRatio.setWidth(maxWidth);
		lag.setWidth(maxWidth);
		reset.setWidth(maxWidth);
		share.setWidth(maxWidth);
		
		DisplayHelper.makeVisible(this, R.id.stat_note_hit_ratio_stat_button);
		DisplayHelper.makeVisible(this, R.id.stat_note_fingering_lag_button);
		DisplayHelper.makeVisible(this, R.id.stat_reset_stats_button);
		DisplayHelper.makeVisible(this, R.id.stat_note_share_button);
	}

	/**
	 * Shows information that statistics cannot be shared, because the
	 * statistics are not yet complete
	 */
	private void showIncompleteReportDialog() {
		// Not cancelable, so only the OK button closes this dialog.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage(R.string.shareReport_incomplete_calculation_toast)
				.setCancelable(false);
		alertDialogBuilder.setNeutralButton(android.R.string.ok,
				new StatisticsMenuCancelListener(this));
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();		
	}

	/**
	 * Shows a dialog to confirm the statistics reset
	 */
	private void confirmResetStatistics() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage(R.string.stats_reset_statistics_toast);
		// Yes hands over to StatisticsMenuResetListener and No to StatisticsMenuCloseListener.
		// Nothing is reset until Yes is pressed.
		alertDialogBuilder.setPositiveButton(android.R.string.yes,
				new StatisticsMenuResetListener(this));
		alertDialogBuilder.setNegativeButton(android.R.string.no,
				new StatisticsMenuCloseListener(this));
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();		
	}
	
	/**
	 * Indicates a successful reset
	 */
	final void finishWithResult() {
		// TrainTrumpetFingeringActivity resets the range statistics when it gets RESULT_OK for
		// request code 4711.
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Open the note error rate statistics activity screen
	 * @param view
	 * 			The clicked button
	 */
	public void clickNoteErrorRateStat(View view) {
		// The notes come from this activity's own launch intent and are passed on to the detail
		// screen.
		StatisticsIntents.startStatistics(this, StatisticsNoteErrorRateActivity.class,
				StatisticsIntents.getNotesFromIntent(getIntent()));
	}

	/**
	 * Open the note fingering lag statistics activity screen
	 * @param view
	 * 			The clicked button
	 */
	public void clickNoteFingeringLag(View view) {
		StatisticsIntents.startStatistics(this, StatisticsNoteLagActivity.class,
				StatisticsIntents.getNotesFromIntent(getIntent()));
	}

	/**
	 * Resets the statistics
	 * @param view
	 * 			The clicked button
	 */
	public void clickResetStatistics(View view) {
		confirmResetStatistics();
	}

	/**
	 * Share the statistics results
	 * @param view
	 * 			The clicked view
	 */
	public void clickShare(View view) {
		NoteCollection notes = StatisticsIntents.getNotesFromIntent(getIntent());
		// Sharing needs complete statistics. Otherwise a dialog explains why nothing is shared.
		if(notes.hasStatistics()) {
			StatisticsIntents.startStatistics(this, ShareStatisticsActivity.class, notes);
		} else {
			showIncompleteReportDialog();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statistics_menue_activity);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// Repeated on every focus change. After the first pass, the maximum width stays the same.
		equalizeButtonWidths();
	}
}
