/*
 * Drives the settings screens through Robolectric the way a user reaches them, by clicking
 * main-menu buttons and preference entries and then starting the intent the clicked screen
 * recorded. The tests check the stored defaults and how they reach the training screen, the reset
 * confirmation, and the note-duration, key-signature and note-range entry screens. They also check
 * the about screen and the full-version button. Where a link opens an address, the tests make
 * activity resolution strict so that the toast path for an unreachable address runs.
 */
package trumpet.fingering.trainer.activity.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static trumpet.fingering.trainer.activity.demo.Screens.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import trumpet.fingering.trainer.note.Note;
import trumpet.fingering.trainer.preference.PreferenceResetter;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The application context; every PreferenceResetter call here reads the same default
     * preferences that the activities under test write.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * setup runs the menu through create, start and resume, so its buttons exist and respond to
     * clicks.
     */
    private static StartupActivity menu() {
        return Robolectric.buildActivity(StartupActivity.class).setup().get();
    }

    /**
     * Clicking the settings button only records an intent on the menu; next then starts that
     * intent as its own activity.
     */
    private static UserSettingActivity openSettings() {
        StartupActivity menu = menu();
        menu.findViewById(R.id.startup_menu_settings_button).performClick();
        return next(menu);
    }

    /** Opens the dialog screen of the settings entry with the given title. */
    private static <T extends Activity> T openEntry(int titleId) {
        // Searches the preference screen for the entry whose title equals the given string
        // resource.
        UserSettingActivity settings = openSettings();
        PreferenceScreen screen = settings.getPreferenceScreen();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            Preference preference = screen.getPreference(i);
            if (settings.getString(titleId).equals(preference.getTitle().toString())) {
                // Clicking the entry makes the settings screen record the entry's intent, which
                // next then starts; if no title matches, the loop ends and the helper throws.
                preference.performClick(screen);
                return next(settings);
            }
        }
        throw new AssertionError("no entry");
    }

    @Test
    public void settingsShowTheDefaultsReachTrainingAndResetRestoresThem() {
        UserSettingActivity settings = openSettings();
        PreferenceScreen screen = settings.getPreferenceScreen();
        // Only the key-signature display box is ticked by default; all six boxes in the loop below
        // must start unticked.
        assertTrue(((CheckBoxPreference) screen.findPreference("pref_display_key_signature")).isChecked());
        for (String key : new String[] {"pref_display_fingering", "pref_display_alternate_fingerings",
                "pref_display_note_name", "pref_notate_in_c_major", "pref_allow_alternate_fingerings",
                "pref_strict_fingering_check"}) {
            assertFalse(key, ((CheckBoxPreference) screen.findPreference(key)).isChecked());
        }
        // The valve refresh delay is kept as text, so its default is compared as the string "50".
        assertEquals("50", ((EditTextPreference) screen.findPreference("pref_display_trumpet_valve_press_refresh_delay_in_ms")).getText());

        // Clicking a check box preference toggles and stores it, so these two clicks switch note
        // names and C-major notation on before training starts.
        screen.findPreference("pref_display_note_name").performClick(screen);
        screen.findPreference("pref_notate_in_c_major").performClick(screen);
        TrainTrumpetFingeringActivity training = startTraining();
        // The default key is G, as the key-signature test shows, but notating in C major makes the
        // training screen show the C key signature.
        assertEquals(R.drawable.key_signature_c, image(training, R.id.imageViewKeySignature));
        // Advances the main looper by 1250 ms before checking the name view, which the switched-on
        // preference must now make visible.
        idle(1250);
        assertTrue(shown(training, R.id.displayNoteName));

        // Reset asks first; only the positive button clears the stored values, finishes the
        // settings screen and starts UserSettingActivity again, so the check boxes show the
        // defaults.
        screen.findPreference("pref_reset_settings").performClick(screen);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(PreferenceResetter.getBoolean("pref_display_note_name", false, context));
        assertTrue(settings.isFinishing());
        assertEquals(UserSettingActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noteDurationShowsSecondsFromAQuarterOnAndOkStoresIt() {
        PreferenceNoteDurationActivty duration = openEntry(R.string.preference_note_duration);
        assertEquals("2", text(duration, R.id.durationInSeconds));
        SeekBar bar = (SeekBar) duration.findViewById(R.id.durationBar);
        // The default of two seconds sits at progress 40; the other asserted pairs are progress 2
        // giving 0.25 and progress 30 giving 1.5.
        assertEquals(40, bar.getProgress());
        bar.setProgress(2);
        assertEquals("0.25", text(duration, R.id.durationInSeconds));
        bar.setProgress(30);
        assertEquals("1.5", text(duration, R.id.durationInSeconds));
        // Cancel finishes without storing anything. The read's own default is also "2", so this
        // check holds whether the key is absent or still holds "2".
        duration.buttonCancel(null);
        assertTrue(duration.isFinishing());
        assertEquals("2", PreferenceResetter.getString("pref_note_duration_in_seconds_text", "2", context));

        duration = openEntry(R.string.preference_note_duration);
        ((SeekBar) duration.findViewById(R.id.durationBar)).setProgress(30);
        // OK stores the shown text "1.5", and opening the entry again starts the bar and label
        // from that stored value.
        duration.buttonOk(null);
        assertEquals("1.5", PreferenceResetter.getString("pref_note_duration_in_seconds_text", "2", context));
        assertEquals("1.5", text(openEntry(R.string.preference_note_duration), R.id.durationInSeconds));
    }

    @Test
    public void keySignatureShowsEachKeyButOnlyTheOneSharpKeyIsAccepted() {
        PreferenceSelectKeySignatureActivty keys = openEntry(R.string.preference_select_key);
        // Snapshot of every stored preference before any change, compared at the end to show that
        // neither visit wrote anything.
        java.util.Map<String, ?> stored = android.preference.PreferenceManager.getDefaultSharedPreferences(context).getAll();
        // On the first visit the screen opens a hint dialog, and it is already showing.
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(hint.isShowing());
        assertEquals(R.drawable.key_signature_g, image(keys, R.id.image_preference_select_key_signature));
        assertEquals("G / e", text(keys, R.id.preference_select_key_signature_name));
        // The neutral button only dismisses the hint; the screen stays open.
        clickDialogButton(DialogInterface.BUTTON_NEUTRAL);
        assertFalse(keys.isFinishing());

        SeekBar bar = (SeekBar) keys.findViewById(R.id.preference_numberOfSignatures);
        // The asserted pairs fit progress 6 as no accidentals, lower values as flats and higher
        // ones as sharps: 4 gives Bb with two flats, 12 gives F# with six, and 7 the default G
        // with one sharp.
        bar.setProgress(6);
        assertEquals(R.drawable.key_signature_c, image(keys, R.id.image_preference_select_key_signature));
        assertEquals("C / a", text(keys, R.id.preference_select_key_signature_name));
        bar.setProgress(4);
        assertEquals(R.drawable.key_signature_bb, image(keys, R.id.image_preference_select_key_signature));
        assertEquals("Bb / g", text(keys, R.id.preference_select_key_signature_name));
        bar.setProgress(12);
        assertEquals("F# / d#", text(keys, R.id.preference_select_key_signature_name));
        // OK on F# is refused: a new dialog replaces the hint and the screen stays open until that
        // dialog's neutral button is clicked.
        keys.buttonOk(null);
        assertNotSame(hint, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(keys.isFinishing());
        clickDialogButton(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(keys.isFinishing());

        keys = openEntry(R.string.preference_select_key);
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // On the second visit the hint is not shown again, because the latest dialog is the old
        // one and it is no longer showing.
        assertFalse(latest.isShowing());
        ((SeekBar) keys.findViewById(R.id.preference_numberOfSignatures)).setProgress(7);
        // OK on progress 7, the one-sharp key G, is accepted: no new dialog appears and the screen
        // finishes.
        keys.buttonOk(null);
        assertSame(latest, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(keys.isFinishing());
        assertEquals(stored, android.preference.PreferenceManager.getDefaultSharedPreferences(context).getAll());
    }

    @Test
    public void noteRangeKeepsLowAtOrBelowHighAndTrainingUsesTheStoredRange() {
        PreferenceSelectNoteRangeActivty range = openEntry(R.string.preference_select_note_range);
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(hint.isShowing());
        SeekBar low = (SeekBar) range.findViewById(R.id.preference_select_note_range_low_note_seekbar);
        SeekBar high = (SeekBar) range.findViewById(R.id.preference_select_note_range_high_note_seekbar);
        // Both bars run over nine positions, 0 to 8, from C4 to C5; the trained list below shows
        // that 3 is F4, 4 is F#4 and 5 is G4, so the steps follow the default key G.
        assertEquals(8, high.getMax());
        assertEquals(0, low.getProgress());
        assertEquals(8, high.getProgress());
        assertEquals("C4", text(range, R.id.preference_select_note_range_low_note_name));
        assertEquals("C5", text(range, R.id.preference_select_note_range_high_note_name));

        low.setProgress(3);
        // A high end set below the low end is pulled up to it: progress 1 becomes 3, so the high
        // note shows F4.
        high.setProgress(1);
        assertEquals(3, high.getProgress());
        assertEquals("F4", text(range, R.id.preference_select_note_range_high_note_name));
        high.setProgress(5);
        // A low end set above the high end is held down to it: progress 7 becomes 5.
        low.setProgress(7);
        assertEquals(5, low.getProgress());
        low.setProgress(3);
        assertEquals(R.drawable.note_1_f_clr, image(range, R.id.image_preference_select_note_range_low_note_image));
        assertEquals("G4", text(range, R.id.preference_select_note_range_high_note_name));
        // OK stores the range, and a training started afterwards holds exactly the notes from F4
        // to G4, compared by their sorted internal names.
        range.buttonOk(null);
        assertTrue(range.isFinishing());

        List<String> trained = new ArrayList<>();
        for (Object note : startTraining().trainingController.getRange().asList()) {
            trained.add(((Note) note).getName());
        }
        trained.sort(null);
        assertEquals(List.of("1_f", "1_fis", "1_g"), trained);

        // Reopening shows the stored low note F4, and no new hint is created, so the latest dialog
        // is still the first one.
        range = openEntry(R.string.preference_select_note_range);
        assertEquals("F4", text(range, R.id.preference_select_note_range_low_note_name));
        assertSame(hint, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aboutShowsTheTextAndTheFaqOpensItsAddressOrAToast() throws Exception {
        StartupActivity menu = menu();
        menu.findViewById(R.id.startup_menu_about_button).performClick();
        AboutActivity about = next(menu);
        java.io.InputStream raw = about.getResources().openRawResource(R.raw.about);
        // The about view shows the raw about resource unchanged, so the two are compared as whole
        // strings.
        assertEquals(new String(raw.readAllBytes()), text(about, R.id.textViewAbout));

        about.clickFaq(null);
        // The FAQ click starts an ACTION_VIEW intent carrying the faq_url string as its data.
        Intent faq = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        assertEquals(Uri.parse(about.getString(R.string.faq_url)), faq.getData());

        // With checkActivities on, Robolectric makes startActivity throw for an intent that no
        // activity resolves, so the second FAQ click ends in the error toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        about.clickFaq(null);
        assertEquals(about.getString(R.string.error_unable_to_connect_web), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullVersionOpensTheMarketLinkElseTheWebLinkElseAToast() {
        StartupActivity menu = menu();
        menu.findViewById(R.id.startup_menu_full_version_button).performClick();
        // Without activity checks, the first choice, a market: link, is started.
        assertEquals("market", shadowOf(menu).getNextStartedActivity().getData().getScheme());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Registers a browser for the https store address only, so the market intent fails to
        // resolve and the button falls back to this web address.
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=trumpet.fingering.trainer.activity"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(web, browser);
        menu.findViewById(R.id.startup_menu_full_version_button).performClick();
        assertEquals("https", shadowOf(menu).getNextStartedActivity().getData().getScheme());

        // With the browser removed, neither address resolves: nothing is started and the error
        // toast appears.
        shadowOf(context.getPackageManager()).removeResolveInfosForIntent(web, "browser");
        menu.findViewById(R.id.startup_menu_full_version_button).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertEquals(menu.getString(R.string.error_unable_to_connect_web), ShadowToast.getTextOfLatestToast());
    }
}
