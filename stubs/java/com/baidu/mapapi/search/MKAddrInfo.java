/*
 * Stand-in for the Baidu map SDK's MKAddrInfo (not served by any registry): the answer of a
 * reverse geocode, the point asked about and its address parts.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {

	public GeoPoint geoPt;
	public MKGeocoderAddressComponent addressComponents;
}
