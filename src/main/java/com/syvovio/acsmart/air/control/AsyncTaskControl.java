/*
 * Runs one IAirControl on a shared pool thread and posts its result to IUiCallback on the main
 * thread. With a wait message, a ProgressDialog is scheduled on the main handler either at once or
 * after 500 ms. The completion post sets finished, removes any pending show and dismisses a shown
 * dialog, so a fast operation never shows one. Exceptions from airControl are logged and reach the
 * callback as a null result.
 */
package com.syvovio.acsmart.air.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.syvovio.acsmart.air.util.AppThreadPool;
import com.syvovio.acsmart.air.util.UtilLog;

/**
 * 后台执行一项操作(网络请求等), 完成后在UI线程回调结果; 给出等待文字时显示等待框.
 */
public class AsyncTaskControl {

	private static final String TAG = "AsyncTaskControl";
	/** 延迟显示等待框的时间(毫秒). */
	private static final long DIALOG_DELAY = 500;

	private final Context mContext;
	private final String mWaitMsg;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean showDialogForDelay = true;
	private ProgressDialog mDialog;
	private volatile boolean finished;

	public AsyncTaskControl(Context context, String waitMsg) {
		mContext = context;
		mWaitMsg = waitMsg;
	}

	/**
	 * @param delay true: 操作超过一小段时间未完成才显示等待框; false: 立即显示
	 */
	public void setShowDialogForDelay(boolean delay) {
		showDialogForDelay = delay;
	}

	public void execute(final IAirControl control, final IUiCallback callback) {
		// Reset on each call so that showDialog from this run is not blocked by an earlier
		// completion.
		finished = false;
		if (mWaitMsg != null) {
			if (showDialogForDelay) {
				mHandler.postDelayed(showDialog, DIALOG_DELAY);
			} else {
				mHandler.post(showDialog);
			}
		}
		AppThreadPool.getTheadPool(true).submit(new Runnable() {
			@Override
			public void run() {
				// ret stays null when airControl throws, so callbacks have to accept null.
				String ret = null;
				try {
					ret = control.airControl();
				} catch (Exception e) {
					UtilLog.e(TAG, "airControl failed: " + e);
				}
				final String result = ret;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Both this runnable and showDialog run on the main looper, so once
						// finished is set, a showDialog still queued returns early even if it was
						// not removed.
						finished = true;
						mHandler.removeCallbacks(showDialog);
						dismissDialog();
						if (callback != null) {
							callback.uiCallback(result);
						}
					}
				});
			}
		});
	}

	private final Runnable showDialog = new Runnable() {
		@Override
		public void run() {
			if (finished) {
				return;
			}
			// 等待框只能挂在活动的Activity上
			if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
				return;
			}
			try {
				mDialog = new ProgressDialog(mContext);
				mDialog.setMessage(mWaitMsg);
				// Not cancelable, so the dialog stays until the operation completes.
				mDialog.setCancelable(false);
				mDialog.show();
			} catch (Exception e) {
				UtilLog.e(TAG, "show dialog failed: " + e);
				mDialog = null;
			}
		}
	};

	private void dismissDialog() {
		try {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		} catch (Exception e) {
			UtilLog.e(TAG, "dismiss dialog failed: " + e);
		}
		// Cleared even when dismiss fails, so the next run starts without an old dialog.
		mDialog = null;
	}

	/** 在后台线程执行的操作. */
	public interface IAirControl {
		public String airControl();
	}

	/** 在UI线程执行的回调, ret 为 airControl 的返回值. */
	public interface IUiCallback {
		public void uiCallback(String ret);
	}
}
