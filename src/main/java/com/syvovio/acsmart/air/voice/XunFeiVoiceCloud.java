/*
 * Turns one spoken sentence into an integer control code. onStart clears the text buffer, starts a
 * recognizer and appends each partial result. When the last result arrives, the whole sentence
 * goes through getCommandCode. A positive code is sent as an empty message to the handler;
 * otherwise a toast shows the sentence. getCommandCode is a fixed-priority chain of regex and
 * keyword checks, so the first rule that matches decides the code.
 */
package com.syvovio.acsmart.air.voice;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.iflytek.speech.RecognizerListener;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SpeechRecognizer;
import com.syvovio.acsmart.air.page1.pbqc.R;
import com.syvovio.acsmart.air.util.UtilLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 语音控制: 用讯飞听写识别一句话, 把它换成控制码发给 handler(标题栏的 mTitleHandler).
 * 听不懂的话不发任何消息.
 */
public class XunFeiVoiceCloud {

	private static final String Tag = "XunFeiVoiceCloud";
	private static final String RECOGNIZER_PARAMS = "domain=iat,language=zh_cn,accent=mandarin";

	/** 风速 1~6 档对应的控制码 */
	private static final int[] WIND_CODES = { 824, 825, 820, 821, 822, 823 };

	private static final Pattern STEP_UP = Pattern.compile("(调高|升高|提高|加)(一|1|五|5)度");
	private static final Pattern STEP_DOWN = Pattern.compile("(调低|降低|减)(一|1|五|5)度");
	private static final Pattern DEGREE = Pattern.compile("([0-9]{1,2}|[一二两三四五六七八九十]{1,3})度");
	private static final Pattern WIND_LEVEL = Pattern.compile("([1-6]|[一二两三四五六])(档|级)");
	private static final Pattern WIND_SPEED = Pattern.compile("风速([1-6]|[一二两三四五六])");

	private final Activity mActivity;
	private final Handler mHandler;
	private final StringBuilder mText = new StringBuilder();

