package com.syvovio.acsmart.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.syvovio.acsmart.air.page1.pbqc.BootActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * 应用的启动入口:在 Robolectric 中像桌面图标那样启动 BootActivity,
 * 手机 WiFi 已打开并连上家里的网络;打印每个界面显示的内容并截图(target/screens/)。
 * -Dacsmart.start.network=none 时 WiFi 关闭、无移动数据,BootActivity 显示"打开网络"的提示。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		if ("none".equals(System.getProperty("acsmart.start.network"))) {
			Phone.noNetwork();
		} else {
			Phone.wifi("\"" + System.getProperty("acsmart.start.ssid", "HomeWiFi") + "\"");
		}
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		launch.setClassName(RuntimeEnvironment.getApplication(), BootActivity.class.getName());
		Activity current = Robolectric.buildActivity(BootActivity.class, launch).setup().get();
		// 动画播放到一半时截图
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		Screens.show(current, "01-splash");
		int n = 2;
		Intent next;
		while ((next = Screens.waitForNext(current, 15000)) != null && n < 10) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			current = Robolectric.buildActivity(cls, next).setup().get();
			Screens.show(current, String.format("%02d-%s", n++, cls.getSimpleName()));
			if (!Boolean.getBoolean("acsmart.start.follow")) {
				break;
			}
		}
		if (next == null) {
			Screens.show(current, String.format("%02d-%s", n, current.getClass().getSimpleName()));
		}
	}
}
