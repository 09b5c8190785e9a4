package com.syvovio.acsmart.gps;

/**
 * A device waiting for the GPS appointment: MyService turns it on when isAuto is set.
 */
public class SingleDevInfo {
    public String sn;
    public boolean isAuto;
}
