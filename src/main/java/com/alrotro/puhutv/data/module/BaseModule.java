/*
 * Builds the app-wide Dagger graph: preferences, the Otto bus, analytics managers, repositories
 * and every Retrofit service. Network objects are chained: the provided Interceptor goes into one
 * OkHttpClient, which backs both Picasso and the Retrofit Client. The main RestAdapter combines
 * that Client with the fixed API endpoint, a session-aware RequestInterceptor, the
 * Containable-aware Gson and an error handler that turns 401 responses into UnauthorizedEvent
 * posts. Most services come from that main adapter, while the search, collector, Segmentify and
 * mock services use separate adapters that are built on first request and cached in fields. Every
 * provider is a singleton, and complete = true makes Dagger check that each dependency is provided
 * here.
 */
package com.alrotro.puhutv.data.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.data.adapters.ContainableTypeAdapter;
import com.alrotro.puhutv.data.api.AuthService;
import com.alrotro.puhutv.data.api.CategoryService;
import com.alrotro.puhutv.data.api.ContainersService;
import com.alrotro.puhutv.data.api.ContentService;
import com.alrotro.puhutv.data.api.FollowsService;
import com.alrotro.puhutv.data.api.NotificationService;
import com.alrotro.puhutv.data.api.PasswordsService;
import com.alrotro.puhutv.data.api.PlayerAnalyticsService;
import com.alrotro.puhutv.data.api.SearchService;
import com.alrotro.puhutv.data.api.SeasonService;
import com.alrotro.puhutv.data.api.SegmentService;
import com.alrotro.puhutv.data.api.SegmentifyService;
import com.alrotro.puhutv.data.api.TitleService;
import com.alrotro.puhutv.data.api.UsersService;
import com.alrotro.puhutv.data.api.mocks.MockLayoutService;
import com.alrotro.puhutv.data.api.mocks.MockUsersService;
import com.alrotro.puhutv.data.events.UnauthorizedEvent;
import com.alrotro.puhutv.data.managers.AnalyticsHub;
import com.alrotro.puhutv.data.managers.AnalyticsManager;
import com.alrotro.puhutv.data.managers.ContainableStore;
import com.alrotro.puhutv.data.managers.PlayerAnalyticsManager;
import com.alrotro.puhutv.data.managers.SegmentifyManager;
import com.alrotro.puhutv.data.managers.UserSession;
import com.alrotro.puhutv.data.model.containables.Containable;
import com.alrotro.puhutv.data.repositories.AuthRepository;
import com.alrotro.puhutv.data.repositories.FBConnectHandler;
import com.alrotro.puhutv.data.repositories.PasswordRepository;
import com.alrotro.puhutv.data.repositories.ProfileRepository;
import com.alrotro.puhutv.ui.auth.AuthActivity;
import com.alrotro.puhutv.ui.auth.AuthHomeFragment;
import com.alrotro.puhutv.ui.auth.LoginFragment;
import com.alrotro.puhutv.ui.auth.RegisterFragment;
import com.alrotro.puhutv.ui.auth.ResetPasswordFragment;
import com.alrotro.puhutv.ui.main.HomeActivity;
import com.alrotro.puhutv.ui.main.category.CategoriesFragment;
import com.alrotro.puhutv.ui.main.category.CategoryFragment;
import com.alrotro.puhutv.ui.main.content.MainContentFragment;
import com.alrotro.puhutv.ui.main.content.subviews.EpisodeTabletViewHolder;
import com.alrotro.puhutv.ui.main.content.subviews.MainContentHeaderViewHolder;
import com.alrotro.puhutv.ui.main.home.HomeFragment;
import com.alrotro.puhutv.ui.main.home.containers.AnnouncementItemView;
import com.alrotro.puhutv.ui.main.home.subviews.SpotlightItemView;
import com.alrotro.puhutv.ui.main.notifications.NotificationItemView;
import com.alrotro.puhutv.ui.main.notifications.NotificationsFragment;
import com.alrotro.puhutv.ui.main.player.PlayerBottomBarView;
import com.alrotro.puhutv.ui.main.player.VideoFragment;
import com.alrotro.puhutv.ui.main.player.overlays.VideoTransitionView;
import com.alrotro.puhutv.ui.main.profile.AgeGenderSettingsActivity;
import com.alrotro.puhutv.ui.main.profile.ChangeEmailActivity;
import com.alrotro.puhutv.ui.main.profile.ChangePasswordActivity;
import com.alrotro.puhutv.ui.main.profile.FollowingFragment;
import com.alrotro.puhutv.ui.main.profile.ProfileFragment;
import com.alrotro.puhutv.ui.main.profile.UsernameSettingsActivity;
import com.alrotro.puhutv.ui.shared.AssetDetailItemView;
import com.alrotro.puhutv.ui.shared.AssetItemViewHolder;
import com.alrotro.puhutv.ui.shared.PlaylistContainerView;
import com.alrotro.puhutv.ui.shared.SegmentContainerView;
import com.alrotro.puhutv.ui.shared.TitleDetailItemViewHolder;
import com.alrotro.puhutv.ui.shared.TitleDetailTabletItemViewHolder;
import com.alrotro.puhutv.ui.shared.TitleItemViewHolder;
import com.alrotro.puhutv.utils.DeviceUtils;
import com.alrotro.puhutv.utils.Logger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.otto.Bus;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import dagger.Provides;