	public XunFeiVoiceCloud(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	/** 开始听写, 识别完后把控制码发给 handler. */
	public void onStart() {
		// The buffer is reused across sessions; clearing it here keeps text from an earlier
		// sentence out of this one.
		mText.setLength(0);
		SpeechRecognizer recognizer = SpeechRecognizer.createRecognizer(mActivity, RECOGNIZER_PARAMS);
		showToast(mActivity.getString(R.string.voice_please_speak));
		recognizer.startListening(new RecognizerListener() {

			@Override
			public void onResults(String text, boolean isLast) {
				if (text != null) {
					mText.append(text);
				}
				// Partial results are only buffered; the sentence is judged once, on the last
				// piece.
				if (!isLast) {
					return;
				}
				String said = mText.toString();
				int code = getCommandCode(said);
				UtilLog.i(Tag, "voice: " + said + " -> " + code);
				if (code > 0) {
					mHandler.sendEmptyMessage(code);
				} else {
					showToast(mActivity.getString(R.string.voice_not_understood, said));
				}
			}

			@Override
			public void onError(SpeechError error) {
				UtilLog.e(Tag, "voice error: " + error);
				showToast(mActivity.getString(R.string.voice_failed));
			}
		});
	}

	private void showToast(final String msg) {
		// Posted to the UI thread so showToast can be called from any thread.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 把一句话换成标题栏的控制码; 听不懂时返回 -1.
	 * 801/802 开关机, 803~807 自动/制冷/制热/除湿/送风, 810~817 左右摆风/睡眠/电辅热/上下摆风的开和关,
	 * 824,825,820~823 风速 1~6 档, 834/835 新风开关, 850~866 设定 16~32 度,
	 * 870/871/872/873 调高一度/调低一度/调高五度/调低五度.
	 */
	public static int getCommandCode(String text) {
		if (text == null) {
			return -1;
		}
		// Whitespace and Chinese and ASCII punctuation are removed first, so "调高 一度。" matches the
		// same way as "调高一度".
		String s = text.replaceAll("[\\s，。！？、,.!?：:]", "");
		if (s.length() == 0) {
			return -1;
		}
		// off only chooses between the paired on and off codes below; it has no effect on the
		// temperature, wind or mode rules.
		boolean off = s.contains("关闭") || s.contains("关掉") || s.contains("停止") || s.startsWith("关")
				|| s.startsWith("不要");

		// The step rules come before DEGREE because "调高一度" also contains "一度", which DEGREE would
		// read as 1 and reject.
		Matcher m = STEP_UP.matcher(s);
		if (m.find()) {
			return isFive(m.group(2)) ? 872 : 870;
		}
		m = STEP_DOWN.matcher(s);
		if (m.find()) {
			return isFive(m.group(2)) ? 873 : 871;
		}
		m = DEGREE.matcher(s);
		if (m.find()) {
			// e.g. "二十六度" gives parseNumber("二十六") = 26, then 850 + 26 - 16 = 860.
			int degree = parseNumber(m.group(1));
			if (degree >= 16 && degree <= 32) {
				return 850 + degree - 16;
			}
			// An out-of-range degree ends the search with -1 instead of falling through to the
			// keyword rules.
			return -1;
		}
		int level = -1;
		m = WIND_SPEED.matcher(s);
		if (m.find()) {
			level = parseNumber(m.group(1));
		} else if (s.contains("风")) {
			m = WIND_LEVEL.matcher(s);
			if (m.find()) {
				level = parseNumber(m.group(1));
			}
		}
		if (level >= 1 && level <= 6) {
			return WIND_CODES[level - 1];
		}
		// From here the first keyword found wins, e.g. "关闭睡眠" sets off and gives 813.
		if (s.contains("新风")) {
			return off ? 835 : 834;
		}
		if (s.contains("左右") || s.contains("水平")) {
			return off ? 811 : 810;
		}
		if (s.contains("睡眠")) {
			return off ? 813 : 812;
		}
		if (s.contains("辅热") || s.contains("电加热")) {
			return off ? 815 : 814;
		}
		if (s.contains("上下") || s.contains("垂直")) {
			return off ? 817 : 816;
		}
		if (s.contains("自动")) {
			return 803;
		}
		if (s.contains("制冷")) {
			return 804;
		}
		if (s.contains("制热")) {
			return 805;
		}
		if (s.contains("除湿")) {
			return 806;
		}
		if (s.contains("送风")) {
			return 807;
		}
		// Power is checked last, so "开机制冷" gives 804, not 801. The exact-match forms catch
		// sentences such as "开空调" that lack 开机.
		if (s.contains("开机") || s.equals("打开空调") || s.equals("开空调") || s.equals("开启空调")) {
			return 801;
		}
		// "关闭空调" reaches here because it names no feature above, and it matches exactly, giving
		// 802.
		if (s.contains("关机") || s.equals("关闭空调") || s.equals("关空调") || s.equals("关掉空调")) {
			return 802;
		}
		return -1;
	}

	private static boolean isFive(String s) {
		return "五".equals(s) || "5".equals(s);
	}

	// "26", "二十六", "十六", "两" 之类换成整数; 认不出时返回 -1
	private static int parseNumber(String s) {
		if (s.matches("[0-9]+")) {
			return Integer.parseInt(s);
		}
		int ten = s.indexOf('十');
		if (ten < 0) {
			// Without 十, only a single character is accepted, e.g. "两" gives 2 while "二六" gives
			// -1.
			return s.length() == 1 ? digit(s.charAt(0)) : -1;
		}
		String high = s.substring(0, ten);
		String low = s.substring(ten + 1);
		// An empty part before 十 means one ten and an empty part after it means zero units, so
		// "十六" gives 16 and "三十" gives 30.
		int tens = high.length() == 0 ? 1 : (high.length() == 1 ? digit(high.charAt(0)) : -1);
		int units = low.length() == 0 ? 0 : (low.length() == 1 ? digit(low.charAt(0)) : -1);
		if (tens < 0 || units < 0) {
			return -1;
		}
		return tens * 10 + units;
	}

	private static int digit(char c) {
		int i = "零一二三四五六七八九".indexOf(c);
		if (i >= 0) {
			return i;
		}
		// 零 sits at index 0, so it maps to 0; 两 is the other spoken form of two.
		return c == '两' ? 2 : -1;
	}
}
