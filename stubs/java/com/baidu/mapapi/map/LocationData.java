/*
 * Stand-in for the Baidu map SDK's LocationData (not served by any registry): the position a
 * MyLocationOverlay shows, in degrees, with accuracy (metres) and heading (degrees).
 */
package com.baidu.mapapi.map;

public class LocationData {

	public double latitude;
	public double longitude;
	public float accuracy;
	public float direction;
}
