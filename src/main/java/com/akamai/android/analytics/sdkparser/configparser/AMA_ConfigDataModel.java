/*
 * Plain record of the settings parsed from one data element of an analytics config. Its fields are
 * package-private so that the parser in this package fills them, and readers use the getters.
 */
package com.akamai.android.analytics.sdkparser.configparser;

import java.util.ArrayList;
import java.util.HashMap;

final public class AMA_ConfigDataModel {
	
	String key = "";
	String value = "";
	String fallbackName = "";
	String regExpString = "";
	boolean doLog = false;
	boolean sendOnce = false;
	/**
	 * Stays -1 when the data element has no size attribute.
	 */
	int sizeLimit = -1;
	
	ArrayList<HashMap<String, String>> matchObjects = null;
	
	public String getFallbackName()
	{
		return this.fallbackName;
	}
	
	public String getKey()
	{
		return this.key;
	}
	
	public ArrayList<HashMap<String, String>> getMatchObjects()
	{
		return this.matchObjects;
	}
	
	public String getRegExpString()
	{
		return this.regExpString;
	}
	
	public int getSizeLimit()
	{
		return this.sizeLimit;
	}
}
