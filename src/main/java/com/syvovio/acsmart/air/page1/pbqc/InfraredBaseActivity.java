/*
 * Base activity that lets a subclass set its content first and then looks up the shared title
 * views in it.
 */
package com.syvovio.acsmart.air.page1.pbqc;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 带简易标题(返回键, 标题, 右侧开关位)的界面基类. 子类在 initContentView() 里设置内容,
 * 布局须含 titleTextView, switch_view 和 back_exit.
 */
public abstract class InfraredBaseActivity extends BaseActivity {

	protected TextView titleTextView;
	protected View switch_view;
	protected View back_exit;

	public abstract void initContentView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the lookups below; any view missing from the subclass layout leaves its
		// field null.
		initContentView();
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		switch_view = findViewById(R.id.switch_view);
		back_exit = findViewById(R.id.back_exit);
	}
}
