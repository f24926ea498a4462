package com.vallaza.flashlight.http;

public class Protocol {
	public static final String SERVICE = "http://service.example/index.php?m=Home&c=Getweather&a=weather";
    public static final String SERVICELOCAL = "http://appcenter.example/?s=/Home/Index/Api/";
    public static final int OS = 1;
	public static final int SDK_VERSION = 1;
}
