/*
 * Represents one playable note by its name, its standard valve fingering and optional alternative
 * fingerings, together with a NoteStatistics object fed by recordResult, markCorrect and
 * markWrong. Identity is the name alone: equals, hashCode and compareTo ignore fingerings and
 * statistics. Images use a drawable named after getKey, which falls back to the name until a key
 * filter stores a different cached key. Localized text uses a string resource named after the raw
 * name.
 */
package trumpet.fingering.trainer.note;

import android.content.res.Resources;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;

import app.hash.HashCodeBuilder;

import trumpet.fingering.trainer.activity.demo.StartupActivity;
import trumpet.fingering.trainer.note.statistics.NoteStatistics;

public class Note implements Serializable, Comparable {

    private String name;
    private FingerSet fingering;
    private NoteStatistics statistics;
    /**
     * Null until set; getKey then fills it with the name. A value written by a key filter stays
     * until setCachedKey replaces it.
     */
    private String cachedKey;
    /**
     * May be null for notes with one fingering; getFingerings, matchesFingering and
     * getAlternativesText check for that before use.
     */
    private FingerSet[] alternatives;

    public Note(String name, FingerSet fingering) {
        super();
        this.name = name;
        this.fingering = fingering;
        statistics = new NoteStatistics();
    }

    public Note(String name, FingerSet fingering, FingerSet[] alternatives) {
        this(name, fingering);
        this.alternatives = alternatives;
    }

    /**
     * Strings compare lexically, not by pitch, so "1_a" sorts before "1_c" and "1_as" before
     * "1_b".
     */
    public int compareByName(Note note) {
        return new CompareToBuilder().append(this.name, note.name).toComparison();
    }

    public String getName() {
        return name;
    }

    /**
     * Looks up the string resource "note_" plus the raw name, e.g. note_1_cis, in the app package.
     * A zero id or a missing resource falls back to the raw name.
     */
    public String getLocalizedName(Resources resources) {
        String localizedName = getName();

        int resourceId = resources.getIdentifier("note_" + localizedName, "string",
                StartupActivity.class.getPackage().getName());

        String value;
        if (resourceId != 0) {
            try {
                value = resources.getString(resourceId);
            } catch (Resources.NotFoundException e) {
                value = localizedName;
            }
        } else {
            value = localizedName;
        }
        return value;
    }

    /**
     * The standard fingering always comes first. Alternatives are appended only when practiseAll
     * is set, so "1_fis" gives [2] or [2, 123].
     */
    public List getFingerings(boolean practiseAll) {
        List list = new ArrayList();
        list.add(getFingering());
        if (practiseAll && alternatives != null) {
            list.addAll(Arrays.asList(alternatives));
        }
        return list;
    }

    public void recordResult(int millis) {
        statistics.addValue(millis);
    }

    public void setCachedKey(String key) {
        this.cachedKey = key;
    }

    public boolean matchesFingering(FingerSet fingering, boolean practiseAll) {
        // fingering must not be null, since equals is called on it.
        boolean isCorrect = fingering.equals(getFingering());
        if (practiseAll && alternatives != null) {
            // contains uses FingerSet.equals, so any set with matching flags counts: with
            // practiseAll, a set parsed from "31" is right for "1_g".
            isCorrect = isCorrect || Arrays.asList(alternatives).contains(fingering);
        }
        return isCorrect;
    }

    /**
     * Uses getKey rather than the name, so a key set by a key filter picks another drawable, e.g.
     * note_1_h_clr for "1_h". Returns 0 when no such drawable exists.
     */
    public int getImageResId(Resources resources) {
        return resources.getIdentifier("note_" + getKey(), "drawable",
                StartupActivity.class.getPackage().getName());
    }

    public FingerSet getFingering() {
        return fingering;
    }

    public FingerSet[] getAlternatives() {
        return alternatives;
    }

    @Override
    public int compareTo(Object o) {
        return compareByName((Note) o);
    }

    /**
     * Joins alternatives with commas and no spaces, e.g. "123" for one alternative or "23,13" for
     * two. Null alternatives give an empty string.
     */
    public String getAlternativesText() {
        StringBuffer toString = new StringBuffer();
        FingerSet[] alt = getAlternatives();
        if (alt != null) {
            for (int n = 0; n < alt.length; n++) {
                toString.append(alt[n].toString());
                if (n < alt.length - 1) {
                    toString.append(",");
                }
            }
        }
        return toString.toString();
    }

    public String getKey() {
        if (cachedKey == null) {
            cachedKey = getName();
        }
        return cachedKey;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Note)) {
            return false;
        }
        if (this == o) {
            return true;
        }
        Note other = (Note) o;
        // Only the name decides equality, which keeps it consistent with hashCode and compareTo.
        return new EqualsBuilder().append(this.name, other.name).isEquals();
    }

    public boolean needsPractice() {
        return statistics.needsPractice();
    }

    public void decayStatistics() {
        statistics.decay();
    }

    public void markCorrect() {
        statistics.recordCorrect();
    }

    public void markWrong() {
        statistics.recordWrong();
    }

    public String getHitRatioText() {
        return statistics.getPercentText();
    }

    public Double getHitRatio() {
        return statistics.getPercent();
    }

    public int getAttemptCount() {
        return statistics.getTotalCount();
    }

    public String getAverageLagText() {
        return statistics.getAverageText();
    }

    public Integer getAverageLag() {
        return statistics.getAverage();
    }

    public Integer getTotalLag() {
        return statistics.getTotal();
    }

    public int getCorrectCount() {
        return statistics.getCorrectCount();
    }

    public void resetStatistics() {
        statistics.reset();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.name).getTotal();
    }

    @Override
    public String toString() {
        return name;
    }
}
