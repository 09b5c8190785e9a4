/*
 * Stand-in for the Baidu location SDK's BDLocation (not served by any registry): one position fix
 * in degrees, its accuracy radius in metres and its heading in degrees.
 */
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final float radius;
	private final float derect;

	public BDLocation(double latitude, double longitude, float radius, float derect) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.derect = derect;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy radius in metres. */
	public float getRadius() {
		return radius;
	}

	/** Heading in degrees clockwise from north. */
	public float getDerect() {
		return derect;
	}

	@Override
	public String toString() {
		return latitude + "," + longitude + " r=" + radius + " d=" + derect;
	}
}
