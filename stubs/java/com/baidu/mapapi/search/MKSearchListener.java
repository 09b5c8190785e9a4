/*
 * Stand-in for the Baidu map SDK's MKSearchListener (not served by any registry): receives a
 * reverse-geocode answer on the main thread; iError 0 = found, otherwise result is null.
 */
package com.baidu.mapapi.search;

public interface MKSearchListener {

	void onGetAddrResult(MKAddrInfo result, int iError);
}
