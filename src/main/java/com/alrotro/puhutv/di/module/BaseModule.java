/*
 * Wires the app's object graph for Dagger. One OkHttp 2 client, wrapped as a Retrofit Client,
 * feeds several Retrofit RestAdapters, and each API service interface is created from the adapter
 * whose base URL, headers and logging it needs. Most services share the injected RestAdapter,
 * which adds JSON and platform headers plus a bearer token from AppSession and reports HTTP 401
 * answers on the event bus. The collector, config, video, search and mock services use private
 * adapters that are built lazily and cached in fields. AppSession, built from the shared
 * preferences and the bus, is the state that the interceptors, repositories, SessionManager and
 * analytics trackers receive.
 */
package com.alrotro.puhutv.di.module;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.core.events.UnauthorizedEvent;
import com.alrotro.puhutv.core.repository.AccountRepository;
import com.alrotro.puhutv.core.repository.AuthRepository;
import com.alrotro.puhutv.core.repository.FavoritesRepository;
import com.alrotro.puhutv.core.repository.UserRepository;
import com.alrotro.puhutv.core.manager.AnalyticsHelper;
import com.alrotro.puhutv.core.manager.AnalyticsTracker;
import com.alrotro.puhutv.core.manager.AppSession;
import com.alrotro.puhutv.core.manager.ConfigStore;
import com.alrotro.puhutv.core.manager.ContainableCache;
import com.alrotro.puhutv.core.manager.FeatureFlags;
import com.alrotro.puhutv.core.manager.HuaweiTracker;
import com.alrotro.puhutv.core.manager.PlayerAnalyticsTracker;
import com.alrotro.puhutv.core.manager.SessionManager;
import com.alrotro.puhutv.provider.AppInfoProvider;
import com.alrotro.puhutv.provider.ClockProvider;
import com.alrotro.puhutv.provider.ConfigInfoProvider;
import com.alrotro.puhutv.provider.DeviceInfoProvider;
import com.alrotro.puhutv.provider.NetworkInfoProvider;
import com.alrotro.puhutv.provider.PlayerInfoProvider;
import com.alrotro.puhutv.provider.UserInfoProvider;
import com.alrotro.puhutv.data.api.AuthService;
import com.alrotro.puhutv.data.api.CategoryService;
import com.alrotro.puhutv.data.api.ConfigService;
import com.alrotro.puhutv.data.api.ContainersService;
import com.alrotro.puhutv.data.api.ContentService;
import com.alrotro.puhutv.data.api.FollowsService;
import com.alrotro.puhutv.data.api.NotificationService;
import com.alrotro.puhutv.data.api.PasswordsService;
import com.alrotro.puhutv.data.api.PlayerAnalyticsService;
import com.alrotro.puhutv.data.api.SearchService;
import com.alrotro.puhutv.data.api.SeasonService;
import com.alrotro.puhutv.data.api.SegmentService;
import com.alrotro.puhutv.data.api.TitleService;
import com.alrotro.puhutv.data.api.UsersService;
import com.alrotro.puhutv.data.api.VideoService;
import com.alrotro.puhutv.data.api.mocks.MockLayoutService;
import com.alrotro.puhutv.data.api.mocks.MockUsersService;
import com.alrotro.puhutv.data.deserializer.ContainableDeserializer;
import com.alrotro.puhutv.data.model.containables.Containable;
import com.alrotro.puhutv.helper.AppConfig;
import com.alrotro.puhutv.tracking.AdEventTracker;
import com.alrotro.puhutv.util.Backend;
import com.alrotro.puhutv.util.DeviceUtils;
import com.alrotro.puhutv.util.Logger;
import com.alrotro.puhutv.util.TlsSocketFactory;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;
import com.squareup.okhttp.ConnectionSpec;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.TlsVersion;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import com.squareup.otto.Bus;
import okhttp3.Cache;

import dagger.Module;
import dagger.Provides;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;
import javax.net.ssl.SSLContext;

import retrofit.Endpoint;
import retrofit.Endpoints;
import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

@Module
public class BaseModule {

    /**
     * Adapters for hosts other than the shared API. Each stays null until its create method first
     * runs and is then reused, so later calls ignore the arguments they pass.
     */
    private RestAdapter puhutvAdapter;
    private RestAdapter collectorAdapter;

    private RestAdapter videoAdapter;
    private RestAdapter searchAdapter;

