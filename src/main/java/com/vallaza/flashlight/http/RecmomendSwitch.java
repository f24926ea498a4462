package com.vallaza.flashlight.http;

import org.aurora.library.json.JsonColunm;

public class RecmomendSwitch {
	
	    @JsonColunm(name = "keyname")
	    public String keyname;
	    @JsonColunm(name = "value")
	    public String value;
	
}
