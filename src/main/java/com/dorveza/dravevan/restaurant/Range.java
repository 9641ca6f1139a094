package com.dorveza.dravevan.restaurant;

/**
 * A price band [min, max] for the cost-for-two filter. Two ranges with the same bounds are equal.
 */
public class Range {
    public Float min;
    public Float max;

    public Range(Float min, Float max) {
        this.min = min;
        this.max = max;
    }

    public Float getMin() {
        return min;
    }

    public Float getMax() {
        return max;
    }

    public void setMax(Float max) {
        this.max = max;
    }

    /**
     * Same bounds.
     */
    public boolean matches(Range other) {
        return other != null && min.equals(other.min) && max.equals(other.max);
    }

    /**
     * The two bands share at least one value; touching bands (0-250, 250-350) overlap.
     */
    public boolean overlaps(Range other) {
        return min <= other.max && other.min <= max;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Range && matches((Range) o);
    }

    @Override
    public int hashCode() {
        return 31 * min.hashCode() + max.hashCode();
    }
}
