/*
 * Resolves service URLs by service name and key through a client implementation that is shared per
 * app package and base-info unique code. The constructor finds or creates that shared
 * implementation under a common lock, and every other method reads its request manager, context
 * and caches. The asynchronous getters answer from the cache when the result flag allows;
 * otherwise they start a server request whose callback receives what the cache held. The
 * synchronous getters try three sources in order: the cache, the current server result, then the
 * local JSON configuration. forceExpire and clearSp invalidate entries stored under the base
 * info's parameters key, in both persistent and memory caches.
 */
package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;

import hm.GrsClientCache;
import hm.GrsClientImpl;
import hm.GrsRequestManager;

import im.GrsResultFlag;
import im.GrsSpCache;

import jm.GrsLocalConfigLoader;

import ka.GrsRequestTask;

import km.GrsMemoryCache;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Instances are light handles: two GrsClient objects created in the same app with base info that
 * has the same unique code and compares equal share one implementation and its caches.
 */
public class GrsClient {
    private static final String EMPTY_STRING = "";
    /**
     * Assigned once in the constructor, either from the shared client map or freshly created; all
     * request and cache state lives in the implementation, not here.
     */
    private final GrsClientImpl grsClientGlobal;

    /**
     * GRS client constructor, should get GRS client firstly in use.
     *
     * 当前类会针对不同的apk做区分，这里假设有app1和app2两个apk，都初始化了grsclient，
     * 当app1 create一个GetClient1和一个GetClient2的时候，GRS SDK认为这两个是相同的，
     * 允许 GetClient1等于 GetClient2，但是注意：设计上认为都是app1的apk创建出来的。
     *
     * @param ctx context
     * @param grsBaseInfo grsbaseinfo
     * @function GrsClient
     */
    public GrsClient(Context ctx, GrsBaseInfo grsBaseInfo) {
        // Both arguments are required; a null is rejected with NullPointerException before the
        // shared map is touched.
        if (ctx == null || grsBaseInfo == null) {
            throw new NullPointerException(
                    "invalid init params for context is null or GrsBaseInfo instance is null Object.");
        }

        // The lookup and the put happen under one lock, so concurrent constructors for the same
        // key cannot each create an implementation and overwrite one another.
        synchronized (GrsClientCache.clientLock) {
            int uniqueCode = grsBaseInfo.uniqueCode();
            // The map key is the package name concatenated with the unique code, e.g. package
            // "pkg" and code 42 give key "pkg42".
            GrsClientImpl tempGrsClient = (GrsClientImpl) GrsClientCache.clientMap.get(ctx.getPackageName() + uniqueCode);
            if (tempGrsClient == null) {
                Logger.i("GrsClientManager", "grsClientImpl == null, and new GrsClientImpl");
                GrsClientImpl impl = new GrsClientImpl(ctx, grsBaseInfo);
                GrsClientCache.clientMap.put(ctx.getPackageName() + uniqueCode, impl);
                grsClientGlobal = impl;
            } else {
                // Built without a context only so its base info can be compared with the cached
                // one.
                GrsClientImpl grsClient = new GrsClientImpl(grsBaseInfo);
                // Same key but base info that does not compare equal: the cached entry is replaced
                // by a new context-bound implementation, so later constructors with this key get
                // the new one.
                if (tempGrsClient != grsClient && !tempGrsClient.baseInfo.compare(grsClient.baseInfo)) {
                    Logger.i("GrsClientManager",
                            "The app_name, ser_country, reg_country and issue_country is equal, but other not.");
                    GrsClientImpl impl = new GrsClientImpl(ctx, grsBaseInfo);
                    GrsClientCache.clientMap.put(ctx.getPackageName() + uniqueCode, impl);
                    grsClientGlobal = impl;
                } else {
                    // The cached implementation is reused; the grsBaseInfo passed to this
                    // constructor is not kept.
                    grsClientGlobal = tempGrsClient;
                }
            }
        }
    }

