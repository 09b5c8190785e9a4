/*
 * Stand-in for the iFlytek speech SDK's SpeechRecognizer (not served by any registry). The
 * microphone and speech service are stood in for by the JVM system property
 * "acsmart.voice.phrase": startListening() answers on the main looper with that phrase as one
 * final result, or, when it is missing or empty, with error 10118 "没有说话" (nothing said).
 */
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class SpeechRecognizer {

	private static final String PHRASE_PROPERTY = "acsmart.voice.phrase";

	private static final String TAG = "SpeechRecognizer";
	private static final int ERROR_NO_SPEECH = 10118;

	private final String initParams;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Runnable pending;

	private SpeechRecognizer(String initParams) {
		this.initParams = initParams;
	}

	public static SpeechRecognizer createRecognizer(Context context, String params) {
		return new SpeechRecognizer(params);
	}

	public void startListening(final RecognizerListener listener) {
		cancel();
		if (listener == null) {
			return;
		}
		pending = new Runnable() {
			@Override
			public void run() {
				pending = null;
				String phrase = System.getProperty(PHRASE_PROPERTY);
				Log.d(TAG, "[" + initParams + "] heard: " + phrase);
				if (phrase == null || phrase.trim().length() == 0) {
					listener.onError(new SpeechError(ERROR_NO_SPEECH, "没有说话"));
				} else {
					listener.onResults(phrase.trim(), true);
				}
			}
		};
		handler.post(pending);
	}

	/** Drops a pending answer; its listener hears nothing. */
	public void cancel() {
		if (pending != null) {
			handler.removeCallbacks(pending);
			pending = null;
		}
	}
}
