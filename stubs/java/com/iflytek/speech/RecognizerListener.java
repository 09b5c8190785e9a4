/*
 * Stand-in for the iFlytek speech SDK's RecognizerListener (not served by any registry): receives
 * recognised text (isLast on the final part) or an error, on the main thread.
 */
package com.iflytek.speech;

public interface RecognizerListener {

	void onResults(String text, boolean isLast);

	void onError(SpeechError error);
}
