/*
 * Shows the current air conditioner's fault and reminder messages in a list under the shared
 * TitleBar layout, with MessageListViewAdapter as the data source. The adapter is created once in
 * onCreate and reloaded with getData() on every resume. The ListView shows the empty placeholder
 * view whenever the adapter has no rows.
 */
package com.syvovio.acsmart.air.messagecenter;

import android.os.Bundle;
import android.widget.ListView;

import com.syvovio.acsmart.air.page1.pbqc.BaseActivity;
import com.syvovio.acsmart.air.page1.pbqc.R;
import com.syvovio.acsmart.air.page1.pbqc.TitleBar;

/**
 * 消息中心: 列出当前空调的故障与提醒消息(centermessage 表).
 */
public class MessageCenterActivity extends BaseActivity {

	private MessageListViewAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new TitleBar(this, R.layout.message_center).initial();
		ListView list = (ListView) findViewById(R.id.message_list);
		list.setEmptyView(findViewById(R.id.message_empty));
		mAdapter = new MessageListViewAdapter(this);
		list.setAdapter(mAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 回到前台时重读, 期间收到的消息也显示出来
		mAdapter.getData();
		mAdapter.notifyDataSetChanged();
	}
}
