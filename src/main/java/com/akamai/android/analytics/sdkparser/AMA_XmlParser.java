/*
 * Turns an XML document into a sequence of callbacks on one IXMLParsingEventListener. It
 * pull-parses a stream and forwards document start, element start with its attributes, element
 * end, text and document end. Input comes either from a caller's InputStream, parsed on the
 * calling thread, or from a URL fetched and parsed on a newly started thread. Failures are
 * reported through parserEndedDocumentWithError instead of being thrown. parserEndedDocument is
 * called only when the end of the document is reached.
 */
package com.akamai.android.analytics.sdkparser;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.akamai.android.analytics.sdkparser.listener.IXMLParsingEventListener;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AMA_XmlParser {
    private IXMLParsingEventListener mParseListener;

    public AMA_XmlParser(IXMLParsingEventListener parseEventListener) {
        super();
        mParseListener = parseEventListener;
    }

    /**
     * Attributes whose name or value is empty are left out. If two entries share a name, the later
     * one replaces the earlier in the map.
     */
    private HashMap<String, String> getAttributeMap(XmlPullParser xmlParser) {
        HashMap<String, String> attributeMap = new HashMap<>();
        int totalCount = xmlParser.getAttributeCount();
        for (int i = 0; i < totalCount; i++) {
            if (!(TextUtils.isEmpty(xmlParser.getAttributeName(i)) || TextUtils.isEmpty(xmlParser.getAttributeValue(i)))) {

                attributeMap.put(xmlParser.getAttributeName(i), xmlParser.getAttributeValue(i));
            }
        }
        return attributeMap;
    }

    private void parseXmlContent(InputStream inputStream) throws IOException, XmlPullParserException {
        if (inputStream == null) {
            throw new IOException();
        }

        XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
        // With namespace awareness on, getName returns the local element name without any prefix.
        pullParserFactory.setNamespaceAware(true);
        XmlPullParser parser = pullParserFactory.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        // The first event is START_DOCUMENT, which next never returns again, so
        // parserStartedDocument fires once per parse.
        int currEventType = parser.getEventType();
        while (currEventType != XmlPullParser.END_DOCUMENT) {
            switch (currEventType) {
                case XmlPullParser.START_DOCUMENT:
                    mParseListener.parserStartedDocument();
                    break;

                case XmlPullParser.START_TAG:
                    mParseListener.parserStartedElement(getAttributeMap(parser), parser.getName());
                    break;

                case XmlPullParser.END_TAG:
                    mParseListener.parserEndedElement(parser.getName());
                    break;

                // next also reports whitespace between tags as TEXT, so the listener may receive
                // whitespace-only strings.
                case XmlPullParser.TEXT:
                    mParseListener.parserFoundCharacters(parser.getText());
                    break;
            }
            currEventType = parser.next();
        }
        // Reached only when the loop sees END_DOCUMENT. Any exception skips this call and leaves
        // error reporting to the caller.
        mParseListener.parserEndedDocument();
    }

    /**
     * Parses synchronously on the calling thread. A null stream raises an IOException with no
     * message, so the listener receives parserEndedDocumentWithError(null).
     */
    public void parseFromData(InputStream inputStream) {
        try {
            parseXmlContent(inputStream);
        } catch (IOException ie) {
            mParseListener.parserEndedDocumentWithError(ie.getMessage());
        } catch (XmlPullParserException ex) {
            mParseListener.parserEndedDocumentWithError(ex.getMessage());
        } catch (Exception e) {
            mParseListener.parserEndedDocumentWithError(e.getMessage());
        }
    }


    public void parseFromUrl(String configUrl) {
        // An empty or invalid URL returns without starting a thread or calling the listener at
        // all.
        if (TextUtils.isEmpty(configUrl) || !URLUtil.isValidUrl(configUrl)) {
            return;
        }
        startNetworkThread(configUrl);
    }

    public void startNetworkThread(String configUrl) {
        // All listener callbacks for this URL arrive on this new thread, not the caller's. The
        // connection uses the default request method and is disconnected in finally, whether
        // parsing succeeds or fails.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                try {
                    URL url = new URL(configUrl);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    if (urlConnection != null) {
                        parseXmlContent(new BufferedInputStream(urlConnection.getInputStream()));
                    }
                } catch (MalformedURLException e) {
                    mParseListener.parserEndedDocumentWithError(e.getMessage());
                } catch (XmlPullParserException e) {
                    mParseListener.parserEndedDocumentWithError(e.getMessage());
                } catch (IOException e) {
                    mParseListener.parserEndedDocumentWithError(e.getMessage());
                } catch (Exception e) {
                    mParseListener.parserEndedDocumentWithError(e.getMessage());
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        }).start();
    }
}
