/*
 * Sends JSON requests to the app-centre server on a background thread and hands the decoded reply
 * to an ObtainListener. Each public call builds a FlashRequest with an action code and passes it
 * to post. post wraps request, listener and context in a Task, fills in the device fields,
 * serialises and posts the request, then parses the reply into a FlashResponse whose data is
 * converted to the listener's type. Callbacks come in a fixed order: onFinishInBackground on the
 * worker thread, then onSucceed or onError, then onFinished on the UI thread.
 */
package com.vallaza.flashlight.http;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.aurora.library.json.JsonBuilder;
import org.aurora.library.json.JsonUtil;
import org.aurora.library.util.HttpUtil;

public class FlashAPI {
	
	public static void versionUpdate(Context context,
			ObtainListener<VersionInfo> listener) {
		// Action 1002 asks for the latest version record, decoded as VersionInfo.
		FlashRequest request = new FlashRequest(1002);
		post(context, request, listener,Protocol.SERVICELOCAL);
	}
	
	public static void recommendSwitch(Context context, String channelkey,
			ObtainListener<List<RecommendSwitch>> listener) {
		// Action 1005 asks for the switch list, with key carrying the channel key.
		FlashRequest request = new FlashRequest(1005);
		request.key = channelkey;
		Log.v("recommendSwitch", "recommendSwitch");
		post(context, request, listener, Protocol.SERVICELOCAL);
	}

	public static <T> void post(Context context, FlashRequest request,
			ObtainListener<T> listener, String ServerURL) {
		Task<T> task = new Task<T>(context, request, listener);
		new AsyncTask<Object, Void, Task<T>>() {
			@Override
			protected Task<T> doInBackground(Object... params) {
				Task<T> task = (Task<T>) params[0];
				try {
					task.request.buildParams(task.context);
					String requestStr = JsonUtil.toJson(task.request);
					String responseStr = HttpUtil.doPost(new URL(ServerURL),
							requestStr);
					Log.e("requestStr", requestStr);
					Log.e("responseStr", responseStr);
					if (!TextUtils.isEmpty(responseStr)) {
						task.response = JsonUtil.fromJson(responseStr,
								FlashResponse.class);
						JsonBuilder jsonBuilder = new JsonBuilder();
						// result is filled only for a SUCCESS code with non-empty data; otherwise
						// it stays null even though a response exists.
						if (task.response.code == ResultCode.SUCCESS.code
								&& !TextUtils
										.isEmpty(task.response.data.toString())) {
							task.result = jsonBuilder.fromJson(
									task.response.data, task.listener.type);
						}
					}
				} catch (MalformedURLException e) {
					// A bad URL is reported as NET_ERROR.
					if (task.response == null) {
						task.response = new FlashResponse();
						task.response.code = ResultCode.NET_ERROR.code;
					}
				} catch (Exception e) {
					// Any other exception thrown while building, posting or decoding marks an
					// already parsed response as SERVER_ERROR; if none was parsed, the finally
					// block supplies one.
					if (task.response != null) {
						task.response.code = ResultCode.SERVER_ERROR.code;
					}
				} finally {
					// Guarantees response is non-null, so onPostExecute can always read its code;
					// an empty reply body ends here as SERVER_ERROR.
					if (task.response == null) {
						task.response = new FlashResponse();
						task.response.code = ResultCode.SERVER_ERROR.code;
					}
					task.listener.onFinishInBackground(task.context,
							ResultCode.getEnum(task.response.code), task.result);
				}
				return task;
			}

			@Override
			protected void onPostExecute(Task<T> result) {
				// Codes the enum does not list become UNKOWN and go to onError.
				ResultCode errorCode = ResultCode
						.getEnum(result.response.code);
				if (errorCode == ResultCode.SUCCESS) {
					result.listener.onSucceed(result.context, result.result);
				} else {
					result.listener.onError(result.context, errorCode);
				}
				result.listener.onFinished(result.context, errorCode);
			}
		}.execute(task);
	}

	static class Task<T> {
		FlashRequest request;
		ObtainListener<T> listener;
		FlashResponse response;
		T result;
		Context context;

		private Task(Context context, FlashRequest request, ObtainListener<T> listener) {
			this.request = request;
			this.listener = listener;
			// Keeps the application context rather than the caller's; a null context stays null
			// and is passed as is to the callbacks.
			if (context != null) {
				this.context = context.getApplicationContext();
			}
		}
	}
}
