/*
 * Dialog button handler whose click only cancels the dialog it belongs to; the stored activity is
 * not used by the click.
 */
package trumpet.fingering.trainer.activity.demo;

import android.content.DialogInterface;

class KeySignatureHintListener implements DialogInterface.OnClickListener {

	final PreferenceSelectKeySignatureActivty activity;
	
	KeySignatureHintListener(PreferenceSelectKeySignatureActivty activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();			
	}
}