    private final CApp app;
    /**
     * Package versionName, read once in the constructor. It stays null if the lookup fails, and
     * the platform headers then end in the text null.
     */
    private String appVersion;

    /**
     * Cached like the adapters above, but shared by two providers, MockLayoutService and
     * MockUsersService.
     */
    private RestAdapter mockAdapter;

    public BaseModule(final CApp app) {
        this.app = app;
        try {
            // Flag 0 asks for no extra package details; only versionName is read from the result.
            appVersion = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("T", "App version not found", e);
        }
    }

    @Provides
    @Singleton
    Endpoint provideEndpoint() {
        // A fixed endpoint gives every request of the shared adapter the same base URL, and most
        // services below are created from that adapter.
        return Endpoints.newFixedEndpoint(Backend.url("https://streaming.example/api"));
    }

    @Provides
    @Singleton
    PlayerAnalyticsService providePlayerAnalyticsService(final Gson gson, final Client client, final AppSession session) {
        // The collector adapter tags requests with query parameters instead of headers and has no
        // error handler, so a 401 from the collector posts no UnauthorizedEvent.
        return createCollectorAdapter(gson, client, session).create(PlayerAnalyticsService.class);
    }

    @Provides
    @Singleton
    AdEventTracker provideEventTracker(final Bus eventBus) {
        return new AdEventTracker(eventBus);
    }

    @Provides
    @Singleton
    AnalyticsHelper provideAnalyticsHelper(final AppSession session) {
        return new AnalyticsHelper(app, session);
    }

    @Provides
    @Singleton
    UserRepository provideUserRepository(final AppSession appSession, final UsersService usersService) {
        return new UserRepository(appSession, usersService, app);
    }

    @Provides
    @Singleton
    PlayerAnalyticsTracker providePlayerAnalyticsTracker(final PlayerAnalyticsService playerAnalyticsService, final AppSession appSession) {
        return new PlayerAnalyticsTracker(playerAnalyticsService, appSession);
    }

    @Provides
    @Singleton
    RequestInterceptor provideRequestInterceptor(final AppSession session) {
        // Runs before every request of the adapters that use it, so the token is read fresh each
        // time. After login the next call is signed, and while the session's token is null the
        // Authorization header is left out. For example, token abc gives the header Bearer abc.
        return new RequestInterceptor() {

            @Override
            public void intercept(final RequestFacade request) {
                request.addHeader("Accept", "application/json");
                request.addHeader("X-Platform", "fotv-android-" + appVersion);
                if (session.getAccessToken() != null) {
                    request.addHeader("Authorization", "Bearer " + session.getAccessToken());
                }
            }

        };
    }

    @Provides
    @Singleton
    RestAdapter provideRestAdapter(final Endpoint endpoint, final Client client, final Bus eventBus, final RequestInterceptor requestInterceptor, final Gson gson) {
        // Shared adapter for the main API. BASIC logging goes through createLogger, responses are
        // parsed with the Gson that knows Containable, and UnauthorizedErrorHandler sees every
        // failed call.
        return new RestAdapter.Builder()
                .setRequestInterceptor(requestInterceptor)
                .setClient(client)
                .setErrorHandler(new UnauthorizedErrorHandler(eventBus))
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .setLog(createLogger())
                .setEndpoint(endpoint)
                .setConverter(new GsonConverter(gson))
                .build();
    }

    /**
     * Sends Retrofit's log lines to Logger at verbose level. Each adapter gets its own instance,
     * but all of them write under the same tag.
     */
    private RestAdapter.Log createLogger() {
        return new RestAdapter.Log() {

            @Override
            public void log(final String message) {
                Logger.verbose("Retrofit", message);
            }

        };
    }

    @Provides
    @Singleton
    ContentService provideContentService(final RestAdapter restAdapter) {
        // Services created from restAdapter share its headers, bearer token and 401 handling.
        return restAdapter.create(ContentService.class);
    }

    @Provides
    @Singleton
    PasswordsService providePasswordsService(final RestAdapter restAdapter) {
        return restAdapter.create(PasswordsService.class);
    }

    @Provides
    @Singleton
    UsersService provideUsersService(final RestAdapter restAdapter) {
        return restAdapter.create(UsersService.class);
    }

    @Provides
    @Singleton
    SearchService provideSearchService(final Gson gson, final Client client) {
        // Search uses its own adapter, which sends the Accept and platform headers but no
        // Authorization and has no error handler.
        return createSearchAdapter(gson, client).create(SearchService.class);
    }

