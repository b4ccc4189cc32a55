/*
 * Accumulates a hash code from a sequence of values: each append multiplies the running total by
 * 37 and adds that value's int contribution, so the result depends on both the values and their
 * order. Every append returns this, so calls chain, and getTotal or hashCode reads the total at
 * any point. Array overloads feed each element through the matching single-value overload.
 * append(Object) routes arrays to those overloads, so nested arrays are hashed element by element
 * rather than by identity.
 */
package app.hash;

public class HashCodeBuilder {
    /**
     * Running hash, seeded to 17 by the constructor; int arithmetic wraps silently on overflow.
     */
    private int total = 0;
    private final int multiplier;

    public HashCodeBuilder() {
        this.multiplier = 37;
        total = 17;
    }

    public int getTotal() {
        return total;
    }

    public HashCodeBuilder append(byte val) {
        total = multiplier * total + val;
        return this;
    }

    public HashCodeBuilder append(char val) {
        total = multiplier * total + val;
        return this;
    }

    public HashCodeBuilder append(double val) {
        // Hashes the raw IEEE bit pattern through the long overload, so values with equal bit
        // patterns give equal contributions.
        return append(Double.doubleToLongBits(val));
    }

    public HashCodeBuilder append(float val) {
        total = multiplier * total + Float.floatToIntBits(val);
        return this;
    }

    public HashCodeBuilder append(int val) {
        // From a fresh builder, append(5) gives 37 * 17 + 5 = 634, and a second append(5) gives 37
        // * 634 + 5 = 23463.
        total = multiplier * total + val;
        return this;
    }

    public HashCodeBuilder append(long val) {
        // The shift binds tighter than the XOR, so the high 32 bits are XORed into the low 32 and
        // the cast keeps only the low half; for val = 1L << 32 the contribution is 1.
        total = multiplier * total + (int) (val ^ val >> 32);
        return this;
    }

    public HashCodeBuilder append(Object object) {
        if (object == null) {
            // A null adds nothing beyond the multiply, the same as appending 0, but it still moves
            // later values one position along.
            total *= multiplier;
        } else {
            // Primitive arrays go to their typed overloads; any other array is cast to Object[],
            // and its elements come back through this method, which recurses into nested arrays.
            if (object.getClass().isArray()) {
                if (object instanceof long[]) {
                    append((long[]) object);
                } else if (object instanceof int[]) {
                    append((int[]) object);
                } else if (object instanceof short[]) {
                    append((short[]) object);
                } else if (object instanceof char[]) {
                    append((char[]) object);
                } else if (object instanceof byte[]) {
                    append((byte[]) object);
                } else if (object instanceof double[]) {
                    append((double[]) object);
                } else if (object instanceof float[]) {
                    append((float[]) object);
                } else if (object instanceof boolean[]) {
                    append((boolean[]) object);
                }
                // objects
                else {
                    append((Object[]) object);
                }
            } else {
                // Non-array objects contribute their own hashCode, so an object whose hashCode is
                // 0 gives the same total as a null.
                total = total * multiplier + object.hashCode();
            }
        }
        return this;
    }

    public HashCodeBuilder append(short val) {
        total = total * multiplier + val;
        return this;
    }

    public HashCodeBuilder append(boolean val) {
        total = total * multiplier + (val ? 0 : 1);
        return this;
    }

    public HashCodeBuilder append(byte[] array) {
        // A null array counts as one null value, while an empty array leaves the total unchanged.
        if (array == null) {
            total *= multiplier;
        } else {
            for (byte item : array) {
                append(item);
            }
        }
        return this;
    }

    public HashCodeBuilder append(char[] array) {
        if (array == null) {
            total *= multiplier;
        } else {
            for (char item : array) {
                append(item);
            }
        }
        return this;
    }

    public HashCodeBuilder append(double[] array) {
        if (array == null) {
            total *= multiplier;
        } else {
            for (double item : array) {
                append(item);
            }
        }
        return this;
    }

    public HashCodeBuilder append(float[] array) {
        if (array == null) {
            total *= multiplier;
        } else {
            for (float item : array) {
                append(item);
            }
        }
        return this;
    }

    public HashCodeBuilder append(int[] array) {
        if (array == null) {
            total *= multiplier;
        } else {
            for (int item : array) {
                append(item);
            }
        }
        return this;
    }

    public HashCodeBuilder append(long[] array) {
        if (array == null) {
            total *= multiplier;
        } else {
            for (long item : array) {
                append(item);
            }
        }
        return this;
    }

    public HashCodeBuilder append(Object[] array) {
        if (array == null) {
            total *= multiplier;
        } else {
            for (Object item : array) {
                append(item);
            }
        }
        return this;
    }

    public HashCodeBuilder append(short[] array) {
        if (array == null) {
            total *= multiplier;
        } else {
            for (short item : array) {
                append(item);
            }
        }
        return this;
    }

    public HashCodeBuilder append(boolean[] array) {
        if (array == null) {
            total *= multiplier;
        } else {
            for (boolean item : array) {
                append(item);
            }
        }
        return this;
    }

    @Override
    public int hashCode() {
        // Returns the accumulated total, so the builder's own hash changes after every append.
        return this.getTotal();
    }
}
