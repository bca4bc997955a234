package com.alrotro.puhutv;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.alrotro.puhutv.core.manager.ContainableCache;
import com.alrotro.puhutv.data.model.ImageData;
import com.alrotro.puhutv.di.component.BaseComponent;
import com.alrotro.puhutv.di.component.DaggerBaseComponent;
import com.alrotro.puhutv.di.module.BaseModule;
import com.facebook.login.LoginManager;
import com.squareup.picasso.Picasso;

import io.github.btkelly.gandalf.Gandalf;

import selritix.com.euromobileandroid.model.Message;

import javax.inject.Inject;

/**
 * The application: builds the one Dagger component every screen injects from, and sets up what
 * must be ready before the first screen (image sizes, the version gate, the shared Picasso).
 */
public class CApp extends Application {

    private static CApp instance;

    private BaseComponent component;

    /** Set once the device details were collected in this run, so they are collected only once. */
    public boolean deviceInfoSent = false;

    @Inject
    ContainableCache containableCache;
    @Inject
    Picasso picasso;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        component = DaggerBaseComponent.builder()
                .baseModule(new BaseModule(this))
                .build();
        component.inject(this);

        // Image URLs are picked by the size tier of this screen.
        ImageData.init(this);

        // The version gate SplashActivity asks before anything else opens.
        new Gandalf.Installer()
                .setContext(this)
                .setPackageName(getPackageName())
                .setBootstrapUrl("https://streaming.example/android-bootstrap.json")
                .install();

        try {
            Picasso.setSingletonInstance(picasso);
        } catch (IllegalStateException e) {
            // A second application object in the same process (tests) finds the first one's set.
        }
    }

    public static CApp getInstance() {
        return instance;
    }

    public static CApp get(Context context) {
        return (CApp) context.getApplicationContext();
    }

    public BaseComponent getComponent() {
        return component;
    }

    /**
     * The same component as getComponent().
     */
    public BaseComponent getAppComponent() {
        return component;
    }

    /**
     * The push message the push SDK put in the extras of the intent that opened the app, or null.
     */
    public Message getPushMessage(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return null;
        }
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof Message) {
                return (Message) value;
            }
        }
        return null;
    }

    /**
     * True for a debuggable build.
     */
    public static boolean isDebug() {
        return instance != null && (instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Forgets what belonged to the member who signed out (the session itself is cleared by
     * SessionManager): the member's own home rows and the Facebook login, so the next sign-in
     * does not reuse it.
     */
    public void clearUserData() {
        containableCache.clear();
        LoginManager.getInstance().logOut();
    }

    /**
     * The app's part of signing out, once the session is gone.
     */
    public void logout() {
        clearUserData();
    }
}
