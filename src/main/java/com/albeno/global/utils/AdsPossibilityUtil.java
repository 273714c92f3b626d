package com.albeno.global.utils;

public final class AdsPossibilityUtil {

    /** Rolls a chance: 1 or more always hits, 0 or less never does, anything between hits with that probability. */
    public static boolean checkPossibility(double possibility) {
        if (possibility >= 1) {
            return true;
        }
        if (possibility <= 0) {
            return false;
        }
        return Math.random() < possibility;
    }
}
