/*
 * Tracks one note's answers twice: lifetime totals, which feed the percent, count and average
 * getters, and recent counts, which drive needsPractice and shrink with each decay call. addValue
 * adds to a sum that the average divides by correct answers only, and reset clears the counters
 * and the sum.
 */
package trumpet.fingering.trainer.note.statistics;

import java.io.Serializable;

import trumpet.fingering.trainer.display.DisplayHelper;

public class NoteStatistics implements Serializable {

    private int wrongTotal;

    private int correctTotal;

    private int valueSum;

    private int recentCorrect;

    private int recentWrong;

    private int getRecentTotal() {
        return recentCorrect + recentWrong;
    }

    public void recordWrong() {
        recentWrong++;
        wrongTotal++;
    }

    public void addValue( int value ) {
        valueSum += value;
    }

    public void recordCorrect() {
        recentCorrect++;
        correctTotal++;
    }

    public boolean needsPractice() {
        // Practice is needed unless more than two recent answers are correct and they make up at
        // least 75% of recent answers. For example, 3 correct and 1 wrong gives 0.75, so no
        // practice. The division runs only after recentCorrect > 2, so its divisor is never zero.
        return !( recentCorrect > 2 && ( float ) recentCorrect  / ( float ) getRecentTotal() >= 0.75f );
    }

    public void decay() {
        // The compound assignment truncates toward zero, so 3 becomes 2 and 1 becomes 0.
        recentWrong *= 0.67;
        recentCorrect *= 0.67;
    }

    public String getPercentText() {
        if ( correctTotal + wrongTotal > 0 ) {
            return DisplayHelper.formatPercent( getPercent() );
        } else {
            return DisplayHelper.formatPercent( null );

        }
    }

    public Double getPercent() {
        // Gives null when nothing was answered. For example, 3 correct out of 4 gives 75.0.
        return getTotalCount() > 0 ? new Double( correctTotal ) * 100.0 / getTotalCount() : null;
    }

    public int getTotalCount() {
        return correctTotal + wrongTotal;
    }

    public String getAverageText() {
        // Integer division truncates. For example, a sum of 1000 over 3 correct answers shows 333.
        return correctTotal > 0 ? DisplayHelper.formatMillis( valueSum / correctTotal ) : DisplayHelper.formatMillis( null );
    }

    public Integer getAverage() {
        return correctTotal > 0 ? new Integer( valueSum / correctTotal ) : null;
    }

    public Integer getTotal() {
        return correctTotal > 0 ? new Integer( valueSum ) : null;
    }

    public int getCorrectCount() {
        return correctTotal;
    }

    public void reset() {
        recentWrong = 0;
        recentCorrect = 0;
        wrongTotal = 0;
        correctTotal = 0;
        valueSum = 0;
    }

}
