/*
 * Keeps the collector's runtime values in one String-to-String HashMap behind package-level
 * methods.
 */
package com.akamai.android.analytics;

import java.util.HashMap;
import java.util.Set;

/**
 * AMA Datastore contains all the runtime variables related to the collector 
 * 
 * Package level access
 *
 */

class AMA_DataStore {
	
	HashMap<String,String> dataStoreDictionary;
	
	public AMA_DataStore (){
		dataStoreDictionary = new HashMap<String,String>();
	}
	
	Boolean containsKey(String aKey) {
		return this.dataStoreDictionary.containsKey(aKey);
	}
	
	/**
	 * Returns the live map, not a copy, so a caller's changes alter the store.
	 */
	final HashMap<String,String> getDataStore() {
		return this.dataStoreDictionary;
	}
	
	/**
	 * The key set is a view, so removing a key from it removes that entry from the store.
	 */
	Set<String> getKeySet() {
		return this.dataStoreDictionary.keySet();
	}
	
	String getValueForKey(String aKey) {
		return this.dataStoreDictionary.get(aKey);
	}
	
	void remove(String aKey) {
		this.dataStoreDictionary.remove(aKey);
	}
	
	void removeAll() {
		this.dataStoreDictionary.clear();
	}
	
	/**
	 * A second put for the same key replaces the earlier value.
	 */
	void updateDataStore(String aKey, String aValue) {
		this.dataStoreDictionary.put(aKey, aValue);
	}
	
	/**
	 * Entries in the argument override existing ones with the same key, and a null argument throws
	 * NullPointerException.
	 */
	void updateDataStore(HashMap<String,String> keyValuePair) {
		this.dataStoreDictionary.putAll(keyValuePair);
	}
}
