/*
 * Provides one pager page that shows a single monitoring picture. newInstance keeps the page index
 * in the fragment arguments, but stores the list and context in static fields shared by all
 * instances, so every page reads the list from the most recent call. onCreateView builds a
 * full-size FrameLayout holding an ImageView and shows a progress dialog. It then starts an
 * asynchronous load of the picture's picname; the load callback sets the drawable and dismisses
 * the dialog. Tapping the picture shows its crtime as a toast.
 */
package com.syvovio.acsmart.pager;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.syvovio.acsmart.air.control.webservice.json.cloud.MonitorPicInfo;
import com.syvovio.acsmart.air.util.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SuperAwesomeCardFragment extends Fragment {

	private static final String ARG_POSITION = "position";

	private int position;
	private static Context context;
	/**
	 * Both statics are overwritten by each newInstance call and are null after the system
	 * recreates the fragment without one.
	 */
	private static List<MonitorPicInfo> data;
	public static List<String> uri = new ArrayList<String>();// 保存图片路径

	public static SuperAwesomeCardFragment newInstance(int position,
			List<MonitorPicInfo> data, Context context) {
		SuperAwesomeCardFragment f = new SuperAwesomeCardFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		SuperAwesomeCardFragment.context = context;
		SuperAwesomeCardFragment.data = data;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike the static list, the index comes from arguments, which the system restores on
		// recreation.
		position = getArguments().getInt(ARG_POSITION);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		FrameLayout fl = new FrameLayout(getActivity());
		fl.setLayoutParams(params);
		// 进程被杀后由系统重建时没有经过 newInstance, 没有图片列表: 显示空页
		if (data == null) {
			return fl;
		}

		final ImageView pic = new ImageView(context);

		final ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("loading...");
		progressDialog.show();
		AsyncImageLoader.ImageCallback imageCallback = new AsyncImageLoader.ImageCallback() {

			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				pic.setImageDrawable(imageDrawable);
				progressDialog.dismiss();
			}
		};
		// 使用异步加载图片
		pic.setImageDrawable(new AsyncImageLoader().loadDrawable(
				data.get(position).picname, imageCallback));
		pic.setLayoutParams(params);
		pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the shared static list at tap time with this page's index.
				Toast.makeText(context, data.get(position).crtime, Toast.LENGTH_SHORT).show();
			}
		});
		fl.addView(pic);
		return fl;
	}

}
