// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.utils.javolution;

import java.util.Random;

/** Forwards to java.lang.Math; the random numbers come from {@link #source}. */
public final class MathLib {
    /** Test hook: where random() and random(lo, hi) draw from; a test may swap in its own. */
    public static Random source = new Random();

    private MathLib() {
    }

    public static int abs(int a) {
        return Math.abs(a);
    }

    public static float abs(float a) {
        return Math.abs(a);
    }

    public static int max(int a, int b) {
        return Math.max(a, b);
    }

    public static long max(long a, long b) {
        return Math.max(a, b);
    }

    public static float max(float a, float b) {
        return Math.max(a, b);
    }

    public static int min(int a, int b) {
        return Math.min(a, b);
    }

    public static long min(long a, long b) {
        return Math.min(a, b);
    }

    public static float min(float a, float b) {
        return Math.min(a, b);
    }

    public static double sin(double a) {
        return Math.sin(a);
    }

    public static double cos(double a) {
        return Math.cos(a);
    }

    public static double sqrt(double a) {
        return Math.sqrt(a);
    }

    public static double floor(double a) {
        return Math.floor(a);
    }

    public static double toRadians(double a) {
        return Math.toRadians(a);
    }

    public static double random() {
        return source.nextDouble();
    }

    /** A whole number from lo to hi, both ends included. */
    public static int random(int lo, int hi) {
        return lo + source.nextInt(Math.max(1, hi - lo + 1));
    }
}
