/*
 * Handles taps on a message list row: the left button phones a fixed service number, and any other
 * view deletes the row's stored message by id and then asks the observer to refresh that position.
 */
package com.syvovio.acsmart.air.messagecenter;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;

import com.syvovio.acsmart.air.page1.pbqc.R;

public class ClickListener implements View.OnClickListener {
	private static final String Tag = "ClickListener";
	private int position;
	private String id;
	private Context mcontext;
	private MessageListViewAdapter.Iobserver iobserver;

	public ClickListener(int position, String id, Context context, MessageListViewAdapter.Iobserver iobserver) {
		this.position = position;
		this.id = id;
		this.mcontext = context;
		this.iobserver = iobserver;

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_left) {
			calltel();
		} else {
			changemsg(position);
		}
	}

	/**
	 * ACTION_CALL dials without the dialer's confirmation; Android allows this only with the
	 * CALL_PHONE permission and otherwise throws SecurityException.
	 */
	private void calltel() {
		Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4001234567"));
		mcontext.startActivity(callIntent);

	}

	// -----------删除此条数据-------
	public void deletelastmsg() {
		// Opens a fresh database for each deletion and closes it in finally; errors are only
		// printed, so the caller goes on even when nothing was deleted.
		SQLiteDatabase dbData = null;
		try {
			MySQLiteOpenHelper sqlhelper = new MySQLiteOpenHelper(mcontext);
			dbData = sqlhelper.getWritableDatabase();
			String DELETE_DATA = "DELETE FROM centermessage WHERE id=?";
			dbData.execSQL(DELETE_DATA, new Object[] { id });
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (dbData != null) {
				if (dbData.isOpen())
					dbData.close();
			}
		}

	}

	private void changemsg(int position) {
		// Deletion runs first so the observer's refresh sees the row already removed.
		deletelastmsg();
		iobserver.updateUI(position);

	}

}
