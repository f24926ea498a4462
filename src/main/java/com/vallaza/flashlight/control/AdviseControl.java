/*
 * Shows or hides an advertising entry image according to a server-side switch, and makes the image
 * open an offer wall when tapped. The constructor does all the work. It reads the channel id from
 * the app's manifest meta-data and builds the switch key from it. It then asks the server for the
 * switch list through FlashNetController and attaches the click handler. The image's visibility
 * changes only later, when the reply arrives.
 */
package com.vallaza.flashlight.control;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.vallaza.flashlight.R;
import com.vallaza.flashlight.http.FlashNetController;
import com.vallaza.flashlight.http.ObtainListener;
import com.vallaza.flashlight.http.RecommendSwitch;
import com.vallaza.flashlight.http.ResultCode;
import com.vallaza.flashlight.utils.CommonUtil;
import com.lostip.sdk.offerwalllibrary.LostipOfferWall;
import com.lostip.sdk.offerwalllibrary.LostipOfferWallListener;

import java.util.List;

public class AdviseControl {
	
	private ImageView image;

	/**
	 * Set once in isAdviseOpen and compared against each switch entry's keyname in the reply.
	 */
	private String mChannelKey = null;

	public AdviseControl(ImageView image) {
		this.image = image;
		isAdviseOpen();
	}

	private void isAdviseOpen() {
		try {
			ApplicationInfo appInfo = image
					.getContext()
					.getPackageManager()
					.getApplicationInfo(image.getContext().getPackageName(),
							PackageManager.GET_META_DATA);
			// The key is "ad_" followed by the TD_CHANNEL_ID meta-data value, so a channel id of
			// 12 gives "ad_12".
			mChannelKey = "ad_"
					+ appInfo.metaData.get("TD_CHANNEL_ID").toString();
		} catch (PackageManager.NameNotFoundException e) {
			// If the app's own package is not found, construction fails with an error rather than
			// continuing without a key.
			throw new IllegalAccessError("META_DATA name not found !");
		}
		FlashNetController.recommendSwitch(image.getContext(), mChannelKey,
				new ObtainListener<List<RecommendSwitch>>() {
					// FlashAPI delivers this from onPostExecute, on the UI thread, so the image
					// can be changed directly.
					public void onSucceed(Context context,
							List<RecommendSwitch> result) {
						 Log.v("广告开关===", "进入" + result);
						if (result != null) {
							for (RecommendSwitch value : result) {
								// Only entries whose keyname equals this channel's key count; if
								// several match, the last one decides.
								if (value.keyname.equals(mChannelKey)) {
									// The image is hidden whenever the entry's value contains
									// SWITCH_VALUE anywhere, and shown otherwise; INVISIBLE keeps
									// its layout space.
									if (value.value.indexOf(CommonUtil.SWITCH_VALUE) != -1) {
										 Log.v("GONE", "GONE");
										image.setVisibility(View.INVISIBLE);
									} else {
										 Log.v("GONE", "VISIBLE");
										image.setVisibility(View.VISIBLE);
									}
								}
							}
						}
					}

					// A failed request leaves the image in whatever visibility the layout gave it.
					public void onError(Context context, ResultCode code) {

					}

					public void onFinished(Context context, ResultCode code) {
					}
				});
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a network the offer wall is not opened, and a short toast is shown
				// instead.
				if (CommonUtil.isNetworkAvailable(image.getContext())) {
					 Log.v("广告墙", "返===");
					LostipOfferWall.open(v.getContext(),
							new LostipOfferWallListener<Void>() {

								@Override
								public void onSucceed(Void arg0) {
									 Log.v("广告墙", "返回成功");
								}

								@Override
								public void onError(int arg0, String arg1) {
									 Log.v("广告墙", "返回失败");
								}
							});
				} else {
					Toast.makeText(image.getContext(), R.string.network_false,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
