package trumpet.fingering.trainer.activity.demo;

import android.view.MotionEvent;
import android.view.View;
import trumpet.fingering.trainer.note.FingerSet;

/**
 * Tracks the valves pressed by touch events
 * 
 */
class TrainingTouchListener implements View.OnTouchListener {

	final TrainTrumpetFingeringActivity activity;
	
	TrainingTouchListener(TrainTrumpetFingeringActivity activity) {
		this.activity = activity;
	}

	/**
	 * Gets all valves on the pointers from a motion event
	 * @param event
	 * 			The event with all currently touch points
	 * @return
	 * 			The set of valves pressed
	 */
	private FingerSet collectPressedValves(MotionEvent event) {
		// Rebuilt from every pointer on each move. A pointer marks at most one valve, checked in
		// the order first, second, third.
		FingerSet pressedKeys = new FingerSet();
		for (int i = 0; i < event.getPointerCount(); i++) {
			float x = event.getX(i);
			float y = event.getY(i);
			
			if (activity.isPointInView(x, y, activity.firstValveView)) {
				pressedKeys.setFirst(true);
			} else {
				if (activity.isPointInView(x, y, activity.secondValveView)) {
					pressedKeys.setSecond(true);
				} else {
					if (activity.isPointInView(x, y, activity.thirdValveView)) {
						pressedKeys.setThird(true);
					}
				}
			}
		}
		return pressedKeys;
	}
	
	/**
	 * Handles a touch event depending on whether a pointer went up or down
	 * @param event
	 * @param buttonDown
	 */
	private void handlePointerEvent(MotionEvent event, boolean buttonDown) {
		// The action index picks the pointer that went up or down. Only its valve changes, in the
		// current fingering object itself.
		int pointerIndex = event.getActionIndex();
		float x = event.getX(pointerIndex);
		float y = event.getY(pointerIndex);
		markPressedValve(activity.currentFingering, x, y, buttonDown);
	}

	/**
	 * Marks a single pressed valve
	 * @param pressedKeys
	 * 			The set of valves
	 * @param x
	 * 			The touched x-position
	 * @param y
	 * 			The touched y-position
	 * @param buttonDown
	 * 			Is the valve currently pressed?
	 */
	private void markPressedValve(FingerSet pressedKeys, float x, float y, boolean buttonDown) {
		if (activity.isPointInView(x, y, activity.firstValveView)) {
			pressedKeys.setFirst(buttonDown);
		} else {
			if (activity.isPointInView(x, y, activity.secondValveView)) {
				pressedKeys.setSecond(buttonDown);
			} else {
				if (activity.isPointInView(x, y, activity.thirdValveView)) {
					pressedKeys.setThird(buttonDown);
				}
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		// The mask strips the pointer index bits, so ACTION_POINTER_UP and ACTION_POINTER_DOWN
		// compare equal regardless of which finger moved.
		int pureActionType = action & MotionEvent.ACTION_MASK;

		// The last finger lifting clears every valve.
		if(pureActionType == MotionEvent.ACTION_UP) {
			activity.currentFingering = new FingerSet();
		} else if (pureActionType  == MotionEvent.ACTION_DOWN) {
			float x = event.getX();
			float y = event.getY();
	
			FingerSet set = new FingerSet();
			// The first finger down starts a fresh set holding only its own valve.
			markPressedValve(set, x, y, true);
			activity.currentFingering = set;
		} else if (pureActionType == MotionEvent.ACTION_POINTER_UP) {
			handlePointerEvent(event, false);
		} else if (pureActionType == MotionEvent.ACTION_POINTER_DOWN) {
			handlePointerEvent(event, true);
		} else if (pureActionType == MotionEvent.ACTION_MOVE) {
			activity.currentFingering  = collectPressedValves(event);
		}

		// Always consumes the event, so the touch stream keeps arriving.
		return true;
	}
}
