// Stand-in for the Facebook SDK's TV (device) login manager: the same stand-in sign-in screen.
package com.facebook.login;

public class h_2 extends t {
    private static h_2 instance;

    public static synchronized h_2 i() {
        if (instance == null) {
            instance = new h_2();
        }
        return instance;
    }
}
