/*
 * Confirming this dialog with the positive button resets preferences through PreferenceResetter
 * and then calls the change listener with the value true. Any other button only closes the dialog.
 */
package trumpet.fingering.trainer.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;

public class ResetPreferenceDialog extends DialogPreference {

    protected Context context;

    public ResetPreferenceDialog( Context context, AttributeSet attrs ) {
        super( context, attrs );
        this.context = context;
    }

    @Override
    public void onClick( DialogInterface di, int op ) {
        // The superclass handles the click first, before any reset runs.
        super.onClick( di, op );
        if ( op == DialogInterface.BUTTON_POSITIVE ) {
            PreferenceResetter.resetPreferences( getContext() );
            // A change listener must be registered before the dialog is confirmed, because it is
            // called without a null check.
            OnPreferenceChangeListener listener = getOnPreferenceChangeListener();
            listener.onPreferenceChange( this, true );
        }
    }

}
