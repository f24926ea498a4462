/*
 * Asks the server for the latest version and tells the listener whether an update is available.
 */
package com.vallaza.flashlight.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.vallaza.flashlight.utils.CommonUtil;
import com.vallaza.flashlight.utils.Constant;

public class VersionUpdate implements Constant{

	public static void updateState(final Context context,final VersionUpdateListener updateListener){
		// The installed version is read before the request so the callback can compare against it.
		final VersionInfo localVersion = CommonUtil.getVersion(context);
		FlashAPI.versionUpdate(context,
		        new ObtainListener<VersionInfo>() {
			
			@Override
			public void onSucceed(Context context, VersionInfo result) {
				if(result!=null){
					System.out.println(result.resourceUrl);

					// The download URL is saved on every non-null reply, whether or not an update
					// follows.
					SharedPreferences mPrefer = context.getSharedPreferences("mypreference", Context.MODE_PRIVATE);
				   	SharedPreferences.Editor editor= mPrefer.edit();
				   	editor.putString(DOWNAPP_URL, result.resourceUrl);
				   	editor.commit(); 
					// Calls onUpdate when checkVersionCodeUpdatable accepts the server's code,
					// else unUpdate; a null listener is allowed.
					if (CommonUtil.checkVersionCodeUpdatable( localVersion.versionCode,result.versionCode)) {
						if(updateListener!=null) updateListener.onUpdate(result);
					}else if(updateListener!=null){
						updateListener.unUpdate();
					}
				}
			}
			
			// On error, or on a null result, neither listener method is called.
			@Override
			public void onError(Context context, ResultCode code) {
				
			}
			
			@Override
			public void onFinished(Context context, ResultCode code) {
				Log.v("onFinished版本更新", "onFinished====");
			}
		});
	}
	
	
}
