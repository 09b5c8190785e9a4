/*
 * Checks a server-hosted version descriptor and, when the server lists a higher version code than
 * the installed app, posts a notice; tapping it restarts this service to download, verify and
 * offer the new package. Each intent runs on the IntentService worker thread. A positive "titleId"
 * extra picks the download path, otherwise the notice path is taken, and both paths first refill
 * mHashMap through check(). Download progress and completion are posted to updateHandler, which
 * updates the notifications, so mNotify and installPath are shared between the worker and the
 * handler. Notification ids keep the stages apart: 11 for the update notice, 111 for progress and
 * 1111 for install-ready.
 */
package com.syvovio.acsmart.air.application;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.syvovio.acsmart.air.page1.pbqc.R;
import com.syvovio.acsmart.air.page1.pbqc.UpdateManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class UpdateService extends IntentService{
	private NotificationManager mNM;
	/**
	 * One Notification object is reused for the update notice, the progress bar and the install
	 * prompt, so flags set by one stage carry into the next.
	 */
	private Notification mNotify;
	private final static int DOWN_UPDATE = 3;
	private final static int DOWN_FINISHED = 4;
	/**
	 * Replaced wholesale by check(); if the request fails it keeps its previous contents, which
	 * start out empty.
	 */
	private HashMap<String, String> mHashMap = new HashMap<String, String>();
	/**
	 * Set before the download starts and read by the DOWN_FINISHED handler to build the installer
	 * URI.
	 */
	private File installPath;
	
	public UpdateService() {
		super("CHiQ updateservice...");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		init();
	}
	
	/**
	 * Initialize the parameters
	 * */
	private void init(){
		mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Clears any update notice left from an earlier run as soon as the service is created.
		mNM.cancel(11);
	}

	/**
	 * Get new version from server
	 * */
	private void check(){
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(com.syvovio.acsmart.air.page1.pbqc.IConstants.UPDATE_URL);
		//set time out
		HttpParams pramas = new BasicHttpParams();
		// Connect and read timeouts are both 30 seconds, so a stalled server ends the check
		// instead of holding the worker thread.
		HttpConnectionParams.setConnectionTimeout(pramas, 30000);
		HttpConnectionParams.setSoTimeout(pramas, 30000);
		httpGet.setParams(pramas);
		
		HttpResponse resp;
		try {
			resp = httpClient.execute(httpGet);
			HttpEntity entity = resp.getEntity();
			InputStream inputStream = entity.getContent();
			if(inputStream != null){
				UpdateManager.ParseXmlService service = new UpdateManager.ParseXmlService();
				// The parsed map supplies "ver_rangehood_high" for notification() and "url_high"
				// and "name_high" for downloadApk().
				mHashMap = service.parseXml(inputStream);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Display the new version tips
	 * */
	private void notification(){
		int versionCode = getVersionCode(UpdateService.this);
		try {
			if (mHashMap != null) {
				// A missing key makes Integer.valueOf receive null and throw
				// NumberFormatException, which is caught below, so no notice is shown.
				int serviceCode = Integer.valueOf(mHashMap.get("ver_rangehood_high"));
				//if the version got from server is higher than the local app version
				if(serviceCode > versionCode){
					if (mNotify == null) {
						mNotify = new Notification();
					}
					mNotify.flags |= Notification.FLAG_AUTO_CANCEL;
					mNotify.icon = R.drawable.air_icon;
					mNotify.contentIntent = null;
					
					// The notice re-sends this service with a "titleId" extra, and onHandleIntent
					// routes the intent to the download path when that extra is greater than zero.
					Intent intent = new Intent(UpdateService.this, UpdateService.class);
					intent.putExtra("titleId", com.syvovio.chuser.R.string.app_name);
					PendingIntent pending = PendingIntent.getService(UpdateService.this, 100, intent, PendingIntent.FLAG_ONE_SHOT);
					mNotify.contentIntent =  pending;
					RemoteViews rv = new RemoteViews(getPackageName(), R.layout.txt);
					rv.setImageViewResource(R.id.img1, R.drawable.air_icon);
					rv.setTextViewText(R.id.txt, getString(R.string.is_software_update));
					rv.setTextViewText(R.id.msg, getString(R.string.click_to_download));
					
					mNotify.contentView = rv;
					mNM.notify(11,mNotify);
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Get current version code
	 * */
	private int getVersionCode(Context context) {
		// Stays 0 if the package lookup fails, so any positive server version then counts as
		// newer.
		int versionCode = 0;
		try {
			// get software version code
			String soft_name = context.getApplicationContext().getPackageName();
			PackageInfo info = context.getPackageManager().getPackageInfo(soft_name,0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	/**
	 * Update the notification
	 * @param current downloaded bytes
	 * @param total total bytes
	 * */
	private void updateStatusBar(int current,int total) {
		if (mNotify == null) {
			mNotify = new Notification();
		}
		mNotify.icon = R.drawable.air_icon;
		mNotify.contentView = new RemoteViews(getPackageName(), R.layout.notification_item);
		mNotify.contentView.setTextViewText(R.id.notificationTitle, "正在下载");
		// Multiplying by 100L does the math in long, so large byte counts don't overflow: 512000
		// of 2048000 bytes gives 25 percent.
		mNotify.contentView.setProgressBar(R.id.notificationProgress, 100, (int) (current * 100L / total),false);
		mNM.notify(111, mNotify);
	}

	/**
	 *  Download the apk file and install
	 * */
	private void downloadApk(){
		// With no mounted external storage nothing is downloaded and only a log line is written.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// If sdcard is exist
			String sdpath = Environment.getExternalStorageDirectory() +File.separator + "download";
			try {
				URL url = new URL(mHashMap.get("url_high"));
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				int length = conn.getContentLength(); // total length
				InputStream is = conn.getInputStream();// get InputStream

				File file = new File(sdpath);
				if (!file.exists()) {
					// create dir
					file.mkdir();
				}
				// create file
				File apkFile = new File(sdpath, mHashMap.get("name_high"));
				// The server-supplied name must resolve directly inside the download directory; a
				// name such as "../x.apk" canonicalizes to its parent, fails the equality check
				// and aborts before any file is written.
				File apkParent = apkFile.getCanonicalFile().getParentFile();
				if (apkParent == null || !apkParent.equals(file.getCanonicalFile())) {
					is.close();
					Log.d("updater", "Download failed....");
					return;
				}
				installPath = apkFile.getAbsoluteFile();
				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				byte[] buf = new byte[1024];
				// counting to percent
				int progressSpilit = 0;
				while (true) {
					int numread = is.read(buf); // read buf
					if (numread == -1) {
						break;
					}
					count += numread;
					// The first chunk always reports, and later ones report at about every ten
					// percent: with progressSpilit at 10, a report needs the percentage minus 10
					// to exceed 10, so it comes at 21 percent and progressSpilit becomes 20.
					if (progressSpilit == 0 || (count * 100L / length - 10 > progressSpilit)) {
						progressSpilit += 10;
						Message msg = Message.obtain();
						msg.arg1 = count;
						msg.arg2 = length;
						msg.what = DOWN_UPDATE;
						//update the percent in notification
						updateHandler.sendMessage(msg);
					}
					// write in file
					fos.write(buf, 0, numread);
				}
				fos.close(); // close file
				is.close(); // close input stream
				// only offer the package for installation if it is signed like this app
				if (!hasSameSignatures(apkFile)) {
					apkFile.delete();
					Log.d("updater", "Download failed....");
					return;
				}
				// download finished
				updateHandler.sendEmptyMessage(DOWN_FINISHED);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			Log.d("updater", "Download failed....");
		}
	}

	/**
	 * Check that the downloaded package carries the signatures of the installed app
	 * */
	private boolean hasSameSignatures(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// Returns false when the archive can't be parsed or carries no signatures.
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (own.signatures == null || own.signatures.length == 0) {
				return false;
			}
			// Comparing sets ignores the order of the signatures and collapses duplicates, so both
			// packages must hold the same distinct signatures.
			return new HashSet<Signature>(Arrays.asList(own.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Handle the downloading or installing event
	 * */
	private Handler updateHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			// Runs on the looper of the thread that created the service, so notification updates
			// happen off the download thread.
			switch (msg.what) {
			case DOWN_UPDATE:
				updateStatusBar(msg.arg1, msg.arg2);
				break;
			case DOWN_FINISHED:
				// Removes the progress notification before the install-ready one is posted under a
				// different id.
				mNM.cancel(111);
				// open the apk installer
				Uri uri = Uri.fromFile(installPath);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The package-archive MIME type makes the view intent open the system package
				// installer for the saved file.
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				PendingIntent notificationPendingIntent = PendingIntent.getActivity(
									UpdateService.this, 
									0, 
									intent, 
									0);
				if (mNotify == null) {
					mNotify = new Notification();
				}
				mNotify.flags |= Notification.FLAG_AUTO_CANCEL;
				mNotify.icon = R.drawable.air_icon;
				mNotify.defaults = Notification.DEFAULT_SOUND;
				// Sets the title, text and tap action, replacing the content view left over from
				// the progress stage.
				mNotify.setLatestEventInfo(UpdateService.this, "CHiQ空调", "下载完成,点击安装。",notificationPendingIntent);
				mNM.notify(1111, mNotify);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onHandleIntent(Intent intent) {
		// An intent without the extra falls back to 0, so service starts other than the notice tap
		// only check and notify.
		if(intent.getIntExtra("titleId", 0) > 0){
			check();
			downloadApk();
		}else{
			check();
			notification();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("updater","UpdateService onDestroy....");
	}

}
