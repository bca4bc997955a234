// Stand-in for the Facebook SDK's DeviceLoginManager (Facebook sign-in is not rebuilt): the login
// manager for devices without a browser, such as TVs; the stand-in login is the same as
// LoginManager's.
package com.facebook.login;

public class DeviceLoginManager extends LoginManager {

    private static DeviceLoginManager instance;

    DeviceLoginManager() {
    }

    public static DeviceLoginManager getInstance() {
        if (instance == null) {
            instance = new DeviceLoginManager();
        }
        return instance;
    }
}
