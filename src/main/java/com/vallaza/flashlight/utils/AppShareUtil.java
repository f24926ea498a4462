/*
 * Shares the app as text: reads the download address from the private "mypreference" store,
 * falling back to DEFAULT_DOWNAPP_URL when the key is absent, appends it to the share text
 * resource and starts an ACTION_SEND chooser-free intent.
 */
package com.vallaza.flashlight.utils;

import android.content.Context;
import android.content.Intent;

import com.vallaza.flashlight.R;

/**
 * app分享工具
 *
 */
public class AppShareUtil implements Constant {
    /**
     * 分享app
     */
    public static void shareApp(Context context) {
        // 分享内容
        String strUrl = context.getSharedPreferences("mypreference",
                Context.MODE_PRIVATE).getString(DOWNAPP_URL,
                Constant.DEFAULT_DOWNAPP_URL);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.appShareUtiltext) + strUrl);
        sendIntent.setType("text/plain");
        context.startActivity(sendIntent);
    }
}
