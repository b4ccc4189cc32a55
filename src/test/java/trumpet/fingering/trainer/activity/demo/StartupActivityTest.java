/*
 * Checks the main menu in Robolectric: the version label, the equal widths of its four buttons and
 * the settings menu item. Widening one button before window focus shows that the widths are only
 * made equal once focus arrives. The settings menu item is checked by the class name of the intent
 * it starts.
 */
package trumpet.fingering.trainer.activity.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    @Test
    public void mainMenuShowsVersionAndEqualButtonsAndOpensSettings() {
        ActivityController<StartupActivity> controller = Robolectric.buildActivity(StartupActivity.class).setup();
        StartupActivity activity = controller.get();
        assertEquals("V1.0", ((TextView) activity.findViewById(R.id.textViewAppVersion)).getText().toString());
        View start = activity.findViewById(R.id.startup_menu_start_button);
        Button about = (Button) activity.findViewById(R.id.startup_menu_about_button);
        // Widening the about button makes the widths differ before focus, so the later equality
        // cannot hold by chance.
        about.setMinWidth(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(start.getWidth(), about.getWidth());

        // The widths are equalized only on window focus; afterwards each of the four buttons is
        // visible and as wide as the widened about button.
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] ids = {R.id.startup_menu_start_button, R.id.startup_menu_settings_button,
                R.id.startup_menu_about_button, R.id.startup_menu_full_version_button};
        for (int id : ids) {
            View button = activity.findViewById(id);
            assertEquals(View.VISIBLE, button.getVisibility());
            assertEquals(about.getWidth(), button.getWidth());
        }

        // The settings menu item starts the same UserSettingActivity that the settings button
        // opens.
        shadowOf(activity).clickMenuItem(R.id.menu_settings);
        assertEquals(UserSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
