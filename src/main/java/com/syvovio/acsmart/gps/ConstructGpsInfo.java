package com.syvovio.acsmart.gps;

/**
 * Gson model of the getCabGPS reply: {"server":{"resultcode":"code,lat,lon"}}.
 */
public class ConstructGpsInfo {
    public GpsServer server;

    public static class GpsServer {
        public String resultcode;
    }
}
