package com.lanbenia.calendar.fin.g01;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// In the Robolectric sandbox like the screens: a JNI library binds to one class loader per JVM.
@RunWith(RobolectricTestRunner.class)
public class MoonPhaseCalculatorTest {

    // January 2024: last quarter the 4th, new moon the 11th (11:57 UTC), first quarter the 18th, full moon the 25th,
    // last quarter 2 February (the 33rd day counted from 1 January), new moon 9 February (the 40th).
    @Test
    public void marksTheDaysOfThePrincipalPhases() {
        MoonPhaseCalculator calculator = new MoonPhaseCalculator();
        calculator.calculate(2024, 1);

        // One slot per day from 1 January over 42 days, so slot = day of January - 1 (11 January
        // is slot 10). -1 marks no principal phase; 0 new, 1 first quarter, 2 full, 3 last
        // quarter.
        int[] expected = new int[42];
        Arrays.fill(expected, -1);
        expected[3] = 3;
        expected[10] = 0;
        expected[17] = 1;
        expected[24] = 2;
        expected[32] = 3;
        expected[39] = 0;
        assertArrayEquals(expected, calculator.intResults);

        // Noon of the full-moon day lies about 6 hours before it: just under 2 quarters
        assertEquals(1.966, calculator.doubleResults[24], 0.01);
        // The new-moon day's value is near 0 quarters.
        assertEquals(0.0, calculator.doubleResults[10], 0.01);
    }
}
