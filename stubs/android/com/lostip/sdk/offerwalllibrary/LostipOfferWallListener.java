/*
 * Stand-in for the offer wall ad service's listener, which is not rebuilt here.
 */
package com.lostip.sdk.offerwalllibrary;

public interface LostipOfferWallListener<T> {
    void onSucceed(T result);

    void onError(int errorCode, String description);
}
