/*
 * Server reply: a numeric result code plus a data string that FlashAPI decodes further.
 */
package com.vallaza.flashlight.http;

import org.aurora.library.json.JsonColunm;
import org.json.JSONException;
import org.json.JSONObject;

public class FlashResponse {
	@JsonColunm(name = "code")
	public int code;
	@JsonColunm(name = "data")
	public String data;
	
	public void parse(String json) throws JSONException{
		JSONObject obj = new JSONObject(json);
		// optInt yields 0 when code is missing, which ResultCode reads as SUCCESS.
		code = obj.optInt("code");
		data = obj.optString("data");
	}
}
