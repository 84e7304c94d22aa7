/*
 * Point-buy rules for a sheet holding one int per AttributeType in enum order: values stay within
 * MIN_VALUE..MAX_VALUE and sum to at most TOTAL_POINTS, and a sheet is complete when that sum is
 * exact.
 */
package com.renmelin.d20roll;

import java.util.Arrays;

public final class AttributeSheet {
    public static final int TOTAL_POINTS = 10;
    public static final int MIN_VALUE = 1;
    /**
     * With five attribute types this is 10 - 4 * 1 = 6, which leaves every other value at the
     * minimum.
     */
    public static final int MAX_VALUE =
            TOTAL_POINTS - (AttributeType.values().length - 1) * MIN_VALUE;

    private AttributeSheet() {
    }

    public static int[] defaults() {
        int[] values = new int[AttributeType.values().length];
        Arrays.fill(values, MIN_VALUE);
        return values;
    }

    public static boolean validDraft(int[] values) {
        if (values == null || values.length != AttributeType.values().length) return false;
        int sum = 0;
        for (int value : values) {
            if (value < MIN_VALUE || value > MAX_VALUE) return false;
            sum += value;
        }
        return sum <= TOTAL_POINTS;
    }

    public static boolean complete(int[] values) {
        return validDraft(values) && remaining(values) == 0;
    }

    public static int remaining(int[] values) {
        return TOTAL_POINTS - Arrays.stream(values).sum();
    }

    /**
     * Chance that at least one of dice d20s reaches target: 2 dice with target 15 give 1 - 0.7² =
     * 0.51.
     */
    public static double chanceAtLeast(int dice, int target) {
        return 1.0 - Math.pow((target - 1) / 20.0, dice);
    }
}