    /**
     * Asynchronously get single service address by using grs.
     *
     * @param serviceName serviceName
     * @param serviceKey serviceKey
     * @param cb IQueryUrlCallBack
     * @function ayncGetGrsUrl
     */
    public void ayncGetGrsUrl(String serviceName, String serviceKey, IQueryUrlCallBack cb) {
        if (grsClientGlobal == null) {
            cb.onCallBackFail(-8);
            return;
        }
        if (cb == null) {
            Logger.w("c", "IQueryUrlCallBack is must not null for process continue.");
            return;
        }
        // Missing base info, service name or key is reported as -6; -7 follows while
        // initialization is still running, and -5 below when the cache yields an empty URL.
        if (grsClientGlobal.baseInfo == null || serviceName == null || serviceKey == null) {
            cb.onCallBackFail(-6);
            return;
        }
        if (!grsClientGlobal.isInitialized()) {
            Logger.i("c", "grs init task has not completed.");
            cb.onCallBackFail(-7);
            return;
        }

        GrsRequestManager grsRequestManager = grsClientGlobal.requestManager;
        Context context = grsClientGlobal.context;
        GrsResultFlag resultFlag = new GrsResultFlag();
        // getServiceUrls fills resultFlag as a side effect and returns the service's key-to-URL
        // map; the key lookup may yield null.
        String url = (String) grsRequestManager.getServiceUrls(serviceName, resultFlag, context).get(serviceKey);
        // Flag state 1 means the cached map is answered directly, with no server request.
        if (resultFlag.state == 1) {
            if (TextUtils.isEmpty(url)) {
                Logger.i("a", "GrsClientManager.ayncGetGrsUrl\uff1aReturn [%s][%s] Url is Empty", serviceName,
                        serviceKey);
                cb.onCallBackFail(-5);
                return;
            }
            Logger.i("a", "GrsClientManager.ayncGetGrsUrl\uff1aReturn [%s][%s] Url: %s", serviceName, serviceKey,
                    StringUtils.anonymizeMessage(url));
            cb.onCallBackSuccess(url);
            return;
        }
        // Not usable from cache: request the GRS server asynchronously
        GrsRequestTask requestTask = new GrsRequestTask(context, grsRequestManager.baseInfo);
        // The callback carries the URL already read from the cache, which may be null or empty,
        // together with the base info and sp cache it needs once the server responds.
        grsRequestManager.requestController.requestAsync(requestTask,
                new GrsRequestManager.QueryUrlCallback(serviceName, serviceKey, cb, url, context,
                        grsRequestManager.baseInfo, grsRequestManager.spCache),
                serviceName, grsRequestManager.cacheManager);
    }

    /**
     * Asynchronously get multiple service address at the same time.
     *
     * @param serviceName serviceName
     * @param cb IQueryUrlsCallBack
     * @function ayncGetGrsUrls
     */
    public void ayncGetGrsUrls(String serviceName, IQueryUrlsCallBack cb) {
        if (grsClientGlobal == null) {
            cb.onCallBackFail(-8);
            return;
        }
        if (cb == null) {
            Logger.w("c", "IQueryUrlsCallBack is must not null for process continue.");
            return;
        }
        if (grsClientGlobal.baseInfo == null || serviceName == null) {
            cb.onCallBackFail(-6);
            return;
        }
        if (!grsClientGlobal.isInitialized()) {
            Logger.i("c", "grs init task has not completed.");
            cb.onCallBackFail(-7);
            return;
        }

        GrsRequestManager grsRequestManager = grsClientGlobal.requestManager;
        Context context = grsClientGlobal.context;
        GrsResultFlag resultFlag = new GrsResultFlag();
        // The map is kept even when unusable, because it is handed to the request callback below.
        Map<String, String> urls = grsRequestManager.getServiceUrls(serviceName, resultFlag, context);
        if (resultFlag.state == 1) {
            if (urls.isEmpty()) {
                Logger.i("a", "GrsClientManager.ayncGetGrsUrls\uff1aReturn [%s] Urls is Empty", serviceName);
                cb.onCallBackFail(-5);
                return;
            }
            Logger.i("a", "GrsClientManager.ayncGetGrsUrls\uff1aReturn [%s] Urls: %s", serviceName,
                    StringUtils.anonymizeMessage(new JSONObject(urls).toString()));
            Logger.i("a", "ayncGetGrsUrls: %s", StringUtils.anonymizeMessage(new JSONObject(urls).toString()));
            cb.onCallBackSuccess(urls);
            return;
        }
        // Not usable from cache: request the GRS server asynchronously
        GrsRequestTask requestTask = new GrsRequestTask(context, grsRequestManager.baseInfo);
        // Unlike the single-URL path, the whole cached map is passed on, possibly empty.
        grsRequestManager.requestController.requestAsync(requestTask,
                new GrsRequestManager.QueryUrlsCallback(serviceName, urls, cb, context, grsRequestManager.baseInfo,
                        grsRequestManager.spCache),
                serviceName, grsRequestManager.cacheManager);
    }

