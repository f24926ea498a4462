/*
 * Result codes the server sends in FlashResponse.code, each paired with a user-facing message.
 */
package com.vallaza.flashlight.http;

public enum ResultCode{
	SUCCESS(0, "Success"),
	SERVER_ERROR(-2, "Server error, please try again later"),
	ACTION_ERROR(-1, "Request error"),
	NO_MORE(1, "No more data"),
	PARAMS_ERROR(2, "Parameter error"), 
	NO_EFFECT_OPERATION(2002, "Invalid opcode"),
	NO_EFFECT_PARAMETER(2006, "Invalid parameter"),
	NO_DESC(2011, "No Records Found"),
	NO_APP(2019, "APP does not exist"),
	NET_ERROR(99999, "Network error, please try again later"),
	UNKOWN(10099, "Unknown error");
	
	
	public int code;
	public String msg;

	private ResultCode(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	/**
	 * Linear search over the values; any code not listed, such as 500, returns UNKOWN rather than
	 * null.
	 */
	public static ResultCode getEnum(int code) {
		for (ResultCode e : ResultCode.values()) {
			if (e.code == code) {
				return e;
			}
		}
		return UNKOWN;
	}
}
