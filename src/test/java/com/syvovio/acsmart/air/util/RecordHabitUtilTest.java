package com.syvovio.acsmart.air.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.page1.pbqc.BootActivity;
import com.syvovio.acsmart.start.App;
import com.syvovio.acsmart.start.Hosts;
import com.syvovio.acsmart.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubs.cloud.CloudStandIn;

/** 使用记录:写下的记录文件在下次启动时上传,服务器答 200 才删除。 */
@RunWith(RobolectricTestRunner.class)
public class RecordHabitUtilTest {

	@Test
	public void recordFileIsUploadedAtNextStartAndDeletedOnlyAfter200() throws Exception {
		CloudStandIn cloud = Hosts.cloud();
		Phone.wifi("HomeWiFi");
		// 第一次启动时 BootActivity 定下记录文件的目录
		Robolectric.buildActivity(BootActivity.class).setup();
		File dir = new File(AirApplication.writeProFilePath);
		RecordHabitUtil.writeRecordFile(dir.getPath(), "03: 进入首页", true);
		File[] files = dir.listFiles();
		// Exactly one file, so the record checked below is the one just written.
		assertEquals(1, files.length);
		File record = files[0];

		cloud.uploadStatus = 500;
		Robolectric.buildActivity(BootActivity.class).setup();
		assertTrue(App.waitUntil(() -> cloud.uploads().size() == 1, 10000));
		// A further 500 ms gives a wrong deletion time to happen before the file is checked.
		App.waitUntil(() -> false, 500);
		assertTrue(record.exists());

		cloud.uploadStatus = 200;
		Robolectric.buildActivity(BootActivity.class).setup();
		assertTrue(App.waitUntil(() -> !record.exists(), 10000));
		assertTrue(cloud.uploads().get(1).contains("03: 进入首页|"));
	}
}
