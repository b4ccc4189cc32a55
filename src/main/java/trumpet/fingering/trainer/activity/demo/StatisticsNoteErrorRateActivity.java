package trumpet.fingering.trainer.activity.demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import trumpet.fingering.trainer.note.NoteCollection;
import trumpet.fingering.trainer.note.statistics.StatisticsIntents;
import trumpet.fingering.trainer.note.statistics.TotalResultAdapter;

/**
 * UI: Shows the error rates of the notes
 * 
 */
public class StatisticsNoteErrorRateActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statistics_note_error_rate_activity);

		ListView listView = (ListView) findViewById(R.id.statsNoteErrorRateNoteStatisticListView);
		// The note collection comes from the launch intent. The list is sorted by hit ratio, and the
		// collection's totals fill the two summary labels.
		NoteCollection notes = StatisticsIntents.getNotesFromIntent(getIntent());
		listView.setAdapter(new TotalResultAdapter(this, notes.sortedByHitRatio()));

		((TextView) findViewById(R.id.stats_note_error_rate_total_number_notes))
				.setText(Integer.toString(notes.getTotalAttempts()));

		((TextView) findViewById(R.id.stats_note_error_rate_total_error_rate))
				.setText(notes.getAverageHitRatio());
	}
}
