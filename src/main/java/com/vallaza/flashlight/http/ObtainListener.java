/*
 * Callback base for a FlashAPI call whose constructor records the concrete T, so the caller can
 * read the answer's data into that type before handing it to onSucceed.
 */
package com.vallaza.flashlight.http;

import android.content.Context;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Receives the answer of a FlashAPI call. type is the T that the subclass names, so the answer's
 * data can be read into it.
 */
public abstract class ObtainListener<T> {
	public Type type;

	public ObtainListener() {
		// Works only when a class extends ObtainListener directly with a concrete type argument,
		// as an anonymous new ObtainListener<Foo>() {} does; a raw subclass has no
		// ParameterizedType and the cast throws ClassCastException.
		type = ((ParameterizedType) getClass().getGenericSuperclass())
				.getActualTypeArguments()[0];
	}

	public abstract void onSucceed(Context context, T result);

	public abstract void onError(Context context, ResultCode code);

	public abstract void onFinished(Context context, ResultCode code);

	/**
	 * Runs on the background thread once the answer is read, before the other callbacks.
	 */
	public void onFinishInBackground(Context context, ResultCode code, T result) {
	}
}
