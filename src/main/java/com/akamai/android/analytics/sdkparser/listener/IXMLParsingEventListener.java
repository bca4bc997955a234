/*
 * Callbacks an XML parser sends its listener while reading: document start, end or failure,
 * element start with attributes, element end and text.
 */
package com.akamai.android.analytics.sdkparser.listener;

import java.util.HashMap;

public interface IXMLParsingEventListener {
	
	void parserStartedDocument();
	void parserEndedDocument();
	void parserEndedDocumentWithError(String error);
	void parserStartedElement(HashMap<String, String> attributeDict, String elementName);
	void parserEndedElement(String elementName);
	void parserFoundCharacters(String value);
}
