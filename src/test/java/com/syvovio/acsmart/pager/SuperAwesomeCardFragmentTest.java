/*
 * Drives SuperAwesomeCardFragment inside a ViewPager hosted by a plain FragmentActivity. Each page
 * shows a loading dialog and fetches its picture over HTTP from the cloud started by
 * Hosts.cloud(). The dialog closes when the bitmap arrives, and tapping a picture toasts its
 * capture time. A second test rebuilds a page after its static picture list has been cleared.
 */
package com.syvovio.acsmart.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvovio.acsmart.air.control.webservice.json.cloud.MonitorPicInfo;
import com.syvovio.acsmart.start.App;
import com.syvovio.acsmart.start.Hosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** 监控图片:翻页显示云端的图片,每页的"loading..."在图片到达时关闭(已缓存的也是),点图显示拍摄时间。 */
@RunWith(RobolectricTestRunner.class)
public class SuperAwesomeCardFragmentTest {

	private static MonitorPicInfo pic(String name, String time) {
		MonitorPicInfo p = new MonitorPicInfo();
		// The port comes from the acsmart.cloud.port system property, so each URL points at the
		// local cloud host.
		p.picname = "http://127.0.0.1:" + Integer.getInteger("acsmart.cloud.port") + "/monitor/" + name;
		p.crtime = time;
		return p;
	}

	/** 页面里的图片(support 库把页面的视图再包一层)。 */
	private static ImageView image(Fragment page) {
		// The loop descends through first children until it reaches a view that is not a group. An
		// empty group yields null, which the second test relies on.
		View v = page.getView();
		while (v instanceof ViewGroup) {
			v = ((ViewGroup) v).getChildAt(0);
		}
		return (ImageView) v;
	}

	/**
	 * loaded tolerates a page that is not yet created or has no view, so it can be polled from
	 * waitUntil.
	 */
	private static boolean loaded(Fragment page) {
		if (page == null || page.getView() == null) {
			return false;
		}
		ImageView img = image(page);
		// It requires a BitmapDrawable whose bitmap is 160 pixels wide, so an empty image or a
		// drawable of another kind does not pass.
		return img.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == 160;
	}

	/**
	 * Counts every dialog ever shown, not just the open ones. The check is true only when none is
	 * still showing and exactly count dialogs were shown, one per loaded page.
	 */
	private static boolean dialogsClosed(int count) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (Dialog d : shown) {
			if (d.isShowing()) {
				return false;
			}
		}
		return shown.size() == count;
	}

	@Test
	public void pagesShowTheCloudsPictures() throws Exception {
		Hosts.cloud();
		final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		final List<MonitorPicInfo> pics = new ArrayList<>();
		pics.add(pic("1.png", "2014-06-01 10:00:00"));
		pics.add(pic("2.png", "2014-06-01 10:05:00"));
		// The third entry reuses "1.png" with a later time, so page 2 gets its picture from the
		// cache yet must still close its own dialog.
		pics.add(pic("1.png", "2014-06-01 10:10:00"));
		final Fragment[] pages = new Fragment[3];
		ViewPager pager = new ViewPager(host);
		// FragmentPagerAdapter adds its fragments into the pager by the pager's id, so the pager
		// needs one.
		pager.setId(0x0f0f0001);
		host.setContentView(pager);
		pager.setAdapter(new FragmentPagerAdapter(host.getSupportFragmentManager()) {
			public int getCount() {
				return pics.size();
			}

			public Fragment getItem(int position) {
				// The adapter records each page it creates, so the test can inspect that page
				// later.
				return pages[position] = SuperAwesomeCardFragment.newInstance(position, pics, host);
			}
		});
		assertTrue(App.waitUntil(() -> loaded(pages[0]) && loaded(pages[1]) && dialogsClosed(2), 10000));
		// With the ViewPager's default offscreen limit of one, only pages 0 and 1 exist at first.
		assertEquals(null, pages[2]);

		// 第三页的图片已在缓存中
		pager.setCurrentItem(2);
		// Moving to page 2 creates it, and its dialog must close too, which brings the total to
		// three.
		assertTrue(App.waitUntil(() -> loaded(pages[2]) && dialogsClosed(3), 5000));
		image(pages[2]).performClick();
		assertEquals("2014-06-01 10:10:00", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPageRebuiltAfterTheProcessDiedShowsEmpty() throws Exception {
		// 进程被杀后静态的图片列表已不在, 系统按保存的参数重建页面, 不经 newInstance
		Field data = SuperAwesomeCardFragment.class.getDeclaredField("data");
		data.setAccessible(true);
		// Clearing the static list before the page is built leaves it with no pictures to show.
		data.set(null, null);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Bundle args = new Bundle();
		args.putInt("position", 0);
		// Only the "position" argument is supplied, and newInstance is not called, so the page has
		// nothing but its saved arguments.
		Fragment page = Fragment.instantiate(host, SuperAwesomeCardFragment.class.getName(), args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
		// executePendingTransactions commits right away, so the view exists for the assertions
		// that follow.
		host.getSupportFragmentManager().executePendingTransactions();
		assertNotNull(page.getView());
		// The view exists but holds no image.
		assertNull(image(page));
	}
}
