/*
 * Stand-in for the iFlytek speech SDK's SpeechError (not served by any registry): an error code
 * with its description.
 */
package com.iflytek.speech;

public class SpeechError {

	private final int errorCode;
	private final String errorDesc;

	public SpeechError(int errorCode, String errorDesc) {
		this.errorCode = errorCode;
		this.errorDesc = errorDesc;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	@Override
	public String toString() {
		return errorDesc + "(" + errorCode + ")";
	}
}
