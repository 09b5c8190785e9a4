package com.syvovio.acsmart.air.page1.pbqc;

import android.app.Activity;

/**
 * 界面基类. onCreate 不设内容也不申请窗口特性, 子类可用 TitleBar 申请自定义标题.
 */
public class BaseActivity extends Activity {

}
