/*
 * Prints what the app shows on screen and renders views into PNG files under target/screens. show
 * walks the activity's visible view tree for text, then checks the latest showing dialog and the
 * latest toast, and saves screenshots through save. notifications runs the same text walk over
 * each posted notification. waitForNext drives the main looper in short steps until the activity
 * starts another activity or a dialog shows. Every method uses Robolectric's main looper and
 * shadows, so callers must run inside a Robolectric test.
 */
package com.syvovio.acsmart.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 打印界面上显示的内容(文字、对话框、Toast),并把界面截图保存为 PNG(target/screens/)。
 */
public class Screens {

	/**
	 * This is a relative path, so screenshots land under whatever working directory the run starts
	 * from.
	 */
	public static final File DIR = new File("target/screens");

	/** 打印 activity 的文字、最新的对话框与 Toast,并截图保存为 name.png。 */
	public static void show(Activity activity, String name) {
		// Pending main-thread messages run first, so the printed text and the screenshot reflect
		// the screen after queued layout and posts.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("==== " + name + ": " + activity.getClass().getSimpleName() + " ====");
		View decor = activity.getWindow().getDecorView();
		StringBuilder sb = new StringBuilder();
		texts(decor, sb);
		System.out.print(sb);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// getLatestDialog can return a dialog that was already dismissed, so isShowing filters it
		// out. A showing dialog is saved as name-dialog.png beside the activity's shot.
		if (dialog != null && dialog.isShowing()) {
			StringBuilder d = new StringBuilder();
			texts(dialog.getWindow().getDecorView(), d);
			System.out.print("[对话框]\n" + d);
			save(dialog.getWindow().getDecorView(), name + "-dialog");
		}
		List<Toast> toasts = shadowOf(activity.getApplication()).getShownToasts();
		if (!toasts.isEmpty()) {
			// Only the latest toast's text is printed, even if several toasts were shown.
			System.out.println("[Toast] " + ShadowToast.getTextOfLatestToast());
		}
		save(decor, name);
	}

	/** 打印通知栏上的每条通知:标题和文字(自定义布局的通知打印布局上的文字)。 */
	public static void notifications() {
		Context ctx = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			StringBuilder sb = new StringBuilder();
			if (n.contentView != null) {
				// A custom RemoteViews layout is inflated into a throwaway FrameLayout parent, so
				// its texts can be walked like any other view tree.
				texts(n.contentView.apply(ctx, new FrameLayout(ctx)), sb);
			} else {
				sb.append("  标题: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append('\n');
				sb.append("  文字: ").append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
			}
			System.out.print("[通知]\n" + sb);
		}
	}

	private static void texts(View v, StringBuilder sb) {
		// A view that is not visible is skipped together with its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				// EditText and Button both extend TextView, so they are tested before falling back
				// to the plain text label. Empty texts are not printed.
				String kind = v instanceof EditText ? "输入框" : v instanceof Button ? "按钮" : "文字";
				sb.append("  ").append(kind).append(": ").append(t).append('\n');
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				texts(g.getChildAt(i), sb);
			}
		}
	}

	/** 把视图画进位图并保存为 PNG。 */
	public static File save(View root, String name) {
		int w = 480, h = 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
		// AT_MOST caps the height at 800 and this floors it at 100. An empty view therefore still
		// gives a 480x100 white image.
		int mh = Math.max(root.getMeasuredHeight(), 100);
		root.layout(0, 0, w, mh);
		Bitmap bmp = Bitmap.createBitmap(w, mh, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(Color.WHITE);
		root.draw(canvas);
		DIR.mkdirs();
		File f = new File(DIR, name + ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			// I/O failures are rethrown unchecked, so a failed write fails the calling test.
			throw new RuntimeException(e);
		}
		System.out.println("  截图: " + f.getPath());
		return f;
	}

	/** 运行主线程消息,直到 activity 启动下一个界面或显示对话框,最多等待 timeoutMs。 */
	public static Intent waitForNext(Activity activity, long timeoutMs) {
		// The deadline is wall-clock time. Each round advances the main looper by 50 ms of virtual
		// time, then sleeps 10 ms of real time so background threads can post their results.
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			// The queue is peeked before getNextStartedActivity, so an intent is consumed from the
			// shadow's queue only when one exists, and that intent is returned.
			Intent next = shadowOf(activity).peekNextStartedActivity();
			if (next != null) {
				return shadowOf(activity).getNextStartedActivity();
			}
			Dialog d = ShadowDialog.getLatestDialog();
			if (d != null && d.isShowing()) {
				// A showing dialog, an interrupt and a timeout all return null, so callers cannot
				// tell them apart from the return value.
				return null;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return null;
			}
		}
		return null;
	}
}
