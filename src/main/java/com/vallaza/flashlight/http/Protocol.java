/*
 * Server addresses, plus the fixed OS and SDK version numbers that FlashRequest.buildParams copies
 * into every request.
 */
package com.vallaza.flashlight.http;

public class Protocol {
	public static final String SERVICE = "http://service.example/index.php?m=Home&c=Getweather&a=weather";
    /** The app centre; the system property flashlight.service points it elsewhere. */
    public static final String SERVICELOCAL = System.getProperty("flashlight.service",
            "http://appcenter.example/?s=/Home/Index/Api/");
    public static final int OS = 1;
	public static final int SDK_VERSION = 1;
}
