/*
 * Thin entry point that forwards switch-list requests to FlashAPI unchanged.
 */
package com.vallaza.flashlight.http;

import android.content.Context;

import java.util.List;

public class FlashNetController {
	
	public static void recommendSwitch(Context context,String channelkey,
			ObtainListener<List<RecommendSwitch>> listener){
		FlashAPI.recommendSwitch(context, channelkey, listener);
	}

}
