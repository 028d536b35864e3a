/*
 * Holds two fixed 42-slot arrays that the native moonphase library fills for a given year and
 * month; callers read the public arrays after calculate returns.
 */
package com.lanbenia.calendar.fin.g01;

public class MoonPhaseCalculator {
    public final double[] doubleResults = new double[42];
    public final int[] intResults = new int[42];

    static {
        System.loadLibrary("moonphase");
    }

    private native void calcNative(
        int year, int month, double[] doubleResults, int[] intResults
    );

    // Fills the result arrays through the native library; failures are ignored
    public final void calculate(int year, int month) {
        try {
            calcNative(year, month, doubleResults, intResults);
        } catch(Exception e) {
        }
    }
}
