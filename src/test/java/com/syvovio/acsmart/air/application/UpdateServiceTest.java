package com.syvovio.acsmart.air.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;

import com.syvovio.acsmart.air.page1.pbqc.BootActivity;
import com.syvovio.acsmart.start.App;
import com.syvovio.acsmart.start.Hosts;
import com.syvovio.acsmart.start.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;

import stubs.cloud.CloudStandIn;

/**
 * 版本更新:启动时检查 version.xml,较新则提示;点提示下载到 download 目录,与本应用签名相同才提示安装。
 * 外部存储和签名由 Robolectric 宿主设定:本应用的签名写进已装包的 PackageInfo,下载文件的签名用
 * ShadowPackageManager.setPackageArchiveInfo 按文件路径登记。
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

	/**
	 * This is the signature placed on the installed package. A download whose registered archive
	 * signature equals it is the matching case.
	 */
	private static final Signature OURS = new Signature("0a1b2c3d");
	private Application app;
	private CloudStandIn cloud;
	private ShadowNotificationManager notes;
	private File apk;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		cloud = Hosts.cloud();
		Phone.wifi("HomeWiFi");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The signature is written straight into the package manager's stored PackageInfo for this
		// app, so the service sees OURS when it reads its own signature.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { OURS };
		notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		apk = new File(Environment.getExternalStorageDirectory(), "download/acsmart.apk");
	}

	/** 运行一次 UpdateService(按 intent),等它做完。 */
	private void run(Intent intent) throws Exception {
		// This checks that the started service is UpdateService before running it. A null intent,
		// or one without a component, fails here with an exception.
		assertEquals(UpdateService.class.getName(), intent.getComponent().getClassName());
		assertTrue(App.runService(intent, 10000));
	}

	/** 启动应用,跑它启动的版本检查,有提示就点它下载。 */
	private void startAndTapNewVersion(String signature) throws Exception {
		PackageInfo archive = new PackageInfo();
		archive.signatures = new Signature[] { new Signature(signature) };
		// The archive info is keyed by absolute path, so it applies only if the download lands
		// exactly at apk.
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
		Robolectric.buildActivity(BootActivity.class).setup();
		run(shadowOf(app).getNextStartedService());
		Notification tip = notes.getNotification(11);
		assertNotNull(tip);
		tip.contentIntent.send();
		run(shadowOf(app).getNextStartedService());
		// Notification 11 must be gone after the second run, so the tap both starts the download
		// and clears the tip.
		assertNull(notes.getNotification(11));
	}

	@Test
	public void newerVersionSignedLikeTheAppIsOfferedForInstall() throws Exception {
		cloud.setAppVersion(2);
		startAndTapNewVersion("0a1b2c3d");
		// The install notification may appear after the service run returns, so the test polls for
		// up to two seconds.
		App.waitUntil(() -> notes.getNotification(1111) != null, 2000);
		assertNotNull(notes.getNotification(1111));
		assertEquals(40960, apk.length());
		assertNull(notes.getNotification(111));
	}

	@Test
	public void newerVersionSignedOtherwiseIsDeleted() throws Exception {
		cloud.setAppVersion(2);
		startAndTapNewVersion("ffee");
		// The condition never holds, so this simply lets 300 ms pass; any late step can finish
		// before the file and notifications are checked.
		App.waitUntil(() -> false, 300);
		assertFalse(apk.exists());
		assertNotNull(notes.getNotification(111));
		assertNull(notes.getNotification(1111));
	}

	@Test
	public void sameVersionShowsNoTip() throws Exception {
		cloud.setAppVersion(1);
		Robolectric.buildActivity(BootActivity.class).setup();
		run(shadowOf(app).getNextStartedService());
		// With the cloud at version 1, no tip is posted.
		assertNull(notes.getNotification(11));
	}
}
