/*
 * Stand-in for the offer wall ad service, which is not rebuilt here: it logs the request and
 * answers that no wall can be shown.
 */
package com.lostip.sdk.offerwalllibrary;

import android.content.Context;
import android.util.Log;

public class LostipOfferWall {

    public static void open(Context context, LostipOfferWallListener<Void> listener) {
        Log.i("LostipOfferWall", "open");
        listener.onError(-1, "no offer wall in this stand-in");
    }
}
