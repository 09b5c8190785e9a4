/*
 * Stand-in for the Baidu map SDK's MKGeocoderAddressComponent (not served by any registry): the
 * parts of an address a reverse geocode answers; only the city is filled by the stand-in.
 */
package com.baidu.mapapi.search;

public class MKGeocoderAddressComponent {

	public String city;
}