import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import retrofit.Endpoint;
import retrofit.Endpoints;
import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

/**
 * Uygulama genelinde erişlebilir olması gereken yapılar burada tanımlanmıştır.
 */
@dagger.Module(injects = {
        CApp.class,

        AuthActivity.class,
        AgeGenderSettingsActivity.class,
        HomeActivity.class,
        ChangeEmailActivity.class,
        ChangePasswordActivity.class,
        UsernameSettingsActivity.class,

        HomeFragment.class,
        CategoriesFragment.class,
        CategoryFragment.class,
        MainContentFragment.class,
        ProfileFragment.class,
        NotificationsFragment.class,
        AuthHomeFragment.class,
        LoginFragment.class,
        RegisterFragment.class,
        ResetPasswordFragment.class,
        FollowingFragment.class,
        VideoFragment.class,
        NotificationsFragment.class,

        VideoTransitionView.class,
        AnnouncementItemView.class,
        SpotlightItemView.class,
        TitleItemViewHolder.class,
        AssetItemViewHolder.class,
        PlaylistContainerView.class,
        SegmentContainerView.class,
        AssetDetailItemView.class,
        TitleDetailItemViewHolder.class,
        TitleDetailTabletItemViewHolder.class,
        NotificationItemView.class,

        EpisodeTabletViewHolder.class,
        PlayerBottomBarView.class,
        MainContentHeaderViewHolder.class
},
        complete = true,
        library = true)
public class BaseModule {

    // Application instance held for the module's lifetime; it is the Context for preferences,
    // analytics, Picasso, the tablet check in the collector interceptor, and the auth and profile
    // repositories.
    private final CApp app;

    // Appended to the X-Platform header of main, search and mock requests, so every request from
    // one install carries the same suffix.
    private String instanceId;

    public BaseModule(CApp app) {
        this.app = app;

        // Fetched once here so the interceptors can read the field instead of asking InstanceID on
        // every request.
        instanceId = InstanceID.getInstance(app).getId();
    }

    // One private preferences file named "fotv" backs both UserSession and AnalyticsManager, so
    // both read and write the same store.
    @Provides @Singleton SharedPreferences provideSharedPreferences() {
        return app.getSharedPreferences("fotv", Context.MODE_PRIVATE);
    }

    // Single Otto bus for the graph; Otto's default constructor enforces main-thread posting,
    // which is why UnauthorizedErrorHandler hops to the main looper before posting.
    @Provides @Singleton Bus provideBus() {
        return new Bus();
    }

    // Depends on SegmentifyService, so requesting this manager also forces the cached Segmentify
    // adapter to be built.
    @Provides @Singleton SegmentifyManager provideSegmentifyManager(UserSession us,
                                                                    SegmentifyService ss) {
        return new SegmentifyManager(us, ss);
    }

