/*
 * Plays a list of image resources as a frame animation on an ImageView by re-posting one Runnable
 * on a main-looper Handler. Frames are appended with setFrame, then play() sets the start index
 * and posts the step. Each step shows the current frame, advances the index and reposts itself
 * after the delay. Once the index passes the end, the step calls the end listener and stops. For
 * example, three frames with a delay of 100 show at 0, 100 and 200 ms, and onEnd fires at about
 * 300 ms.
 */
package com.syvovio.acsmart.air.page1.pbqc;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 逐帧动画: 在主线程上每隔 frameDelay 毫秒换一帧, 放完最后一帧后回调一次 OnEndListener.
 */
public class ImageViewAnimation {

	public interface OnEndListener {
		void onEnd();
	}

	private final ImageView mImageView;
	private final int mFrameDelay;
	private final List<Integer> mFrames = new ArrayList<Integer>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnEndListener mOnEndListener;
	private int mIndex;

	public ImageViewAnimation(ImageView imageView, int frameDelay) {
		mImageView = imageView;
		// Negative delays are clamped to 0, so each following frame is posted to run right away.
		mFrameDelay = frameDelay < 0 ? 0 : frameDelay;
	}

	/** 追加一帧; 资源号为 0 (没找到的图) 时这一帧只占时间不换图. */
	public void setFrame(int resId) {
		mFrames.add(resId);
	}

	public void setOnEndListener(OnEndListener listener) {
		mOnEndListener = listener;
	}

	/** 从第 startIndex 帧开始播放; 再次调用会从头重放. */
	public void play(int startIndex) {
		mHandler.removeCallbacks(mStep);
		// A start index at or beyond the frame count makes the first step call onEnd at once.
		mIndex = startIndex < 0 ? 0 : startIndex;
		mHandler.post(mStep);
	}

	private final Runnable mStep = new Runnable() {
		@Override
		public void run() {
			if (mIndex < mFrames.size()) {
				int resId = mFrames.get(mIndex);
				if (resId != 0 && mImageView != null) {
					mImageView.setImageResource(resId);
				}
				mIndex++;
				mHandler.postDelayed(this, mFrameDelay);
			} else if (mOnEndListener != null) {
				mOnEndListener.onEnd();
			}
		}
	};
}