    /**
     * forceExpire
     *
     * @return boolean
     * @function forceExpire
     */
    public boolean forceExpire() {
        if (grsClientGlobal == null) {
            return false;
        }
        if (!grsClientGlobal.isInitialized()) {
            return false;
        }

        // Returns false without changing anything when there is no client, initialization has not
        // finished, or base info or context is missing.
        GrsBaseInfo grsBaseInfo = grsClientGlobal.baseInfo;
        if (grsBaseInfo == null) {
            return false;
        }
        Context context = grsClientGlobal.context;
        if (context == null) {
            return false;
        }

        GrsSpCache grsSpCache = grsClientGlobal.spCache;
        // The same parameters key is used by clearSp, so both methods affect the same cache
        // entries.
        String grsParasKey = grsBaseInfo.getGrsParasKey(true, true, context);
        // Only the stored time is reset to "0"; the stored URL data under the key itself stays in
        // persistent storage, while the in-memory expire time and URL entries are dropped.
        grsSpCache.spStore.put(grsParasKey + "time", "0");
        grsSpCache.expireTimeMap.remove(grsParasKey + "time");
        grsSpCache.urlCacheMap.remove(grsParasKey);
        GrsMemoryCache grsMemoryCache = grsSpCache.memoryCache;
        // The memory cache map is changed only while holding its own lock.
        synchronized (grsMemoryCache.lock) {
            grsMemoryCache.cacheMap.remove(grsParasKey);
        }
        return true;
    }

    /**
     * clear the sharedPreferences of grs.
     *
     * @function clearSp
     */
    public void clearSp() {
        if (grsClientGlobal == null) {
            return;
        }
        if (!grsClientGlobal.isInitialized()) {
            return;
        }

        Context context = grsClientGlobal.context;
        GrsBaseInfo grsBaseInfo = grsClientGlobal.baseInfo;

        // Removes the data, time and ETag entries from the implementation's store; unlike
        // forceExpire it does not touch the sp cache's expire-time or URL maps.
        String urlCacheKey = grsBaseInfo.getGrsParasKey(true, true, context);
        grsClientGlobal.spStore.remove(urlCacheKey);
        grsClientGlobal.spStore.remove(urlCacheKey + "time");
        grsClientGlobal.spStore.remove(urlCacheKey + "ETag");

        GrsMemoryCache grsMemoryCache = grsClientGlobal.memoryCache;
        synchronized (grsMemoryCache.lock) {
            grsMemoryCache.cacheMap.remove(urlCacheKey);
        }
    }

    /**
     * get server address by sync mode.
     *
     * @param serviceName serviceName
     * @param serviceKey serviceKey
     * @return String
     * @function synGetGrsUrl
     */
    public String synGetGrsUrl(String serviceName, String serviceKey) {
        // Return values differ by failure: an empty string when there is no client, null for
        // invalid parameters or while uninitialized.
        if (grsClientGlobal == null) {
            return EMPTY_STRING;
        }
        GrsBaseInfo grsBaseInfo = grsClientGlobal.baseInfo;
        if (grsBaseInfo == null || serviceName == null || serviceKey == null) {
            Logger.w("c", "invalid para!");
            return null;
        }
        if (!grsClientGlobal.isInitialized()) {
            return null;
        }

        GrsRequestManager grsRequestManager = grsClientGlobal.requestManager;
        Context context = grsClientGlobal.context;
        GrsResultFlag resultFlag = new GrsResultFlag();
        String url = (String) grsRequestManager.getServiceUrls(serviceName, resultFlag, context).get(serviceKey);
        // The cached URL is returned only when the flag is 1 and the URL is non-empty; otherwise
        // it is kept as a possible final answer.
        if (resultFlag.state == 1 && !TextUtils.isEmpty(url)) {
            Logger.i("a", "GrsClientManager.synGetGrsUrl: Return [%s][%s] Url: %s", serviceName, serviceKey,
                    StringUtils.anonymizeMessage(url));
            return url;
        }

        // Second source: the latest server response text for this service, parsed into a
        // key-to-URL map; an empty or missing key falls through.
        String serverResult = grsRequestManager.getCurrentServerResult(context, serviceName);
        String serverUrl = (String) GrsRequestManager.parseServiceUrls(serverResult, serviceName).get(serviceKey);
        if (!TextUtils.isEmpty(serverUrl)) {
            Logger.i("a",
                    "GrsClientManager.synGetGrsUrl: Get URL from Current Called GRS Server, Return [%s][%s] Url: %s",
                    serviceName, serviceKey, StringUtils.anonymizeMessage(serverUrl));
            return serverUrl;
        }
        if (TextUtils.isEmpty(url)) {
            // Logs an error only when the server did answer but lacked this service and key.
            if (!TextUtils.isEmpty(serverResult)) {
                Logger.e("a", "The serviceName[%s][%s] is not configured on the GRS server.", serviceName,
                        serviceKey);
            }
            Logger.i("a", "GrsClientManager.synGetGrsUrl: Get URL from Local JSON File.");
            url = GrsLocalConfigLoader.getInstance(context.getPackageName(), grsRequestManager.baseInfo)
                    .getUrl(context, grsRequestManager.spCache, grsRequestManager.baseInfo, serviceName, serviceKey);
            // The local loader may return null or empty; that value is still returned after
            // logging.
            if (url == null || url.isEmpty()) {
                Logger.e("a",
                        "The serviceName[%s][%s] is not configured in the JSON configuration files to reveal all the details",
                        serviceName, serviceKey);
            }
        }
        Logger.i("a", "GrsClientManager.synGetGrsUrl: Return [%s][%s] Url: %s", serviceName, serviceKey,
                StringUtils.anonymizeMessage(url));
        return url;
    }

