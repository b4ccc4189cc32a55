/*
 * Formats statistics for display and wraps small view chores. Nullable percent and millisecond
 * values become text, with "---" for a missing value; a view is made visible by id; and a long
 * toast is shown centred.
 */
package trumpet.fingering.trainer.display;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import java.text.DecimalFormat;

public class DisplayHelper {

	/**
	 * "#.##" keeps at most two fractional digits and drops trailing zeros, so 66.666 prints as
	 * 66.67 and 50.0 as 50.
	 */
	private static final DecimalFormat decimalFormat = new DecimalFormat("#.##");

	public static String formatPercent(Double percent) {
		return percent == null ? "---" : decimalFormat.format(percent) + " %";
	}

	public static String formatMillis(Integer millis) {
		return millis == null ? "---" : millis.toString() + " ms";
	}

	public static void makeVisible(Activity activity, int id) {
		activity.findViewById(id).setVisibility(View.VISIBLE);
	}

	public static void showToast(Context context, int stringId) {
		Toast toast = Toast.makeText(context, stringId, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2,
				toast.getYOffset() / 2);
		toast.show();
	}
}
