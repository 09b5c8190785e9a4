/*
 * Shows a screen built from the systemctrl_time_set_power_on layout through TitleBar, with no
 * further logic of its own.
 */
package com.syvovio.acsmart.air.systemsetting;

import android.os.Bundle;

import com.syvovio.acsmart.air.page1.pbqc.BaseActivity;
import com.syvovio.acsmart.air.page1.pbqc.R;
import com.syvovio.acsmart.air.page1.pbqc.TitleBar;

public class SystemTimingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new TitleBar(this, R.layout.systemctrl_time_set_power_on).initial();
	}
	
	
}
