package trumpet.fingering.trainer.activity.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import trumpet.fingering.trainer.keys.KeySelector;
import trumpet.fingering.trainer.note.FingerSet;
import trumpet.fingering.trainer.note.KeySignature;
import trumpet.fingering.trainer.note.KeySignatures;
import trumpet.fingering.trainer.note.Note;
import trumpet.fingering.trainer.note.statistics.StatisticsIntents;
import trumpet.fingering.trainer.preference.PreferenceResetter;
import trumpet.fingering.trainer.session.TrainingSession;

/**
 * UI: Displays the trumpet fingering exercise
 * 
 * @see StartupActivity
 * @see TrainingSession
 * 
 */
public class TrainTrumpetFingeringActivity extends Activity {

	/** Drawables of the first valve */
	ImageView firstValveView;
	
	/** Drawables of the second valve */
	ImageView secondValveView;
	
	/** Drawables of the third valve */
	ImageView thirdValveView;
	
	/**
	 * Picked once in onCreate. It must be set before applyDisplayPreferences and TrainingSession
	 * use it.
	 */
	private KeySignature keySignature;
	
	/** Controls the training session */
	TrainingSession trainingController;
	
	/** Show the key signature? */
	private boolean showKeySignature;
	
	/** Show the fingering as plain text? */
	private boolean showFingering;
	
	/** Display alternate fingerings */
	private boolean showAlternateFingerings;
	
	/** Show the name of the note? */
	private boolean showNoteName;
	
	/** Notate all note names in the C key */
	private boolean notateInCMajor;
	
	/** Allow alternate ways to finger a note */
	boolean allowAlternateFingerings;
	
	/** Is the activity displayed for the user? */
	private boolean resumed;
	
	/** Countdown counter */
	int countDown;
	
	/** Delay in milliseconds between refreshes of the valve images */
	private int valveRefreshDelay;
	/**
	 * Created during construction on the main thread, so every posted runnable runs on the UI
	 * thread.
	 */
	private Handler handler = new Handler();
	
	/** The pressed fingers of the user */
	FingerSet currentFingering = new FingerSet("");
	
	/** The fingers drawn last time */
	private FingerSet lastDrawnFingering = currentFingering.copy();
	
	/** The activity state */
	ActivityMode state = ActivityMode.CountDown;
	
	/** The note to play */
	public Note currentNote;
	
	/**
	 * Shows the countdown images. cancelPendingCallbacks removes it together with the other
	 * training runnables.
	 */
	public final Runnable countDownRunnable = new CountDownImageRunnable(this);
	
	/** The step to process the training logic */
	public final Runnable noteStepRunnable = new TrainingStepRunnable(this);
	
	/** Callback if fingering confirmation timed out */
	public final Runnable confirmTimeoutRunnable = new FingeringCheckRunnable(this);
	
	/** Refreshes the valve images */
	private final Runnable valveRefreshRunnable = new RefreshRunnable(this);
	
	/**
	 * Schedules the process of the confirmation timeout.
	 */
	void scheduleConfirmTimeout(int delayMilliseconds) {
		// Posts only while waiting for confirmation, so no timeout is queued after a pause or
		// during normal training.
		if(getState().equals(ActivityMode.WaitForFingeringConfirmation)) {
			getHandler().postDelayed(confirmTimeoutRunnable, delayMilliseconds);			
		}
	}

	/**
	 * Starts the training mode
	 * @param pausePlayButton
	 * 			The pause/play button to switch it to a pause button
	 */
	void startTraining(ImageButton pausePlayButton) {
		// The state is set before the views are reset, so the next advanceState starts the
		// countdown.
		setState(ActivityMode.CountDown);
		resetWrongFingeringViews();
		showNote(null);
		pausePlayButton.setImageResource(R.drawable.icon_pause);
	}

	/**
	 * Refreshes the screen info to display a wrong fingering
	 * @param notePressed
	 * 			The wrong fingering the user played
	 * @param numberOfCorrectFingerings
	 * 			The number of correct fingerings in a row
	 * @param note
	 * 			The target note, which should have been played
	 */
	private void showWrongFingering(FingerSet notePressed, int numberOfCorrectFingerings, Note note) {
		showView(R.id.imageWrongFingering);
		showView(R.id.displayWrongFingeringWrongFingeringLabel);
		showView(R.id.displayWrongFingeringTextLabel);
		TextView view = (TextView) showView(R.id.displayWrongFingeringPressed);
		view.setText(notePressed.toString());
		
		// The streak is shown only from 3 correct fingerings in a row.
		if(numberOfCorrectFingerings >= 3) {
			view = (TextView) showView(R.id.textVievNumberOfCorrectFingerings);
			view.setText(String.valueOf(numberOfCorrectFingerings));
			showView(R.id.textVievNumberOfCorrectFingeringsLabel2);
		}
		
		view = (TextView) showView(R.id.displayWrongFingeringConfirmWith);
		// A different confirmation text is used when the target note is played with no valves
		// pressed.
		if(note.getFingering().equals(FingerSet.NONE)) {
			view.setText(R.string.confirmWrongFingeringConfirmWithValve3);
		} else {
			view.setText(R.string.confirmWrongFingeringConfirmWith);
		}
		
		showView(R.id.displayFingering);
		showView(R.id.displayFingeringTextLabel);
		showView(R.id.displayNoteName);
		showView(R.id.displayNoteNameTextLabel);
	}

