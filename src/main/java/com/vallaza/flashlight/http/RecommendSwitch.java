/*
 * One switch from the app centre, read from the JSON fields keyname and value.
 */
package com.vallaza.flashlight.http;

import org.aurora.library.json.JsonColunm;

public class RecommendSwitch {
	
	    @JsonColunm(name = "keyname")
	    public String keyname;
	    @JsonColunm(name = "value")
	    public String value;
	
}