    @Provides
    @Singleton
    TitleService provideTitleService(final RestAdapter restAdapter) {
        return restAdapter.create(TitleService.class);
    }

    @Provides
    @Singleton
    SeasonService provideSeasonService(final RestAdapter restAdapter) {
        return restAdapter.create(SeasonService.class);
    }

    @Provides
    @Singleton
    SegmentService provideSegmentService(final RestAdapter restAdapter) {
        return restAdapter.create(SegmentService.class);
    }

    @Provides
    @Singleton
    NotificationService provideNotificationService(final RestAdapter restAdapter) {
        return restAdapter.create(NotificationService.class);
    }

    @Provides
    @Singleton
    CategoryService provideCategoryService(final RestAdapter restAdapter) {
        return restAdapter.create(CategoryService.class);
    }

    @Provides
    @Singleton
    FollowsService provideFollowsService(final RestAdapter restAdapter) {
        return restAdapter.create(FollowsService.class);
    }

    @Provides
    @Singleton
    SharedPreferences provideSharedPreferences() {
        // Private preferences file that AppSession receives through provideAppSession.
        return app.getSharedPreferences("fotv", Context.MODE_PRIVATE);
    }

    @Provides
    @Singleton
    Picasso providePicasso(final OkHttpClient client) {
        // Picasso downloads through a separate okhttp3 client with default settings, so the
        // timeouts, interceptor and TLS setup of the OkHttp 2 client do not apply to image loads.
        final okhttp3.OkHttpClient downloader = new okhttp3.OkHttpClient();
        final OkHttp3Downloader picassoDownloader = new OkHttp3Downloader(downloader);
        final Picasso.Builder builder = new Picasso.Builder(app);
        builder.downloader(picassoDownloader);
        return builder.build();
    }

    @Provides
    @Singleton
    Client provideClient(final OkHttpClient client) {
        // Adapts the OkHttp 2 client to Retrofit 1's Client interface. Every adapter in this
        // module receives it, so the timeouts and TLS settings apply to all API calls.
        return new OkClient(client);
    }

    @Provides
    @Singleton
    Cache provideHttpCache(final Application application) {
        // 10 * 1024 * 1024 = 10,485,760 bytes, stored in the app's cache directory.
        final int cacheSize = 10 * 1024 * 1024; // 10 MiB
        return new Cache(application.getCacheDir(), cacheSize);
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient(final Interceptor interceptor) {

        final OkHttpClient client = new OkHttpClient();

        // Both timeouts are 13 seconds. A stalled connect or read fails with an IOException, which
        // Retrofit reports as a RetrofitError without a response.
        client.setReadTimeout(13, TimeUnit.SECONDS);
        client.setConnectTimeout(13, TimeUnit.SECONDS);
        // This application interceptor sees every request from every adapter, whatever the TLS
        // branch below does.
        client.interceptors().add(interceptor);

        // Enable TLS 1.2 explicitly on API levels 16 to 21
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {

            // For example, SDK_INT 21 enters this block, while 22 skips it and keeps OkHttp's
            // default socket factory and connection specs.
            try {
                final SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                // Null arguments make JSSE use its default key managers, trust managers and random
                // source.
                sslContext.init(null, null, null);
                client.setSslSocketFactory(new TlsSocketFactory(sslContext.getSocketFactory()));

                // Keeps the MODERN_TLS cipher suites but allows TLS 1.0 through 1.2. OkHttp tries
                // the specs in list order, so COMPATIBLE_TLS serves only as a fallback.
                final ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_0, TlsVersion.TLS_1_1, TlsVersion.TLS_1_2)
                        .build();

                final List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                // CLEARTEXT lets the plain http base URLs of the video and mock adapters connect,
                // since OkHttp refuses http URLs when the specs lack it.
                specs.add(ConnectionSpec.CLEARTEXT);

                client.setConnectionSpecs(specs);

            } catch (Exception exc) {
                // The client is still returned, and any setting applied before the failing step
                // stays in place.
                Logger.error("T", "Error while setting TLS 1.2", exc);
            }
        }
        return client;
    }