    // Tracker settings come from the global_tracker XML resource; the singleton scope keeps one
    // tracker for the whole graph.
    @Provides @Singleton Tracker provideTracker() {
        GoogleAnalytics ga = GoogleAnalytics.getInstance(app);
        return ga.newTracker(R.xml.global_tracker);
    }

    // Receives the application context plus the same session, Segmentify manager and preferences
    // instances that the rest of the graph shares.
    @Provides @Singleton AnalyticsManager provideAnalyticsTracker(
            UserSession session,
            SegmentifyManager segmentifyManager,
            SharedPreferences sharedPreferences,
            Tracker analyticsTracker) {

        return new AnalyticsManager(app.getApplicationContext(), session, analyticsTracker, segmentifyManager, sharedPreferences);
    }

    // The service here comes from the collector adapter, whose interceptor reads this same session
    // for the u and us query parameters.
    @Provides @Singleton PlayerAnalyticsManager providePlayerAnalyticsManager(PlayerAnalyticsService pas, UserSession s) {
        return new PlayerAnalyticsManager(pas, s);
    }

    // Built with no dependencies; as a singleton it is one store shared by every injection point.
    @Provides @Singleton ContainableStore provideContainableStore() {
        return new ContainableStore();
    }

    // The main request interceptor reads this session's token on every call, so a token change
    // applies from the next request on.
    @Provides @Singleton UserSession provideUserSession(SharedPreferences sp, Bus bus) {
        return new UserSession(sp, bus);
    }

    // Provides FBConnectHandler from the session and the main-adapter UsersService.
    @Provides @Singleton FBConnectHandler provideUserRepository(UserSession userSession, UsersService usersService) {
        return new FBConnectHandler(userSession, usersService);
    }

    // Unlike the password repository, this one also receives the application itself.
    @Provides @Singleton AuthRepository provideAuthRepository(UserSession userSession, AuthService authService) {
        return new AuthRepository(userSession, authService, app);
    }

    @Provides @Singleton ProfileRepository provideProfileRepository(UserSession userSession, UsersService usersService) {
        return new ProfileRepository(userSession, usersService, app);
    }

    @Provides @Singleton PasswordRepository providePasswordRepository(UserSession userSession, UsersService usersService) {
        return new PasswordRepository(userSession, usersService);
    }

    // Needs the session, all four repositories, the analytics manager and the bus, so requesting
    // it builds most of the graph, including the main and Segmentify adapters.
    @Provides @Singleton AnalyticsHub provideAnalyticsHub(
            UserSession userSession,
            FBConnectHandler fbConnectHandler,
            AuthRepository authRepository,
            ProfileRepository profileRepository,
            PasswordRepository passwordRepository,
            AnalyticsManager analyticsManager,
            Bus bus) {
        // Arguments follow the constructor's order, which puts profileRepository before
        // fbConnectHandler, unlike this method's parameter list.
        return new AnalyticsHub(
                userSession,
                profileRepository,
                fbConnectHandler,
                authRepository,
                passwordRepository,
                analyticsManager,
                bus);
    }

