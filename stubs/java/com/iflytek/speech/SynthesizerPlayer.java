/*
 * Stand-in for the iFlytek speech SDK's SynthesizerPlayer (not served by any registry). There is
 * no speech engine: each text "played" is logged and recorded, in order, in a list that
 * getSpokenTexts() returns; a given listener hears onEnd(null) on the main looper.
 */
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SynthesizerPlayer {

	private static final String TAG = "SynthesizerPlayer";
	private static final List<String> SPOKEN = new ArrayList<String>();

	private final String initParams;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String voiceName = "xiaoyan";
	private int speed = 50;
	private int volume = 50;

	private SynthesizerPlayer(String initParams) {
		this.initParams = initParams;
	}

	/** params such as "appid=..."; no engine is contacted. */
	public static SynthesizerPlayer createSynthesizerPlayer(Context context, String params) {
		return new SynthesizerPlayer(params);
	}

	public void setVoiceName(String voiceName) {
		this.voiceName = voiceName;
	}

	/** 0..100 */
	public void setSpeed(int speed) {
		this.speed = Math.max(0, Math.min(100, speed));
	}

	/** 0..100 */
	public void setVolume(int volume) {
		this.volume = Math.max(0, Math.min(100, volume));
	}

	public void playText(String text, String params, final SynthesizerPlayerListener listener) {
		if (text == null) {
			return;
		}
		synchronized (SPOKEN) {
			SPOKEN.add(text);
		}
		Log.i(TAG, "[" + voiceName + " speed=" + speed + " volume=" + volume + " " + initParams
				+ (params == null ? "" : " " + params) + "] " + text);
		if (listener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onEnd(null);
				}
			});
		}
	}

	/** Every text played so far in this process, oldest first. */
	public static List<String> getSpokenTexts() {
		synchronized (SPOKEN) {
			return Collections.unmodifiableList(new ArrayList<String>(SPOKEN));
		}
	}
}
