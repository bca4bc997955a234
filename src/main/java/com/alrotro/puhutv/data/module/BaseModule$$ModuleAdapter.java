/*
 * Registers the provide methods of BaseModule with a Dagger 1 object graph and lists the classes
 * whose fields that graph may inject. getBindings gives the graph one provider object per key, and
 * each key is the fully qualified name of the type that provider supplies. When the graph links,
 * each provider's attach looks up the bindings for the module method's parameters, and
 * getDependencies reports them for validation; get later calls the module method with the resolved
 * values. The providers form a chain: SharedPreferences and Bus feed UserStore, UserStore feeds
 * the request interceptor, the OkHttp interceptor feeds OkHttpClient, OkHttpClient feeds the
 * Retrofit client and Picasso, and those feed RestAdapter and the services built from it. Every
 * binding here is created as a singleton and as a library binding.
 */
package com.alrotro.puhutv.data.module;

import android.content.SharedPreferences;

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
import com.alrotro.puhutv.data.handler.FBConnectHandler;
import com.alrotro.puhutv.data.handler.LoginHandler;
import com.alrotro.puhutv.data.handler.RegisterHandler;
import com.alrotro.puhutv.data.handler.UserDataHandler;
import com.alrotro.puhutv.data.manager.AnalyticsManager;
import com.alrotro.puhutv.data.manager.ContainableStore;
import com.alrotro.puhutv.data.manager.PlayerAnalyticsManager;
import com.alrotro.puhutv.data.manager.SegmentifyManager;
import com.alrotro.puhutv.data.manager.UserManager;
import com.alrotro.puhutv.data.manager.UserStore;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.Picasso;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

import retrofit.Endpoint;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;

/**
 * Connects BaseModule to the graph through string keys. The type parameter ties this adapter to
 * one module class. getBindings hands the same module instance to every provider, so every provide
 * method runs on one object, and any state that object holds is shared across all of them.
 */
public final class BaseModule$$ModuleAdapter extends ModuleAdapter<BaseModule> {

    /**
     * Entry-point keys. The "members/" prefix marks a members-injection key for the named class,
     * so the graph accepts inject calls for these activities, fragments, views and view holders.
     * Dagger 1 refuses to inject a class that no module in the graph lists this way. Each string
     * must match the class's fully qualified name exactly, so moving or renaming one of these
     * classes means editing its string here.
     */
    private static final String[] INJECTS = {
            "members/com.alrotro.puhutv.CApp",
            "members/com.alrotro.puhutv.ui.auth.AuthActivity",
            "members/com.alrotro.puhutv.ui.main.profile.AgeGenderSettingsActivity",
            "members/com.alrotro.puhutv.ui.main.HomeActivity",
            "members/com.alrotro.puhutv.ui.main.profile.ChangeEmailActivity",
            "members/com.alrotro.puhutv.ui.main.profile.ChangePasswordActivity",
            "members/com.alrotro.puhutv.ui.main.profile.UsernameSettingsActivity",
            "members/com.alrotro.puhutv.ui.main.home.HomeFragment",
            "members/com.alrotro.puhutv.ui.main.category.CategoriesFragment",
            "members/com.alrotro.puhutv.ui.main.category.CategoryFragment",
            "members/com.alrotro.puhutv.ui.main.content.MainContentFragment",
            "members/com.alrotro.puhutv.ui.main.profile.ProfileFragment",
            "members/com.alrotro.puhutv.ui.main.notifications.NotificationsFragment",
            "members/com.alrotro.puhutv.ui.auth.AuthHomeFragment",
            "members/com.alrotro.puhutv.ui.auth.LoginFragment",
            "members/com.alrotro.puhutv.ui.auth.RegisterFragment",
            "members/com.alrotro.puhutv.ui.auth.ResetPasswordFragment",
            "members/com.alrotro.puhutv.ui.main.profile.FollowingFragment",
            "members/com.alrotro.puhutv.ui.main.player.VideoFragment",
            "members/com.alrotro.puhutv.ui.main.notifications.NotificationsFragment",
            "members/com.alrotro.puhutv.ui.main.player.overlays.VideoTransitionView",
            "members/com.alrotro.puhutv.ui.main.home.containers.AnnouncementItemView",
            "members/com.alrotro.puhutv.ui.main.home.subviews.SpotlightItemView",
            "members/com.alrotro.puhutv.ui.shared.TitleItemViewHolder",
            "members/com.alrotro.puhutv.ui.shared.AssetItemViewHolder",
            "members/com.alrotro.puhutv.ui.shared.PlaylistContainerView",
            "members/com.alrotro.puhutv.ui.shared.SegmentContainerView",
            "members/com.alrotro.puhutv.ui.shared.AssetDetailItemView",
            "members/com.alrotro.puhutv.ui.shared.TitleDetailItemViewHolder",
            "members/com.alrotro.puhutv.ui.shared.TitleDetailTabletItemViewHolder",
            "members/com.alrotro.puhutv.ui.main.notifications.NotificationItemView",
            "members/com.alrotro.puhutv.ui.main.content.subviews.EpisodeTabletViewHolder",
            "members/com.alrotro.puhutv.ui.main.player.PlayerBottomBarView",
            "members/com.alrotro.puhutv.ui.main.content.subviews.MainContentHeaderViewHolder",
    };

    /**
     * Empty, so the graph performs no static-field injection on behalf of this module.
     */
    private static final Class<?>[] STATIC_INJECTIONS = {
    };

    /**
     * Empty, so this module pulls in no other modules. Every key requested by the providers below
     * must therefore be contributed here, by another module of the same graph, or be resolvable by
     * the linker without a module.
     */
    private static final Class<?>[] INCLUDES = {
    };