	/**
	 * Displays the key signature for the given key
	 * @param signature
	 * 			The new key signature
	 */
	private void showKeySignature(KeySignature signature) {
		int resKeySignature = signature.getDrawableId(getResources());
		// In C-major notation, the C key signature drawable replaces the picked one.
		int toShow = notateInCMajor ? R.drawable.key_signature_c : resKeySignature;
		((ImageView) findViewById(R.id.imageViewKeySignature)).setImageResource(toShow);
	}

	/**
	 * Finds out, if the touch event was in the view. Used to find the correct
	 * fingering the user played.
	 * @param x
	 * 			The touched x-position
	 * @param y
	 * 			The touched y-position
	 * @param view
	 * 			The view touched
	 * @return
	 * 			True, if the point is in the view
	 */
	boolean isPointInView(float x, float y, View view) {
		// Compares against the view's on-screen position, with both edges counting as inside. For
		// example, a view 100 wide at x=20 accepts x from 20 to 120.
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int width = view.getWidth();
		int height = view.getHeight();
		float maxX = width + location[0];
		float maxY = height + location[1];
		boolean isInX = location[0] <= x && x <= maxX;
		boolean isInY = location[1] <= y && y <= maxY;
		return isInX && isInY;
	}
	
	/**
	 * Schedules the process of the next note in the training session
	 * @param millisecondsFingeringDisplayed
	 * 			The delay in milliseconds
	 */
	void scheduleTrainingStep(int millisecondsFingeringDisplayed) {
		// Posts only in Training state, so a paused or confirming session schedules no next note.
		if(getState().equals(ActivityMode.Training)) {
			getHandler().postDelayed(noteStepRunnable, millisecondsFingeringDisplayed);			
		}
	}

	/**
	 * Retain the target note and enforce a user confirmation
	 * @param note
	 * 			The note to confirm
	 */
	private void awaitConfirmation(Note note) {
		setState(ActivityMode.WaitForFingeringConfirmation);
		currentNote = note;
	}
	
	/**
	 * Clears the text of the given view
	 * @param viewId
	 * 			The view's resource id
	 */
	private void clearText(int viewId) {
		((TextView) findViewById(viewId)).setText("");
	}

	/**
	 * Hides a text view and clears its text
	 * @param viewId
	 * 			The view's resource id
	 */
	private void hideTextView(int viewId) {
		TextView view = (TextView) findViewById(viewId);
		view.setVisibility(View.GONE);
		view.setText("");
	}
	
	/**
	 * Loads user preferences and sets the app into persisted state.
	 */
	private void loadPreferences() {
		// The second argument is the default when the preference was never set.
		showKeySignature = PreferenceResetter.getBoolean("pref_display_key_signature", true, this);
		showFingering = PreferenceResetter.getBoolean("pref_display_fingering", false, this);
		showAlternateFingerings = PreferenceResetter.getBoolean("pref_display_alternate_fingerings", false, this);
		showNoteName = PreferenceResetter.getBoolean("pref_display_note_name", false, this);
		notateInCMajor = PreferenceResetter.getBoolean("pref_notate_in_c_major", false, this);
		allowAlternateFingerings = PreferenceResetter.getBoolean("pref_allow_alternate_fingerings", false, this);
	}

	/**
	 * Sets the visibility to gone
	 * @param id
	 * 			The resource id of the view
	 */
	private void hideView(int id) {
		View view = findViewById(id);
		view.setVisibility(View.GONE);
	}

	/**
	 * Sets the visibility to visible
	 * @param id
	 * 			The resource id of the view
	 * @return
	 * 			The view with the given id
	 */
	private View showView(int id) {
		View view = findViewById(id);
		view.setVisibility(View.VISIBLE);
		return view;
	}
	
	/** Forward event to the state */
	final void advanceState() {
		// The current state decides what happens next. The listener gives it access back to this
		// activity.
		state.startPhase(new TrainingPhaseEventListener(this));
	}

