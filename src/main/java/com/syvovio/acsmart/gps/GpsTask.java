package com.syvovio.acsmart.gps;

/**
 * The "turn on" order a GPS appointment sends to a device, serialized by Gson inside PhoneData
 * as {"phone":{"power":"1"}}.
 */
public class GpsTask {
    /** "1" = power on */
    public String power = "1";
}
