package app.enums;

/**
 * The values of an enum held as ints: an enum of n constants is 1..n in order.
 */
public final class EnumValues {
    private EnumValues() {
    }

    /**
     * n = 3 gives {1, 2, 3}; n = 0 gives an empty array; a negative n throws
     * NegativeArraySizeException.
     */
    public static int[] values(int n) {
        int[] values = new int[n];
        for (int i = 0; i < n; i++) values[i] = i + 1;
        return values;
    }
}