    // ---- Retrofit Specific Stuff
    @Provides @Singleton Interceptor provideLoggingInterceptor() {
        // Application interceptor on the shared OkHttpClient, so it sees main-API, search,
        // collector, Segmentify, mock and Picasso image requests alike.
        return new Interceptor() {
            @Override public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                // The request is sent first because the reported status only exists once the
                // response returns; if proceed throws an IOException, it propagates and nothing is
                // reported.
                Response response = chain.proceed(request);

                // Only calls to the main API are reported
                if (request.uri().getPath().startsWith("/api")) {
                    // Main-endpoint paths start with /api, so search calls under /search and the
                    // Segmentify path /add/events/v1.json are not reported.
                    com.netmonitor.agent.NetworkMonitor.logRequest(request.urlString(), request.method(), response.code());
                }

                return response;
            }
        };
    }

    // One client backs every Retrofit adapter and Picasso, so the timeouts and interceptor set
    // below apply to all of them.
    @Provides @Singleton OkHttpClient provideOkHttpClient(Interceptor loggingInterceptor) {
        OkHttpClient okClient = new OkHttpClient();
        // Read and connect timeouts are both 13 seconds: a request may wait up to 13 seconds to
        // connect, then up to 13 seconds between reads.
        okClient.setReadTimeout(13, TimeUnit.SECONDS);
        okClient.setConnectTimeout(13, TimeUnit.SECONDS);
        okClient.interceptors().add(loggingInterceptor);
        return okClient;
    }

    // Base URL of the main adapter; service paths are appended to it, giving request paths that
    // start with /api.
    @Provides @Singleton Endpoint provideEndpoint() {
        return Endpoints.newFixedEndpoint("https://video.example/api");
    }

    // Picasso downloads images through the shared client, so image requests get the same timeouts
    // and interceptor as API calls.
    @Provides @Singleton Picasso provideImageLoader(OkHttpClient okClient) {
        OkHttpDownloader okHttpDownloader = new OkHttpDownloader(okClient);
        return new Picasso.Builder(app).downloader(okHttpDownloader).build();
    }

    // Wraps the shared OkHttpClient for Retrofit; the search, collector, Segmentify and mock
    // adapters all receive this same Client.
    @Provides @Singleton Client provideClient(OkHttpClient okClient) {
        return new OkClient(okClient);
    }

    // Used by the main adapter and the mock adapter, so mock calls carry the same Accept,
    // X-Platform and bearer headers.
    @Provides @Singleton RequestInterceptor provideRequestInterceptor(final UserSession session) {
        return new RequestInterceptor() {
            @Override public void intercept(RequestFacade request) {
                request.addHeader("Accept", "application/json");
                request.addHeader("X-Platform", "fotv-android-" + instanceId);

                // The token is read on each request; when it is null no Authorization header is
                // added, so calls made before login go out without one.
                if (session.getToken() != null) {
                    request.addHeader("Authorization", "Bearer " + session.getToken());
                }
            }
        };
    }

    @Provides @Singleton Gson provideGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Any Containable value in a response is decoded through ContainableTypeAdapter, and this
        // one Gson instance feeds every adapter's converter.
        gsonBuilder.registerTypeAdapter(Containable.class, new ContainableTypeAdapter());
        return gsonBuilder.create();
    }

    @Provides @Singleton RestAdapter provideRestAdapter(
            Endpoint endpoint,
            Client client,
            Bus bus,
            RequestInterceptor requestInterceptor,
            Gson gson) {
        // Only this adapter gets an error handler, so only its failures can raise
        // UnauthorizedEvent; BASIC logging records the request line and response status, not
        // bodies.
        return new RestAdapter.Builder()
                .setRequestInterceptor(requestInterceptor)
                .setClient(client)
                .setErrorHandler(new UnauthorizedErrorHandler(bus))
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .setLog(createLog())
                .setEndpoint(endpoint)
                .setConverter(new GsonConverter(gson))
                .build();
    }

    // Null until getSearchAdapter first runs; later calls return the cached instance whatever
    // arguments they pass.
    private RestAdapter searchAdapter;
    private RestAdapter getSearchAdapter(Gson gson, Client client) {
        if (searchAdapter == null) {
            Endpoint endpoint = Endpoints.newFixedEndpoint("https://video.example/search");
            // FULL logging writes the headers and bodies of search traffic to Logger.debug.
            searchAdapter = new RestAdapter.Builder()
                    .setRequestInterceptor(new RequestInterceptor() {
                        @Override public void intercept(RequestFacade request) {
                            request.addHeader("Accept", "application/json");
                            // Search requests get Accept and X-Platform but no Authorization
                            // header, so the user's token is not sent to the search endpoint.
                            request.addHeader("X-Platform", "fotv-android-" + instanceId);
                        }
                    })
                    .setClient(client)
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .setLog(createLog())
                    .setEndpoint(endpoint)
                    .setConverter(new GsonConverter(gson))
                    .build();
        }
        return searchAdapter;
    }

    // Null until the first PlayerAnalyticsService request builds it; reused afterwards.
    private RestAdapter collectorAdapter;
    private RestAdapter getCollectorAdapter(Gson gson, Client client, final UserSession userSession, Tracker tracker) {
        if (collectorAdapter == null) {
            Endpoint endpoint = Endpoints.newFixedEndpoint("https://collector.video.example");
            // No headers are added for the collector; all context travels as query parameters, and
            // no bearer token is sent.
            collectorAdapter = new RestAdapter.Builder()
                    .setRequestInterceptor(new RequestInterceptor() {
                        @Override public void intercept(RequestFacade request) {
                            // Unix time in whole seconds; for example 12345678 ms divides to 12345
                            // and is sent as d=12345.
                            String timestamp = Long.valueOf(System.currentTimeMillis() / 1000).toString();
                            // User and session IDs are read as each request is built, so they
                            // follow the session's current values rather than those at adapter
                            // creation.
                            String userId = userSession.getUserId();
                            String sessionId = userSession.getSessionId();
                            // p is AndroidTablet when DeviceUtils reports a tablet for the app
                            // context, otherwise Android; v below is a fixed string.
                            request.addQueryParam("p", DeviceUtils.isTablet(app) ? "AndroidTablet" : "Android");
                            request.addQueryParam("v", "1.0.4");
                            request.addQueryParam("d", timestamp);
                            request.addQueryParam("u", userId);
                            request.addQueryParam("us", sessionId);
                        }
                    })
                    .setClient(client)
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .setLog(createLog())
                    .setEndpoint(endpoint)
                    .setConverter(new GsonConverter(gson))
                    .build();
        }
        return collectorAdapter;
    }

    // Null until the first SegmentifyService request builds it; reused afterwards.
    private RestAdapter segmentifyAdapter;
    private RestAdapter getSegmentifyAdapter(Gson gson, Client client) {
        if (segmentifyAdapter == null) {
            Endpoint endpoint = Endpoints.newFixedEndpoint("https://dcc2.segmentify.com/");
            segmentifyAdapter = new RestAdapter.Builder()
                    .setRequestInterceptor(new RequestInterceptor() {
                        @Override public void intercept(RequestFacade request) {
                            // Every Segmentify call carries the apiKey query parameter, JSON
                            // Accept and Content-Type headers and a Referer; no X-Platform or
                            // bearer token is sent.
                            request.addQueryParam("apiKey", "YOUR_SEGMENTIFY_API_KEY");
                            request.addHeader("Accept", "application/json");
                            request.addHeader("Content-Type", "application/json");
                            request.addHeader("Referer", "https://www.video.example/");
                        }
                    })
                    .setClient(client)
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .setLog(createLog())
                    .setEndpoint(endpoint)
                    .setConverter(new GsonConverter(gson))
                    .build();
        }
        return segmentifyAdapter;
    }

    // One cached adapter serves both mock services, so the second mock provider reuses whatever
    // the first one built.
    private RestAdapter mockAdapter;
    // Takes the main request interceptor, so mock calls get the main headers, but no error handler
    // is set, so a 401 here raises no event.
    private RestAdapter getMockAdapter(RequestInterceptor requestInterceptor, Gson gson, Client client) {
        if (mockAdapter == null) {
            Endpoint endpoint = Endpoints.newFixedEndpoint("http://mock-api.example");
            mockAdapter = new RestAdapter.Builder()
                    .setRequestInterceptor(requestInterceptor)
                    .setClient(client)
                    .setLogLevel(RestAdapter.LogLevel.BASIC)
                    .setLog(createLog())
                    .setEndpoint(endpoint)
                    .setConverter(new GsonConverter(gson))
                    .build();
        }
        return mockAdapter;
    }

    // Each adapter gets its own Log instance, and all of them forward Retrofit's messages to
    // Logger.debug under the Retrofit tag.
    private RestAdapter.Log createLog() {
        return new RestAdapter.Log() {
            @Override public void log(String message) {
                Logger.debug("Retrofit", message);
            }
        };
    }

    // These eleven services share the main adapter, so each gets its endpoint, bearer header, 401
    // handling and BASIC logging.
    @Provides @Singleton UsersService provideUsersService(RestAdapter restAdapter) {
        return restAdapter.create(UsersService.class);
    }

    @Provides @Singleton PasswordsService providePasswordsService(RestAdapter restAdapter) {
        return restAdapter.create(PasswordsService.class);
    }

    @Provides @Singleton AuthService provideAuthService(RestAdapter restAdapter) {
        return restAdapter.create(AuthService.class);
    }

    @Provides @Singleton ContainersService provideContainersService(RestAdapter restAdapter) {
        return restAdapter.create(ContainersService.class);
    }

    @Provides @Singleton ContentService provideContentService(RestAdapter restAdapter) {
        return restAdapter.create(ContentService.class);
    }

    @Provides @Singleton TitleService provideTitleService(RestAdapter restAdapter) {
        return restAdapter.create(TitleService.class);
    }

    @Provides @Singleton SeasonService provideSeasonService(RestAdapter restAdapter) {
        return restAdapter.create(SeasonService.class);
    }

    @Provides @Singleton FollowsService provideFollowsService(RestAdapter restAdapter) {
        return restAdapter.create(FollowsService.class);
    }

    @Provides @Singleton NotificationService provideNotificationService(RestAdapter restAdapter) {
        return restAdapter.create(NotificationService.class);
    }

    @Provides @Singleton CategoryService provideCategoryService(RestAdapter restAdapter) {
        return restAdapter.create(CategoryService.class);
    }

    @Provides @Singleton SegmentService provideSegmentService(RestAdapter restAdapter) {
        return restAdapter.create(SegmentService.class);
    }

    // Search goes through the separate /search adapter, which is built on first use and sends no
    // token.
    @Provides @Singleton SearchService provideSearchService(Gson gson, Client client) {
        return getSearchAdapter(gson, client).create(SearchService.class);
    }

    // Uses the collector adapter, which adds platform, version, time, user and session query
    // parameters to every call.
    @Provides @Singleton PlayerAnalyticsService providePlayerAnalyticsService(Gson gson, Client client, UserSession userSession, Tracker tracker) {
        return getCollectorAdapter(gson, client, userSession, tracker).create(PlayerAnalyticsService.class);
    }

    // Segmentify events go through their own adapter, which adds the API key and the JSON headers.
    @Provides @Singleton SegmentifyService provideSegmentifyService(Gson gson, Client client) {
        return getSegmentifyAdapter(gson, client).create(SegmentifyService.class);
    }

    // Both mock services come from one cached adapter pointed at the mock endpoint.
    @Provides @Singleton MockUsersService provideMockUsersService(RequestInterceptor requestInterceptor, Gson gson, Client client) {
        return getMockAdapter(requestInterceptor, gson, client).create(MockUsersService.class);
    }

    @Provides @Singleton MockLayoutService provideMockLayoutService(RequestInterceptor requestInterceptor, Gson gson, Client client) {
        return getMockAdapter(requestInterceptor, gson, client).create(MockLayoutService.class);
    }

    // - Retrofit Specific Stuff

    private class UnauthorizedErrorHandler implements ErrorHandler {

        /**
         * Bound to the main looper when the handler is created, so posts can be made from whatever
         * thread Retrofit calls handleError on.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private Bus bus;

        /**
         * Receives the graph's singleton Bus from provideRestAdapter.
         */
        public UnauthorizedErrorHandler(Bus bus) {
            this.bus = bus;
        }

        /**
         * Returns the error it receives, so callers still see the original RetrofitError; posting
         * the 401 event is the only side effect.
         */
        @Override public Throwable handleError(RetrofitError cause) {
            // A null cause yields null.
            if (cause == null) {
                return null;
            }

            // The response is null for failures that have no HTTP response, such as network
            // errors, and then no event is posted.
            retrofit.client.Response r = cause.getResponse();

            // Only status 401 triggers the event; a 403 or 500, for example, is returned unchanged
            // without posting.
            if (r != null && r.getStatus() == 401) {
                Logger.log(new Serializable[]{"Unauth error on url:", r.getUrl()});
                // Posting is deferred to the main thread because Otto's default bus rejects posts
                // from other threads; the event therefore arrives after handleError has returned.
                mainHandler.post(new Runnable() {
                    @Override public void run() {
                        Logger.info("T", "UnauthorizedErrorEvent");
                        bus.post(new UnauthorizedEvent());
                    }
                });
            }

            return cause;
        }
    }

}
