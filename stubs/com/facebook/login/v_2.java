// Stand-in for the Facebook SDK's login result: a the token signed in with.
package com.facebook.login;

import sdk.AccessToken;

public class v_2 {
    public final AccessToken a;

    public v_2(AccessToken token) {
        this.a = token;
    }
}
