package trumpet.fingering.trainer.activity.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import trumpet.fingering.trainer.note.Note;

/** Test helper: opens screens the way the app opens them and reads what they show. */
final class Screens {

    private Screens() {
    }

    /** Starts the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> open(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static <T extends Activity> T next(Activity from) {
        return Screens.<T>open(from).get();
    }

    /** Opens the training screen from the main menu's start button. */
    static ActivityController<TrainTrumpetFingeringActivity> openTraining() {
        StartupActivity menu = Robolectric.buildActivity(StartupActivity.class).setup().get();
        menu.findViewById(R.id.startup_menu_start_button).performClick();
        return open(menu);
    }

    static TrainTrumpetFingeringActivity startTraining() {
        return openTraining().get();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The drawable resource that an image view shows. */
    static int image(Activity activity, int viewId) {
        Drawable drawable = ((ImageView) activity.findViewById(viewId)).getDrawable();
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * Sends a touch event with one pointer on the centre of each given view; pointer is the index
     * of the pointer that went up or down.
     */
    static void touch(Activity activity, int action, int pointer, View... views) {
        int count = Math.max(1, views.length);
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            if (views.length > 0) {
                int[] location = new int[2];
                views[i].getLocationOnScreen(location);
                coords[i].x = location[0] + views[i].getWidth() / 2f;
                coords[i].y = location[1] + views[i].getHeight() / 2f;
            }
        }
        int fullAction = action | (pointer << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, fullAction, count, properties, coords,
                0, 0, 1f, 1f, 0, 0, 0, 0));
    }

    /** Holds the valves of a fingering such as "13"; "0" lifts every finger. */
    static void hold(TrainTrumpetFingeringActivity activity, String fingering) {
        View[] valves = {activity.firstValveView, activity.secondValveView, activity.thirdValveView};
        java.util.List<View> pressed = new java.util.ArrayList<>();
        for (int valve = 0; valve < 3; valve++) {
            if (fingering.contains(String.valueOf(valve + 1))) {
                pressed.add(valves[valve]);
            }
        }
        if (pressed.isEmpty()) {
            touch(activity, MotionEvent.ACTION_UP, 0);
        } else {
            touch(activity, MotionEvent.ACTION_DOWN, 0, pressed.get(0));
            touch(activity, MotionEvent.ACTION_MOVE, 0, pressed.toArray(new View[0]));
        }
    }

    /** The note of the range whose name the training screen shows. */
    static Note shownNote(TrainTrumpetFingeringActivity training) {
        for (Object note : training.trainingController.getRange().asList()) {
            if (((Note) note).getLocalizedName(training.getResources()).equals(text(training, R.id.displayNoteName))) {
                return (Note) note;
            }
        }
        throw new AssertionError("no note shown");
    }

    /** Clicks a button of the dialog shown last and lets it act. */
    static void clickDialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle(0);
    }

    static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    static boolean shown(Activity activity, int viewId) {
        return activity.findViewById(viewId).getVisibility() == View.VISIBLE;
    }
}