	/**
	 * Stop any actions waiting to happen
	 */
	final void cancelPendingCallbacks() {
		// Only the three training runnables are removed. The valve refresh loop keeps running until
		// onDestroy.
		getHandler().removeCallbacks(noteStepRunnable);
		getHandler().removeCallbacks(countDownRunnable);
		getHandler().removeCallbacks(confirmTimeoutRunnable);
		if (getState().equals(ActivityMode.Pause)) {
			((ImageView) findViewById(R.id.imageViewNote)).setImageResource(R.drawable.note_none);
		}
	}

	/**
	 * Registers click listeners for pause/play and statistics button
	 */
	private void setupButtonListeners() {
		ImageButton pausePlayButton = (ImageButton) findViewById(R.id.imageButtonPausePlay);
		ImageButton statisticsButton = (ImageButton) findViewById(R.id.imageButtonStatistics);
		pausePlayButton.setOnClickListener(new TrainButtonClickListener(this, pausePlayButton));
		statisticsButton.setOnClickListener(new StartClickListener(this));
	}
	
	/**
	 * Shows the statistics screen for the current range
	 */
	final void openStatistics() {
		// Started for a result, so a reset there reaches onActivityResult (request code 4711).
		startActivityForResult(StatisticsIntents.createStatisticsIntent(this, StatisticsMenueActivity.class,
				this.trainingController.getRange()), 4711);
	}

	/**
	 * Pauses the training
	 */
	final void pauseTraining() {
		ImageButton pausePlayButton = (ImageButton) findViewById(R.id.imageButtonPausePlay);
		// Runs before the state becomes Pause, so the note-image reset inside it applies only if
		// training was already paused.
		cancelPendingCallbacks();
		setState(ActivityMode.Pause);
		resetWrongFingeringViews();
		showNote(null);
		// The session is reset, so play starts over from a fresh session.
		trainingController.reset();
		pausePlayButton.setImageResource(R.drawable.icon_play);
	}

	/**
	 * Read config settings that need runtime mutations
	 */
	private void refreshSettings() {
		readValveRefreshDelay();
		scheduleValveRefresh();
	}

	/** Reads the delay between refreshes of the valve images */
	private void readValveRefreshDelay() {
		// The preference is stored as a string. A non-numeric value makes parseInt throw.
		valveRefreshDelay = Integer.parseInt(PreferenceResetter.getString("pref_display_trumpet_valve_press_refresh_delay_in_ms", getString(R.string.defaultTrumpetValveOpticalFeedbackRefreshDelay), this));
	}
	
	/**
	 * Schedules the next refresh of the valve images
	 */
	private void scheduleValveRefresh() {
		// A delay of 0 or less stops the valve refresh loop entirely, and the valve images are
		// then never redrawn.
		if(valveRefreshDelay > 0) {			
			getHandler().postDelayed(valveRefreshRunnable, valveRefreshDelay);
		}
	}
	
	/**
	 * Inner class peer self-reference.
	 */
	final TrainTrumpetFingeringActivity getSelf() {
		return this;
	}
	
	/**
	 * Hides the views that display wrong fingerings.
	 */
	final void resetWrongFingeringViews() {
		hideView(R.id.imageWrongFingering);
		hideView(R.id.displayWrongFingeringWrongFingeringLabel);
		hideView(R.id.displayWrongFingeringTextLabel);
		hideView(R.id.displayWrongFingeringPressed);
		hideView(R.id.textVievNumberOfCorrectFingerings);
		hideView(R.id.textVievNumberOfCorrectFingeringsLabel2);
		hideView(R.id.displayWrongFingeringConfirmWith);
		
		// Display preferences are reapplied because showWrongFingering made the fingering and note
		// name views visible regardless of the user's choices.
		applyDisplayPreferences();
	}

	/**
	 * Starts the initial countdown
	 */
	final void startCountDown() {
		setState(ActivityMode.CountDown);
		// The countdown always starts at 3.
		countDown = 3;
		advanceState();
	}
	
	/** Applies the user selected visibility settings */
	private void applyDisplayPreferences() {
		// When the key signature is hidden, the image keeps whatever it already shows.
		if(showKeySignature) {			
			showKeySignature(keySignature);
		}
		if(!showFingering) {
			hideTextView(R.id.displayFingering);
			hideView(R.id.displayFingeringTextLabel);
		} else {
			clearText(R.id.displayFingering);
		}
		if(!showAlternateFingerings) {
			hideTextView(R.id.displayAlternateFingerings);
			hideView(R.id.displayAlternateFingeringsTextLabel);
		} else {
			clearText(R.id.displayAlternateFingerings);
		}
		if(!showNoteName) {
			hideTextView(R.id.displayNoteName);
			hideView(R.id.displayNoteNameTextLabel);
		} else {
			clearText(R.id.displayNoteName);
		}
	}
	
	/**
	 * Picks the key signature
	 */
	private void generateKeySignature() {
		keySignature = KeySelector.pickKey(new KeySignatures(), false, 1);
	}
	
