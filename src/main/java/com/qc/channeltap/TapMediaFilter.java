package com.qc.channeltap;

/**
 * Decides which purchases reach the media SDK: only a positive amount is a purchase worth
 * reporting (a failed parse or a free order gives 0).
 */
public class TapMediaFilter {
    public static boolean isReport(int money) {
        return money > 0;
    }
}
