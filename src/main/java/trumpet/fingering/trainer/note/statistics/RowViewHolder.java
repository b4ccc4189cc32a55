/*
 * Holds one statistics row's child views and is stored as the row's tag, so getView finds them
 * again.
 */
package trumpet.fingering.trainer.note.statistics;

import android.widget.ImageView;
import android.widget.TextView;

class RowViewHolder {
    public TextView noteText;
    public TextView resultText;
    public ImageView noteImage;
    public TextView fingeringText;
}
