/*
 * Receives the outcome of a version check: a newer version found, or none.
 */
package com.vallaza.flashlight.http;

public interface VersionUpdateListener {
  
	public void onUpdate(VersionInfo version);
	public void unUpdate();
}
