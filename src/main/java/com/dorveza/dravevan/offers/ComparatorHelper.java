package com.dorveza.dravevan.offers;

/**
 * Compares a property value with a constraint value by one comparison type. Without a type
 * nothing matches.
 */
public class ComparatorHelper {
    private final ComparisonType comparisonType;

    public ComparatorHelper(ComparisonType comparisonType) {
        this.comparisonType = comparisonType;
    }

    /**
     * True when value stands to reference as the comparison type says, e.g. GREATER_THAN with
     * value 300 and reference 250.
     */
    public <T extends Comparable<T>> boolean matches(T value, T reference) {
        if (comparisonType == null || value == null || reference == null) {
            return false;
        }
        int result = value.compareTo(reference);
        switch (comparisonType) {
            case EQUAL:
                return result == 0;
            case NOT_EQUAL:
                return result != 0;
            case LESS_THAN:
                return result < 0;
            case LESS_THAN_OR_EQUAL:
                return result <= 0;
            case GREATER_THAN:
                return result > 0;
            case GREATER_THAN_OR_EQUAL:
                return result >= 0;
            default:
                return false;
        }
    }
}
