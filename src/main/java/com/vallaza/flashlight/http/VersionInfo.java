/*
 * Version record the server returns for action 1002; VersionUpdate compares versionCode with the
 * installed one and stores resourceUrl as the download address.
 */
package com.vallaza.flashlight.http;

import org.aurora.library.json.JsonColunm;

public class VersionInfo {
	
	@JsonColunm(name = "id")
	public Integer id;
	@JsonColunm(name = "name")
	public String name;
	@JsonColunm(name = "package")
	public String packageName;
	@JsonColunm(name = "iconurl")
	public String iconUrl;
	@JsonColunm(name = "appdesc")
	public String appDesc;
	@JsonColunm(name = "sort")
	public Integer sort;
	@JsonColunm(name = "os")
	public Integer os;
	@JsonColunm(name = "versionCode")
	public Integer versionCode;
	@JsonColunm(name = "versionName")
	public String versionName;
	@JsonColunm(name = "rsurl")
	public String resourceUrl;
	
	

}
