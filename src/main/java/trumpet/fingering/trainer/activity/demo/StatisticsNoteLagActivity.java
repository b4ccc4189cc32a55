package trumpet.fingering.trainer.activity.demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import trumpet.fingering.trainer.note.NoteCollection;
import trumpet.fingering.trainer.note.statistics.RateResultAdapter;
import trumpet.fingering.trainer.note.statistics.StatisticsIntents;

/**
 * UI: Shows the fingering lag of the notes
 * 
 */
public class StatisticsNoteLagActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statistics_note_lag_activity);

		ListView listView = (ListView) findViewById(R.id.statsNoteLagNoteStatisticListView);
		// The note collection comes from the launch intent. The list is sorted by average lag, and
		// the collection's totals fill the summary labels.
		NoteCollection notes = StatisticsIntents.getNotesFromIntent(getIntent());
		listView.setAdapter(new RateResultAdapter(this, notes.sortedByLag()));

		((TextView) findViewById(R.id.stats_note_lag_total_number_notes))
				.setText(Integer.toString(notes.getTotalCorrect()));

		((TextView) findViewById(R.id.stats_note_lag_total_lag))
				.setText(notes.getAverageLag());
	}
}
