/*
 * Turns an analytics configuration XML document into maps that callers read after parsing: beacon,
 * log-destination, bucket and security settings, plus per-event metric models. The wrapped
 * AMA_XmlParser calls back into this class as it reads. The start-element callback routes each tag
 * by name, the character callbacks build up the text of the open leaf element, and the end-element
 * callback either stores that text or closes an event group. State shared between callbacks
 * (target map, pending text, current event and data names) ties a leaf's text, or a match rule, to
 * the tag opened before it. The result maps exist only after parserStartedDocument runs, and a
 * parse error sets them all back to null.
 */
package com.akamai.android.analytics.sdkparser.configparser;

import android.text.TextUtils;
import android.util.Log;

import com.akamai.android.analytics.sdkparser.AMA_XmlParser;
import com.akamai.android.analytics.sdkparser.listener.IXMLParsingEventListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class AMA_ConfigXmlParser implements IXMLParsingEventListener {
	
	/**
	 *Parsing Helpers
	 */
	
	private AMA_XmlParser xmlParser = null;
	
	/**
	 * Map that the next leaf element's text goes into. It is chosen in setDictionaryForTag and
	 * cleared once that text is stored.
	 */
	private HashMap<String, String> currentDictionary = null;
	/**
	 * Text gathered for the open leaf element, joined across character callbacks.
	 */
	private String parsedChildElement = null;
	/**
	 * Name of the last data element registered, so that following match elements attach to its
	 * model.
	 */
	private String parentElementName = null;
	/**
	 * Tag name of the event group being filled; its closing tag moves
	 * currentEventMetricsDictionary into eventMetrics.
	 */
	private String currentEventElementName = null;
	
	private HashMap<String, String> beaconInfo = null;
	private HashMap<String, String> logInfo = null;
	
	/**
	 * Data name to model, for the event group that is currently open.
	 */
	private HashMap<String, AMA_ConfigDataModel> currentEventMetricsDictionary = null;
	/**
	 * Event tag name, then data name, then model.
	 */
	private HashMap<String, HashMap<String, AMA_ConfigDataModel>> eventMetrics = null;
	private HashMap<String, HashMap<String, String>> securityInfo = null;
	private HashMap<String, String> bucketInfo = null;
	
	private boolean useKey = false;
	private String logInfoHostUrl = null;

	public AMA_ConfigXmlParser() {
		xmlParser = new AMA_XmlParser(this);
	}
	
	
	/**
	 * Drops the results as well as the parse state, so every getter except shouldUseKey returns
	 * null after a failed parse.
	 */
	private void clearData()
	{
		clearTemporaryVariables();
		
		beaconInfo = null;
		logInfo = null;
		eventMetrics = null;
		securityInfo = null;
		bucketInfo = null;
		useKey = false;
		logInfoHostUrl = null;
	}
	
	/**
	 * Keeps the underlying parser, so this instance can parse another document afterwards.
	 */
	private void clearTemporaryVariables()
	{
		parsedChildElement = null;
		currentDictionary = null;
		parentElementName = null;
		currentEventMetricsDictionary = null;
		currentEventElementName = null;
	}
	
    /**
     * Builds a model from a data element's attributes and files it under its name attribute in the
     * open event group. A data element with no name, or one outside any event group, is built and
     * discarded. The size and doLog attributes go through Integer.parseInt, so a non-numeric value
     * throws NumberFormatException. doLog counts as true for any value above zero, e.g. "2" sets
     * it, "0" or "-1" do not.
     */
    private void parseDataAttributes(HashMap<String, String> attributeDict)
	{
		AMA_ConfigDataModel metricObject = new AMA_ConfigDataModel();
		
		if(attributeDict.size() > 0)
		{
			if(attributeDict.containsKey("key"))
			{
				metricObject.key = attributeDict.get("key") != null ? attributeDict.get("key") : "";
			}
			
			if(attributeDict.containsKey("value"))
			{
				metricObject.value = attributeDict.get("value") != null ? attributeDict.get("value") : "";
			}
			
			if(attributeDict.containsKey("size"))
			{
				metricObject.sizeLimit = attributeDict.get("size") != null ? Integer.parseInt(attributeDict.get("size")) : -1;
			}
			
			if(attributeDict.containsKey("regExpIP"))
			{
				metricObject.regExpString = attributeDict.get("regExpIP") != null ? attributeDict.get("regExpIP") : "";
			}
			
			if(attributeDict.containsKey("fallback"))
			{
				metricObject.fallbackName = attributeDict.get("fallback") != null ? attributeDict.get("fallback") : "";
			}
			
			if(attributeDict.containsKey("doLog"))
			{
				int value = attributeDict.get("doLog") != null ? Integer.parseInt(attributeDict.get("doLog")) : 0;
				metricObject.doLog = value > 0 ? true : false;
			}
			
			
			if(attributeDict.containsKey("name"))
			{
				String eventName = attributeDict.get("name");
				if(!TextUtils.isEmpty(eventName) && currentEventMetricsDictionary != null)
				{
					// Recording the name here lets later match elements find this model.
					parentElementName = eventName;
					currentEventMetricsDictionary.put(eventName, metricObject);
				}
			}
		}
	}
	
	/**
	 * Picks where a leaf element's text will be stored: beacon, log and bucket tags, matched
	 * ignoring case, select their map. Any other tag is taken as an event group and starts a fresh
	 * metric map, and the early return leaves currentDictionary untouched.
	 */
	private void setDictionaryForTag(String elementName, HashMap<String, String> attributeDict)
	{
		HashMap<String, String> nameDict = null;
		
		if(elementName.equalsIgnoreCase("beaconId") || elementName.equalsIgnoreCase("beaconVersion") || elementName.equalsIgnoreCase("isActive"))
		{
			nameDict = beaconInfo;
		}
		else if(elementName.equalsIgnoreCase("host") || elementName.equalsIgnoreCase("path") || elementName.equalsIgnoreCase("logVersion") || elementName.equalsIgnoreCase("formatVersion") || elementName.equalsIgnoreCase("isSessionWithRebufferLimit"))
		{
			nameDict = logInfo;
		}
		else if(elementName.equalsIgnoreCase("bucketCount") || elementName.equalsIgnoreCase("bucketLength"))
		{
			nameDict = bucketInfo;
		}
		else
		{
			currentEventElementName = elementName;
			currentEventMetricsDictionary = new HashMap<String, AMA_ConfigDataModel>();
			return;
		}
		
		currentDictionary = nameDict;
	}
	
	private void setHostValue(String hostValue)
	{  
		logInfoHostUrl = hostValue;
		if(logInfo != null && !TextUtils.isEmpty(hostValue) && (!hostValue.startsWith("http://") && !hostValue.startsWith("https://")))
		{
			hostValue = "https://" + hostValue;
			logInfo.put("host", hostValue);
		}
	}
	
	/**
	 * Sets useKey only for the value 1, and any other number clears it. A non-numeric value throws
	 * NumberFormatException, and a missing attribute leaves the earlier value.
	 */
	private void setUseKeyValue(HashMap<String, String> attributeDict)
	{
		if(attributeDict.size() > 0 && attributeDict.containsKey("useKey"))
		{
			int value = Integer.parseInt(attributeDict.get("useKey"));
			useKey = value == 1 ? true : false;
		}
	}
	
	/**
	 * The host may have landed in logInfo either from a logTo attribute or from a host leaf
	 * element, so it is checked only once the whole document has been read.
	 */
	private void validateHostInformation()
	{
		if(logInfo != null && logInfo.size() > 0)
		{
			setHostValue(logInfo.get("host"));
		}
	}
	
	/**
	 * Getters
	 */
	public HashMap<String, String> getBeaconInfo()
	{
		return this.beaconInfo;
	}
	
	public HashMap<String, String> getBucketInfo()
	{
		return this.bucketInfo;
	}
	
	public HashMap<String, HashMap<String, AMA_ConfigDataModel>> getEventMetrics()
	{
		return this.eventMetrics;
	}
	
	public HashMap<String, String> getLogInfo()
	{
		return this.logInfo;
	}
	
	public String getLogInfoHostUrl()
	{
		return this.logInfoHostUrl;
	}
	
	public HashMap<String, HashMap<String, String>> getSecurityInfo()
	{
		return this.securityInfo;
	}
	
	/**
	 * External Interfaces
	 */
	
	public void parseFromData(InputStream data)
	{
		xmlParser.parseFromData(data);
	}
	
	public void parseFromUrl(String url)
	{
		xmlParser.parseFromUrl(url);
	}
	
	
	/**
	 * Parsing Interface
	 */
	
	
	@Override
	public void parserEndedDocument() {
		// Only the per-element state is cleared here, so the result maps stay readable through the
		// getters.
		validateHostInformation();
		clearTemporaryVariables();
	}

	@Override
	public void parserEndedDocumentWithError(String error) {
		Log.d("TAG", "Parsing Failed: " + error);
		// A failed parse leaves no partial results behind.
		clearData();
	}

	@Override
	public void parserEndedElement(String elementName) {
		// An event tag's close stores its map only if at least one named data element was added.
		// equalsIgnoreCase returns false while no event is open, so the size check is skipped
		// then. Otherwise a closing leaf tag stores its gathered text under the tag name as
		// written, e.g. beaconId with text 42 puts beaconId=42 into beaconInfo.
		if(elementName.equalsIgnoreCase(currentEventElementName) && currentEventMetricsDictionary.size() > 0)
		{
			eventMetrics.put(elementName, currentEventMetricsDictionary);
			currentEventElementName = null;
		}
		else if(currentDictionary != null && parsedChildElement != null)
		{
			currentDictionary.put(elementName, parsedChildElement);
			currentDictionary = null;
			parsedChildElement = null;
		}
		
	}

	@Override
	public void parserFoundCharacters(String value) {

		String processedValue = "";
		
		// A chunk holding a newline, such as the indentation between tags, is dropped whole; other
		// chunks are trimmed.
		if(!TextUtils.isEmpty(value) && !value.contains("\n"))
		{
			processedValue = value.trim();
		}
		
		if(TextUtils.isEmpty(processedValue))
		{
			return;
		}
		
		if(TextUtils.isEmpty(parsedChildElement))
		{
			parsedChildElement = processedValue;
		}
		else
		{
			// Split text is joined without spaces, e.g. "ab" then "cd" gives "abcd".
			parsedChildElement += processedValue;
		}

	}

	@Override
	public void parserStartedDocument() {
		// The start-element branches write into these maps, so they rely on this callback coming
		// first. useKey is not reset here.
		logInfo = new HashMap<String, String>();
		eventMetrics = new HashMap<String, HashMap<String,AMA_ConfigDataModel>>();
		beaconInfo = new HashMap<String, String>();
		securityInfo = new HashMap<String, HashMap<String,String>>();
		bucketInfo = new HashMap<String, String>();
	}

	@Override
	public void parserStartedElement(HashMap<String, String> attributeDict, String elementName) {
		
		if(elementName == null || attributeDict == null)
		{
			return;
		}
		
		// Tag names match ignoring case. The attributes of the root, logTo and salt tags are
		// copied straight into the result maps.
		if(elementName.equalsIgnoreCase("AkamaiPlayerAnalyticsConfig"))
		{
			beaconInfo.putAll(attributeDict);
		}
		else if(elementName.equalsIgnoreCase("logTo"))
		{
			logInfo.putAll(attributeDict);
		}
		else if(elementName.equalsIgnoreCase("salt"))
		{
			if(securityInfo != null)
				securityInfo.put("ViewerDiagnostics", attributeDict);
		}
		else if(elementName.equalsIgnoreCase("statistics"))
		{
			setUseKeyValue(attributeDict);
		}
		else if(elementName.equalsIgnoreCase("match"))
		{
			//Process match objects here
			if(attributeDict.size() > 0)
			{
				// Only the key, name, type and value attributes are kept. The rule attaches to the
				// model of the last named data element in the open event group.
				HashMap<String, String> matchObject = new HashMap<String, String>();
				if(attributeDict.containsKey("key"))
				{
					matchObject.put("key", attributeDict.get("key"));
				}
				if(attributeDict.containsKey("name"))
				{
					matchObject.put("name", attributeDict.get("name"));
				}
				if(attributeDict.containsKey("type"))
				{
					matchObject.put("type", attributeDict.get("type"));
				}
				if(attributeDict.containsKey("value"))
				{
					matchObject.put("value", attributeDict.get("value"));
				}
				
				if(currentEventMetricsDictionary != null && currentEventMetricsDictionary.size() > 0
						&& !TextUtils.isEmpty(parentElementName))
				{
					AMA_ConfigDataModel metricDataModel = currentEventMetricsDictionary.get(parentElementName);
					if(metricDataModel.matchObjects == null)
					{
						// The list is created at the first match rule, so a model with no rules
						// keeps null.
						metricDataModel.matchObjects = new ArrayList<HashMap<String,String>>();
					}
					metricDataModel.matchObjects.add(matchObject);
				}
			}
		}
		else if(elementName.equalsIgnoreCase("data"))
		{
			parseDataAttributes(attributeDict);
		}
		else if(elementName.equalsIgnoreCase("dataMetrics") || elementName.equalsIgnoreCase("ViewerDiagnostics") ||
				elementName.equalsIgnoreCase("security") || elementName.equalsIgnoreCase("matchRules") || 
				elementName.equalsIgnoreCase("bucketInfo"))
		{
			//Special Case, Don't do anything
		}
		else
		{
			// Container tags above carry nothing of their own, so every remaining tag is either a
			// leaf setting or an event group opener.
			setDictionaryForTag(elementName, attributeDict);
		}

	}

	/**
	 * False until a statistics element sets useKey to 1. A later parse does not reset it; only a
	 * parse error does.
	 */
	public boolean shouldUseKey()
	{
		return this.useKey;
	}
}
