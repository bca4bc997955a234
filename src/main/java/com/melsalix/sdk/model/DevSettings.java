/*
 * Mutable holder for the bkurl string and the devMode and httpsEnabled flags, with plain getters
 * and setters; before any setter runs, bkurl is null and both flags are false.
 */
package com.melsalix.sdk.model;

public class DevSettings {
	
	/**
	 * Stored and returned as given; nothing here validates or normalises it.
	 */
	private String bkurl;
	private boolean devMode;
	private boolean httpsEnabled;
	
	public String getBkurl() {
		return bkurl;
	}
	public boolean isDevMode() {
		return devMode;
	}
	public boolean isHttpsEnabled() {
		return httpsEnabled;
	}
	public void setBkurl(String bkurl) {
		this.bkurl = bkurl;
	}
	public void setDevMode(boolean devMode) {
		this.devMode = devMode;
	}
	public void setHttpsEnabled(boolean httpsEnabled) {
		this.httpsEnabled = httpsEnabled;
	}	

}
