/*
 * Stand-in for the Baidu location SDK's BDLocationListener (not served by any registry): the
 * callbacks a LocationClient delivers fixes to, on the main thread.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
