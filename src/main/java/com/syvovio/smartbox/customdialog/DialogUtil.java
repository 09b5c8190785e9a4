/*
 * Builds AlertDialogs that share one theme: getThemeDialogBuilder supplies the themed builder, and
 * getSuccessDialog adds a title, a message and a single positive button to it.
 */
package com.syvovio.smartbox.customdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 智能盒子页面用的对话框.
 */
public class DialogUtil {

	/** 对话框统一用的主题 */
	private static final int DIALOG_THEME = android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;

	/**
	 * 只有一个"确定"按钮的提示框, 按钮交给 okListener 处理 (由它关闭对话框).
	 */
	public static Dialog getSuccessDialog(Context context, String title, String message,
			DialogInterface.OnClickListener okListener) {
		AlertDialog.Builder builder = getThemeDialogBuilder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("确定", okListener);
		// create() only builds the dialog; the caller must still call show().
		return builder.create();
	}

	/** 带统一主题的 AlertDialog.Builder, 标题和按钮由调用方添加 */
	public static AlertDialog.Builder getThemeDialogBuilder(Context context) {
		return new AlertDialog.Builder(context, DIALOG_THEME);
	}
}
