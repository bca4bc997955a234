// Stand-in for the Google IMA SDK v3 AdsLoader (interactivemedia is not served): fetches an ad tag
// (VMAP ad rules or a VAST document, following wrappers) and hands the ads found to an AdsManager.
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brightcove.player.display.VideoDisplayComponent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.StringReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class AdsLoader {

    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }

    /** Wrapper and ad-tag hops allowed after the first document, as in the real SDK's default. */
    private static final int MAX_REDIRECTS = 4;

    private final Context context;
    /**
     * The settings are stored but never read, so a maximum set with ImaSdkSettings.setMaxRedirects
     * is not applied and MAX_REDIRECTS always holds, while the SDK honours the setting.
     */
    private final ImaSdkSettings settings;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AdsLoadedListener> loadedListeners = new CopyOnWriteArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private final List<AdsManager> managers = new ArrayList<>();

    AdsLoader(Context context, ImaSdkSettings settings) {
        this.context = context;
        this.settings = settings;
    }

    /**
     * Listeners can only be added here; the SDK's loader also has removeAdsLoadedListener and
     * removeAdErrorListener.
     */
    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    /**
     * Loads the request's ad tag on a background thread. The listeners hear on the main thread:
     * an AdsManager for the ads found, or an AdError.
     */
    public void requestAds(final AdsRequest request) {
        // Only the ad tag URL is used; the SDK can also take the VAST or VMAP document itself
        // through AdsRequest.setAdsResponse, which this loader would not see.
        final String adTagUrl = request.getAdTagUrl();
        new Thread(() -> {
            try {
                Element root = fetch(adTagUrl);
                final List<AdsManager.AdBreak> breaks;
                final boolean adRules = "VMAP".equals(localName(root));
                if (adRules) {
                    breaks = readVmap(root);
                } else {
                    List<LinearAd> ads = readVast(root, 0);
                    if (ads.isEmpty()) {
                        throw new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.VAST_EMPTY_RESPONSE,
                                "The VAST response has no linear ad");
                    }
                    breaks = Collections.singletonList(toBreak(0, 0, ads, null));
                }
                mainHandler.post(() -> {
                    AdsManager manager = new AdsManager(this, request, breaks, adRules);
                    managers.add(manager);
                    AdsManagerLoadedEvent event = new AdsManagerLoadedEvent(manager);
                    for (AdsLoadedListener listener : loadedListeners) {
                        listener.onAdsManagerLoaded(event);
                    }
                });
            } catch (AdError e) {
                postError(e);
            } catch (SocketTimeoutException e) {
                postError(new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.VAST_LOAD_TIMEOUT, e.toString()));
            } catch (IOException e) {
                postError(new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.FAILED_TO_REQUEST_ADS, e.toString()));
            } catch (SAXException | ParserConfigurationException | RuntimeException e) {
                postError(new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.VAST_MALFORMED_RESPONSE, e.toString()));
            }
        }, "AdsLoader").start();
    }

    /** The content has ended: every live manager plays its post-roll, then completes. */
    public void contentComplete() {
        for (AdsManager manager : new ArrayList<>(managers)) {
            manager.contentComplete();
        }
    }

    void release(AdsManager manager) {
        managers.remove(manager);
    }

    private void postError(final AdError error) {
        mainHandler.post(() -> {
            AdErrorEvent event = new AdErrorEvent(error);
            for (AdErrorEvent.AdErrorListener listener : errorListeners) {
                listener.onAdError(event);
            }
        });
    }

    /**
     * Reads the ad breaks of a VMAP document. Offsets "start", "end" and "hh:mm:ss(.mmm)" are
     * understood; breaks at the same offset are joined. A break whose ad tag cannot be loaded keeps
     * its error, which the manager reports when the break is due.
     */
    private List<AdsManager.AdBreak> readVmap(Element vmap) {
        Map<Double, List<LinearAd>> adsByOffset = new TreeMap<>();
        Map<Double, AdError> errorsByOffset = new TreeMap<>();
        for (Element adBreak : children(vmap, "AdBreak")) {
            // VMAP also allows offsets as a percentage or a position ("n%", "#n"); parseOffset
            // gives null for them, so such breaks are dropped here.
            Double offset = parseOffset(adBreak.getAttribute("timeOffset"));
            if (offset == null) {
                continue;
            }
            List<LinearAd> ads = adsByOffset.get(offset);
            if (ads == null) {
                ads = new ArrayList<>();
                adsByOffset.put(offset, ads);
            }
            Element source = child(adBreak, "AdSource");
            if (source == null) {
                continue;
            }
            try {
                Element data = child(source, "VASTAdData");
                Element tag = child(source, "AdTagURI");
                if (data != null && child(data, "VAST") != null) {
                    ads.addAll(readVast(child(data, "VAST"), 0));
                } else if (tag != null) {
                    ads.addAll(readVast(fetch(text(tag)), 1));
                }
            } catch (AdError e) {
                errorsByOffset.put(offset, e);
            } catch (IOException | SAXException | ParserConfigurationException | RuntimeException e) {
                errorsByOffset.put(offset, new AdError(AdError.AdErrorType.LOAD,
                        AdError.AdErrorCode.FAILED_TO_REQUEST_ADS, e.toString()));
            }
        }
        List<AdsManager.AdBreak> breaks = new ArrayList<>();
        AdsManager.AdBreak postRoll = null;
        int midRolls = 0;
        for (Map.Entry<Double, List<LinearAd>> entry : adsByOffset.entrySet()) {
            double offset = entry.getKey();
            AdError error = errorsByOffset.get(offset);
            if (offset < 0) {
                postRoll = toBreak(offset, -1, entry.getValue(), error);
            } else {
                breaks.add(toBreak(offset, offset == 0 ? 0 : ++midRolls, entry.getValue(), error));
            }
        }
        if (postRoll != null) {
            breaks.add(postRoll);
        }
        return breaks;
    }

    /**
     * Reads the linear ads of a VAST document: the pod (ads with a sequence, in sequence order) if
     * there is one, otherwise the first stand-alone ad. Wrappers are followed to their inline ads.
     */
    private List<LinearAd> readVast(Element vast, int redirects)
            throws AdError, IOException, SAXException, ParserConfigurationException {
        List<Element> pod = new ArrayList<>();
        List<Element> standAlone = new ArrayList<>();
        for (Element ad : children(vast, "Ad")) {
            if (ad.getAttribute("sequence").isEmpty()) {
                standAlone.add(ad);
            } else {
                pod.add(ad);
            }
        }
        Collections.sort(pod, (a, b) -> Integer.compare(parseInt(a.getAttribute("sequence")),
                parseInt(b.getAttribute("sequence"))));
        List<LinearAd> ads = new ArrayList<>();
        for (Element ad : pod.isEmpty() ? standAlone : pod) {
            Element inline = child(ad, "InLine");
            Element wrapper = child(ad, "Wrapper");
            if (inline != null) {
                LinearAd linear = readInline(ad.getAttribute("id"), inline);
                if (linear != null) {
                    ads.add(linear);
                }
            } else if (wrapper != null && child(wrapper, "VASTAdTagURI") != null) {
                if (redirects >= MAX_REDIRECTS) {
                    throw new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.VAST_TOO_MANY_REDIRECTS,
                            "More than " + MAX_REDIRECTS + " VAST wrappers");
                }
                ads.addAll(readVast(fetch(text(child(wrapper, "VASTAdTagURI"))), redirects + 1));
            }
            if (pod.isEmpty() && !ads.isEmpty()) {
                break;
            }
        }
        return ads;
    }

    /** The first linear creative of an inline ad, or null when the ad has none. */
    private LinearAd readInline(String id, Element inline) {
        // Impressions, tracking events, click-through and skip offset are not read, so none of
        // those URLs is ever called here, unlike the SDK, which fires them during playback.
        Element creatives = child(inline, "Creatives");
        if (creatives == null) {
            return null;
        }
        for (Element creative : children(creatives, "Creative")) {
            Element linear = child(creative, "Linear");
            if (linear == null) {
                continue;
            }
            Element title = child(inline, "AdTitle");
            Element duration = child(linear, "Duration");
            Element mediaFiles = child(linear, "MediaFiles");
            // The first MediaFile is taken whatever its type or bitrate; the SDK chooses among
            // them by MIME type and bitrate.
            Element mediaFile = mediaFiles == null ? null : child(mediaFiles, "MediaFile");
            return new LinearAd(id, title == null ? null : text(title),
                    duration == null ? 0 : parseClock(text(duration)),
                    mediaFile == null ? null : text(mediaFile));
        }
        return null;
    }

    private static AdsManager.AdBreak toBreak(double offset, int podIndex, List<LinearAd> linearAds, AdError error) {
        List<Ad> ads = new ArrayList<>();
        for (int i = 0; i < linearAds.size(); i++) {
            LinearAd linear = linearAds.get(i);
            AdPodInfo podInfo = new AdPodInfo(linearAds.size(), i + 1, podIndex, offset);
            ads.add(new Ad(linear.id, linear.title, linear.duration, linear.mediaUrl, podInfo));
        }
        return new AdsManager.AdBreak(offset, ads, error);
    }

    private static Element fetch(String url) throws IOException, SAXException, ParserConfigurationException {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(VideoDisplayComponent.fetchText(url)))).getDocumentElement();
    }

    /** "start" is 0, "end" is -1, "hh:mm:ss(.mmm)" is seconds; other offsets are not understood. */
    private static Double parseOffset(String offset) {
        if ("start".equals(offset)) {
            return 0d;
        }
        if ("end".equals(offset)) {
            return -1d;
        }
        if (offset.matches("\\d+:\\d{2}:\\d{2}(\\.\\d+)?")) {
            return parseClock(offset);
        }
        return null;
    }

    private static double parseClock(String clock) {
        String[] parts = clock.trim().split(":");
        if (parts.length != 3) {
            return 0;
        }
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Double.parseDouble(parts[2]);
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    /** Tag name without a namespace prefix ("vmap:AdBreak" is "AdBreak"). */
    private static String localName(Element element) {
        String name = element.getTagName();
        return name.substring(name.indexOf(':') + 1);
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> found = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && name.equals(localName((Element) node))) {
                found.add((Element) node);
            }
        }
        return found;
    }

    private static Element child(Element parent, String name) {
        List<Element> found = children(parent, name);
        return found.isEmpty() ? null : found.get(0);
    }

    private static String text(Element element) {
        return element.getTextContent().trim();
    }

    /** One linear ad as read from VAST, before its place in the pod is known. */
    private static final class LinearAd {
        final String id;
        final String title;
        final double duration;
        final String mediaUrl;

        LinearAd(String id, String title, double duration, String mediaUrl) {
            this.id = id;
            this.title = title;
            this.duration = duration;
            this.mediaUrl = mediaUrl;
        }
    }
}
