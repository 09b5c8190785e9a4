/*
 * Stand-in for the iFlytek speech SDK's SynthesizerPlayerListener (not served by any registry):
 * told when a text has been played; error is null on success.
 */
package com.iflytek.speech;

public interface SynthesizerPlayerListener {

	void onEnd(SpeechError error);
}
