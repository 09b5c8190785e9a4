/*
 * Builds and drives a shared title bar for air-conditioner screens: the constructor installs a
 * custom window title, then fires an HTTP probe whose result decides, in initial(), whether the
 * voice button is usable. initial() wires the switch, power, voice and camera buttons and paints
 * them from the current ACDataEngine state. Power changes go through a confirm dialog or through
 * mTitleHandler codes 801/802, and both paths send the command via BasicCommand and repaint the
 * same overlays and BasicFunction views. The other handler codes replay taps on
 * HomePage.mBasicFunction controls, so a HomePage with a built mBasicFunction must exist for those
 * codes to do anything.
 */
package com.syvovio.acsmart.air.page1.pbqc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.basecontrol.BasicCommand;
import com.syvovio.acsmart.air.basecontrol.BasicFunction;
import com.syvovio.acsmart.air.control.AsyncTaskControl;
import com.syvovio.acsmart.air.control.ControlSingleAc;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.systemsetting.SmartBoxTimingActivity;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.voice.XunFeiVoiceCloud;
import com.syvovio.acsmart.air.widget.ActButton;
import com.syvovio.acsmart.air.widget.CheckButton;
import com.syvovio.acsmart.air.widget.WindButton;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * One instance belongs to one Activity, held in the activity field, and every view lookup goes
 * through that activity, so the layout passed to the constructor must hold all the title ids used
 * below.
 */
public class TitleBar  implements IConstants{

	private static final String Tag = "TitleBar";
	
	/**
	 * Sends the power and air-fresh commands. It is created once in the constructor and reused by
	 * the dialogs, OpenDev, CloseDev and codes 834/835.
	 */
	private BasicCommand basicCommand;
	
	/**
	 * Caught in initial() and rewritten by the power paths. It stays null until initial() has run,
	 * so the dialogs and OpenDev/CloseDev rely on initial() having run first.
	 */
	private TextView onOffText;

	/**
	 * Read only inside initial(). While false, the power button and its label are made invisible.
	 * The constructor resets it to false, so a caller must set it before the probe callback runs
	 * initial().
	 */
	public boolean mOnOffEnable;

	
	/**
	 * Like mOnOffEnable, but it hides the switch button and the device-name text when false.
	 */
	public boolean mSwitchEnable;


