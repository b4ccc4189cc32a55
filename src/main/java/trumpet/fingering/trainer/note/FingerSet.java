/*
 * Models a trumpet valve combination as three booleans, one per valve. It is built from, and
 * rendered as, a digit string such as "13", with "0" meaning no valves. The eight constants cover
 * all eight combinations. Equality, hashing and ordering look only at the first, second and third
 * flags, in that order. copy and clone build a new instance by passing toString back through the
 * string constructor.
 */
package trumpet.fingering.trainer.note;

import java.io.Serializable;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;

import app.hash.HashCodeBuilder;

public class FingerSet implements Serializable, Comparable {

    public static final FingerSet NONE = new FingerSet("0");
    public static final FingerSet SECOND = new FingerSet("2");
    public static final FingerSet FIRST = new FingerSet("1");
    public static final FingerSet FIRST_SECOND = new FingerSet("12");
    public static final FingerSet SECOND_THIRD = new FingerSet("23");
    public static final FingerSet FIRST_THIRD = new FingerSet("13");
    public static final FingerSet ALL = new FingerSet("123");
    public static final FingerSet THIRD = new FingerSet("3");

    private boolean second;

    private boolean first;
    private boolean third;

    public FingerSet() {
    }
    /**
     * Parsing only checks whether each digit occurs, so order and repeats are ignored and any
     * other character, "0" included, sets nothing. "31" and "13" give the same set, and null
     * leaves every flag false.
     */
    public FingerSet(final String fingeringWithFingers) {
        if (fingeringWithFingers != null) {
            if (fingeringWithFingers.contains("1")) {
                setFirst(true);
            }
            if (fingeringWithFingers.contains("2")) {
                setSecond(true);
            }
            if (fingeringWithFingers.contains("3")) {
                setThird(true);
            }
        }
    }

    /**
     * CompareToBuilder orders false before true and decides on the first flag that differs. So "2"
     * (first false) sorts before "1", and "1" sorts before "12".
     */
    public int compareWith(FingerSet other) {
        return new CompareToBuilder().append(this.first, other.first)
                .append(this.second, other.second).append(this.third, other.third).toComparison();
    }

    /**
     * The copy has the same three flags but is a separate object, so setters on it leave this one
     * unchanged.
     */
    public FingerSet copy() {
        return new FingerSet(toString());
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public void setSecond(boolean second) {
        this.second = second;
    }

    public boolean isFirst() {
        return first;
    }

    public void setThird(boolean third) {
        this.third = third;
    }



    public boolean isSecond() {
        return second;
    }

    public boolean isThird() {
        return third;
    }

    @Override
    public Object clone()
    {
        return copy();
    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException when o is not a FingerSet.
        return compareWith((FingerSet)o);
    }

    @Override
    public boolean equals(Object o)
    {
        // The instanceof test also makes null unequal, before the identity shortcut.
        if (!(o instanceof FingerSet))
        {
            return false;
        }
        if (this == o)
        {
            return true;
        }
        FingerSet other = (FingerSet)o;
        return new EqualsBuilder()
                .append(this.first, other.first)
                .append(this.second, other.second)
                .append(this.third, other.third)
                .isEquals();
    }

    @Override
    public int hashCode()
    {
        // Built from the same three flags that equals compares, so equal sets hash alike.
        return new HashCodeBuilder()
                .append(this.first).append(this.second)
                .append(this.third).getTotal();
    }

    /**
     * Digits are appended in fixed valve order, so the output is canonical: a set parsed from "31"
     * prints as "13".
     */
    public String toString() {
        String toString = "";
        if (first) {
            toString += "1";
        }
        if (second) {
            toString += "2";
        }
        if (third) {
            toString += "3";
        }
        if (toString.equals("")) {
            toString += "0";
        }
        return toString;
    }
}