    @Provides
    @Singleton
    Interceptor provideInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Forwards each request unchanged and returns the response of the rest of the
                // chain.
                return chain.proceed(chain.request());
            }
        };
    }


    @Provides
    @Singleton
    AccountRepository provideAccountRepository(final AppSession appSession, final UsersService usersService) {
        return new AccountRepository(appSession, usersService);
    }

    @Provides
    @Singleton
    AuthRepository provideAuthRepository(final AppSession appSession, final AuthService authService) {
        return new AuthRepository(appSession, authService, app);
    }

    @Provides
    @Singleton
    FavoritesRepository provideFavoritesRepository(final AppSession appSession, final UsersService usersService) {
        return new FavoritesRepository(appSession, usersService);
    }

    @Provides
    @Singleton
    SessionManager provideSessionManager(final AppSession appSession,
                                         final AccountRepository accountRepository,
                                         final AuthRepository authRepository,
                                         final UserRepository userRepository,
                                         final FavoritesRepository favoritesRepository,
                                         final AnalyticsTracker analyticsTracker,
                                         final Bus eventBus) {

        // Argument order differs from the parameter list: userRepository comes before
        // accountRepository in the constructor.
        return new SessionManager(appSession, userRepository, accountRepository, authRepository,
                favoritesRepository, analyticsTracker, eventBus);
    }

    @Provides
    @Singleton
    ContainersService provideContainersService(final RestAdapter restAdapter) {
        return restAdapter.create(ContainersService.class);
    }

    @Provides
    @Singleton
    ConfigService provideConfigService(final Gson gson, final Client client) {
        // Config is fetched through an adapter with no request interceptor and no error handler.
        // Config requests therefore carry none of the Accept, platform or Authorization headers,
        // and a 401 there raises no event.
        return createPuhutvAdapter(gson, client).create(ConfigService.class);
    }

    @Provides
    @Singleton
    ConfigStore provideLocalStorage() {
        return new ConfigStore();
    }

    @Provides
    @Singleton
    AuthService provideAuthService(final RestAdapter restAdapter) {
        return restAdapter.create(AuthService.class);
    }

    @Provides
    @Singleton
    ContainableCache provideDeviceInfo() {
        return new ContainableCache();
    }

    @Provides
    @Singleton
    AppSession provideAppSession(final SharedPreferences sharedPreferences, final Bus eventBus){
        // As a singleton, this is the one AppSession instance that the interceptors, repositories
        // and trackers in this module receive.
        return new AppSession(sharedPreferences, eventBus);
    }

    @Provides
    @Singleton
    FeatureFlags provideFirebaseTracker(final FirebaseAnalytics firebaseAnalytics,
                                        final AppSession appSession){
        // Each call builds its own set of info providers over the app. FeatureFlags and
        // HuaweiTracker get separate provider instances with the same inputs.
        return new FeatureFlags(firebaseAnalytics,
                new AppInfoProvider(app),
                new NetworkInfoProvider(app),
                new DeviceInfoProvider(app),
                new UserInfoProvider(app),
                new PlayerInfoProvider(app),
                new ClockProvider(),
                new ConfigInfoProvider(app),
                appSession);
    }

    @Provides
    @Singleton
    HuaweiTracker provideHuaweiTracker(final HiAnalyticsInstance instance,
                                       final AppSession appSession){
        return new HuaweiTracker(instance,
                new AppInfoProvider(app),
                new NetworkInfoProvider(app),
                new DeviceInfoProvider(app),
                new UserInfoProvider(app),
                new PlayerInfoProvider(app),
                new ClockProvider(),
                new ConfigInfoProvider(app),
                appSession);
    }

    @Provides
    @Singleton
    FirebaseAnalytics provideFirebaseAnalytics(){
        // The application context lives as long as the process, so the singleton holds no
        // shorter-lived context.
        return FirebaseAnalytics.getInstance(app.getApplicationContext());
    }

    @Provides
    @Singleton
    HiAnalyticsInstance provideHiAnalyticsInstance() {
        // Huawei analytics instance for HuaweiTracker, also bound to the application context.
        return HiAnalytics.getInstance(app.getApplicationContext());
    }

    @Provides
    @Singleton
    Bus provideEventBus() {
        // One bus serves the whole graph. Otto's default Bus accepts posts only on the main
        // thread, so UnauthorizedErrorHandler posts through a main-looper Handler.
        return new Bus();
    }

    @Provides
    @Singleton
    AnalyticsTracker provideAnalyticsManager(final AppSession appSession,
                                             final SharedPreferences sharedPreferences,
                                             final Tracker googleAnalyticsTracker,
                                             final PlayerAnalyticsTracker playerAnalyticsTracker,
                                             final AnalyticsHelper analyticsHelper,
                                             final FeatureFlags firebaseTracker,
                                             final HuaweiTracker huaweiTracker) {

        // Fans analytics out to the Google Analytics tracker, the player collector, the
        // Firebase-backed FeatureFlags and the Huawei tracker. The constructor takes
        // sharedPreferences after playerAnalyticsTracker, unlike the parameter list.
        return new AnalyticsTracker(app.getApplicationContext(),
                appSession,
                googleAnalyticsTracker,
                playerAnalyticsTracker,
                sharedPreferences,
                analyticsHelper,
                firebaseTracker,
                huaweiTracker);
    }

    @Provides
    @Singleton
    Gson provideGson() {

        GsonBuilder builder = new GsonBuilder();
        // Gson matches this adapter to the declared type Containable exactly. Fields and list
        // elements declared as Containable go through ContainableDeserializer, while fields
        // declared as a concrete subclass do not.
        builder.registerTypeAdapter(Containable.class, new ContainableDeserializer());

        return builder.create();

    }


    @Provides
    @Singleton
    Tracker provideTracker() {
        final Tracker tracker = GoogleAnalytics.getInstance(app).newTracker("GA_TRACKING_ID");
        // Lets the tracker attach the advertising id to its hits.
        tracker.enableAdvertisingIdCollection(true);

        // &tid is the Measurement Protocol tracking id field. Setting it sends every later hit of
        // this tracker to the alternate id when AppConfig reports the app is not on the primary
        // site.
        if (!AppConfig.isPrimarySite(app)) {
            tracker.set("&tid", "GA_ALTERNATE_TRACKING_ID");
        }

        return tracker;
    }

    @Provides
    @Singleton
    VideoService provideVideoService(final Gson gson, final Client client) {
        return createVideoAdapter(gson, client).create(VideoService.class);
    }


    @Provides
    @Singleton
    MockLayoutService provideMockLayoutService(final RequestInterceptor interceptor, final Gson gson, final Client client) {
        // Both mock services share one adapter. Whichever provider runs first builds it with its
        // interceptor, Gson and client, and the other reuses it; under the singleton scope these
        // are the same instances.
        return createMockAdapter(interceptor, gson, client).create(MockLayoutService.class);
    }

    @Provides
    @Singleton
    MockUsersService provideMockUsersService(final RequestInterceptor interceptor, final Gson gson, final Client client) {
        return createMockAdapter(interceptor, gson, client).create(MockUsersService.class);
    }

    private RestAdapter createCollectorAdapter(final Gson gson, final Client client, final AppSession session) {
        // Built on the first call only. The session captured then is queried on each request, so
        // the user and session ids follow later changes.
        if (collectorAdapter == null) {
            final Endpoint endpoint = Endpoints.newFixedEndpoint(Backend.url("https://collector.streaming.example"));
            // FULL logging writes the headers and bodies of collector calls, including these query
            // parameters, to the verbose log.
            collectorAdapter = new RestAdapter.Builder()
                    .setRequestInterceptor(new RequestInterceptor() {

                        @Override
                        public void intercept(final RequestFacade request) {
                            // Both ids are read per request, before any parameter is added.
                            final String userId = session.getUserId();
                            final String sessionId = session.getSessionId();
                            // For example, a tablet with user id u1, session s1 and no device
                            // token gets p=AndroidTablet, v, u=u1, us=s1 and e, with no di
                            // parameter.
                            if (DeviceUtils.isTablet(app)) {
                                request.addQueryParam("p", "AndroidTablet");
                            } else {
                                request.addQueryParam("p", "Android");
                            }
                            request.addQueryParam("v", "1.3.31");
                            // Retrofit refuses a null query value, so an unknown id is left out.
                            // The device's Android id (Context already has an unrelated getDeviceId()).
                            final String deviceId = AppConfig.getDeviceToken(app);
                            if (userId != null) {
                                request.addQueryParam("u", userId);
                            }
                            if (sessionId != null) {
                                request.addQueryParam("us", sessionId);
                            }
                            request.addQueryParam("e", "production");
                            if (deviceId != null) {
                                request.addQueryParam("di", deviceId);
                            }
                        }

                    })
                    .setClient(client)
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .setLog(createLogger())
                    .setEndpoint(endpoint)
                    .setConverter(new GsonConverter(gson))
                    .build();
        }
        return collectorAdapter;
    }

    private RestAdapter createPuhutvAdapter(final Gson gson, final Client client) {
        // Same lazy pattern as the collector. This adapter has no interceptor and no error
        // handler.
        if (puhutvAdapter == null) {
            final Endpoint endpoint = Endpoints.newFixedEndpoint(Backend.url("https://streaming.example"));
            puhutvAdapter = new RestAdapter.Builder()
                    .setClient(client)
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .setLog(createLogger())
                    .setEndpoint(endpoint)
                    .setConverter(new GsonConverter(gson))
                    .build();
        }
        return puhutvAdapter;
    }

    private RestAdapter createVideoAdapter(final Gson gson, final Client client) {
        // No interceptor or error handler. Its plain http base URL relies on the CLEARTEXT
        // connection spec.
        if (videoAdapter == null) {
            final Endpoint endpoint = Endpoints.newFixedEndpoint(Backend.url("http://video.mediagroup.example"));
            videoAdapter = new RestAdapter.Builder()
                    .setClient(client)
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .setLog(createLogger())
                    .setEndpoint(endpoint)
                    .setConverter(new GsonConverter(gson))
                    .build();
        }
        return videoAdapter;
    }

    private RestAdapter createSearchAdapter(final Gson gson, final Client client) {
        // Cached like the others; the appVersion used in its headers is the value read in the
        // constructor.
        if (searchAdapter == null) {
            final Endpoint endpoint = Endpoints.newFixedEndpoint(Backend.url("https://streaming.example/search"));
            searchAdapter = new RestAdapter.Builder()
                    .setRequestInterceptor(new RequestInterceptor() {

                        @Override
                        public void intercept(final RequestFacade request) {
                            request.addHeader("Accept", "application/json");
                            // Same headers as the shared interceptor, but never an Authorization
                            // header, even when a token exists.
                            request.addHeader("X-Platform", "fotv-android-" + appVersion);
                        }

                    })
                    .setClient(client)
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .setLog(createLogger())
                    .setEndpoint(endpoint)
                    .setConverter(new GsonConverter(gson))
                    .build();
        }
        return searchAdapter;
    }

    private RestAdapter createMockAdapter(final RequestInterceptor interceptor, final Gson gson, final Client client) {
        if (mockAdapter == null) {
            // Uses BASIC logging and the injected RequestInterceptor, so mock calls carry the same
            // headers and bearer token as the main API.
            final Endpoint endpoint = Endpoints.newFixedEndpoint(Backend.url("http://api-mock.example"));
            mockAdapter = new RestAdapter.Builder()
                    .setRequestInterceptor(interceptor)
                    .setClient(client)
                    .setLogLevel(RestAdapter.LogLevel.BASIC)
                    .setLog(createLogger())
                    .setEndpoint(endpoint)
                    .setConverter(new GsonConverter(gson))
                    .build();
        }
        return mockAdapter;
    }

    /**
     * Error handler for the shared adapter. It hands every error back and, for HTTP 401, also
     * posts UnauthorizedEvent on the main thread. As an inner class, it keeps a reference to the
     * module.
     */
    private class UnauthorizedErrorHandler implements ErrorHandler {

        /**
         * Bound to the main looper at construction, so the posted work runs on the UI thread
         * whichever thread Retrofit reports the error from.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        private Bus eventBus;

        public UnauthorizedErrorHandler(Bus eventBus) {
            this.eventBus = eventBus;
        }

        @Override
        public Throwable handleError(final RetrofitError error) {

            if (error == null) {
                // A null error yields null, and no event is posted.
                return null;
            }

            final retrofit.client.Response response = error.getResponse();

            // No response means the call failed before an HTTP status arrived, as with a timeout.
            // Such errors are returned without an event.
            if (response == null) {
                return error;
            }

            // Only status 401 leads to the event; 403, 500 and any other status are just returned.
            if (response.getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {

                // The log line uses the response URL, while the event check below uses the error's
                // request URL.
                Logger.warn("Unauth error on url:", response.getUrl());

                // Post the event on the main thread.
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        Logger.debug("T", "UnauthorizedErrorEvent");

                        // For example, a 401 whose request URL contains oauth is logged but posts
                        // nothing, and a 401 from any other URL posts UnauthorizedEvent.
                        if (!(error.getUrl().contains("oauth"))) {
                            eventBus.post(new UnauthorizedEvent());
                        }
                    }

                });

            }

            // The same RetrofitError object is handed back in every non-null case, whether or not
            // an event was scheduled.
            return error;
        }

    }
}