    /**
     * sync get from cache.
     *
     * @param serviceName serviceName
     * @return Map<String, String>
     * @function synGetGrsUrls
     */
    public Map<String, String> synGetGrsUrls(String serviceName) {
        // Every early exit returns a fresh empty map rather than null.
        if (grsClientGlobal == null) {
            return new HashMap<>();
        }
        if (grsClientGlobal.baseInfo == null || serviceName == null) {
            Logger.w("c", "invalid para!");
            return new HashMap<>();
        }
        if (!grsClientGlobal.isInitialized()) {
            return new HashMap<>();
        }

        GrsRequestManager grsRequestManager = grsClientGlobal.requestManager;
        Context context = grsClientGlobal.context;
        GrsResultFlag resultFlag = new GrsResultFlag();
        Map<String, String> urls = grsRequestManager.getServiceUrls(serviceName, resultFlag, context);
        // As in the single-URL path, a cached map is used directly only with flag 1 and at least
        // one entry.
        if (resultFlag.state == 1 && !urls.isEmpty()) {
            Logger.i("a", "Return [%s] Urls: %s", serviceName,
                    StringUtils.anonymizeMessage(new JSONObject(urls).toString()));
            return urls;
        }

        String serverResult = grsRequestManager.getCurrentServerResult(context, serviceName);
        Map<String, String> serverUrls = GrsRequestManager.parseServiceUrls(serverResult, serviceName);
        if (!serverUrls.isEmpty()) {
            Logger.i("a",
                    "GrsClientManager.synGetGrsUrls: Get URL from Current Called GRS Server Return [%s] Urls: %s",
                    serviceName, StringUtils.anonymizeMessage(new JSONObject(serverUrls).toString()));
            return serverUrls;
        }
        // The local configuration is read only when the cached map is empty; a non-empty map whose
        // flag was not 1 is returned unchanged.
        if (urls.isEmpty()) {
            if (!TextUtils.isEmpty(serverResult)) {
                Logger.e("a", "The serviceName[%s] is not configured on the GRS server.", serviceName);
            }
            Logger.i("a", "GrsClientManager.synGetGrsUrls: Get URL from Local JSON File.");
            GrsLocalConfigLoader localConfigLoader =
                    GrsLocalConfigLoader.getInstance(context.getPackageName(), grsRequestManager.baseInfo);
            GrsSpCache grsSpCache = grsRequestManager.spCache;
            // The loader result may be null, so the final log guards against it and callers may
            // receive null.
            urls = localConfigLoader.getUrls(context, grsRequestManager.baseInfo, grsSpCache, serviceName, true);
            if (urls == null || urls.isEmpty()) {
                Logger.e("a",
                        "The serviceName[%s] is not configured in the JSON configuration files to reveal all the details",
                        serviceName);
            }
        }
        Logger.i("a", "GrsClientManager.synGetGrsUrls: Return [%s] Urls: %s", serviceName,
                StringUtils.anonymizeMessage(urls != null ? new JSONObject(urls).toString() : ""));
        return urls;
    }
}
