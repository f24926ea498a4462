/*
 * Request body serialised to JSON by field annotation, with the JsonColunm names as the keys the
 * server sees. The constructor sets the action code. buildParams, called by FlashAPI on the worker
 * thread just before serialising, fills in the OS, SDK version, current network type and package
 * name.
 */
package com.vallaza.flashlight.http;

import android.content.Context;

import org.aurora.library.json.JsonColunm;
import org.aurora.library.util.NetworkUtil;

public class FlashRequest {
	@JsonColunm(name = "action")
	public int action;
	@JsonColunm(name = "key")
	public String key;
	@JsonColunm(name = "package")
	public String apppackage;
	
	@JsonColunm(name = "page")
	public Integer page;
	@JsonColunm(name = "size")
	public Integer size;
	@JsonColunm(name = "city_name")
	public String city_name;
	
	@JsonColunm(name = "package")
	public String appPackage;
	
	@JsonColunm(name = "os")
	public int os;
	@JsonColunm(name = "version")
	public Integer sdkVersion;
	@JsonColunm(name = "network")
	int network;

	public FlashRequest(int action) {
		this.action = action;
	}

	public FlashRequest() {
	}

	public void buildParams(Context context) {
		os = Protocol.OS;
		sdkVersion = Protocol.SDK_VERSION;
		network = NetworkUtil.getNetworkType(context);
		appPackage = "com.vallaza.flashlight";
	}
}
