package com.mivinor.lib_common.utils;

/**
 * Rough distance from a Bluetooth signal strength (log-distance path-loss model).
 */
public class RssiUtil {
    /**
     * Signal strength, in dBm and without sign, measured at 1 m.
     */
    private static final double A_VALUE = 59;
    /**
     * Environmental attenuation factor.
     */
    private static final double N_VALUE = 2.0;

    private RssiUtil() {
    }

    /**
     * Metres for an RSSI in dBm: -59 gives 1.0, -79 gives 10.0, stronger signals less than 1.
     */
    public static double getDistance(int rssi) {
        double power = (Math.abs(rssi) - A_VALUE) / (10 * N_VALUE);
        return Math.pow(10, power);
    }
}