	/**
	 * Redraws the valve images if the fingering changed and schedules the next refresh
	 */
	final void updateValveImages() {
		// Redraws only on change but always reschedules, so the loop continues. A copy is kept
		// because the touch listener mutates currentFingering in place, and comparing against the
		// same object would never see a change.
		if(!currentFingering.equals(lastDrawnFingering)) {
			if (currentFingering.isFirst()) {
				firstValveView.setImageResource(R.drawable.valve_pressed);
			} else {
				firstValveView.setImageResource(R.drawable.valve_unpressed);
			}
			if (currentFingering.isSecond()) {
				secondValveView.setImageResource(R.drawable.valve_pressed);
			} else {
				secondValveView.setImageResource(R.drawable.valve_unpressed);
			}
			if (currentFingering.isThird()) {
				thirdValveView.setImageResource(R.drawable.valve_pressed);
			} else {
				thirdValveView.setImageResource(R.drawable.valve_unpressed);
			}
			lastDrawnFingering = currentFingering.copy();
		}
		scheduleValveRefresh();
	}

	/**
	 * Remember important sub views
	 */
	private void bindViews() {
		firstValveView = (ImageView) findViewById(R.id.firstValveImage);
		secondValveView = (ImageView) findViewById(R.id.secondValveImage);
		thirdValveView = (ImageView) findViewById(R.id.thirdValveImage);
		// Listening on the root view catches touches anywhere. Valve hit-testing is done in the
		// listener.
		findViewById(android.R.id.content).getRootView().setOnTouchListener(new TrainingTouchListener(this));
	}
	
	/** Gets the current UI state */
	public ActivityMode getState() {
		return state;
	}

	/** Sets the UI state */
	public void setState(ActivityMode state) {
		this.state = state;
	}

	/**
	 * New wrong play
	 * @param pressedFingers
	 * @param target
	 * @param numberOfCorrectFingeringsInARow
	 */
	public void onWrongFingering(FingerSet pressedFingers, Note target,	int numberOfCorrectFingeringsInARow) {
		// Pending steps are cancelled first, so no queued note or timeout runs while the wrong
		// fingering is shown.
		cancelPendingCallbacks();
		showWrongFingering(pressedFingers, numberOfCorrectFingeringsInARow, target);
		awaitConfirmation(target);
		advanceState();
	}

	/**
	 * Displays the current note
	 * @param nextNote
	 * 			The new note
	 */
	public void showNote(Note nextNote) {
		// A null note clears the texts but leaves the note image unchanged.
		if(nextNote != null) {
			((ImageView) findViewById(R.id.imageViewNote)).setImageResource(nextNote.getImageResId(getResources()));			
		}
		((TextView) findViewById(R.id.displayNoteName)).setText(nextNote == null ? "" : nextNote.getLocalizedName(getResources()));
		((TextView) findViewById(R.id.displayFingering)).setText(nextNote == null ? "" : nextNote.getFingering().toString());
		// The alternate fingerings text is only updated when that view is enabled.
		if(showAlternateFingerings) {
			((TextView) findViewById(R.id.displayAlternateFingerings)).setText(nextNote == null ? "" : nextNote.getAlternativesText());
		}
	}

	/**
	 * Gets the pressed fingers
	 */
	public FingerSet getFingering() {
		return currentFingering;
	}

	/**
	 * Gets the handler to send events from the valves to the UI
	 * @return
	 */
	public Handler getHandler() {
		return handler;
	}

	/**
	 * Is the screen currently displayed?
	 * @return
	 * 			True, if the screen is displayed
	 */
	public boolean isDisplayed() {
		return resumed;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Only request code 4711 with RESULT_OK resets the statistics of the current range.
		case 4711:
			if (resultCode == RESULT_OK) {
				trainingController.getRange().resetAllStatistics();
			}
			break;	
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.train_fingering);
		
		// Order matters here. Preferences and the key signature must exist before display
		// preferences are applied, the views must be bound before the valve refresh starts, and
		// advanceState runs last.
		loadPreferences();
		generateKeySignature();
		applyDisplayPreferences();
		resetWrongFingeringViews();
		bindViews();
		
		trainingController = new TrainingSession(keySignature, this);
		refreshSettings();
		setupButtonListeners();
		
		advanceState();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.train_fingering, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_settings:
			Intent intent = new Intent(this, UserSettingActivity.class);
			startActivity(intent);
			// Finishing here means the new preferences are read by onCreate when training is
			// started again.
			finish();
			break;
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// resumed is cleared and training is paused. advanceState then lets the Pause state run
		// its phase.
		cancelPendingCallbacks();
		resumed = false;
		pauseTraining();
		advanceState();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The valve refresh loop reposts itself, so it is removed here, once the screen is gone.
		getHandler().removeCallbacks(valveRefreshRunnable);
	}
}
