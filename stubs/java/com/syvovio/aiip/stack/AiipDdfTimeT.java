/*
 * Stand-in for the maker's AIIP LAN stack AiipDdfTimeT (vendor jar, not served by any registry):
 * a time of day as hour and minute bytes.
 */
package com.syvovio.aiip.stack;

public class AiipDdfTimeT {

	public byte hour;
	public byte minute;

	public AiipDdfTimeT(byte hour, byte minute) {
		this.hour = hour;
		this.minute = minute;
	}

	@Override
	public String toString() {
		return String.format("%02d:%02d", hour, minute);
	}
}