    public BaseModule$$ModuleAdapter() {
        // Arguments in order: the module class, the entry points, the static injections, overrides
        // = false (these bindings do not replace another module's bindings for the same key), the
        // includes, complete = true (every dependency must be satisfiable inside the graph) and
        // library = true (bindings that no entry point reaches are not reported as unused).
        super(BaseModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
    }

    @Override
    public void getBindings(BindingsGroup bindings, BaseModule module) {
        // SharedPreferences and Bus have no dependencies. They sit at the bottom of the chain, and
        // UserStore and others build on them.
        bindings.contributeProvidesBinding("android.content.SharedPreferences", new ProvideSharedPreferencesProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.squareup.otto.Bus", new ProvideBusProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.alrotro.puhutv.data.manager.SegmentifyManager", new ProvideSegmentifyManagerProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.google.android.gms.analytics.Tracker", new ProvideTrackerProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.alrotro.puhutv.data.manager.AnalyticsManager", new ProvideAnalyticsManagerProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.alrotro.puhutv.data.manager.PlayerAnalyticsManager", new ProvidePlayerAnalyticsManagerProvidesAdapter(module));
        // The key is ContainableStore although the module method is provideSegmentStore.
        // Parameters of type ContainableStore receive this provider's result, because the key, not
        // the method name, decides the match.
        bindings.contributeProvidesBinding("com.alrotro.puhutv.data.manager.ContainableStore", new ProvideSegmentStoreProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.alrotro.puhutv.data.manager.UserStore", new ProvideUserStoreProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.alrotro.puhutv.data.handler.FBConnectHandler", new ProvideFBConnectHandlerProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.alrotro.puhutv.data.handler.LoginHandler", new ProvideLoginHandlerProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.alrotro.puhutv.data.handler.RegisterHandler", new ProvideRegisterHandlerProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.alrotro.puhutv.data.handler.UserDataHandler", new ProvideUserDataHandlerProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.alrotro.puhutv.data.manager.UserManager", new ProvideUserManagerProvidesAdapter(module));
        // This OkHttp Interceptor key is separate from the retrofit.RequestInterceptor key
        // registered further down. This one feeds OkHttpClient; the other feeds RestAdapter and
        // the mock services.
        bindings.contributeProvidesBinding("com.squareup.okhttp.Interceptor", new ProvideInterceptorProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.squareup.okhttp.OkHttpClient", new ProvideOkHttpClientProvidesAdapter(module));
        bindings.contributeProvidesBinding("retrofit.Endpoint", new ProvideEndpointProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.squareup.picasso.Picasso", new ProvidePicassoProvidesAdapter(module));
        bindings.contributeProvidesBinding("retrofit.client.Client", new ProvideClientProvidesAdapter(module));
        bindings.contributeProvidesBinding("retrofit.RequestInterceptor", new ProvideRequestInterceptorProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.google.gson.Gson", new ProvideGsonProvidesAdapter(module));
        // The single RestAdapter that every service registered right after it, down to
        // SearchService, is built from. Changing its endpoint, client or converter affects all of
        // those services at once.
        bindings.contributeProvidesBinding("retrofit.RestAdapter", new ProvideRestAdapterProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.alrotro.puhutv.data.api.UsersService", new ProvideUserServiceProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.alrotro.puhutv.data.api.PasswordsService", new ProvidePasswordsServiceProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.alrotro.puhutv.data.api.AuthService", new ProvideAuthServiceProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.alrotro.puhutv.data.api.ContainersService", new ProvideContainersServiceProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.alrotro.puhutv.data.api.ContentService", new ProvideContentServiceProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.alrotro.puhutv.data.api.TitleService", new ProvideTitleServiceProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.alrotro.puhutv.data.api.SeasonService", new ProvideSeasonServiceProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.alrotro.puhutv.data.api.FollowsService", new ProvideFollowsServiceProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.alrotro.puhutv.data.api.NotificationService", new ProvideNotificationServiceProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.alrotro.puhutv.data.api.CategoryService", new ProvideCategoryServiceProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.alrotro.puhutv.data.api.SegmentService", new ProvideSegmentServiceProvidesAdapter(module));
        // SearchService, PlayerAnalyticsService, SegmentifyService and the mock services do not
        // take the RestAdapter. Their module methods receive Gson and the Retrofit client
        // directly.
        bindings.contributeProvidesBinding("com.alrotro.puhutv.data.api.SearchService", new ProvideSearchServiceProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.alrotro.puhutv.data.api.PlayerAnalyticsService", new ProvidePlayerAnalyticsServiceProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.alrotro.puhutv.data.api.SegmentifyService", new ProvideSegmentifyServiceProvidesAdapter(module));
        // The mock services are registered in the same graph as the real ones, so a class can ask
        // for either type and both are available at once.
        bindings.contributeProvidesBinding("com.alrotro.puhutv.data.api.mocks.MockUsersService", new ProvideMockUsersServiceProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.alrotro.puhutv.data.api.mocks.MockLayoutService", new ProvideMockLayoutServiceProvidesAdapter(module));
    }

    /**
     * Supplies MockLayoutService by passing the request interceptor, Gson and Retrofit client to
     * the module. It does not use the shared RestAdapter, so building it never resolves the
     * Endpoint or pulls the Bus in through RestAdapter.
     */
    public static final class ProvideMockLayoutServiceProvidesAdapter extends ProvidesBinding implements Provider {
        /**
         * The module instance passed in from getBindings. It is final so that every get reaches
         * the same module object.
         */
        private final BaseModule module;
        /**
         * Filled in by attach. The binding fields stay null until the linker attaches this
         * provider, so calling get before linking fails with a NullPointerException.
         */
        private Binding<RequestInterceptor> requestInterceptor;
        private Binding<Gson> gson;
        private Binding<Client> client;

        public ProvideMockLayoutServiceProvidesAdapter(BaseModule module) {
            // The key, singleton = true, the module class name and the method name. The singleton
            // flag makes the graph keep the first MockLayoutService this provider returns and
            // reuse it, rather than call the module method again for each injection.
            super("com.alrotro.puhutv.data.api.mocks.MockLayoutService", true, "com.alrotro.puhutv.data.module.BaseModule", "provideMockLayoutService");
            this.module = module;
            // Marked as a library binding, so the graph does not flag it as unused when nothing
            // injects a MockLayoutService.
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            requestInterceptor = (Binding<RequestInterceptor>) linker.requestBinding("retrofit.RequestInterceptor", BaseModule.class, getClass().getClassLoader());
            gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", BaseModule.class, getClass().getClassLoader());
            client = (Binding<Client>) linker.requestBinding("retrofit.client.Client", BaseModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set set, Set set2) {
            set.add(requestInterceptor);
            set.add(gson);
            set.add(client);
        }

        @Override
        public Object get() {
            return createMockLayoutService();
        }

        public MockLayoutService createMockLayoutService() {
            // Reads each dependency at call time, and the argument order must match
            // provideMockLayoutService's parameter list. Because those bindings are singletons,
            // the interceptor, Gson and client are the same instances that RestAdapter receives.
            return module.provideMockLayoutService(requestInterceptor.get(), gson.get(), client.get());
        }
    }

    /**
     * Supplies MockUsersService from the same three dependencies as MockLayoutService. Both mocks
     * therefore share one request interceptor, one Gson and one Retrofit client with each other
     * and with RestAdapter.
     */
    public static final class ProvideMockUsersServiceProvidesAdapter extends ProvidesBinding implements Provider {
        private final BaseModule module;
        private Binding<RequestInterceptor> requestInterceptor;
        private Binding<Gson> gson;
        private Binding<Client> client;

        public ProvideMockUsersServiceProvidesAdapter(BaseModule module) {
            // Singleton, keyed by MockUsersService's full name. The method-name string only
            // identifies provideMockUsersService within BaseModule; it does not take part in
            // lookup.
            super("com.alrotro.puhutv.data.api.mocks.MockUsersService", true, "com.alrotro.puhutv.data.module.BaseModule", "provideMockUsersService");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            requestInterceptor = (Binding<RequestInterceptor>) linker.requestBinding("retrofit.RequestInterceptor", BaseModule.class, getClass().getClassLoader());
            gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", BaseModule.class, getClass().getClassLoader());
            client = (Binding<Client>) linker.requestBinding("retrofit.client.Client", BaseModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set set, Set set2) {
            set.add(requestInterceptor);
            set.add(gson);
            set.add(client);
        }

        @Override
        public Object get() {
            return createMockUsersService();
        }

        public MockUsersService createMockUsersService() {
            // Passes the resolved values positionally, so reordering provideMockUsersService's
            // parameters requires reordering these calls.
            return module.provideMockUsersService(requestInterceptor.get(), gson.get(), client.get());
        }
    }

    /**
     * Supplies SegmentifyService from Gson and the Retrofit client only. Unlike the mock services,
     * it passes no request interceptor to the module method, and the UserStore-dependent
     * interceptor does not reach this service through this provider.
     */
    public static final class ProvideSegmentifyServiceProvidesAdapter extends ProvidesBinding implements Provider {
        private final BaseModule module;
        private Binding<Gson> gson;
        private Binding<Client> client;

        public ProvideSegmentifyServiceProvidesAdapter(BaseModule module) {
            // Singleton, so SegmentifyManager, which asks for this key, always receives the one
            // SegmentifyService the graph created first.
            super("com.alrotro.puhutv.data.api.SegmentifyService", true, "com.alrotro.puhutv.data.module.BaseModule", "provideSegmentifyService");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // Two lookups: Gson has no dependencies of its own, while the Retrofit client pulls in
            // OkHttpClient and the OkHttp Interceptor.
            gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", BaseModule.class, getClass().getClassLoader());
            client = (Binding<Client>) linker.requestBinding("retrofit.client.Client", BaseModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set set, Set set2) {
            // Only the two parameter bindings are reported, so validation of this service does not
            // involve UserStore or Bus.
            set.add(gson);
            set.add(client);
        }

        @Override
        public Object get() {
            return createSegmentifyService();
        }

        public SegmentifyService createSegmentifyService() {
            // Calls the module with the shared Gson and the shared client, in the module method's
            // parameter order.
            return module.provideSegmentifyService(gson.get(), client.get());
        }
    }

    /**
     * Supplies PlayerAnalyticsService from Gson, the Retrofit client, UserStore and the Tracker.
     * No other service in this module takes that many parameters, and it is the only one that
     * takes UserStore or Tracker directly. PlayerAnalyticsManager depends on it.
     */
    public static final class ProvidePlayerAnalyticsServiceProvidesAdapter extends ProvidesBinding implements Provider {
        private final BaseModule module;
        private Binding<Gson> gson;
        private Binding<Client> client;
        private Binding<UserStore> userStore;
        private Binding<Tracker> tracker;

        public ProvidePlayerAnalyticsServiceProvidesAdapter(BaseModule module) {
            // Singleton, so PlayerAnalyticsManager and any injected field of this type see the
            // same service instance.
            super("com.alrotro.puhutv.data.api.PlayerAnalyticsService", true, "com.alrotro.puhutv.data.module.BaseModule", "providePlayerAnalyticsService");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // Four lookups. The Tracker is the same singleton that AnalyticsManager receives, and
            // UserStore is the same one the handlers and managers receive.
            gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", BaseModule.class, getClass().getClassLoader());
            client = (Binding<Client>) linker.requestBinding("retrofit.client.Client", BaseModule.class, getClass().getClassLoader());
            userStore = (Binding<UserStore>) linker.requestBinding("com.alrotro.puhutv.data.manager.UserStore", BaseModule.class, getClass().getClassLoader());
            tracker = (Binding<Tracker>) linker.requestBinding("com.google.android.gms.analytics.Tracker", BaseModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set set, Set set2) {
            set.add(gson);
            set.add(client);
            set.add(userStore);
            set.add(tracker);
        }

        @Override
        public Object get() {
            return createPlayerAnalyticsService();
        }

        public PlayerAnalyticsService createPlayerAnalyticsService() {
            // The argument order is Gson, client, UserStore, Tracker and must stay aligned with
            // providePlayerAnalyticsService's parameters.
            return module.providePlayerAnalyticsService(gson.get(), client.get(), userStore.get(), tracker.get());
        }
    }

    /**
     * Supplies SearchService from Gson and the Retrofit client. Like SegmentifyService, it
     * bypasses the shared RestAdapter and its request interceptor.
     */
    public static final class ProvideSearchServiceProvidesAdapter extends ProvidesBinding implements Provider {
        private final BaseModule module;
        private Binding<Gson> gson;
        private Binding<Client> client;

        public ProvideSearchServiceProvidesAdapter(BaseModule module) {
            // Singleton keyed by SearchService's fully qualified name.
            super("com.alrotro.puhutv.data.api.SearchService", true, "com.alrotro.puhutv.data.module.BaseModule", "provideSearchService");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // The same Gson and client keys that RestAdapter requests, so these resolve to the
            // same singleton instances.
            gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", BaseModule.class, getClass().getClassLoader());
            client = (Binding<Client>) linker.requestBinding("retrofit.client.Client", BaseModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set set, Set set2) {
            set.add(gson);
            set.add(client);
        }

        @Override
        public Object get() {
            return createSearchService();
        }

        public SearchService createSearchService() {
            // Builds the search service from the shared Gson and client, in the module method's
            // parameter order.
            return module.provideSearchService(gson.get(), client.get());
        }
    }

    /**
     * Supplies SegmentService from the shared RestAdapter. On first use this resolves RestAdapter,
     * which in turn creates Endpoint, the Retrofit client with OkHttpClient and its Interceptor,
     * Bus, the request interceptor with UserStore, and Gson.
     */
    public static final class ProvideSegmentServiceProvidesAdapter extends ProvidesBinding implements Provider {
        private final BaseModule module;
        private Binding<RestAdapter> restAdapter;

        public ProvideSegmentServiceProvidesAdapter(BaseModule module) {
            // Singleton, so one SegmentService instance serves the whole graph.
            super("com.alrotro.puhutv.data.api.SegmentService", true, "com.alrotro.puhutv.data.module.BaseModule", "provideSegmentService");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // RestAdapter is the only parameter; the linker reaches its five dependencies through
            // that binding's own attach.
            restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", BaseModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set set, Set set2) {
            // Reports only the RestAdapter binding. The dependencies of RestAdapter are reported
            // by RestAdapter's own provider, not repeated here.
            set.add(restAdapter);
        }

        @Override
        public Object get() {
            return createSegmentService();
        }

        public SegmentService createSegmentService() {
            // Passes the shared RestAdapter to provideSegmentService.
            return module.provideSegmentService(restAdapter.get());
        }
    }

    /**
     * Supplies CategoryService from the shared RestAdapter, so it uses the same endpoint, HTTP
     * client, request interceptor and Gson as every other RestAdapter-based service.
     */
    public static final class ProvideCategoryServiceProvidesAdapter extends ProvidesBinding implements Provider {
        private final BaseModule module;
        private Binding<RestAdapter> restAdapter;

        public ProvideCategoryServiceProvidesAdapter(BaseModule module) {
            // Singleton keyed by CategoryService's fully qualified name.
            super("com.alrotro.puhutv.data.api.CategoryService", true, "com.alrotro.puhutv.data.module.BaseModule", "provideCategoryService");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // One lookup for the RestAdapter key.
            restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", BaseModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set set, Set set2) {
            set.add(restAdapter);
        }

        @Override
        public Object get() {
            return createCategoryService();
        }

        public CategoryService createCategoryService() {
            // Passes the shared RestAdapter to provideCategoryService.
            return module.provideCategoryService(restAdapter.get());
        }
    }

    /**
     * Supplies NotificationService from the shared RestAdapter.
     */
    public static final class ProvideNotificationServiceProvidesAdapter extends ProvidesBinding implements Provider {
        private final BaseModule module;
        private Binding<RestAdapter> restAdapter;

        public ProvideNotificationServiceProvidesAdapter(BaseModule module) {
            // Singleton keyed by NotificationService; the same instance serves every class that
            // requests it.
            super("com.alrotro.puhutv.data.api.NotificationService", true, "com.alrotro.puhutv.data.module.BaseModule", "provideNotificationService");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // Resolves the RestAdapter binding, which must be linked before get runs.
            restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", BaseModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set set, Set set2) {
            set.add(restAdapter);
        }

        @Override
        public Object get() {
            return createNotificationService();
        }

        public NotificationService createNotificationService() {
            // Passes the RestAdapter that all Retrofit-based services share.
            return module.provideNotificationService(restAdapter.get());
        }
    }

    /**
     * Supplies FollowsService from the shared RestAdapter.
     */
    public static final class ProvideFollowsServiceProvidesAdapter extends ProvidesBinding implements Provider {
        private final BaseModule module;
        private Binding<RestAdapter> restAdapter;

        public ProvideFollowsServiceProvidesAdapter(BaseModule module) {
            // Singleton keyed by FollowsService's fully qualified name.
            super("com.alrotro.puhutv.data.api.FollowsService", true, "com.alrotro.puhutv.data.module.BaseModule", "provideFollowsService");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // Single RestAdapter lookup, the same key every RestAdapter-based service uses.
            restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", BaseModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set set, Set set2) {
            set.add(restAdapter);
        }

        @Override
        public Object get() {
            return createFollowsService();
        }

        public FollowsService createFollowsService() {
            // Passes the shared RestAdapter to provideFollowsService.
            return module.provideFollowsService(restAdapter.get());
        }
    }

    /**
     * Supplies SeasonService from the shared RestAdapter.
     */
    public static final class ProvideSeasonServiceProvidesAdapter extends ProvidesBinding implements Provider {
        private final BaseModule module;
        private Binding<RestAdapter> restAdapter;

        public ProvideSeasonServiceProvidesAdapter(BaseModule module) {
            // Singleton keyed by SeasonService.
            super("com.alrotro.puhutv.data.api.SeasonService", true, "com.alrotro.puhutv.data.module.BaseModule", "provideSeasonService");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // Single RestAdapter lookup.
            restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", BaseModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set set, Set set2) {
            set.add(restAdapter);
        }

        @Override
        public Object get() {
            return createSeasonService();
        }

        public SeasonService createSeasonService() {
            // Passes the shared RestAdapter to provideSeasonService.
            return module.provideSeasonService(restAdapter.get());
        }
    }

    /**
     * Supplies TitleService from the shared RestAdapter.
     */
    public static final class ProvideTitleServiceProvidesAdapter extends ProvidesBinding implements Provider {
        private final BaseModule module;
        private Binding<RestAdapter> restAdapter;

        public ProvideTitleServiceProvidesAdapter(BaseModule module) {
            // Singleton keyed by TitleService.
            super("com.alrotro.puhutv.data.api.TitleService", true, "com.alrotro.puhutv.data.module.BaseModule", "provideTitleService");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // Single RestAdapter lookup.
            restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", BaseModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set set, Set set2) {
            set.add(restAdapter);
        }

        @Override
        public Object get() {
            return createTitleService();
        }

        public TitleService createTitleService() {
            // Passes the shared RestAdapter to provideTitleService.
            return module.provideTitleService(restAdapter.get());
        }
    }

    /**
     * Supplies ContentService from the shared RestAdapter.
     */
    public static final class ProvideContentServiceProvidesAdapter extends ProvidesBinding implements Provider {
        private final BaseModule module;
        private Binding<RestAdapter> restAdapter;

        public ProvideContentServiceProvidesAdapter(BaseModule module) {
            // Singleton keyed by ContentService.
            super("com.alrotro.puhutv.data.api.ContentService", true, "com.alrotro.puhutv.data.module.BaseModule", "provideContentService");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // Single RestAdapter lookup.
            restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", BaseModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set set, Set set2) {
            set.add(restAdapter);
        }

        @Override
        public Object get() {
            return createContentService();
        }

        public ContentService createContentService() {
            // Passes the shared RestAdapter to provideContentService.
            return module.provideContentService(restAdapter.get());
        }
    }

    /**
     * Supplies ContainersService from the shared RestAdapter.
     */
    public static final class ProvideContainersServiceProvidesAdapter extends ProvidesBinding implements Provider {
        private final BaseModule module;
        private Binding<RestAdapter> restAdapter;

        public ProvideContainersServiceProvidesAdapter(BaseModule module) {
            // Singleton keyed by ContainersService.
            super("com.alrotro.puhutv.data.api.ContainersService", true, "com.alrotro.puhutv.data.module.BaseModule", "provideContainersService");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // Single RestAdapter lookup.
            restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", BaseModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set set, Set set2) {
            set.add(restAdapter);
        }

        @Override
        public Object get() {
            return createContainersService();
        }

        public ContainersService createContainersService() {
            // Passes the shared RestAdapter to provideContainersService.
            return module.provideContainersService(restAdapter.get());
        }
    }

    /**
     * Supplies AuthService from the shared RestAdapter. LoginHandler asks for this key, so
     * LoginHandler and any direct injection of AuthService share one instance.
     */
    public static final class ProvideAuthServiceProvidesAdapter extends ProvidesBinding implements Provider {
        private final BaseModule module;
        private Binding<RestAdapter> restAdapter;

        public ProvideAuthServiceProvidesAdapter(BaseModule module) {
            // Singleton keyed by AuthService's fully qualified name.
            super("com.alrotro.puhutv.data.api.AuthService", true, "com.alrotro.puhutv.data.module.BaseModule", "provideAuthService");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // Single RestAdapter lookup.
            restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", BaseModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set set, Set set2) {
            set.add(restAdapter);
        }

        @Override
        public Object get() {
            return createAuthService();
        }

        public AuthService createAuthService() {
            // Passes the shared RestAdapter to provideAuthService.
            return module.provideAuthService(restAdapter.get());
        }
    }

    /**
     * Supplies PasswordsService from the shared RestAdapter.
     */
    public static final class ProvidePasswordsServiceProvidesAdapter extends ProvidesBinding implements Provider {
        private final BaseModule module;
        private Binding<RestAdapter> restAdapter;

        public ProvidePasswordsServiceProvidesAdapter(BaseModule module) {
            // Singleton keyed by PasswordsService.
            super("com.alrotro.puhutv.data.api.PasswordsService", true, "com.alrotro.puhutv.data.module.BaseModule", "providePasswordsService");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // Single RestAdapter lookup.
            restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", BaseModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set set, Set set2) {
            set.add(restAdapter);
        }

        @Override
        public Object get() {
            return createPasswordsService();
        }

        public PasswordsService createPasswordsService() {
            // Passes the shared RestAdapter to providePasswordsService.
            return module.providePasswordsService(restAdapter.get());
        }
    }

    /**
     * Supplies UsersService from the shared RestAdapter. The key is UsersService although the
     * method is provideUserService. UserDataHandler, RegisterHandler and FBConnectHandler all ask
     * for this key and receive the same instance.
     */
    public static final class ProvideUserServiceProvidesAdapter extends ProvidesBinding implements Provider {
        private final BaseModule module;
        private Binding<RestAdapter> restAdapter;

        public ProvideUserServiceProvidesAdapter(BaseModule module) {
            // Singleton, keyed by the type name and not by the method name.
            super("com.alrotro.puhutv.data.api.UsersService", true, "com.alrotro.puhutv.data.module.BaseModule", "provideUserService");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // Single RestAdapter lookup.
            restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", BaseModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set set, Set set2) {
            set.add(restAdapter);
        }

        @Override
        public Object get() {
            return createUserService();
        }

        public UsersService createUserService() {
            // Passes the shared RestAdapter to provideUserService.
            return module.provideUserService(restAdapter.get());
        }
    }

    /**
     * Supplies the RestAdapter that most service providers depend on. Its five dependencies cover
     * the endpoint, the HTTP client, the event Bus, the request interceptor and the JSON
     * converter, so a change to any of those bindings reaches every service built from this
     * adapter.
     */
    public static final class ProvideRestAdapterProvidesAdapter extends ProvidesBinding implements Provider {
        private final BaseModule module;
        private Binding<Endpoint> endpoint;
        private Binding<Client> client;
        private Binding<Bus> bus;
        private Binding<RequestInterceptor> requestInterceptor;
        private Binding<Gson> gson;

        public ProvideRestAdapterProvidesAdapter(BaseModule module) {
            // Singleton, so all the services that take a RestAdapter share one instance, and its
            // five dependencies are resolved only once.
            super("retrofit.RestAdapter", true, "com.alrotro.puhutv.data.module.BaseModule", "provideRestAdapter");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            endpoint = (Binding<Endpoint>) linker.requestBinding("retrofit.Endpoint", BaseModule.class, getClass().getClassLoader());
            client = (Binding<Client>) linker.requestBinding("retrofit.client.Client", BaseModule.class, getClass().getClassLoader());
            bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BaseModule.class, getClass().getClassLoader());
            requestInterceptor = (Binding<RequestInterceptor>) linker.requestBinding("retrofit.RequestInterceptor", BaseModule.class, getClass().getClassLoader());
            gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", BaseModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set set, Set set2) {
            set.add(endpoint);
            set.add(client);
            set.add(bus);
            set.add(requestInterceptor);
            set.add(gson);
        }

        @Override
        public Object get() {
            return createRestAdapter();
        }

        public RestAdapter createRestAdapter() {
            // The argument order is endpoint, client, bus, request interceptor, Gson, matching
            // provideRestAdapter. The Bus passed here is the same singleton that UserStore and
            // UserManager receive.
            return module.provideRestAdapter(endpoint.get(), client.get(), bus.get(), requestInterceptor.get(), gson.get());
        }
    }

    /**
     * Supplies Gson with no dependencies. It does not override attach or getDependencies, because
     * there is nothing to look up or report. The single instance is shared by RestAdapter,
     * SearchService, SegmentifyService, PlayerAnalyticsService and both mock services.
     */
    public static final class ProvideGsonProvidesAdapter extends ProvidesBinding implements Provider {
        private final BaseModule module;

        public ProvideGsonProvidesAdapter(BaseModule module) {
            // Singleton, so JSON conversion uses one Gson configuration across all of those
            // services.
            super("com.google.gson.Gson", true, "com.alrotro.puhutv.data.module.BaseModule", "provideGson");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public Object get() {
            return createGson();
        }

        public Gson createGson() {
            // Called once per graph, because the singleton flag caches the result.
            return module.provideGson();
        }
    }

    /**
     * Supplies the Retrofit RequestInterceptor from UserStore. Every service built from
     * RestAdapter, and both mock services, therefore depend on UserStore through this binding.
     */
    public static final class ProvideRequestInterceptorProvidesAdapter extends ProvidesBinding implements Provider {
        private final BaseModule module;
        private Binding<UserStore> userStore;

        public ProvideRequestInterceptorProvidesAdapter(BaseModule module) {
            // Singleton, so RestAdapter and the mock services share one interceptor instance.
            super("retrofit.RequestInterceptor", true, "com.alrotro.puhutv.data.module.BaseModule", "provideRequestInterceptor");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // Looks up the UserStore binding, which must link SharedPreferences and Bus in turn.
            userStore = (Binding<UserStore>) linker.requestBinding("com.alrotro.puhutv.data.manager.UserStore", BaseModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set set, Set set2) {
            // Reports UserStore, so validating RestAdapter also validates UserStore's chain.
            set.add(userStore);
        }

        @Override
        public Object get() {
            return createRequestInterceptor();
        }

        public RequestInterceptor createRequestInterceptor() {
            // Passes the shared UserStore into provideRequestInterceptor.
            return module.provideRequestInterceptor(userStore.get());
        }
    }

    /**
     * Supplies the Retrofit Client from the OkHttpClient. RestAdapter, SearchService,
     * SegmentifyService, PlayerAnalyticsService and the mock services all receive this one client.
     */
    public static final class ProvideClientProvidesAdapter extends ProvidesBinding implements Provider {
        private final BaseModule module;
        private Binding<OkHttpClient> okHttpClient;

        public ProvideClientProvidesAdapter(BaseModule module) {
            // Singleton keyed by retrofit.client.Client.
            super("retrofit.client.Client", true, "com.alrotro.puhutv.data.module.BaseModule", "provideClient");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // Looks up OkHttpClient, which in turn needs the OkHttp Interceptor.
            okHttpClient = (Binding<OkHttpClient>) linker.requestBinding("com.squareup.okhttp.OkHttpClient", BaseModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set set, Set set2) {
            set.add(okHttpClient);
        }

        @Override
        public Object get() {
            return createClient();
        }

        public Client createClient() {
            // Passes the shared OkHttpClient to provideClient.
            return module.provideClient(okHttpClient.get());
        }
    }

    /**
     * Supplies Picasso from the same OkHttpClient singleton that the Retrofit client wraps. Image
     * loading and API calls therefore go through one HTTP client instance, and with it one OkHttp
     * Interceptor.
     */
    public static final class ProvidePicassoProvidesAdapter extends ProvidesBinding implements Provider {
        private final BaseModule module;
        private Binding<OkHttpClient> okHttpClient;

        public ProvidePicassoProvidesAdapter(BaseModule module) {
            // Singleton keyed by Picasso's fully qualified name.
            super("com.squareup.picasso.Picasso", true, "com.alrotro.puhutv.data.module.BaseModule", "providePicasso");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // Looks up the shared OkHttpClient.
            okHttpClient = (Binding<OkHttpClient>) linker.requestBinding("com.squareup.okhttp.OkHttpClient", BaseModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set set, Set set2) {
            set.add(okHttpClient);
        }

        @Override
        public Object get() {
            return createPicasso();
        }

        public Picasso createPicasso() {
            // Passes the shared OkHttpClient to providePicasso.
            return module.providePicasso(okHttpClient.get());
        }
    }

    /**
     * Supplies the Retrofit Endpoint with no dependencies. It needs no attach or getDependencies
     * override. RestAdapter is its only consumer in this module.
     */
    public static final class ProvideEndpointProvidesAdapter extends ProvidesBinding implements Provider {
        private final BaseModule module;

        public ProvideEndpointProvidesAdapter(BaseModule module) {
            // Singleton, so RestAdapter is always built against one Endpoint object.
            super("retrofit.Endpoint", true, "com.alrotro.puhutv.data.module.BaseModule", "provideEndpoint");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public Object get() {
            return createEndpoint();
        }

        public Endpoint createEndpoint() {
            // Delegates entirely to provideEndpoint.
            return module.provideEndpoint();
        }
    }

    /**
     * Supplies OkHttpClient from the OkHttp Interceptor. Both the Retrofit client and Picasso
     * depend on it.
     */
    public static final class ProvideOkHttpClientProvidesAdapter extends ProvidesBinding implements Provider {
        private final BaseModule module;
        private Binding<Interceptor> interceptor;

        public ProvideOkHttpClientProvidesAdapter(BaseModule module) {
            // Singleton, so the Retrofit client and Picasso share one instance.
            super("com.squareup.okhttp.OkHttpClient", true, "com.alrotro.puhutv.data.module.BaseModule", "provideOkHttpClient");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // Looks up the OkHttp Interceptor key, not the Retrofit RequestInterceptor.
            interceptor = (Binding<Interceptor>) linker.requestBinding("com.squareup.okhttp.Interceptor", BaseModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set set, Set set2) {
            set.add(interceptor);
        }

        @Override
        public Object get() {
            return createOkHttpClient();
        }

        public OkHttpClient createOkHttpClient() {
            // Passes the shared Interceptor to provideOkHttpClient.
            return module.provideOkHttpClient(interceptor.get());
        }
    }

    /**
     * Supplies the OkHttp Interceptor with no dependencies. OkHttpClient is its only consumer
     * here.
     */
    public static final class ProvideInterceptorProvidesAdapter extends ProvidesBinding implements Provider {
        private final BaseModule module;

        public ProvideInterceptorProvidesAdapter(BaseModule module) {
            // Singleton keyed by com.squareup.okhttp.Interceptor.
            super("com.squareup.okhttp.Interceptor", true, "com.alrotro.puhutv.data.module.BaseModule", "provideInterceptor");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public Object get() {
            return createInterceptor();
        }

        public Interceptor createInterceptor() {
            // Delegates entirely to provideInterceptor.
            return module.provideInterceptor();
        }
    }

    /**
     * Supplies UserManager from seven dependencies: UserStore, the four handlers, AnalyticsManager
     * and Bus. This provider requests more bindings than any other here, so creating a UserManager
     * pulls in most of the graph, including UsersService, AuthService and the RestAdapter behind
     * them.
     */
    public static final class ProvideUserManagerProvidesAdapter extends ProvidesBinding implements Provider {
        private final BaseModule module;
        private Binding<UserStore> userStore;
        private Binding<FBConnectHandler> fbConnectHandler;
        private Binding<LoginHandler> loginHandler;
        private Binding<RegisterHandler> registerHandler;
        private Binding<UserDataHandler> userDataHandler;
        private Binding<AnalyticsManager> analyticsManager;
        private Binding<Bus> bus;

        public ProvideUserManagerProvidesAdapter(BaseModule module) {
            // Singleton, so every class that injects UserManager shares one instance and the state
            // it holds.
            super("com.alrotro.puhutv.data.manager.UserManager", true, "com.alrotro.puhutv.data.module.BaseModule", "provideUserManager");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            userStore = (Binding<UserStore>) linker.requestBinding("com.alrotro.puhutv.data.manager.UserStore", BaseModule.class, getClass().getClassLoader());
            fbConnectHandler = (Binding<FBConnectHandler>) linker.requestBinding("com.alrotro.puhutv.data.handler.FBConnectHandler", BaseModule.class, getClass().getClassLoader());
            loginHandler = (Binding<LoginHandler>) linker.requestBinding("com.alrotro.puhutv.data.handler.LoginHandler", BaseModule.class, getClass().getClassLoader());
            registerHandler = (Binding<RegisterHandler>) linker.requestBinding("com.alrotro.puhutv.data.handler.RegisterHandler", BaseModule.class, getClass().getClassLoader());
            userDataHandler = (Binding<UserDataHandler>) linker.requestBinding("com.alrotro.puhutv.data.handler.UserDataHandler", BaseModule.class, getClass().getClassLoader());
            analyticsManager = (Binding<AnalyticsManager>) linker.requestBinding("com.alrotro.puhutv.data.manager.AnalyticsManager", BaseModule.class, getClass().getClassLoader());
            bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BaseModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set set, Set set2) {
            set.add(userStore);
            set.add(fbConnectHandler);
            set.add(loginHandler);
            set.add(registerHandler);
            set.add(userDataHandler);
            set.add(analyticsManager);
            set.add(bus);
        }

        @Override
        public Object get() {
            return createUserManager();
        }

        public UserManager createUserManager() {
            // The argument order must match provideUserManager exactly. A swap between two
            // parameters of the same type would compile, but here all seven types differ, so a
            // reordering would fail to compile.
            return module.provideUserManager(userStore.get(), fbConnectHandler.get(), loginHandler.get(), registerHandler.get(), userDataHandler.get(), analyticsManager.get(), bus.get());
        }
    }

    /**
     * Supplies UserDataHandler from UserStore and UsersService.
     */
    public static final class ProvideUserDataHandlerProvidesAdapter extends ProvidesBinding implements Provider {
        private final BaseModule module;
        private Binding<UserStore> userStore;
        private Binding<UsersService> usersService;

        public ProvideUserDataHandlerProvidesAdapter(BaseModule module) {
            // Singleton keyed by UserDataHandler; UserManager receives this instance.
            super("com.alrotro.puhutv.data.handler.UserDataHandler", true, "com.alrotro.puhutv.data.module.BaseModule", "provideUserDataHandler");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // Looks up UserStore and UsersService. The latter brings in the shared RestAdapter.
            userStore = (Binding<UserStore>) linker.requestBinding("com.alrotro.puhutv.data.manager.UserStore", BaseModule.class, getClass().getClassLoader());
            usersService = (Binding<UsersService>) linker.requestBinding("com.alrotro.puhutv.data.api.UsersService", BaseModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set set, Set set2) {
            // Both bindings are reported for validation.
            set.add(userStore);
            set.add(usersService);
        }

        @Override
        public Object get() {
            return createUserDataHandler();
        }

        public UserDataHandler createUserDataHandler() {
            // Passes the shared UserStore and UsersService to provideUserDataHandler.
            return module.provideUserDataHandler(userStore.get(), usersService.get());
        }
    }

    /**
     * Supplies RegisterHandler from UserStore and UsersService, the same pair as UserDataHandler
     * and FBConnectHandler.
     */
    public static final class ProvideRegisterHandlerProvidesAdapter extends ProvidesBinding implements Provider {
        private final BaseModule module;
        private Binding<UserStore> userStore;
        private Binding<UsersService> usersService;

        public ProvideRegisterHandlerProvidesAdapter(BaseModule module) {
            // Singleton keyed by RegisterHandler.
            super("com.alrotro.puhutv.data.handler.RegisterHandler", true, "com.alrotro.puhutv.data.module.BaseModule", "provideRegisterHandler");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // Looks up UserStore and UsersService.
            userStore = (Binding<UserStore>) linker.requestBinding("com.alrotro.puhutv.data.manager.UserStore", BaseModule.class, getClass().getClassLoader());
            usersService = (Binding<UsersService>) linker.requestBinding("com.alrotro.puhutv.data.api.UsersService", BaseModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set set, Set set2) {
            // Both bindings are reported for validation.
            set.add(userStore);
            set.add(usersService);
        }

        @Override
        public Object get() {
            return createRegisterHandler();
        }

        public RegisterHandler createRegisterHandler() {
            // Passes the shared UserStore and UsersService to provideRegisterHandler.
            return module.provideRegisterHandler(userStore.get(), usersService.get());
        }
    }

    /**
     * Supplies LoginHandler from UserStore and AuthService. It is the only handler here that uses
     * AuthService rather than UsersService.
     */
    public static final class ProvideLoginHandlerProvidesAdapter extends ProvidesBinding implements Provider {
        private final BaseModule module;
        private Binding<UserStore> userStore;
        private Binding<AuthService> authService;

        public ProvideLoginHandlerProvidesAdapter(BaseModule module) {
            // Singleton keyed by LoginHandler.
            super("com.alrotro.puhutv.data.handler.LoginHandler", true, "com.alrotro.puhutv.data.module.BaseModule", "provideLoginHandler");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // Looks up UserStore and AuthService.
            userStore = (Binding<UserStore>) linker.requestBinding("com.alrotro.puhutv.data.manager.UserStore", BaseModule.class, getClass().getClassLoader());
            authService = (Binding<AuthService>) linker.requestBinding("com.alrotro.puhutv.data.api.AuthService", BaseModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set set, Set set2) {
            // Both bindings are reported for validation.
            set.add(userStore);
            set.add(authService);
        }

        @Override
        public Object get() {
            return createLoginHandler();
        }

        public LoginHandler createLoginHandler() {
            // Passes the shared UserStore and AuthService to provideLoginHandler.
            return module.provideLoginHandler(userStore.get(), authService.get());
        }
    }

    /**
     * Supplies FBConnectHandler from UserStore and UsersService.
     */
    public static final class ProvideFBConnectHandlerProvidesAdapter extends ProvidesBinding implements Provider {
        private final BaseModule module;
        private Binding<UserStore> userStore;
        private Binding<UsersService> usersService;

        public ProvideFBConnectHandlerProvidesAdapter(BaseModule module) {
            // Singleton keyed by FBConnectHandler.
            super("com.alrotro.puhutv.data.handler.FBConnectHandler", true, "com.alrotro.puhutv.data.module.BaseModule", "provideFBConnectHandler");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // Looks up UserStore and UsersService.
            userStore = (Binding<UserStore>) linker.requestBinding("com.alrotro.puhutv.data.manager.UserStore", BaseModule.class, getClass().getClassLoader());
            usersService = (Binding<UsersService>) linker.requestBinding("com.alrotro.puhutv.data.api.UsersService", BaseModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set set, Set set2) {
            // Both bindings are reported for validation.
            set.add(userStore);
            set.add(usersService);
        }

        @Override
        public Object get() {
            return createFBConnectHandler();
        }

        public FBConnectHandler createFBConnectHandler() {
            // Passes the shared UserStore and UsersService to provideFBConnectHandler.
            return module.provideFBConnectHandler(userStore.get(), usersService.get());
        }
    }

    /**
     * Supplies UserStore from SharedPreferences and Bus. Many bindings here depend on it, directly
     * or through the request interceptor, so a change to its parameters affects most of the graph.
     */
    public static final class ProvideUserStoreProvidesAdapter extends ProvidesBinding implements Provider {
        private final BaseModule module;
        private Binding<SharedPreferences> sharedPreferences;
        private Binding<Bus> bus;

        public ProvideUserStoreProvidesAdapter(BaseModule module) {
            // Singleton, so the handlers, the managers, the request interceptor and
            // PlayerAnalyticsService all see one UserStore.
            super("com.alrotro.puhutv.data.manager.UserStore", true, "com.alrotro.puhutv.data.module.BaseModule", "provideUserStore");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // Looks up SharedPreferences and Bus, neither of which has further dependencies.
            sharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", BaseModule.class, getClass().getClassLoader());
            bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BaseModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set set, Set set2) {
            // Both bindings are reported for validation.
            set.add(sharedPreferences);
            set.add(bus);
        }

        @Override
        public Object get() {
            return createUserStore();
        }

        public UserStore createUserStore() {
            // Passes the shared SharedPreferences and Bus to provideUserStore.
            return module.provideUserStore(sharedPreferences.get(), bus.get());
        }
    }

    /**
     * Supplies the ContainableStore through provideSegmentStore, with no dependencies.
     */
    public static final class ProvideSegmentStoreProvidesAdapter extends ProvidesBinding implements Provider {
        private final BaseModule module;

        public ProvideSegmentStoreProvidesAdapter(BaseModule module) {
            // Singleton, so every class that injects ContainableStore shares one store and
            // whatever it holds.
            super("com.alrotro.puhutv.data.manager.ContainableStore", true, "com.alrotro.puhutv.data.module.BaseModule", "provideSegmentStore");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public Object get() {
            return createSegmentStore();
        }

        public ContainableStore createSegmentStore() {
            // Delegates entirely to provideSegmentStore.
            return module.provideSegmentStore();
        }
    }

    /**
     * Supplies PlayerAnalyticsManager from PlayerAnalyticsService and UserStore. UserStore reaches
     * the manager both directly and through the service.
     */
    public static final class ProvidePlayerAnalyticsManagerProvidesAdapter extends ProvidesBinding implements Provider {
        private final BaseModule module;
        private Binding<PlayerAnalyticsService> playerAnalyticsService;
        private Binding<UserStore> userStore;

        public ProvidePlayerAnalyticsManagerProvidesAdapter(BaseModule module) {
            // Singleton keyed by PlayerAnalyticsManager.
            super("com.alrotro.puhutv.data.manager.PlayerAnalyticsManager", true, "com.alrotro.puhutv.data.module.BaseModule", "providePlayerAnalyticsManager");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // Looks up PlayerAnalyticsService, which brings Gson, the client, UserStore and the
            // Tracker, and then UserStore itself.
            playerAnalyticsService = (Binding<PlayerAnalyticsService>) linker.requestBinding("com.alrotro.puhutv.data.api.PlayerAnalyticsService", BaseModule.class, getClass().getClassLoader());
            userStore = (Binding<UserStore>) linker.requestBinding("com.alrotro.puhutv.data.manager.UserStore", BaseModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set set, Set set2) {
            // Both bindings are reported for validation.
            set.add(playerAnalyticsService);
            set.add(userStore);
        }

        @Override
        public Object get() {
            return createPlayerAnalyticsManager();
        }

        public PlayerAnalyticsManager createPlayerAnalyticsManager() {
            // Passes the shared service and UserStore to providePlayerAnalyticsManager.
            return module.providePlayerAnalyticsManager(playerAnalyticsService.get(), userStore.get());
        }
    }

    /**
     * Supplies AnalyticsManager from UserStore, SegmentifyManager, SharedPreferences and the
     * Tracker. UserManager depends on it, so building a UserManager also builds SegmentifyManager
     * and SegmentifyService.
     */
    public static final class ProvideAnalyticsManagerProvidesAdapter extends ProvidesBinding implements Provider {
        private final BaseModule module;
        private Binding<UserStore> userStore;
        private Binding<SegmentifyManager> segmentifyManager;
        private Binding<SharedPreferences> sharedPreferences;
        private Binding<Tracker> tracker;

        public ProvideAnalyticsManagerProvidesAdapter(BaseModule module) {
            // Singleton keyed by AnalyticsManager; UserManager receives this instance.
            super("com.alrotro.puhutv.data.manager.AnalyticsManager", true, "com.alrotro.puhutv.data.module.BaseModule", "provideAnalyticsManager");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // Four lookups. SharedPreferences is the same singleton that UserStore receives, and
            // the Tracker is the same one that PlayerAnalyticsService receives.
            userStore = (Binding<UserStore>) linker.requestBinding("com.alrotro.puhutv.data.manager.UserStore", BaseModule.class, getClass().getClassLoader());
            segmentifyManager = (Binding<SegmentifyManager>) linker.requestBinding("com.alrotro.puhutv.data.manager.SegmentifyManager", BaseModule.class, getClass().getClassLoader());
            sharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", BaseModule.class, getClass().getClassLoader());
            tracker = (Binding<Tracker>) linker.requestBinding("com.google.android.gms.analytics.Tracker", BaseModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set set, Set set2) {
            // All four bindings are reported for validation.
            set.add(userStore);
            set.add(segmentifyManager);
            set.add(sharedPreferences);
            set.add(tracker);
        }

        @Override
        public Object get() {
            return createAnalyticsManager();
        }

        public AnalyticsManager createAnalyticsManager() {
            // The argument order is UserStore, SegmentifyManager, SharedPreferences, Tracker,
            // matching provideAnalyticsManager.
            return module.provideAnalyticsManager(userStore.get(), segmentifyManager.get(), sharedPreferences.get(), tracker.get());
        }
    }

    /**
     * Supplies the Google Analytics Tracker with no dependencies. AnalyticsManager and
     * PlayerAnalyticsService both receive it.
     */
    public static final class ProvideTrackerProvidesAdapter extends ProvidesBinding implements Provider {
        private final BaseModule module;

        public ProvideTrackerProvidesAdapter(BaseModule module) {
            // Singleton, so both analytics consumers report through one Tracker.
            super("com.google.android.gms.analytics.Tracker", true, "com.alrotro.puhutv.data.module.BaseModule", "provideTracker");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public Object get() {
            return createTracker();
        }

        public Tracker createTracker() {
            // Delegates entirely to provideTracker.
            return module.provideTracker();
        }
    }

    /**
     * Supplies SegmentifyManager from UserStore and SegmentifyService. AnalyticsManager depends on
     * it.
     */
    public static final class ProvideSegmentifyManagerProvidesAdapter extends ProvidesBinding implements Provider {
        private final BaseModule module;
        private Binding<UserStore> userStore;
        private Binding<SegmentifyService> segmentifyService;

        public ProvideSegmentifyManagerProvidesAdapter(BaseModule module) {
            // Singleton keyed by SegmentifyManager.
            super("com.alrotro.puhutv.data.manager.SegmentifyManager", true, "com.alrotro.puhutv.data.module.BaseModule", "provideSegmentifyManager");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // Looks up UserStore and SegmentifyService; the latter brings Gson and the Retrofit
            // client.
            userStore = (Binding<UserStore>) linker.requestBinding("com.alrotro.puhutv.data.manager.UserStore", BaseModule.class, getClass().getClassLoader());
            segmentifyService = (Binding<SegmentifyService>) linker.requestBinding("com.alrotro.puhutv.data.api.SegmentifyService", BaseModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set set, Set set2) {
            // Both bindings are reported for validation.
            set.add(userStore);
            set.add(segmentifyService);
        }

        @Override
        public Object get() {
            return createSegmentifyManager();
        }

        public SegmentifyManager createSegmentifyManager() {
            // Passes the shared UserStore and SegmentifyService to provideSegmentifyManager.
            return module.provideSegmentifyManager(userStore.get(), segmentifyService.get());
        }
    }

    /**
     * Supplies the Otto Bus with no dependencies. UserStore, RestAdapter and UserManager each
     * receive it.
     */
    public static final class ProvideBusProvidesAdapter extends ProvidesBinding implements Provider {
        private final BaseModule module;

        public ProvideBusProvidesAdapter(BaseModule module) {
            // Singleton, so those three consumers post to and register on one Bus instance.
            super("com.squareup.otto.Bus", true, "com.alrotro.puhutv.data.module.BaseModule", "provideBus");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public Object get() {
            return createBus();
        }

        public Bus createBus() {
            // Delegates entirely to provideBus.
            return module.provideBus();
        }
    }

    /**
     * Supplies SharedPreferences with no dependencies. UserStore and AnalyticsManager receive it.
     */
    public static final class ProvideSharedPreferencesProvidesAdapter extends ProvidesBinding implements Provider {
        private final BaseModule module;

        public ProvideSharedPreferencesProvidesAdapter(BaseModule module) {
            // Singleton, so UserStore and AnalyticsManager receive the same SharedPreferences
            // object.
            super("android.content.SharedPreferences", true, "com.alrotro.puhutv.data.module.BaseModule", "provideSharedPreferences");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public Object get() {
            return createSharedPreferences();
        }

        public SharedPreferences createSharedPreferences() {
            // Delegates entirely to provideSharedPreferences.
            return module.provideSharedPreferences();
        }
    }
}
