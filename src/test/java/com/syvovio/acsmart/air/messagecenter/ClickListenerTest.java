/*
 * Checks that messages parsed by ConstuctDataFromServer are stored in the centermessage table and
 * that ClickListener deletes one by id. The database file must not exist at the start, so the
 * first stored message also creates the table. After the click, the observer receives the position
 * given to the listener, and the remaining row is read back directly.
 */
package com.syvovio.acsmart.air.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.syvovio.acsmart.air.control.webservice.json.tools.ConstuctDataFromServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** 收到的消息存入 centermessage(首次使用时建表),按 id 删除一条。 */
@RunWith(RobolectricTestRunner.class)
public class ClickListenerTest {

	@Test
	public void storedMessagesAreDeletedById() {
		Context ctx = RuntimeEnvironment.getApplication();
		assertFalse(ctx.getDatabasePath(MySQLiteOpenHelper.DATABASE_NAME).exists());
		// With a context and no handler, each reply is stored as a message row.
		new ConstuctDataFromServer("{\"msgtype\":\"fault\",\"acsn\":\"SN1\",\"id\":\"7\",\"errType\":\"ac0x0534\",\"title\":\"t7\"}",
				"fault", ctx, null, 0).constuct();
		new ConstuctDataFromServer("{\"msgtype\":\"remind\",\"acsn\":\"SN1\",\"id\":\"8\",\"errType\":\"ac0x0551\",\"code\":\"49\"}",
				"remind", ctx, null, 0).constuct();

		final List<Integer> removed = new ArrayList<>();
		// The listener is given position 1 and id 7; it deletes by id, and updateUI receives the
		// position exactly as given.
		new ClickListener(1, "7", ctx, new MessageListViewAdapter.Iobserver() {
			public void updateUI(int position) {
				removed.add(position);
			}
		}).onClick(new View(ctx));
		assertEquals(1, removed.size());
		assertEquals(1, (int) removed.get(0));

		// A fresh helper is opened after the delete to read what is actually persisted.
		SQLiteDatabase db = new MySQLiteOpenHelper(ctx).getReadableDatabase();
		try (Cursor c = db.rawQuery("SELECT id, img1, code FROM centermessage", null)) {
			assertEquals(1, c.getCount());
			c.moveToFirst();
			assertEquals(8, c.getInt(0));
			// 提醒消息没有"联系客服"键,按 code 显示除尘
			assertNull(c.getString(1));
			assertEquals("49", c.getString(2));
		}
	}
}
