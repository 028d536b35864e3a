/*
 * Native part of MoonPhaseCalculator: the moon's phase for each day of a month.
 *
 * calcNative(year, month, phases[42], modes[42]) fills, for day d = 1..42 counted from the
 * first of the month (days past the month's end run on into the next one):
 *   phases[d-1] the phase at noon UTC in quarters of the lunation, 0 <= phase < 4
 *               (0 new moon, 1 first quarter, 2 full moon, 3 last quarter), as MoonDayView draws it;
 *   modes[d-1]  0..3 when that principal phase falls within the day (UTC), else -1.
 * The elongation of the moon from the sun comes from the low-precision series of Meeus,
 * Astronomical Algorithms ch. 25 and 47; it is good to well under an hour of phase time.
 */
#include <jni.h>
#include <math.h>

#define DAYS 42
#define RAD(x) ((x) * M_PI / 180.0)

static double julian_day(int year, int month, double day) {
    if (month <= 2) {
        year -= 1;
        month += 12;
    }
    int a = year / 100;
    int b = 2 - a + a / 4;
    return floor(365.25 * (year + 4716)) + floor(30.6001 * (month + 1)) + day + b - 1524.5;
}

/* Elongation of the moon from the sun, in degrees, 0 <= e < 360. */
static double elongation(double jd) {
    double t = (jd - 2451545.0) / 36525.0;
    double m = RAD(357.5291092 + 35999.0502909 * t);          /* sun's mean anomaly */
    double ls = 280.46646 + 36000.76983 * t                   /* sun's true longitude */
            + (1.914602 - 0.004817 * t) * sin(m) + 0.019993 * sin(2 * m) + 0.000289 * sin(3 * m);
    double lm = 218.3164477 + 481267.88123421 * t;             /* moon's mean longitude */
    double d = RAD(297.8501921 + 445267.1114034 * t);         /* mean elongation */
    double mm = RAD(134.9633964 + 477198.8675055 * t);        /* moon's mean anomaly */
    double f = RAD(93.2720950 + 483202.0175233 * t);          /* argument of latitude */
    lm += 6.288774 * sin(mm) + 1.274027 * sin(2 * d - mm) + 0.658314 * sin(2 * d)
            + 0.213618 * sin(2 * mm) - 0.185116 * sin(m) - 0.114332 * sin(2 * f)
            + 0.058793 * sin(2 * d - 2 * mm) + 0.057066 * sin(2 * d - m - mm)
            + 0.053322 * sin(2 * d + mm) + 0.045758 * sin(2 * d - m) - 0.040923 * sin(m - mm)
            - 0.034720 * sin(d) - 0.030383 * sin(m + mm) + 0.015327 * sin(2 * d - 2 * f)
            - 0.012528 * sin(mm + 2 * f) + 0.010980 * sin(mm - 2 * f)
            + 0.010675 * sin(4 * d - mm) + 0.010034 * sin(3 * mm)
            + 0.008548 * sin(4 * d - 2 * mm) - 0.007888 * sin(2 * d + m - mm)
            - 0.006766 * sin(2 * d + m) - 0.005163 * sin(d - mm);
    double e = fmod(lm - ls, 360.0);
    return e < 0 ? e + 360.0 : e;
}

JNIEXPORT void JNICALL Java_com_lanbenia_calendar_fin_g01_MoonPhaseCalculator_calcNative(
        JNIEnv *env, jobject self, jint year, jint month, jdoubleArray phases, jintArray modes) {
    jdouble phase[DAYS];
    jint mode[DAYS];
    double start = julian_day(year, month, 1.0);
    for (int i = 0; i < DAYS; i++) {
        phase[i] = elongation(start + i + 0.5) / 90.0;
        /* A principal phase lies in the day when the quarter count changes between its two ends;
         * the new moon shows as the wrap from the last quarter back to 0. */
        double from = elongation(start + i) / 90.0;
        double to = elongation(start + i + 1.0) / 90.0;
        if (to < from) {
            mode[i] = 0;
        } else if (floor(to) != floor(from)) {
            mode[i] = (int) floor(to);
        } else {
            mode[i] = -1;
        }
    }
    (*env)->SetDoubleArrayRegion(env, phases, 0, DAYS, phase);
    (*env)->SetIntArrayRegion(env, modes, 0, DAYS, mode);
}
