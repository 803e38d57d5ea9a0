// Stand-in for the Facebook SDK's TV (device) login manager: the same stand-in sign-in screen.
package com.facebook.login;

public class DeviceLoginManager extends LoginManager {
    private static DeviceLoginManager instance;

    public static synchronized DeviceLoginManager getInstance() {
        if (instance == null) {
            instance = new DeviceLoginManager();
        }
        return instance;
    }
}