	/**
	 * Callers get a usable bar only after the asynchronous probe in isStaMode() has called
	 * initial(). Until then no click listeners are attached.
	 */
	public TitleBar(Activity mActivity, int resId) {
		
		try {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		this.activity = mActivity;
		
		// Android needs requestWindowFeature before any content is set, so this call must stay
		// ahead of setContentView. Moving it after would throw at runtime.
		mActivity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		mActivity.setContentView(resId);
		// Works only after setContentView, because that call installs the window decor whose
		// custom title slot receives R.layout.title.
		mActivity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		
		this.basicCommand = new BasicCommand(mActivity);
		
		this.mOnOffEnable = false;

		
		this.mSwitchEnable = false;

		
		// Starts the network probe. initial() is not called here; the probe callback calls it, so
		// the buttons are wired only after the probe finishes.
		isStaMode();

	}

	private Activity activity;
	
	
	/**
	 * Creates the probe work and the result callback and hands both to AsyncTaskControl. The work
	 * reports success only on an HTTP 200 from IConstants.PROBE_HOST, and the callback stores the
	 * outcome before building the bar.
	 */
	private void isStaMode()
	{
		//加载网络数据
				AsyncTaskControl staAsync = new AsyncTaskControl(activity , null);
				
				// The work function returns one of two strings, "success" or "failed", and
				// uiCallback tests for exactly "success".
				AsyncTaskControl.IAirControl iControl= new AsyncTaskControl.IAirControl() {
					
					@Override
					public String airControl() {
						try {
							HttpClient httpClient = new DefaultHttpClient();
							// Plain http to a fixed host from IConstants. A malformed host makes
							// URI.create throw, which lands in the catch below and yields
							// "failed".
							URI uri = URI.create("http://" + IConstants.PROBE_HOST);
							HttpGet getMethod = new HttpGet(uri);
							HttpResponse response = httpClient.execute(getMethod);
							// Any status other than 200, including redirects, falls through to
							// "failed".
							if (response.getStatusLine().getStatusCode() == 200) {
								return "success";
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Reached on a non-200 status or on any exception, such as no route to the
						// host, so an unreachable host disables voice in modes 0 and 2.
						return "failed";
					}
				};
				
				// Runs after the probe and is the only place in this class that calls initial().
				// Skipping it would leave every title button without a listener.
				AsyncTaskControl.IUiCallback callBack = new AsyncTaskControl.IUiCallback() 
				{

					@Override
					public void uiCallback(String ret) {
						// Any value other than exactly "success" counts as failure. A null
						// argument would throw here before initial() is reached.
						if(ret.equals("success"))
						{
							isMobileConnected2Net = true;
							UtilLog.d("alice", "STA mode success");
						}
						else
						{
							isMobileConnected2Net = false;
							UtilLog.d("alice", "STA mode failed");
						}
						
						// Must come after isMobileConnected2Net is set, because initial() reads
						// that flag when it enables the voice button.
						initial();
						
					}


				};
				// Passes the work and the callback in this order. The probe result reaches the UI
				// only through callBack.
				staAsync.execute(iControl, callBack);
	}
	
		
	/**
	 * Written only by the probe callback and read by initial() and the voice click. It stays false
	 * until the probe reports success.
	 */
	private boolean isMobileConnected2Net = false;

	/**
	 * Paints every title control from ACDataEngine and attaches the listeners. It is public and
	 * can be re-run, and each run re-reads mMode, power and device type. Any exception is printed
	 * and skips the remaining steps, so a missing view id leaves later buttons unwired.
	 */
	public void initial() {
		try {
			ActButton switchButton = (ActButton) activity.findViewById(R.id.switch1);
			final ActButton onoffButton = (ActButton) activity.findViewById(R.id.devonoff);
			ActButton voiceButton = (ActButton) activity.findViewById(R.id.voice);
			
			// Three cases by mode and probe result. Modes 0 or 2 with a successful probe enable
			// the button and show the mic icon. Any other mode enables it but leaves its
			// background unchanged. Modes 0 or 2 with a failed probe disable it and grey it out.
			if ((ACDataEngine.mMode == 0 
			|| ACDataEngine.mMode == 2) && isMobileConnected2Net) {
				voiceButton.setClickable(true);
				voiceButton.setEnabled(true);
				voiceButton.setBackgroundResource(R.drawable.home_title_mic);
			} 
			else if (ACDataEngine.mMode != 0 
					&& ACDataEngine.mMode != 2) {
						voiceButton.setClickable(true);
						voiceButton.setEnabled(true);
					} 
			else
			{
				voiceButton.setClickable(false);
				voiceButton.setEnabled(false);
				voiceButton.setBackgroundResource(R.drawable.home_title_mic_gray);
			}
			
			// Device type 6 overrides the result above. For example, mode 1 first enables the
			// button, then type 6 disables it and greys it.
			if (ACDataEngine.getSingleAc().getDeviceType() == 6)
			{
				voiceButton.setClickable(false);
				voiceButton.setEnabled(false);
				voiceButton.setBackgroundResource(R.drawable.home_title_mic_gray);
			}
			
			ActButton camera = (ActButton) activity.findViewById(R.id.camera);
			TextView nameTv = (TextView)activity.findViewById(R.id.camera_text);
			// The camera icon always starts grey. For type 6 only the label changes, and the click
			// then opens the timing screen instead of a toast.
			camera.setBackgroundResource(R.drawable.home_title_camera_gray);
			
			if (ACDataEngine.getSingleAc().getDeviceType() == 6)
			{
				nameTv.setText(R.string.titlebar_ac_settime);
			}
			

			TextView devname = (TextView) activity.findViewById(R.id.textViewdevName);
			onOffText = (TextView) activity.findViewById(R.id.onoff_text);

			// The switch and power listeners are attached for every activity, even when the
			// visibility flags below hide those buttons.
			switchButton.setOnClickListener(clickListener);
			onoffButton.setOnClickListener(clickListener);
			
			// Invisible rather than gone, so the hidden buttons keep their space in the title
			// layout.
			if (!mOnOffEnable) {
				onoffButton.setVisibility(View.INVISIBLE);
				onOffText.setVisibility(View.INVISIBLE);
			}

			if (!mSwitchEnable) {
				switchButton.setVisibility(View.INVISIBLE);
				devname.setVisibility(View.INVISIBLE);
			}
			
			// Modes other than 0 and 2 read the remote nickname. Modes 0 and 2 read the local name
			// held in ACDataEngine.
			if (ACDataEngine.mMode != 0 && ACDataEngine.mMode != 2)
			{
				try
				{
					String web_name = ACDataEngine.mControlSingleAc.controlAcWeb.acnickname;
					UtilLog.d("alice","web_name:"+web_name);
					// With an empty nickname the text after the first 20 characters of acsn is
					// shown. A 24-character acsn shows its last 4. A null acsn, or one shorter
					// than 20 characters, throws into the catch and leaves the text unchanged.
					if(TextUtils.isEmpty(web_name))
						devname.setText(ACDataEngine.mControlSingleAc.controlAcWeb.acsn.substring(20));
					else
						devname.setText(web_name);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					UtilLog.d("alice","titlebar init web_name exception!!");
				}
			}
			else
			{
				// A null or empty local name falls back to a fixed built-in label.
				UtilLog.d("alice","ACDataEngine.mLocalACName:"+ACDataEngine.mLocalACName);
				if(!TextUtils.isEmpty(ACDataEngine.mLocalACName))
					devname.setText(ACDataEngine.mLocalACName);
				else
					devname.setText("本地空调");
			}

			
			// A power value of 1 counts as on. Any other value, such as 0, takes the off branch.
			// The Boolean tag set here is what the power click later tests to pick the shutdown or
			// boot dialog.
			if (ACDataEngine.getSingleAc().getPower() == 1) {

				onoffButton.setTag(true);
				onoffButton.setBackgroundResource(R.drawable.home_title_onoff_1);
				onOffText.setText(activity.getResources().getString(R.string.titlebar_ac_working));
				
				if(activity instanceof HomePage)
				{
					ControlSingleAc controlSingleAc = ACDataEngine.getSingleAc();
					if(controlSingleAc != null)
					{
						
						// Only device types 1, 2 and 3 change HomePage's scan and status views.
						// Other types leave them as they are.
						switch(controlSingleAc.getDeviceType())
						{
						case 1:
						case 2:
						case 3:
							((HomePage)activity).setScanEnable(true);
							((HomePage)activity).setVisibleStatus(false);
							break;
						default:
							break;
						}
					}
					// Skipped for device type 6. For other types, power on hides both disable
					// overlays. 192 out of 255 alpha makes them about 75 percent opaque once
					// shown.
					if(ACDataEngine.getSingleAc().getDeviceType() != 6 )
					{
						ImageView overlayImage = (ImageView)((HomePage)activity).findViewById(R.id.view_disable_image);
						overlayImage.setAlpha(192);
						overlayImage.setVisibility(View.GONE);
						ImageView StatusOverlayImage = (ImageView)((HomePage)activity).findViewById(R.id.status_view_disable_image);
						StatusOverlayImage.setAlpha(192);
						StatusOverlayImage.setVisibility(View.GONE);
					}

				}

			} else {

				// Mirror of the on branch: tag false, grey icon, "closed" text, scan off, status
				// visible, and for types other than 6 both overlays shown.
				onoffButton.setTag(false);
				onoffButton.setBackgroundResource(R.drawable.home_title_onoff_gray);
				onOffText.setText(activity.getResources().getString(R.string.titlebar_ac_close));
				if(activity instanceof HomePage)
				{
					ControlSingleAc controlSingleAc = ACDataEngine.getSingleAc();
					if(controlSingleAc != null)
					{
						switch(controlSingleAc.getDeviceType())
						{
						case 1:
						case 2:
						case 3:
							((HomePage)activity).setScanEnable(false);
							((HomePage)activity).setVisibleStatus(true);
							break;
						default:
							break;
						}
					}
					
					if(ACDataEngine.getSingleAc().getDeviceType() != 6 )
					{
					ImageView overlayImage = (ImageView)((HomePage)activity).findViewById(R.id.view_disable_image);
					overlayImage.setAlpha(192);
					overlayImage.setVisibility(View.VISIBLE);
					ImageView StatusOverlayImage = (ImageView)((HomePage)activity).findViewById(R.id.status_view_disable_image);
					StatusOverlayImage.setAlpha(192);
					StatusOverlayImage.setVisibility(View.VISIBLE);
					}
				}
			}
			
			
			// Camera and voice get listeners only on HomePage. On other activities these buttons
			// stay inert.
			if(activity instanceof HomePage){
				camera.setOnClickListener(clickListener);
				voiceButton.setOnClickListener(clickListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Re-syncs only the power button's tag and icon with getPower(), without touching the label or
	 * overlays. OpenDev and CloseDev call it so the next click opens the correct dialog.
	 */
	public void InitOnOff() {
		ActButton onoffButton = (ActButton) activity.findViewById(R.id.devonoff);
		if (ACDataEngine.getSingleAc().getPower() == 1) {

			onoffButton.setTag(true);
			onoffButton.setBackgroundResource(R.drawable.home_title_onoff_1);

		} else {

			onoffButton.setTag(false);
			onoffButton.setBackgroundResource(R.drawable.home_title_onoff_gray);
			}
	}
	
	
	/**
	 * Bound to the switch button. Confirming finishes the owning activity, and cancelling does
	 * nothing.
	 */
	public void showDialog()
	{
		String shareRemind = activity.getResources().getString(R.string.share_remind);
		String quitTip = activity.getResources().getString(R.string.titlebar_ac_quit_tip);
		String confirm = activity.getResources().getString(R.string.share_confirm);
		String cancel = activity.getResources().getString(R.string.share_cancel);
		AlertDialog.Builder ab = new AlertDialog.Builder(activity);
		ab.setTitle(shareRemind)
		.setMessage(quitTip)
		.setNegativeButton(cancel, 
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				})
		.setPositiveButton(confirm, 
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						

						// Closes the activity that owns this bar. Nothing else in the class is
						// torn down.
						activity.finish();
						
					}
				})
		.show();
	}
	
	/**
	 * Confirm dialog for turning the unit off. v is the power button itself, so the tag change
	 * below makes the next click open the boot dialog.
	 */
	public void showDialogShutdown(final View v)
	{
		String shareRemind = activity.getResources().getString(R.string.share_remind);
		String closeTip = activity.getResources().getString(R.string.titlebar_ac_close_tip);
		String confirm = activity.getResources().getString(R.string.share_confirm);
		String cancel = activity.getResources().getString(R.string.share_cancel);
		AlertDialog.Builder ab = new AlertDialog.Builder(activity);
		ab.setTitle(shareRemind)
		.setMessage(closeTip)
		.setNegativeButton(cancel, 
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				})
		.setPositiveButton(confirm, 
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						

						// The UI is flipped to off before the command is sent, so the screen shows
						// off even if the send fails.
						dialog.dismiss();
						v.setTag(false);
						v.setBackgroundResource(R.drawable.home_title_onoff_gray);

						
						onOffText.setText(activity.getResources().getString(R.string.titlebar_ac_close));
						
						UtilLog.i("bob","关机");
						// In modes other than 0 and 2 the cached power field and the device-list
						// entry are updated as well. In modes 0 and 2 only the command is sent.
						if (ACDataEngine.mMode != 0 && ACDataEngine.mMode != 2) {
						ACDataEngine.mControlSingleAc.power = 0;
						basicCommand.setPower((byte)0);
						// The index into the application's device list comes from the current AC
						// entry. An index outside the list throws from get() inside this click
						// handler.
						int position = ACDataEngine.getSingleAc(false).position;
						AirApplication.getInstance().getDevList().get(position).setPoitment(activity.getResources().getString(R.string.gps_arr_unwork));
						} else {
							basicCommand.setPower((byte)0);
						
						}
						
						// Device type 6 gets the command but no overlay or panel changes.
						if(ACDataEngine.getSingleAc().getDeviceType() != 6 )
						{
							if(activity instanceof HomePage){
								UtilLog.i("carol", "关机-刷新界面");
							
								// Final so the overlay click listeners below can capture it. It is
								// read once, when the dialog is confirmed.
								final String unDoTip = activity.getResources().getString(R.string.air_off_cannot_operat);
								ControlSingleAc controlSingleAc = ACDataEngine.getSingleAc();
								if(controlSingleAc != null)
								{
									switch(controlSingleAc.getDeviceType())
									{
									case 1:
									case 2:
									case 3:
										((HomePage)activity).setScanEnable(false);
										((HomePage)activity).setVisibleStatus(true);
										break;
									default:
										break;
									}
								}
								// Shows the overlay at 192 alpha and makes taps on it toast that
								// the unit is off. The listener stays set when a later power-on
								// hides the overlay.
								ImageView overlayImage = (ImageView)((HomePage)activity).findViewById(R.id.view_disable_image);
								overlayImage.setAlpha(192);
								overlayImage.setVisibility(View.VISIBLE);
								overlayImage.setOnClickListener(new View.OnClickListener()
														{
		
															@Override
															public void onClick(View v) {
																Toast.makeText(activity, unDoTip, Toast.LENGTH_SHORT).show();
															}		
								                       });
								
								ImageView StatusOverlayImage = (ImageView)((HomePage)activity).findViewById(R.id.status_view_disable_image);
								StatusOverlayImage.setAlpha(192);
								StatusOverlayImage.setVisibility(View.VISIBLE);
								StatusOverlayImage.setOnClickListener(new View.OnClickListener()
										{

											@Override
											public void onClick(View v) {
												Toast.makeText(activity, unDoTip, Toast.LENGTH_SHORT).show();
											}		
							                       });
								// These BasicFunction views are static. Off shows onOffView and
								// hides the other three, while power-on hides all four.
								BasicFunction.onOffView.setVisibility(View.VISIBLE);
								BasicFunction.modeView.setVisibility(View.GONE);
								BasicFunction.smartModeView.setVisibility(View.GONE);
								BasicFunction.windForHumanView.setVisibility(View.GONE);
							}						}


						
					}
				})
		.show();
	}
	
	
	/**
	 * Confirm dialog for turning the unit on. Its steps mirror showDialogShutdown with power 1,
	 * the working strings, and overlays hidden.
	 */
	public void showDialogBoot(final View v)
	{
		String shareRemind = activity.getResources().getString(R.string.share_remind);
		String openTip = activity.getResources().getString(R.string.titlebar_ac_open_tip);
		String confirm = activity.getResources().getString(R.string.share_confirm);
		String cancel = activity.getResources().getString(R.string.share_cancel);
		AlertDialog.Builder ab = new AlertDialog.Builder(activity);
		
		ab.setTitle(shareRemind)
		.setMessage(openTip)
		.setNegativeButton(cancel, 
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				})
		.setPositiveButton(confirm, 
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					
						dialog.dismiss();
						// Tag true routes the next click on this button to the shutdown dialog.
						v.setTag(true);
						v.setBackgroundResource(R.drawable.home_title_onoff_1);
				
						
						onOffText.setText(activity.getResources().getString(R.string.titlebar_ac_working));
						
						Log.i("TitleBar", "开机");
						// Same mode split as shutdown: modes other than 0 and 2 also update power
						// and the device-list entry, and modes 0 and 2 only send the command.
						if (ACDataEngine.mMode != 0 && ACDataEngine.mMode != 2) {
						ACDataEngine.mControlSingleAc.power = 1;
						basicCommand.setPower((byte)1);
						int position = ACDataEngine.getSingleAc(false).position;
						Log.d("json", "position is "+position);
						AirApplication.getInstance().getDevList().get(position).setPoitment(activity.getResources().getString(R.string.gps_arr_working));
						} else {
							basicCommand.setPower((byte)1);
							}
					
						if(ACDataEngine.getSingleAc().getDeviceType() != 6 )
						{
							if(activity instanceof HomePage){
								UtilLog.i("carol", "开机-刷新界面");
								
								ControlSingleAc controlSingleAc = ACDataEngine.getSingleAc();
								if(controlSingleAc != null)
								{
									switch(controlSingleAc.getDeviceType())
									{
									case 1:
									case 2:
									case 3:
										((HomePage)activity).setScanEnable(true);
										((HomePage)activity).setVisibleStatus(false);
										break;
									default:
										break;
									}
								}
								
								ImageView overlayImage = (ImageView)((HomePage)activity).findViewById(R.id.view_disable_image);
								overlayImage.setAlpha(192);
								overlayImage.setVisibility(View.GONE);
								
								ImageView StatusOverlayImage = (ImageView)((HomePage)activity).findViewById(R.id.status_view_disable_image);
								StatusOverlayImage.setAlpha(192);
								StatusOverlayImage.setVisibility(View.GONE);
								// Power-on hides all four BasicFunction panels, onOffView
								// included.
								BasicFunction.onOffView.setVisibility(View.GONE);
								BasicFunction.modeView.setVisibility(View.GONE);
								BasicFunction.smartModeView.setVisibility(View.GONE);
								BasicFunction.windForHumanView.setVisibility(View.GONE);
								
							}
						}
					
					}
				})
		.show();
	}
	
	
	
	/**
	 * One listener shared by all four title buttons, which branches on the view id. Ids it does
	 * not know are ignored.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {


		@Override
		public void onClick(View v) {
			
			switch(v.getId())
			{
			case R.id.switch1:
				showDialog();
				break;
				
			case R.id.devonoff:
				
				// The tag is a Boolean set by initial(), InitOnOff() or the dialogs. A click
				// before any of them has run would find a null tag, but the listener is attached
				// only in initial(), after the tag is set.
				if(v.getTag().equals(true))
					{
						showDialogShutdown(v);
						
					} else {
						
						showDialogBoot(v);
					}
				
				break;
				
			case R.id.voice:
				Log.i("TitleBar", "点击voice");
				// Voice starts only when the device is not type 6, the mode is 0, 1 or 2, and the
				// probe succeeded. Other cases ignore the click.
				if(ACDataEngine.getSingleAc().getDeviceType() != 6)
				{	
					// Mode 1 passes this check too, but it still needs a successful probe. Voice
					// gets mTitleHandler, so any messages it sends come back through
					// handleMessage.
					if(ACDataEngine.mMode == 0 || ACDataEngine.mMode == 1 || ACDataEngine.mMode == 2)
					{
						if(isMobileConnected2Net)
							new XunFeiVoiceCloud(activity, mTitleHandler).onStart();
					
					}
				}
				break;
				
			case R.id.camera:
				Log.i("TitleBar", "点击camera");
				// Type 6 opens SmartBoxTimingActivity. Any other type only shows a toast.
				if(ACDataEngine.getSingleAc().getDeviceType() == 6)
				{
					activity.startActivity(new Intent(activity,SmartBoxTimingActivity.class));
				}
				else
				{
					String withoutCamera = activity.getResources().getString(R.string.titlebar_ac_without_camera);
					Toast.makeText(activity, withoutCamera, Toast.LENGTH_SHORT).show();
				}
				break;
				
			default:
				break;
			}
		}
	};
	
	/**
	 * Created in a field initializer, so it binds to the looper of the thread that builds the
	 * TitleBar. Its codes call OpenDev/CloseDev, replay HomePage control taps, toggle air fresh,
	 * or set the wheel value. Codes not listed are ignored.
	 */
	public Handler mTitleHandler = new Handler() {
		public void handleMessage(Message msg) {
			
			// 801 and 802 run the same power-on and power-off work as the dialogs, without asking
			// for confirmation.
			if (msg.what == 801) {
				OpenDev();
			} else if (msg.what == 802) {
				CloseDev();
			} else if (msg.what == 803) {
				// Each control code checks that HomePage.mBasicFunction is non-null first, so with
				// no HomePage built the message is dropped. Failures inside, such as a short
				// button array, are only printed.
				if (HomePage.mBasicFunction != null) {
					try {
						CheckButton mode_button = HomePage.mBasicFunction.mModeCheckButton[0];

						boolean isChecked = mode_button.getCheckedStatus();
						// Mode button 0 is clicked only when it is not already checked, so a
						// repeated 803 does not toggle it off.
						if (!isChecked) {
							mode_button.performClick();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 804) {
				if (HomePage.mBasicFunction != null) {
					try {
						// Codes 804 to 807 map to mode buttons 1 to 4 (code minus 803). Unlike
						// 803, each forces checked status before the click.
						CheckButton mode_button = HomePage.mBasicFunction.mModeCheckButton[1];
						mode_button.setCheckedStatus(true);
						mode_button.performClick();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 805) {
				if (HomePage.mBasicFunction != null) {
					try {
						CheckButton mode_button = HomePage.mBasicFunction.mModeCheckButton[2];
						mode_button.setCheckedStatus(true);
						mode_button.performClick();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 806) {
				if (HomePage.mBasicFunction != null) {
					try {
						CheckButton mode_button = HomePage.mBasicFunction.mModeCheckButton[3];
						mode_button.setCheckedStatus(true);
						mode_button.performClick();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 807) {
				if (HomePage.mBasicFunction != null) {
					try {
						CheckButton mode_button = HomePage.mBasicFunction.mModeCheckButton[4];
						mode_button.setCheckedStatus(true);
						mode_button.performClick();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			
			} else if (msg.what == 810) {
				if (HomePage.mBasicFunction != null) {
					try {
						// The even codes 810, 812, 814 and 816 set a base button checked before
						// clicking it. The following odd code clears it before clicking, so each
						// pair is an on/off for one button.
						CheckButton base_button = HomePage.mBasicFunction.mBasicAdapter.mShuiPingFengXiangButton;
						base_button.setCheckedStatus(true);
						base_button.performClick();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			
			} else if (msg.what == 811) {
				if (HomePage.mBasicFunction != null) {
					try {
						CheckButton base_button = HomePage.mBasicFunction.mBasicAdapter.mShuiPingFengXiangButton;
						base_button.setCheckedStatus(false);
						base_button.performClick();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 812) {
				if (HomePage.mBasicFunction != null) {
					try {
						CheckButton base_button = HomePage.mBasicFunction.mBasicAdapter.mRenGongShuiMianButton;
						base_button.setCheckedStatus(true);
						base_button.performClick();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			
			} else if (msg.what == 813) {
				if (HomePage.mBasicFunction != null) {
					try {
						CheckButton base_button = HomePage.mBasicFunction.mBasicAdapter.mRenGongShuiMianButton;
						base_button.setCheckedStatus(false);
						base_button.performClick();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 814) {
				if (HomePage.mBasicFunction != null) {
					try {
						CheckButton base_button = HomePage.mBasicFunction.mBasicAdapter.mDianJiaReButton;
						base_button.setCheckedStatus(true);
						base_button.performClick();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			
			} else if (msg.what == 815) {
				if (HomePage.mBasicFunction != null) {
					try {
						CheckButton base_button = HomePage.mBasicFunction.mBasicAdapter.mDianJiaReButton;
						base_button.setCheckedStatus(false);
						base_button.performClick();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 816) {
				if (HomePage.mBasicFunction != null) {
					try {
						CheckButton base_button = HomePage.mBasicFunction.mBasicAdapter.mVerticalButton;
						base_button.setCheckedStatus(true);
						base_button.performClick();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			
			} else if (msg.what == 817) {
				if (HomePage.mBasicFunction != null) {
					try {
						CheckButton base_button = HomePage.mBasicFunction.mBasicAdapter.mVerticalButton;
						base_button.setCheckedStatus(false);
						base_button.performClick();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 820) {
				if (HomePage.mBasicFunction != null) {
					try {
						// Codes 820 to 823 set wind levels 3 to 6 (code minus 817). Each sets the
						// number, redraws, then clicks so the button's own handler acts on the new
						// value.
						WindButton wind_button = HomePage.mBasicFunction.mBasicAdapter.mFengSuWindButton;
						wind_button.SetNum(3);
						wind_button.invalidate();
						wind_button.performClick();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 821) {
				if (HomePage.mBasicFunction != null) {
					try {
						WindButton wind_button = HomePage.mBasicFunction.mBasicAdapter.mFengSuWindButton;
						wind_button.SetNum(4);
						wind_button.invalidate();
						wind_button.performClick();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 822) {
				if (HomePage.mBasicFunction != null) {
					try {
						WindButton wind_button = HomePage.mBasicFunction.mBasicAdapter.mFengSuWindButton;
						wind_button.SetNum(5);
						wind_button.invalidate();
						wind_button.performClick();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 823) {
				if (HomePage.mBasicFunction != null) {
					try {
						WindButton wind_button = HomePage.mBasicFunction.mBasicAdapter.mFengSuWindButton;
						wind_button.SetNum(6);
						wind_button.invalidate();
						wind_button.performClick();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 824) {
				if (HomePage.mBasicFunction != null) {
					try {
						WindButton wind_button = HomePage.mBasicFunction.mBasicAdapter.mFengSuWindButton;
						// 824 and 825 set levels 1 and 2, which are out of order with 820 to 823.
						wind_button.SetNum(1);
						wind_button.invalidate();
						wind_button.performClick();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 825) {
				if (HomePage.mBasicFunction != null) {
					try {
						WindButton wind_button = HomePage.mBasicFunction.mBasicAdapter.mFengSuWindButton;
						wind_button.SetNum(2);
						wind_button.invalidate();
						wind_button.performClick();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 830) {
				// command accepted, no action
			} else if (msg.what == 831) {
				// command accepted, no action
			} else if (msg.what == 832) {
				// command accepted, no action
			} else if (msg.what == 833) {
				// command accepted, no action
			} else if (msg.what == 834) {
				// Air fresh is sent directly through BasicCommand and only needs
				// HomePage.mHomePage, not mBasicFunction. 834 sends 1 and 835 sends 0.
				if (HomePage.mHomePage != null) {
					try {
						basicCommand.setAirFresh((byte)1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 835) {
				if (HomePage.mHomePage != null) {
					try {
						basicCommand.setAirFresh((byte)0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 836) {
				// command accepted, no action
			} else if (msg.what == 837) {
				// command accepted, no action
			} else if (msg.what == 838) {
				// command accepted, no action
			} else if (msg.what == 839) {
				// command accepted, no action
			} else if (msg.what == 840) {
				// command accepted, no action
			} else if (msg.what == 841) {
				// command accepted, no action
			} else if (msg.what == 842) {
				// command accepted, no action
			} else if (msg.what == 843) {
				// command accepted, no action
			} else if (msg.what == 850) {
				// Codes 850 to 866 set the wheel to code minus 834. For example, 857 sets 23.0,
				// which covers the range 16 to 32.
				if (HomePage.mBasicFunction != null) {
					try {
						HomePage.mBasicFunction.SetWheelSetNum(16.0F);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 851) {
				if (HomePage.mBasicFunction != null) {
					try {
						HomePage.mBasicFunction.SetWheelSetNum(17.0F);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 852) {
				if (HomePage.mBasicFunction != null) {
					try {
						HomePage.mBasicFunction.SetWheelSetNum(18.0F);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 853) {
				if (HomePage.mBasicFunction != null) {
					try {
						HomePage.mBasicFunction.SetWheelSetNum(19.0F);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 854) {
				if (HomePage.mBasicFunction != null) {
					try {
						HomePage.mBasicFunction.SetWheelSetNum(20.0F);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 855) {
				if (HomePage.mBasicFunction != null) {
					try {
						HomePage.mBasicFunction.SetWheelSetNum(21.0F);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 856) {
				if (HomePage.mBasicFunction != null) {
					try {
						HomePage.mBasicFunction.SetWheelSetNum(22.0F);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 857) {
				if (HomePage.mBasicFunction != null) {
					try {
						HomePage.mBasicFunction.SetWheelSetNum(23.0F);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 858) {
				if (HomePage.mBasicFunction != null) {
					try {
						HomePage.mBasicFunction.SetWheelSetNum(24.0F);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 859) {
				if (HomePage.mBasicFunction != null) {
					try {
						HomePage.mBasicFunction.SetWheelSetNum(25.0F);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 860) {
				if (HomePage.mBasicFunction != null) {
					try {
						HomePage.mBasicFunction.SetWheelSetNum(26.0F);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 861) {
				if (HomePage.mBasicFunction != null) {
					try {
						HomePage.mBasicFunction.SetWheelSetNum(27.0F);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 862) {
				if (HomePage.mBasicFunction != null) {
					try {
						HomePage.mBasicFunction.SetWheelSetNum(28.0F);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 863) {
				if (HomePage.mBasicFunction != null) {
					try {
						HomePage.mBasicFunction.SetWheelSetNum(29.0F);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 864) {
				if (HomePage.mBasicFunction != null) {
					try {
						HomePage.mBasicFunction.SetWheelSetNum(30.0F);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 865) {
				if (HomePage.mBasicFunction != null) {
					try {
						HomePage.mBasicFunction.SetWheelSetNum(31.0F);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 866) {
				if (HomePage.mBasicFunction != null) {
					try {
						HomePage.mBasicFunction.SetWheelSetNum(32.0F);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 870) {
				if (HomePage.mBasicFunction != null) {
					try {
						// Relative steps: 870 adds 1, 871 subtracts 1, 872 adds 5 and 873
						// subtracts 5. Each reads the current wheel value and adds the step to it,
						// and no bound is applied here.
						float num = HomePage.mBasicFunction.GetWheelSetNum();
						HomePage.mBasicFunction.SetWheelSetNum(num + 1.0f);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
	
			} else if (msg.what == 871) {
				if (HomePage.mBasicFunction != null) {
					try {
						float num = HomePage.mBasicFunction.GetWheelSetNum();
						HomePage.mBasicFunction.SetWheelSetNum(num - 1.0f);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 872) {
				if (HomePage.mBasicFunction != null) {
					try {
						float num = HomePage.mBasicFunction.GetWheelSetNum();
						HomePage.mBasicFunction.SetWheelSetNum(num + 5.0f);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 873) {
				if (HomePage.mBasicFunction != null) {
					try {
						float num = HomePage.mBasicFunction.GetWheelSetNum();
						HomePage.mBasicFunction.SetWheelSetNum(num - 5.0f);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

	};
	


	/**
	 * Handler path for power-on (801). It does the same work as the boot dialog's confirm, except
	 * that the button tag and icon come from InitOnOff rather than being set directly.
	 */
	private void OpenDev()
	{
		
		onOffText.setText(activity.getResources().getString(R.string.titlebar_ac_working));
		
		Log.i("TitleBar", "开机");
		
		
		// Re-reads power from ACDataEngine to set the button tag and icon. This runs before the
		// power field is assigned below.
		InitOnOff();
		
		// Same mode split as the dialogs: modes other than 0 and 2 update the cached power and the
		// device-list entry.
		if (ACDataEngine.mMode != 0 && ACDataEngine.mMode != 2) {
		ACDataEngine.mControlSingleAc.power = 1;
		basicCommand.setPower((byte)1);
		int position = ACDataEngine.getSingleAc(false).position;
		Log.d("json", "position is "+position);
		AirApplication.getInstance().getDevList().get(position).setPoitment(activity.getResources().getString(R.string.gps_arr_working));
		} else {
			basicCommand.setPower((byte)1);
		
		}
	
		if(ACDataEngine.getSingleAc().getDeviceType() != 6 )
		{
			if(activity instanceof HomePage){
				UtilLog.i("carol", "开机-刷新界面");
				
				ControlSingleAc controlSingleAc = ACDataEngine.getSingleAc();
				if(controlSingleAc != null)
				{
					switch(controlSingleAc.getDeviceType())
					{
					case 1:
					case 2:
					case 3:
						((HomePage)activity).setScanEnable(true);
						((HomePage)activity).setVisibleStatus(false);
						break;
					default:
						break;
					}
				}
				
				ImageView overlayImage = (ImageView)((HomePage)activity).findViewById(R.id.view_disable_image);
				overlayImage.setAlpha(192);
				overlayImage.setVisibility(View.GONE);
				
				
				ImageView StatusOverlayImage = (ImageView)((HomePage)activity).findViewById(R.id.status_view_disable_image);
				StatusOverlayImage.setAlpha(192);
				StatusOverlayImage.setVisibility(View.GONE);
				
				
				BasicFunction.onOffView.setVisibility(View.GONE);
				BasicFunction.modeView.setVisibility(View.GONE);
				BasicFunction.smartModeView.setVisibility(View.GONE);
				BasicFunction.windForHumanView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Handler path for power-off (802). It mirrors the shutdown dialog, including the toast
	 * listeners on both overlays.
	 */
	private void CloseDev()
	{
		onOffText.setText(activity.getResources().getString(R.string.titlebar_ac_close));
		
	
		InitOnOff();
		
		UtilLog.i("bob","关机");
		if (ACDataEngine.mMode != 0 && ACDataEngine.mMode != 2) {
		ACDataEngine.mControlSingleAc.power = 0;
		basicCommand.setPower((byte)0);
		int position = ACDataEngine.getSingleAc(false).position;
		AirApplication.getInstance().getDevList().get(position).setPoitment(activity.getResources().getString(R.string.gps_arr_unwork));
		} else {
			basicCommand.setPower((byte)0);
		
		}
		
		if(ACDataEngine.getSingleAc().getDeviceType() != 6 )
		{
			if(activity instanceof HomePage){
				UtilLog.i("carol", "关机-刷新界面");
			
				// Final so the overlay listeners can capture it.
				final String unDoTip = activity.getResources().getString(R.string.air_off_cannot_operat);
				ControlSingleAc controlSingleAc = ACDataEngine.getSingleAc();
				if(controlSingleAc != null)
				{
					switch(controlSingleAc.getDeviceType())
					{
					case 1:
					case 2:
					case 3:
						((HomePage)activity).setScanEnable(false);
						((HomePage)activity).setVisibleStatus(true);
						break;
					default:
						break;
					}
				}
				ImageView overlayImage = (ImageView)((HomePage)activity).findViewById(R.id.view_disable_image);
				overlayImage.setAlpha(192);
				overlayImage.setVisibility(View.VISIBLE);
				overlayImage.setOnClickListener(new View.OnClickListener()
										{

											@Override
											public void onClick(View v) {
												Toast.makeText(activity, unDoTip, Toast.LENGTH_SHORT).show();
											}		
							       });
				
				ImageView StatusOverlayImage = (ImageView)((HomePage)activity).findViewById(R.id.status_view_disable_image);
				StatusOverlayImage.setAlpha(192);
				StatusOverlayImage.setVisibility(View.VISIBLE);
				StatusOverlayImage.setOnClickListener(new View.OnClickListener()
						{

							@Override
							public void onClick(View v) {
								Toast.makeText(activity, unDoTip, Toast.LENGTH_SHORT).show();
							}		
			                       });
				// As in the dialog path, off shows onOffView and hides the other three panels.
				BasicFunction.onOffView.setVisibility(View.VISIBLE);
				BasicFunction.modeView.setVisibility(View.GONE);
				BasicFunction.smartModeView.setVisibility(View.GONE);
				BasicFunction.windForHumanView.setVisibility(View.GONE);
				
			}						}
	
	}

}
